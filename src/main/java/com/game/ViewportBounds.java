package com.game;

/** The scene area the viewport was set up for: base x and y (tiles * 512), base z (* 256), range (* 8). */
public final class ViewportBounds {

    public int x;
    public int y;
    public int z;
    public int range;

    /**
     * The values are stored already scaled: tile x 10 is stored as 5120.
     */
    public ViewportBounds(int x, int y, int z, int range) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.range = range;
    }
}
