package com.game;

import com.game.GlRenderer;

import java.awt.Canvas;

/**
 * The ids of the three interface fonts (p11, p12 and b12) in the font archive, read through their
 * multipliers, the metrics of the first, and the factories of the hardware renderers.
 */
public final class GraphicsGlobals {

    public static int primaryFontId;
    public static int secondaryFontId;
    public static int tertiaryFontId;
    public static Font primaryFontData;
    public static Object activeResource;
    public static Object pendingResource;

    /**
     * Holds only static state, so it is never instantiated.
     */
    private GraphicsGlobals() {
    }

    /**
     * The OpenGL renderer.
     */
    static AbstractRenderer createRenderer(Canvas canvas, TextureSource host, int option) {
        // Each call makes a new renderer; option is passed through unchanged.
        return new GlRenderer(canvas, host, option);
    }

    /**
     * The Direct3D renderer, which loads its shaders from the archive.
     */
    static AbstractRenderer createArchiveRenderer(Canvas canvas, TextureSource host, Archive archive, int option) {
        // Creation is left to D3DDevice.create, which takes the archive the shaders are read from.
        return D3DDevice.create(canvas, host, archive, option);
    }

    /**
     * The three font ids in the order the font cache takes them.
     */
    static int[] getFontIds() {
        // Each field is stored multiplied, and each is read with its own factor. A field written
        // without its matching multiplier reads back as a wrong id. Keep the order primary,
        // secondary, tertiary.
        return new int[]{primaryFontId * 399302739, secondaryFontId * 1178461027, tertiaryFontId * -1372765471};
    }
}
