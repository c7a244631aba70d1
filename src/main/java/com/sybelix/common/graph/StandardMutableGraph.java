/*
 * Mutable graph that stores each edge in a StandardMutableValueGraph under the single EDGE_EXISTS
 * marker; that graph also backs all reads.
 */
package com.sybelix.common.graph;

final class StandardMutableGraph<N> extends DelegatingGraph<N> implements MutableGraph<N> {
    private final MutableValueGraph<N, GraphConstants.EdgePresence> delegate;

    StandardMutableGraph(GraphBuilder<? super N> builder) {
        this.delegate = new StandardMutableValueGraph<>(builder);
    }

    @Override
    final BaseGraph<N> backingGraph() {
        return this.delegate;
    }

    @Override
    public final boolean containsNode(N node) {
        return this.delegate.containsNode(node);
    }

    @Override
    public final boolean addEdge(N nodeU, N nodeV) {
        // True only when no value was there before, meaning the edge is new.
        return this.delegate.putEdgeValue(nodeU, nodeV, GraphConstants.EdgePresence.EDGE_EXISTS) == null;
    }

    @Override
    public final boolean removeEdge(N nodeU, N nodeV) {
        // True only when a marker was removed, meaning the edge existed.
        return this.delegate.removeEdgeValue(nodeU, nodeV) != null;
    }
}
