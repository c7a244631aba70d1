package com.game;

/**
 * Hands out the icon rectangles NpcPatcher.drawEntityIcon queues in ViewportState.renderQueue.
 */
public final class EntityPool {

    private EntityPool() {
    }

    static RenderableEntity obtain() {
        // Every call makes a new rectangle; none is reused.
        return new RenderableEntity();
    }
}
