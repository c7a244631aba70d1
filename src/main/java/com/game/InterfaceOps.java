package com.game;

import com.rs.NpcType;

/** Stand-in: a component operation of the missing half; does nothing. */
public final class InterfaceOps {

    /**
     * Has no effect on the component or the script state.
     */
    public static void run(NpcType component, ScriptState state) {}
}
