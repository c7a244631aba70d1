/*
 * Graph that also answers node membership and adds or removes edges, returning booleans.
 */
package com.sybelix.common.graph;

public abstract interface MutableGraph<N> extends Graph<N> {
    public abstract boolean containsNode(N node);

    public abstract boolean addEdge(N nodeU, N nodeV);

    public abstract boolean removeEdge(N nodeU, N nodeV);
}
