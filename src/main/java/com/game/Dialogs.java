package com.game;

import com.rs.NpcType;

/**
 * Stand-in: a component script instruction of the missing half of the program. Nothing in the
 * code shows what it does, so it does nothing.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Empty body: the instruction leaves the component and the script state unchanged.
     */
    public static void open(NpcType component, ScriptState state) {
    }
}
