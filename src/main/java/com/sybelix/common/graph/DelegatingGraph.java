package com.sybelix.common.graph;

import java.util.Set;

/**
 * Answers the graph queries from the graph that backingGraph returns.
 */
abstract class DelegatingGraph<N> implements BaseGraph<N> {

    /**
     * Called on every query; returning this would recurse without end.
     */
    abstract BaseGraph<N> backingGraph();

    @Override
    public Set<N> successors(N node) {
        return this.backingGraph().successors(node);
    }

    @Override
    public boolean isDirected() {
        return this.backingGraph().isDirected();
    }
}
