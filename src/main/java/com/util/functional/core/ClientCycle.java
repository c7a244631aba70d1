package com.util.functional.core;

/**
 * A counter of the missing half that ScenePacketRenderer.initSceneCaches resets when the scene
 * caches are set up (stored multiplied, like the client's other counters); nothing here reads it.
 */
public final class ClientCycle {

    public static int cycleCount;

    private ClientCycle() {
    }
}
