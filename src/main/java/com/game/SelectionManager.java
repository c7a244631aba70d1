package com.game;

import com.rs.NpcType;

/**
 * Interface layout steps of the missing half of the program.
 */
public final class SelectionManager {

    private SelectionManager() {
    }

    // Stand-ins: the component size pass that Keyboard.updateEntities runs before positioning
    // each component, the layout pass over a layer's children, the layout of an interface by id,
    // and a script instruction. Nothing in the code shows how sizes derive from the component's
    // modes, so each one does nothing.
    static void select(NpcType component, int parentWidth, int parentHeight, boolean flag) {}
    static void track(NpcType[] components, NpcType layer, boolean flag) {}
    static void open(int interfaceId, int mode) {}
}
