package com.game;

/**
 * Edge image of the tooltip frame that Helper.drawTooltip draws.
 */
public final class EdgeSprites {

    /**
     * Static and null until assigned; the tooltip frame draws its edges from it.
     */
    public static Sprite edgeImage;
}
