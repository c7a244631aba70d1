package com.game;

import java.awt.GraphicsEnvironment;

/**
 * Fixed ids, offsets and switches of this client build. The id bases mark where the definitions
 * of the second (appended) content set start in each archive, and the offsets are added to the
 * ids that such definitions refer to. The host is read from the "client.host" system property and
 * defaults to this machine.
 */
public final class ClientConstants {

    /**
     * Read once when the class loads. The property has to be set before the class is first used.
     */
    public static final String host = System.getProperty("client.host", "localhost");
    public static final String allowedHost = host;

    public static final int clientVersion = 1;
    public static final String cachePrefix = "game_cl_";
    public static final String cacheDirName = ".game_cache";
    public static final String defaultText = "null";

    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static boolean legacyFlag = false;
    public static boolean batchedMode = true;
    public static boolean overlayFlag = false;
    public static boolean preferOpenGL = false;
    public static boolean discordDisabled = false;
    public static boolean supports64Bit = true;

    /** Texture ids of the appended set start here; 59 above it is the alias slot. */
    public static final int textureIdBase = 3000;
    /**
     * All these aliases equal 3000. They are compile-time constants, so classes using them must be
     * recompiled after a change.
     */
    public static final int baseTextureId = textureIdBase;
    public static final int colorOffset = textureIdBase;
    public static final int osrsTextureOffset = textureIdBase;
    public static final int CUSTOM_TEXTURE_OFFSET = textureIdBase;

    /** Floor (and other small config) ids at or above this are of the appended set. */
    public static final int osrsIdBase = 1000;
    public static final int customIdOffset = 1000;

    /** Object ids at or above idBase are decoded in the appended format. */
    public static final int idBase = 100000;
    public static final int altIdBase = idBase;
    public static final int modelIdBase = 100000;

    public static final int osrsIdThreshold = 5000;
    public static final int osrsModelOffset = modelIdBase;
    public static final int formatThreshold = 40000;
    public static final int osrsOverrideOffset = formatThreshold;
    public static final int npcIdLimit = 100000;
    public static final int itemIdOffset = 90000;

    /** Skeleton (frame base) ids. */
    public static final int osrsIdStart = 5000;
    public static final int osrsIdSplit = 10000;
    public static final int osrsIdOffset = 5000;
    public static final int skeletalGroupOffset = 5000;

    /** Frame group offsets of animation frames; a raw 0 hand item reads as 29488. */
    public static final int offsetX = 0;
    public static final int offsetY = 5000;
    public static final int opcodeBias = 30000;

    /** Item models of the appended set. */
    public static final int modelRangeStart = modelIdBase;
    /**
     * Together with modelRangeStart this spans 100000..199999.
     */
    public static final int modelRangeEnd = 199999;

    /** Models in this range may carry the extra format trailers. */
    public static final int CUSTOM_MODEL_START = 300000;
    public static final int CUSTOM_MODEL_END = 400000;

    /** Map regions lit with the shared and with the custom lighting preset. */
    private static final int[] sharedPresetRegions = {};
    /**
     * Both lists are empty, so hasSharedPreset and hasCustomPreset always return false.
     */
    private static final int[] customPresetRegions = {};

    private ClientConstants() {
    }

    public static boolean hasSharedPreset(int region) {
        // A linear scan. Region codes are x << 8 | y.
        for (int code : sharedPresetRegions) {
            if (code == region) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCustomPreset(int region) {
        for (int code : customPresetRegions) {
            if (code == region) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scale of the default screen (1.0 on a plain display and when there is none).
     */
    public static double getScaleFactor() {
        // Checked first, because getDefaultScreenDevice throws HeadlessException without a
        // display.
        if (GraphicsEnvironment.isHeadless()) {
            return 1.0D;
        }
        try {
            double scale = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                    .getDefaultConfiguration().getDefaultTransform().getScaleX();
            // A scale of 0 or less falls back to 1.0, as does any runtime failure. A display
            // scaled to 150% gives 1.5.
            return scale > 0.0D ? scale : 1.0D;
        } catch (RuntimeException e) {
            return 1.0D;
        }
    }
}
