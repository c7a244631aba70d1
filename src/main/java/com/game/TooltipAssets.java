package com.game;

/**
 * The parts of the skinned message box that must be loaded before it can be drawn.
 */
public final class TooltipAssets {

    private TooltipAssets() {
    }

    public static boolean areLoaded() {
        // The font sprites, sizes and offsets are not part of this check.
        return TooltipConfig.font != null && CornerSprites.cornerImage != null && EdgeSprites.edgeImage != null;
    }
}
