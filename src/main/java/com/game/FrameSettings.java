package com.game;

/**
 * The game frame's size at launch: the content size, the extra width and height a framed window
 * adds, and the title, which is the display name of the game mode.
 */
public final class FrameSettings {
    private final int width;
    private final int height;
    private final int extraWidth;
    private final int extraHeight;
    private final int modeId;

    /** modeId is the mode's stored id (WorldType.id, unscaled). */
    public FrameSettings(int width, int height, int extraWidth, int extraHeight, int modeId) {
        this.width = width;
        this.height = height;
        this.extraWidth = extraWidth;
        this.extraHeight = extraHeight;
        this.modeId = modeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getExtraWidth() {
        return extraWidth;
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    /** The frame title: the display name of the game mode, or empty when the mode is unknown. */
    public String getFrameOption() {
        // The unscaled id is multiplied before the lookup, so pass modeId unscaled or the lookup
        // misses.
        WorldType mode = MapChunk.findWorldType(modeId * -937307905);
        // Never returns null, so callers can use the title directly.
        return mode == null ? "" : mode.displayName;
    }
}
