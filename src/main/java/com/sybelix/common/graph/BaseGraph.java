package com.sybelix.common.graph;

import java.util.Set;

/**
 * What every graph answers, whatever it stores on its edges.
 */
public interface BaseGraph<N> {

    /**
     * The nodes that an edge from node reaches. Throws IllegalArgumentException for a node that is
     * not in the graph.
     */
    Set<N> successors(N node);

    /**
     * When false, an edge from u to v also makes u a successor of v.
     */
    boolean isDirected();
}
