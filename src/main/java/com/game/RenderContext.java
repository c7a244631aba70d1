package com.game;

/**
 * State of one render thread of the software toolkit: its rasterizer, its matrices, the fog and
 * water settings and the scratch arrays that ground and models project their vertices into. The
 * native toolkit hands out contexts of its own under this type.
 */
public class RenderContext {

    final PixelCanvas canvas;
    /** The thread this context draws for; PixelCanvas.getThreadContext looks it up by this. */
    Runnable owner;
    final Rasterizer rasterizer;
    Matrix44 cameraMatrix = new Matrix44();
    Matrix modelMatrix = new Matrix();
    boolean depthWrite = true;
    /** Clip z beyond which particles are not drawn, and the span up to the depth limit. */
    float farClip;
    float depthRange;
    int fogColour;
    int savedFogColor;
    boolean fogEnabled;
    float fogStart;
    float fogRange = 1.0F;
    boolean underwater;
    int waterDepth;
    int waterFogDepth;
    /**
     * Each scratch array has room for 256 vertices. Index 256 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    final float[] screenX = new float[256];
    final float[] screenY = new float[256];
    final float[] screenW = new float[256];
    final float[] depths = new float[256];
    final float[] fogFactors = new float[256];

    RenderContext(PixelCanvas canvas) {
        this.canvas = canvas;
        // The rasterizer gets this context before the constructor returns. Field initializers and
        // canvas are already set, but owner is still null.
        this.rasterizer = new Rasterizer(this);
    }

    final void setOwner(Thread thread) {
        // A Thread is stored in the Runnable field, since Thread implements Runnable.
        owner = thread;
    }

    /** Sizes the rasterizer's row table to the canvas after its buffers change. */
    final void resetBuffers() {
        // Only size[1] of what getSize fills sets the row table.
        int[] size = new int[2];
        canvas.getSize(size);
        rasterizer.resize(size[1]);
    }
}
