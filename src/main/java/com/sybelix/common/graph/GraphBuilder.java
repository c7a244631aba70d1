package com.sybelix.common.graph;

/**
 * The settings a new graph is made with: whether its edges have a direction.
 */
public final class GraphBuilder<N> {
    /**
     * Copied into each graph when it is made.
     */
    final boolean directed;

    GraphBuilder(boolean directed) {
        this.directed = directed;
    }
}
