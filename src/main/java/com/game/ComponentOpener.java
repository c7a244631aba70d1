package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

/**
 * Holder of the helper that a GameResetTask instruction hands its component to.
 */
public final class ComponentOpener {

    private ComponentOpener() {
    }

    /**
     * Opens an interface inside a layer (instructions 61 and 519, which pop the layer's uid): pops
     * the interface id and, above it, its type, and keeps them under the layer's uid in
     * GameClient.openSubInterfaces, where the drawing and input passes find it (StyleState,
     * GameClient.processWidgets) and WorldHelper.processClippedInterfaceRef closes it. Type 0 is a
     * modal interface (SceneUtils.getCentralInterfaceId). The interface is loaded as the root is
     * (IdentityWeakMap.resetSession).
     */
    public static void open(NpcType component, ScriptState state) {
        // Pops two ints. The pointer is stored multiplied, so this constant is two steps in that
        // form.
        state.intStackPointer -= -783761378;
        int interfaceId = state.intStack[state.intStackPointer * 681479919];
        // Type was pushed after the id, so it sits one slot above.
        int type = state.intStack[state.intStackPointer * 681479919 + 1];
        // The layer uid is read through its multiplier before it is stored.
        GameClient.openSubInterfaces.put(new ClippedInterfaceRef(interfaceId, type), component.packedUid * -440872681);
        SceneFlags.refreshModelsWith(interfaceId, null);
        ObjectRemover.refresh(component);
    }
}
