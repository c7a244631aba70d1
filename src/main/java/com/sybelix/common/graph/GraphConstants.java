package com.sybelix.common.graph;

final class GraphConstants {

    private GraphConstants() {
    }

    /**
     * The one value stored on every edge of a graph whose edges carry no value of their own.
     */
    enum EdgePresence {
        /**
         * One shared constant, so an edge without a value still stores the non-null value
         * putEdgeValue requires.
         */
        EDGE_EXISTS
    }
}
