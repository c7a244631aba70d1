package com.engine.core.client;

import com.game.CacheStandIn;

/**
 * Stand-in: two client caches of the missing half that MemoryTools.clearCaches empties. This half
 * keeps nothing in them.
 */
public final class ClientCaches {

    /**
     * Final fields, so the same two cache objects last the whole run.
     */
    public static final CacheStandIn primaryCache = new CacheStandIn();
    public static final CacheStandIn renderCache = new CacheStandIn();

    private ClientCaches() {
    }
}
