package com.game;

import com.rs.NpcType;

// Stand-ins: the start-up/login hooks and component script operations of the missing half of the
// program that the code calls under this name. Nothing in the code shows what they do, so each is
// accepted and does nothing (as the script dispatch's own case 374 does).
public final class FrameHelper {

    private FrameHelper() {
    }

    /** Called once the config loaders exist at start-up. */
    static void init() {}

    /** Called when the client drops back to the login screen. */
    static void reset() {}

    static void execute(NpcType component, ScriptState state) {}

    /**
     * Both overloads leave the ScriptState untouched, so a calling script carries on unchanged.
     */
    static void execute(Object context, int id, int arg1, int arg2, boolean secondary, ScriptState state) {}

    static void dispatch(NpcType component, ScriptState state) {}
}
