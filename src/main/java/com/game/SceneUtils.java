package com.game;

import com.rs.GameClient;

/**
 * Scene and interface queries that the client and the plugins share.
 */
public final class SceneUtils {

    private SceneUtils() {
    }

    /** The number of cache index files the shell opens at launch (one per archive kind). */
    public static int getLaunchFlag() {
        // The result is the number of archive kinds Tag knows.
        return Tag.count();
    }

    /** The ground height under a point of the current scene (scene units, 512 a tile). */
    public static int getTileHeight(int x, int z, int plane) {
        // The plane must be one the loaded scene holds.
        return InputState.getTileHeight(x, z, plane);
    }

    /**
     * The interface open as a modal sub-interface (type 0) in the game screen, or -1 when none
     * is open.
     */
    public static int getCentralInterfaceId() {
        // Before any interface is opened, the table is null.
        if (GameClient.openSubInterfaces == null) {
            return -1;
        }
        ChainIterator iterator = new ChainIterator(GameClient.openSubInterfaces);
        for (ClippedInterfaceRef ref = (ClippedInterfaceRef) iterator.first(); ref != null; ref = (ClippedInterfaceRef) iterator.next()) {
            // The first type 0 entry in iteration order wins, and any later type 0 entry is
            // ignored.
            if (ref.clipId * 27137839 == 0) {
                return ref.interfaceId * -1617025021;
            }
        }
        return -1;
    }

    /** Whether the interface is the root interface or open as a sub-interface. */
    public static boolean isOpen(int interfaceId) {
        // The root interface is checked first, so it counts as open even when no sub-interfaces
        // exist.
        if (GameClient.rootInterfaceId * -257444687 == interfaceId) {
            return true;
        }
        if (GameClient.openSubInterfaces == null) {
            return false;
        }
        ChainIterator iterator = new ChainIterator(GameClient.openSubInterfaces);
        for (ClippedInterfaceRef ref = (ClippedInterfaceRef) iterator.first(); ref != null; ref = (ClippedInterfaceRef) iterator.next()) {
            if (ref.interfaceId * -1617025021 == interfaceId) {
                return true;
            }
        }
        return false;
    }
}
