package com.game;

import com.rs.AudioHolder;
import com.rs.GameClient;

/** Runs the mouse handling of an interface's components once the interface is loaded. */
public final class WidgetRenderer {

    /**
     * The components of interface interfaceId (the root one when owner is null, else the
     * sub-interface owner opened) are processed from the top level (parent -1) inside the given
     * clip, at the given offset, for the given mouse position.
     */
    public static void drawWidget(ClippedInterfaceRef owner, int interfaceId, int clipLeft, int clipTop, int clipRight,
            int clipBottom, int offsetX, int offsetY, int mouseX, int mouseY) {
        // While the interface is not loaded, this call processes nothing.
        if (ClientModeHolder.loadInterface(interfaceId, null)) {
            EntityConfig group = AudioHolder.entityConfigs[interfaceId];
            // Parent -1 selects the components at the top level of the interface.
            GameClient.processWidgets(group, group.getActiveFaces(), -1, clipLeft, clipTop, clipRight, clipBottom, offsetX,
                    offsetY, mouseX, mouseY);
        }
    }
}
