package jaclib.memory.heap;

import jaclib.memory.DirectBufferHelper;

/**
 * Replacement for the native memory library: a heap of the given size from which blocks are
 * allocated, each a direct Java buffer with an address.
 */
public class NativeHeap {

    private final int size;
    private int used;
    private boolean destroyed;

    public NativeHeap(int size) {
        this.size = size;
    }

    /**
     * Allocates a block of the given size. The flag asks for memory that survives a heap reset;
     * Java buffers always do. Throws OutOfMemoryError when the heap is full or destroyed.
     */
    public synchronized NativeHeapBuffer f(int length, boolean persistent) {
        if (destroyed || used + length > size) {
            throw new OutOfMemoryError("native heap exhausted");
        }
        used += length;
        return new NativeHeapBuffer(this, length);
    }

    synchronized void free(int length) {
        used -= length;
    }

    /** Destroys the heap; its blocks stay readable but no new ones can be had. */
    public synchronized void b() {
        destroyed = true;
    }

    /** Copies length bytes between two addresses. */
    public void copy(long destination, long source, int length) {
        DirectBufferHelper.copy(destination, source, length);
    }
}
