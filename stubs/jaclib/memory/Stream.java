package jaclib.memory;

import java.nio.ByteOrder;

/**
 * Replacement for the native memory library's stream helpers.
 */
public class Stream {

    public Stream() {
    }

    /** Whether the machine stores multi-byte values least significant byte first. */
    public static boolean r() {
        return ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
    }

    public static int floatToRawIntBits(float value) {
        return Float.floatToRawIntBits(value);
    }
}
