package com.game;

import com.rs.NpcType;

/**
 * Holder of the helper that a GameResetTask instruction hands its component to.
 */
public final class ComponentOpener {

    private ComponentOpener() {
    }

    // Stand-in: helper of an instruction of the missing half; it does nothing.
    public static void open(NpcType component, ScriptState state) {}
}
