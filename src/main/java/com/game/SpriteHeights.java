package com.game;

/**
 * Heights of the sprites in ScriptOps.sprites, with 10 spare slots of height 12.
 */
public final class SpriteHeights {

    /**
     * One height per sprite in ScriptOps.sprites, followed by the ten spare slots.
     */
    static int[] heights;
}
