package jaclib.memory;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement for the native memory library: gives direct Java buffers addresses in one address
 * space, so code that passes raw addresses around can find the bytes again.
 */
public final class DirectBufferHelper {

    private static final TreeMap<Long, ByteBuffer> regions = new TreeMap<>();
    private static long nextAddress = 0x10000L;

    private DirectBufferHelper() {
    }

    /** Registers the buffer (once) and returns the address of its first byte. */
    public static synchronized long getDirectBufferAddress(ByteBuffer buffer) {
        for (Map.Entry<Long, ByteBuffer> entry : regions.entrySet()) {
            if (entry.getValue() == buffer) {
                return entry.getKey();
            }
        }
        long address = nextAddress;
        regions.put(address, buffer);
        nextAddress += (buffer.capacity() + 15L & ~15L) + 16L;
        return address;
    }

    /** Forgets the region starting at address. */
    public static synchronized void release(long address) {
        regions.remove(address);
    }

    /**
     * Returns a view of the buffer holding address, positioned at that address, or throws when
     * no registered region holds it.
     */
    public static synchronized ByteBuffer at(long address) {
        Map.Entry<Long, ByteBuffer> entry = regions.floorEntry(address);
        if (entry == null || address - entry.getKey() > entry.getValue().capacity()) {
            throw new IllegalArgumentException("unmapped address " + address);
        }
        ByteBuffer view = entry.getValue().duplicate();
        view.clear();
        view.position((int) (address - entry.getKey()));
        return view;
    }

    /** Copies length bytes from address source to address destination. */
    public static void copy(long destination, long source, int length) {
        ByteBuffer from = at(source);
        from.limit(from.position() + length);
        at(destination).put(from);
    }
}
