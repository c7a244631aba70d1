package com.game;

import com.rs.GameClient;

/**
 * Housekeeping the client runs every 1500 ticks: each definition loader ages the entries of its
 * caches and lets those unused for 5 rounds go soft, so that memory can take them back. The
 * loaders are those the loading step makes, in its order.
 */
public final class Housekeeping {

    private Housekeeping() {
    }

    /**
     * Keep these calls in the order of the loading step. A loader left out of this list is never
     * aged by this pass.
     */
    public static void runPeriodic() {
        DateFormatter.configTypes.trimCache();
        Definitions.definitionCache.pruneCache();
        Shadow.cursorManager.trimCaches();
        ItemDefinitionCache.pageBuffer.trimCache();
        // This loader is resumed here rather than trimmed; it is still one step of the same pass.
        ClientData.secondaryLoader.resume();
        CacheLoader.sharedCache.trimCaches();
        Phase.stringPool.trimCache();
        TypeCaches.definitionCache.purgeOld();
        GameClient.objectDefinitions.trimCaches();
        KeyState.regionCache.trimCaches();
        BitMask.cacheEntry.trimCaches();
        NpcDefinitionLoader.instance.trimAll();
        IdentityWeakMap.pulseSink.evictStale();
        ConfigDefinition.textureLoader.trimEntries();
        Startup.cacheState.trimCaches();
        TileKey.sharedTable.trimCache();
        ValueProvider.itemCache.shrink();
        DataTable.table.trimCache();
        ClientData.objectLoader.resetCacheEntries();
        PathRoute.renderHelper.clearCacheEntries();
    }
}
