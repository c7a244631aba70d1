package com.sybelix.common.graph;

/**
 * A graph whose edges carry no value: only whether two nodes are connected.
 */
public interface Graph<N> extends BaseGraph<N> {
}
