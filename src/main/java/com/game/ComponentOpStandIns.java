package com.game;

import com.rs.NpcType;

// Stand-ins: component operations of the missing half of the program. Script instruction
// handlers pass them the active or a looked-up component, and nothing in the code shows what they
// do, so each does nothing (the instruction is accepted, as TextureLoader's case 374 is).

final class ComponentScripts {
    static void execute(NpcType component, ScriptState state) {}
}

final class CoreScripts {
    static void execute(NpcType component, ScriptState state) {}
}

final class ComponentOps {
    static void execute(NpcType component, EntityConfig group, ScriptState state) {}
}

final class ScriptStringOps {
    static void setStringOp(Object definition, ScriptState state) {}
}

final class NoticeSystem {
    static void show(NpcType component, ScriptState state) {}
}

final class ValueResolver {
    /** Unknown here; -1, the value the code uses for "none". */
    static int resolve(int id) { return -1; }
}

/** Stand-in: the camera cycle offset of the missing half; does nothing. */
final class ViewportControl {
    static void setCycleOffset(int x, int y, int scale) {}
}
