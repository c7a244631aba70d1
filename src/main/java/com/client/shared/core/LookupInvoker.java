package com.client.shared.core;

import com.game.ScriptState;
import com.rs.NpcType;

/**
 * Runs the lookup instruction on the component a script names by its hash (CacheEntry).
 */
public class LookupInvoker {
    // Stand-in: the component instruction of the missing half; it does nothing.
    public static void invoke(NpcType component, ScriptState state) {
    }
}
