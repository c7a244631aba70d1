package com.game;

import com.rs.AudioHolder;

/** Passes a load (0) or close (1) event to every component of an interface. */
public final class InterfaceEvents {

    /**
     * Does nothing when the interface cannot be loaded yet, and the event is not kept for later.
     */
    static void fireEvent(int interfaceId, int eventType) {
        // An interface that is not loaded yet has no components to tell.
        if (ClientModeHolder.loadInterface(interfaceId, null)) {
            ScriptCommands.applyNpcUpdates(AudioHolder.entityConfigs[interfaceId].faces, eventType, (byte) 1);
        }
    }
}
