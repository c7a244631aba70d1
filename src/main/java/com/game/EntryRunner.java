package com.game;

import com.rs.NpcType;

/**
 * Runs the script command of a component (TextureLoader.runScriptCommand).
 */
final class EntryRunner {

    /**
     * Holds only a static runner, so it is never instantiated.
     */
    private EntryRunner() {
    }

    // Stand-in: the component command runner of the missing half; it does nothing.
    static void run(NpcType component, ScriptState state) {}
}
