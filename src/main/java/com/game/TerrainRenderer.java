package com.game;

/**
 * Stand-in for the native toolkit's terrain renderer (the device-side drawing of Region grounds).
 * NativeRenderer2 only creates it; the stand-in keeps its renderer and draws nothing.
 */
final class TerrainRenderer {
    final NativeRenderer2 renderer;
    final RenderStateCache stateCache;

    TerrainRenderer(NativeRenderer2 renderer, RenderStateCache stateCache) {
        // Keeps both references as given and sets up no drawing state.
        this.renderer = renderer;
        this.stateCache = stateCache;
    }
}
