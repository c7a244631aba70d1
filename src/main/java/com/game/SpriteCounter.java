package com.game;

/**
 * Number of sprites loaded into ScriptOps.sprites by SpriteLoader2.loadNativeSprites.
 */
public final class SpriteCounter {

    /** Stored times -1283115375, read times -232961423. */
    static int count;
}
