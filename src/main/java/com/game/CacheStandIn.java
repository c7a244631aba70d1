package com.game;

/**
 * Stand-in: a cache of the missing half that the reset lists empty (GameResetTask.resetWorld,
 * MemoryTools.clearCaches) but that this half never fills. Every clear does nothing.
 */
public final class CacheStandIn {

    /**
     * Each clear method has an empty body, so calling any of them changes nothing.
     */
    public void clear() {
    }

    public void clearCache() {
    }

    public void clearState() {
    }

    public void clearTextures() {
    }

    public void clearSprites() {
    }
}
