package com.engine.shared.core;

import com.game.NodeSprite;
import com.game.PacketReader;

/**
 * The session values the login responses set (ChainIterator), the server packet types by opcode, and the decoder of the
 * packet a game login response carries.
 */
public final class ClientCore {
    /** Bit 2 of the lobby login flags. */
    public static boolean secureChannel;
    /** Read from the lobby login response; stored multiplied. */
    public static int nodeCount;
    public static boolean serverFlag;

    private ClientCore() {
    }

    /** The server packet types, indexed by opcode. */
    public static NodeSprite[] getChannels() {
        return NodeSprite.all();
    }

    /**
     * Stand-in: decodes the packet a login response carries before the map data; its reader is in the missing half of
     * the program, so nothing is read here.
     */
    public static void processPacket(PacketReader stream, int guard) {
    }
}
