package com.game;

/**
 * The look of the skinned message box that Helper.drawTooltip draws: its font and the font's
 * sprites, its minimum size, and where it sits on the canvas (alignment plus offset). The sizes
 * and offsets are stored through their multipliers.
 */
public final class TooltipConfig {

    /**
     * Null until loaded; TooltipAssets.areLoaded checks it before drawing.
     */
    public static Font font;
    public static Sprite[] fontSprites;
    public static int minWidth;
    public static int minHeight;
    public static int offsetX;
    public static int offsetY;
    /**
     * The box is centred on both axes unless set otherwise.
     */
    public static Alignment horizontalAlignment = Alignment.CENTER;
    public static Alignment verticalAlignment = Alignment.CENTER;

    private TooltipConfig() {
    }
}
