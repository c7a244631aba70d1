package com.game;

/**
 * Shared state of texture building: the source that texture operations read other textures
 * from while a RasterTexture renders, and the HSL-to-RGB palette (CacheIndex).
 */
public final class TextureCache {
    /** A sprite built from a user-interface sprite group; the reset script op (Joiner) drops it. */
    public static RectBase instance;


    /** Set by RasterTexture before each render. */
    static TextureSource provider;

    /** 65536 RGB values indexed by packed HSL colour. */
    public static int[] rgbPalette;

    /** Vertex layout of the native toolkit's platform 0. */
    static int[] defaultLayout;

    // Stand-in: instruction handler of the missing half; does nothing.
    static void opcode785(ScriptState state) {}
}
