package com.game;

/**
 * Holds a sprite built from one of the user-interface sprite groups that the reset script op
 * unloads (it drops the sprite so it is built again from the new group).
 */
public class RegionCache {
    /**
     * Set to null so the sprite is built again from the new group.
     */
    public static RectBase instance;
}
