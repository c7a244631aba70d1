package com.game;

import com.rs.NpcType;

/**
 * Runs the callback instruction on the component of the running script's interface.
 */
public class CallbackDispatcher {
    // Stand-in: the component instruction of the missing half; it does nothing.
    public static void dispatch(NpcType component, ScriptState state) {
    }
}
