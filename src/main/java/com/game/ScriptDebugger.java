package com.game;

import com.rs.NpcType;

/**
 * Stand-in for the client script debugger of the missing half of the program: it opens only with
 * the debug window (DebugWindow), which no code here creates, so it shows nothing.
 */
public final class ScriptDebugger {

    public static ScriptDebugger instance;

    private ScriptDebugger() {
    }

    /**
     * Every argument is ignored and the body is empty, so a call changes nothing.
     */
    public static void open(int mode, int script, int line, boolean paused) {
    }

    public void inspect(NpcType component, ScriptState state) {
    }
}
