package com.game;

import com.rs.NpcType;

/**
 * Runs a component instruction on the component a script names by its hash (ErrorWrapper).
 */
public class ItemDefinitionLoader2 {
    // Stand-in: the component instruction of the missing half; it does nothing.
    public static void runOp(NpcType component, ScriptState state) {
    }
}
