package com.game;

import com.rs.NpcType;

/**
 * Holder of the helper that a GameResetTask instruction hands its component to.
 */
final class CallbackRunner {

    private CallbackRunner() {
    }

    // Stand-in: helper of an instruction of the missing half; it does nothing.
    static void invoke(NpcType component, ScriptState state) {}
}
