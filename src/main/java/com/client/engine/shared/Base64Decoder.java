package com.client.engine.shared;

import com.game.TextCodec;

/**
 * Decodes base64 text into a byte array; characters outside the alphabet end the input, as the
 * padding '=' does.
 */
public class Base64Decoder {

    /**
     * Writes the bytes of encoded into out from offset on and returns the offset after the last
     * byte written.
     */
    public static int decode(String encoded, byte[] out, int offset) {
        int length = encoded.length();
        int bits = 0;
        int count = 0;
        for (int i = 0; i < length; i++) {
            int code = TextCodec.charToCode(encoded.charAt(i));
            if (code == -1) {
                break;
            }
            // Six bits join per character; each time eight are held, the top eight form a byte, so
            // four characters give three bytes.
            bits = bits << 6 | code;
            count += 6;
            if (count >= 8) {
                count -= 8;
                // A full out ends decoding quietly.
                if (offset >= out.length) {
                    break;
                }
                out[offset++] = (byte) (bits >> count);
            }
        }
        return offset;
    }
}
