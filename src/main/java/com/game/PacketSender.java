/*
 * Sends a single-byte opcode packet over the game connection, but only while the client is in game
 * state 8.
 */
package com.game;

import com.rs.GameClient;

public final class PacketSender {

    public static Archive sendQueueA;
    public static Archive sendQueueB;
    static LruCache bufferPool = new LruCache(128);

    public static void sendOpcodeByte(int opcode) {
        try {
            // In any other game state the opcode is dropped silently, and no packet is built.
            if (8 == GameClient.gameState * -1233866115) {
                ViewportManager bufferOut;
                (
                        bufferOut = ColorScale.createBuffer(
                                AckOpcodes.singleByte,
                                GameClient.gameConnection.remoteAddress
                        )
                ).stream.writeByte(opcode);
                // The buffer is created for the connection's remote address with the singleByte
                // opcode, and the given byte is written to it before it goes to send.
                GameClient.gameConnection.send(bufferOut);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(
                    e, "qo.k()"
            );
        }
    }
}
