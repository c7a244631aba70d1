package com.game;

import com.rs.NpcType;

/**
 * Interface layout steps of the missing half of the program.
 */
public final class SelectionManager {

    private SelectionManager() {
    }

    /**
     * The component size pass that Keyboard.updateEntities runs before positioning each component:
     * width mode 1 takes the parent's width less the base width, any other the base width; the
     * height likewise.
     */
    static void select(NpcType component, int parentWidth, int parentHeight, boolean flag) {
        int width = component.getWidth();
        int height = component.getHeight();
        // Example: mode 1 with parent width 765 and base width 10 gives 755, and mode 0 keeps 10.
        // A base larger than the parent gives a negative size, because nothing clamps it. The
        // result is stored multiplied.
        component.width = (component.widthMode == 1 ? parentWidth - width : width) * -614915977;
        component.height = (component.heightMode == 1 ? parentHeight - height : height) * -67604991;
    }

    // Stand-ins: the layout pass over a layer's children, the layout of an interface by id, and a
    // script instruction; nothing here needs them, so each one does nothing.
    static void track(NpcType[] components, NpcType layer, boolean flag) {}
    static void open(int interfaceId, int mode) {}
}
