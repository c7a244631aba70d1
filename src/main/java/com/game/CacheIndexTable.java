package com.game;

/**
 * Config group id of the interaction icon configs (InteractionIconConfigStore).
 */
public class CacheIndexTable {
    // Nothing in the code fixes this group id: it takes the smallest widthless config group of
    // BitMask that nothing reads yet, in the order BitMask lists them (5 and 15 went to
    // BitMask.CONTAINER_CONFIG and BitMask.SYNC_CONFIG).
    public static BitMask ICON_CONFIGS = BitMask.VALUE_19;
}
