package com.game;

/**
 * The "mapdots" sprites built by ErrorWrapper.loadSprites.
 */
public final class SpriteRegistry {

    /**
     * Null until ErrorWrapper.loadSprites builds the mapdots sprites.
     */
    public static RectBase[] handlers;
}
