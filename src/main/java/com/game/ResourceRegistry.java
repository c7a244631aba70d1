package com.game;

/** The resource registry; shutdown only reads it (nothing creates one). */
public final class ResourceRegistry {

    /**
     * This stays null unless assigned, and shutdown must allow for that.
     */
    public static ResourceRegistry instance;
}
