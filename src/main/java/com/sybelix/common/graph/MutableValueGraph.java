/*
 * Value graph that also answers node membership and puts or removes the value on an edge.
 */
package com.sybelix.common.graph;

public abstract interface MutableValueGraph<N, V> extends ValueGraph<N, V> {
    public abstract boolean containsNode(N node);

    public abstract V putEdgeValue(N nodeU, N nodeV, V value);

    public abstract V removeEdgeValue(N nodeU, N nodeV);
}
