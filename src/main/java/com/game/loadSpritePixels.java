package com.game;

/**
 * Stand-in: a music step of the missing half that the jingle player (StringUtil.playJingle) runs
 * with (-1, 255) right after starting the jingle; what it changes is not known here, so it does
 * nothing.
 */
public final class loadSpritePixels {

    private loadSpritePixels() {
    }

    /**
     * Called as apply(-1, 255) by the jingle player; both arguments are ignored.
     */
    public static void apply(int id, int value) {
    }
}
