package com.engine.client.core;

import com.game.PacketWriter;

import java.io.IOException;

/**
 * The game session's server traffic (RequestScheduler.handleConnectionRead) and the sprite of its
 * frame decoration (RequestScheduler.drawFrameDecorations).
 */
public class GameSession {
    /** Read as spriteId * -745532315. */
    public static int spriteId;

    // Stand-in: reads one server packet from the connection and handles it; the packet handling is
    // the missing half's. It reads nothing and returns false, which ends the tick's packet loop.
    public static boolean process(PacketWriter connection) throws IOException {
        return false;
    }
}
