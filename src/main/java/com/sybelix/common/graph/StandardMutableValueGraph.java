package com.sybelix.common.graph;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps, for each node, the map from its successors to the edge values. An undirected edge is
 * stored in both nodes' maps. Nodes are added as edges reach them and kept in insertion order.
 */
final class StandardMutableValueGraph<N, V> implements MutableValueGraph<N, V> {
    private final boolean directed;
    /**
     * LinkedHashMap keeps nodes and each node's successors in insertion order. Every node of an
     * edge has a key, even with no successors.
     */
    private final Map<N, Map<N, V>> adjacency = new LinkedHashMap<>();

    StandardMutableValueGraph(GraphBuilder<? super N> builder) {
        this.directed = builder.directed;
    }

    @Override
    public final boolean containsNode(N node) {
        return this.adjacency.containsKey(node);
    }

    /**
     * Returns the value the edge had before, or null when the edge is new.
     */
    @Override
    public final V putEdgeValue(N nodeU, N nodeV, V value) {
        // Checked first, so a rejected call leaves the graph unchanged.
        if (nodeU == null || nodeV == null || value == null) {
            throw new NullPointerException();
        }
        V previous = this.adjacency.computeIfAbsent(nodeU, n -> new LinkedHashMap<>()).put(nodeV, value);
        // nodeV gets an entry even when directed, so it is a node and successors(nodeV) does not
        // throw.
        Map<N, V> reverse = this.adjacency.computeIfAbsent(nodeV, n -> new LinkedHashMap<>());
        if (!this.directed) {
            // Same value in both maps; a self-loop writes one map twice.
            reverse.put(nodeU, value);
        }
        return previous;
    }

    /**
     * Returns the value the edge had, or null when there was no such edge.
     */
    @Override
    public final V removeEdgeValue(N nodeU, N nodeV) {
        Map<N, V> successors = this.adjacency.get(nodeU);
        if (successors == null) {
            // Unknown node: no edge, and nothing is added.
            return null;
        }
        V previous = successors.remove(nodeV);
        // The reverse entry exists whenever the forward one did, since put writes both.
        if (!this.directed && previous != null) {
            this.adjacency.get(nodeV).remove(nodeU);
        }
        return previous;
    }

    @Override
    public final Set<N> successors(N node) {
        Map<N, V> successors = this.adjacency.get(node);
        if (successors == null) {
            // A node left with no edges after removals is still an element and gets an empty set.
            throw new IllegalArgumentException("Node " + node + " is not an element of this graph.");
        }
        // Read-only view that follows later edge changes; writing through it throws.
        return Collections.unmodifiableSet(successors.keySet());
    }

    @Override
    public final boolean isDirected() {
        return this.directed;
    }
}
