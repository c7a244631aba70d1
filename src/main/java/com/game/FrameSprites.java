package com.game;

/**
 * Corner sprite of the frame that RequestScheduler draws around the login box.
 */
public final class FrameSprites {

    /**
     * Package-private, so only classes in com.game can assign it.
     */
    static RectBase cornerSprite;
}
