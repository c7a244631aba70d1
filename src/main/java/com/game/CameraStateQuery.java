package com.game;

import com.rs.NpcType;

// Stand-in: a component operation of the missing half of the program that the script op
// Clock.runOp hands the looked-up component to. Nothing in the code shows what it reads or does,
// so it does nothing (as the script dispatch's own case 374 does).
final class CameraStateQuery {

    /**
     * Private: only the static operation is used.
     */
    private CameraStateQuery() {
    }

    /**
     * Empty body: the component and the script state are left unchanged.
     */
    static void run(NpcType component, ScriptState state) {}
}

// Stand-in: likewise for the component operation SceneQueue.handleAccessOp hands its component to.
final class ComponentAccessOps {

    private ComponentAccessOps() {
    }

    /**
     * Empty body: the component and the script state are left unchanged.
     */
    static void apply(NpcType component, ScriptState state) {}
}
