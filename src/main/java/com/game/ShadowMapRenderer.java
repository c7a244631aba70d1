package com.game;

/**
 * Stand-in for the native toolkit's shadow map renderer. NativeRenderer2 only creates it; the
 * stand-in keeps its renderer and draws nothing.
 */
final class ShadowMapRenderer {
    final NativeRenderer2 renderer;
    final RenderStateCache stateCache;

    /**
     * Holds the renderer and the state cache it was built with. Both fields are final and are set
     * only here.
     */
    ShadowMapRenderer(NativeRenderer2 renderer, RenderStateCache stateCache) {
        this.renderer = renderer;
        this.stateCache = stateCache;
    }
}
