package com.game;

import com.rs.GameClient;

/**
 * The link of the game connection when a read on it fails (ClientUtil.checkConnection, before game
 * state 5): open() takes the failed channel off the game writer, without closing it, and hands the
 * writer back for the reconnect; close() then closes that channel.
 */
public final class LostConnection {

    /**
     * Held between open() and close(); null before the first open and after each close.
     */
    private Connection channel;

    public PacketWriter open() {
        PacketWriter writer = GameClient.gameConnection;
        // Read before resetWriter, so the channel is still held here for close() after the writer
        // lets it go.
        this.channel = writer.getOutput();
        writer.resetWriter();
        return writer;
    }

    public void close() {
        // The null check makes close() a no-op when open() never ran or close() already ran.
        if (this.channel != null) {
            this.channel.close();
            this.channel = null;
        }
    }
}
