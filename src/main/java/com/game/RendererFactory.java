package com.game;

import java.awt.Canvas;

/**
 * Makes renderers: by mode for a canvas of its own size (item icons, the benchmark), and the
 * software and mode 5 renderers StartupRunner.createRenderer picks.
 */
public class RendererFactory {
    /**
     * A renderer of the mode for the canvas, sized as the canvas is.
     */
    public static AbstractRenderer create(int mode, Canvas canvas, TextureSource host, Archive archive, int option) {
        // The canvas's current width and height fix the renderer's size. A canvas not yet laid out
        // has size 0.
        return StartupRunner.createRenderer(mode, canvas, host, archive, option, canvas.getWidth(), canvas.getHeight());
    }

    /**
     * The software renderer (mode 0).
     */
    public static AbstractRenderer createSized(Canvas canvas, TextureSource host, int width, int height) {
        // The size is given separately, so it need not match the canvas.
        return new PixelCanvas(canvas, host, width, height);
    }

    /**
     * The mode 5 renderer: the GL build of the native toolkit (GlContext, Joiner.createRenderer).
     * Without a GL context it throws, and StartupRunner falls back to mode 1.
     */
    public static AbstractRenderer createWithArchive(Canvas canvas, TextureSource host, Archive archive, int option) {
        // A missing GL context surfaces as an exception from here, which the caller catches to
        // fall back.
        return com.util.functional.Joiner.createRenderer(canvas, host, archive, option);
    }
}
