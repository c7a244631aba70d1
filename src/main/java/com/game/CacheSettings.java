package com.game;

/**
 * Settings of the cache content this client serves: the id offsets at which the appended content
 * set starts in each definition table (the bases ClientConstants fixes), the map regions taken
 * from that content, and switches read during login and renderer set-up. Offsets no file fixes
 * stay 0, and no map region is listed as appended or custom.
 */
public class CacheSettings {

    /**
     * The initial values come from ClientConstants: models 100000, textures 3000, NPCs 100000,
     * objects 100000 and floors 1000. Every other offset starts at 0.
     */
    public static int modelIdOffset = ClientConstants.modelIdBase;
    public static int alternateModelOffset;
    public static int kitModelOffset;
    public static int textureIdOffset = ClientConstants.textureIdBase;
    public static int animationIdOffset;
    public static int graphicIdOffset;
    public static int stanceIdOffset;
    /** NPC definitions at or above this id are of the appended set. */
    public static int npcIdOffset = ClientConstants.npcIdLimit;
    /** Stance ids at or above this take their anims from the appended NPC of the same id. */
    public static int npcOffset = ClientConstants.npcIdLimit;
    public static int objectIdOffset = ClientConstants.idBase;
    public static int floorIdOffset = ClientConstants.osrsIdBase;
    public static int cacheKeyOffset;
    public static int baseId;
    public static int drawDistanceBonus;
    public static int extraLoadCost;
    public static int cacheLimit;
    /** Sub-build sent after the build in the handshakes; -1 sends none. */
    public static int subBuild = -1;
    /** When set, the login block leaves out the hardware probe. */
    public static boolean cacheDisabled;
    /** Cleared once the mode 5 renderer failed to start. */
    public static boolean advancedRendererAvailable = true;
    public static boolean loginFlag;
    public static boolean strict;
    public static boolean enabled;

    /**
     * True for map regions (x << 8 | y) built from the added content.
     */
    public static boolean isOsrsRegion(int regionId) {
        // Always false, so every region takes the ordinary path.
        return false;
    }

    /**
     * True for map regions (x << 8 | y) the client replaces with its own map files.
     */
    public static boolean hasCustomRegion(int regionId) {
        // Always false, so the client replaces no region.
        return false;
    }

    /**
     * Offset of the floor ids of added-content regions.
     */
    public static int getOsrsOffset() {
        // Returns floorIdOffset, which is 1000 unless it has been reassigned.
        return floorIdOffset;
    }

    /**
     * Mouse events queued for the click handling: the press (0-2) and release (3-5) events.
     */
    public static boolean isClickType(int eventType) {
        // Any type outside 0..5, including a negative one, does not count as a click.
        return eventType >= 0 && eventType <= 5;
    }

    /**
     * Scale of the default screen, by which the canvas and mouse coordinates are scaled.
     */
    public static double getScale() {
        // Both methods return the same screen scale. It is 1.0 when headless, or when the
        // transform reports 0 or less.
        return ClientConstants.getScaleFactor();
    }

    public static double getScaleFactor() {
        return ClientConstants.getScaleFactor();
    }
}
