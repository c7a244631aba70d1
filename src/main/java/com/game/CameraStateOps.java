package com.game;

import com.rs.NpcType;

// Stand-in: a component operation of the missing half (RenderMode.runOp passes it the looked-up
// component); nothing in the code shows what it does, so it does nothing.
final class CameraStateOps {
    static void run(NpcType component, ScriptState state) {}
}
