package com.game;

/**
 * Billboard types by id, kept in WorldHelper.cache. The first commit holds no decoder for the
 * billboard group, so a type not yet cached starts from the defaults of its constructor.
 */
public final class BillboardDefinitions {

    private BillboardDefinitions() {
    }

    public static WorldHelper lookupWorldHelper(int id) {
        WorldHelper type = (WorldHelper) WorldHelper.cache.get(id);
        if (type == null) {
            type = new WorldHelper();
            // Caches the default type, so later lookups of this id return this same instance.
            WorldHelper.cache.put(type, id);
        }
        return type;
    }
}
