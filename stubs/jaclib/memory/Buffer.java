package jaclib.memory;

/**
 * Replacement for the native memory library: a block of memory with an address, backed by a
 * direct Java buffer.
 */
public abstract class Buffer implements Source {

    /** The size in bytes. */
    public abstract int a();

    /** Copies length bytes of data from data[offset] to this block at position. */
    public abstract void b(byte[] data, int offset, int position, int length);
}
