package com.game;

import com.rs.GameClient;

/**
 * The frame's interface pass and one of the world map's label font caches (size 26).
 */
public final class ChecksumUtil {

    public static ResourceCache checksumCache;

    private ChecksumUtil() {
    }

    /**
     * Draws the root interface over the whole canvas, with every component in its own dirty
     * rectangle.
     */
    static void drawInterface(AbstractRenderer renderer, int cycle) {
        // The renderer and cycle parameters are not read here.
        int root = GameClient.rootInterfaceId * -257444687;
        // -1 means there is no root interface, so nothing is drawn.
        if (root != -1) {
            NodeDeque.drawInterface(root, 0, 0, NativeLibraries.count * -2110394505,
                    ByteIndexAttribute.sharedCount * -1111710645, 0, 0, -1);
        }
    }
}
