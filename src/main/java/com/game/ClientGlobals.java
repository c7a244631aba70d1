package com.game;

/**
 * Client-wide values that the script ops and the loaders share: the build number, the item
 * entries of the definition table, the two flags scripts read as a pair, the camera target
 * marker (-1 when none is set) and two of the world map's resource caches.
 */
public final class ClientGlobals {

    /** Build 718, read through the multiplier. */
    public static int buildNumber = 309745542;
    public static int itemCount;
    public static DataNode[] items;
    public static int primaryFlag;
    public static int secondaryFlag;
    /**
     * -1 means no camera target; any other value marks the current target.
     */
    public static int lastMarker;
    public static ResourceCache debugFont;
    public static ResourceCache defaultFont;

    private ClientGlobals() {
    }

    /**
     * Clears the two script flags.
     */
    static void resetState() {
        // Both flags are cleared together because scripts read them as a pair.
        primaryFlag = 0;
        secondaryFlag = 0;
    }
}
