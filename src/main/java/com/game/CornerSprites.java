package com.game;

/**
 * Corner image of the tooltip frame that Helper.drawTooltip draws.
 */
public final class CornerSprites {

    /**
     * Static and null until assigned; the tooltip frame draws its corners from it.
     */
    public static Sprite cornerImage;
}
