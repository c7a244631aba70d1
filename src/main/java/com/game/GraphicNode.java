package com.game;

/**
 * A spot animation placed on a tile, filed in the client's tile tables under x << 16 | y.
 */
public final class GraphicNode extends LinkedNode {

    /**
     * The animation this node places; public, so it can be swapped after construction.
     */
    public AnimatedObject animator;

    public GraphicNode(AnimatedObject animator) {
        this.animator = animator;
    }
}
