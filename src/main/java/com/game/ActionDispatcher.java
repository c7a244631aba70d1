package com.game;

import com.rs.NpcType;

/**
 * Stand-in: a component script instruction of the missing half of the program. Nothing in the
 * code shows what it does, so it does nothing.
 */
public final class ActionDispatcher {

    /**
     * Private, so no instances are made; only the static dispatch is used.
     */
    private ActionDispatcher() {
    }

    static void dispatch(NpcType component, EntityConfig group, ScriptState state) {
    }
}
