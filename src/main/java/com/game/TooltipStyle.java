package com.game;

/**
 * Whether messages are drawn in the skinned message box (TooltipConfig) instead of the plain one.
 */
public final class TooltipStyle {

    /**
     * False by default, so the plain box is used until this is set.
     */
    public static boolean useSkinned;

    private TooltipStyle() {
    }
}
