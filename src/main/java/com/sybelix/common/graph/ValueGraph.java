package com.sybelix.common.graph;

/**
 * A graph that keeps a value of type V on each edge.
 */
public interface ValueGraph<N, V> extends BaseGraph<N> {
}
