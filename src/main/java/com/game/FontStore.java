/*
 * Reads strings from a byte array at a running offset: a two-byte length, low byte first, then
 * that many bytes decoded with the platform default charset. Shared text painters are also held
 * here.
 */
package com.game;

public final class FontStore {
    public static TextPainter defaultCodec;
    private byte[] data;
    private int offset;

    public FontStore(byte[] data) {
        this.data = data;
        offset = 0;
    }

    public final String readString() {
        try {
            int length = readUnsignedShortLE();
            // The length is built in a short, so bytes 0xFF 0xFF read as -1 and mean a null string
            // rather than 65535.
            if (length == -1)
                return null;
            // Lengths above 256 throw CacheStateHolder before any string bytes are taken.
            if (length > 256)
                throw new CacheStateHolder();
            String string = new String(data, -999234057 * offset, length);
            offset += -786863161 * length;
            return string;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ec.f(" + ')');
        }
    }

    public final int readUnsignedShortLE() {
        try {
            short s = 0;
            // The first byte read goes to bits 0-7 and the second to bits 8-15; e.g. 0x05 then
            // 0x01 give 261.
            for (int i = 0; i < 2; i++)
                s |= (data[(offset -= 786863161) * -999234057 - 1] & 0xff) << (i << 3);
            return s;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ec.a(" + ')');
        }
    }

    static final void clearCaches() {
        try {
            Phase.phase5.tryRelease();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ec.afe(" + ')');
        }
    }

    // Added (shell-core): the painter of the third (b12) font, loaded by Base64Codec.loadMediaAssets;
    // the minimap labels and the overhead messages draw with it.
    public static TextPainter tertiaryFont;
}
