package com.game;

/**
 * The state a native renderer's terrain and shadow passes share (NativeRenderer2).
 */
public class RenderStateCache {
    final NativeRenderer2 renderer;

    /**
     * The cache holds the renderer it was made for and never changes it.
     */
    RenderStateCache(NativeRenderer2 renderer) {
        this.renderer = renderer;
    }
}
