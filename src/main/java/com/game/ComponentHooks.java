package com.game;

import com.rs.NpcType;

/**
 * Stand-in: the per-frame hook WorldType.refreshWidget fires for a graphic component (type 5) that
 * shows an item. The hook belongs to the missing half of the program and nothing in the code shows
 * what it does, so it does nothing.
 */
public final class ComponentHooks {

    private ComponentHooks() {
    }

    static void trigger(AbstractRenderer renderer, NpcType component) {
    }
}
