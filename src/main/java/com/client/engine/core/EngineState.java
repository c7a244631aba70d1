package com.client.engine.core;

import com.game.CacheStandIn;

/**
 * Stand-in: the engine's texture and sprite loaders and caches of the missing half, which
 * GameResetTask.resetWorld empties when the world is reset. This half keeps nothing in them.
 */
public final class EngineState {

    public static final CacheStandIn textureLoader = new CacheStandIn();
    public static final CacheStandIn spriteLoader = new CacheStandIn();

    private EngineState() {
    }

    /**
     * Empty body: calling it changes no state and has no precondition.
     */
    public static void resetCaches() {
    }
}
