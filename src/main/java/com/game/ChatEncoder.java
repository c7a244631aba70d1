package com.game;

/**
 * Writes chat text the way ScriptOps reads it back: its length as a var-int, then its CP1252 bytes
 * packed with the huffman codes.
 */
public final class ChatEncoder {

    private ChatEncoder() {
    }

    public static void encode(ByteStream stream, String text) {
        byte[] bytes = UsageFlag.toCp1252Bytes(text);
        // The length prefix counts the CP1252 bytes before compression, not the packed size.
        stream.writeVarInt(bytes.length);
        stream.index += ClientData.huffman.compress(bytes, 0, bytes.length, stream.data, stream.index * 385051775) * 116413311;
    }
}
