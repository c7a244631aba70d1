package com.game;

// Stand-ins: component operations of the missing half of the program. Script instruction
// handlers pass them the active or a looked-up component, and nothing in the code shows what they
// do, so each does nothing (the instruction is accepted, as TextureLoader's case 374 is).

final class ScriptStringOps {
    /**
     * Does nothing; the state and its stacks are left unchanged.
     */
    static void setStringOp(Object definition, ScriptState state) {}
}

final class ValueResolver {
    /** Unknown here; -1, the value the code uses for "none". */
    static int resolve(int id) { return -1; }
}

/** Stand-in: the camera cycle offset of the missing half; does nothing. */
final class ViewportControl {
    /**
     * Does nothing, so the camera is left as it was.
     */
    static void setCycleOffset(int x, int y, int scale) {}
}

final class WidgetNotifier {
    /**
     * Does nothing; no event is queued.
     */
    static void recolorChanged(int componentUid, int slot) {}
}

final class ScriptLookup {
    static void pushLookupEntry(Object source, ScriptState state) {}
}

/** Stand-ins for drawing and timing steps of the missing half; they do nothing. */
final class InterfaceRenderer {
    /**
     * Does nothing; nothing is drawn.
     */
    static void drawInterfaces(int x, int y) {}
}

final class ScriptRenderHelper {
    static void postActionEvent(Object event) {}
}

final class InterfaceState {
    /**
     * One shared instance; invalidate has no effect.
     */
    static InterfaceState current = new InterfaceState();

    void invalidate() {}
}
