package com.game;

/**
 * A node kept in a shared pool of reusable instances once released.
 */
public final class PooledNode {

    static PooledNode[] pool;
    static int poolSize;
    static int poolCapacity;

    /**
     * Private, so only this class can make an instance.
     */
    private PooledNode() {
    }
}
