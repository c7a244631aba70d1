package com.game;

/**
 * A cursor image a renderer makes from a cursor sprite; EMPTY stands for no custom cursor.
 */
public class CursorImage {

    public static final CursorImage EMPTY = new CursorImage(-1);

    private final int id;

    protected CursorImage(int id) {
        this.id = id;
    }

    /** The id of the cursor sprite the image was made from, -1 for EMPTY. */
    public final int getId() {
        return this.id;
    }
}
