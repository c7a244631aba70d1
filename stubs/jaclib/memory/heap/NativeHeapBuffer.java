package jaclib.memory.heap;

import jaclib.memory.Buffer;
import jaclib.memory.DirectBufferHelper;
import jaclib.memory.Source;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Replacement for the native memory library: a block allocated from a NativeHeap.
 */
public class NativeHeapBuffer extends Buffer {

    /** The heap the block came from. */
    public final NativeHeap f;
    private final ByteBuffer data;
    private final long address;

    NativeHeapBuffer(NativeHeap heap, int length) {
        this.f = heap;
        this.data = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder());
        this.address = DirectBufferHelper.getDirectBufferAddress(data);
    }

    @Override
    public long f() {
        return address;
    }

    @Override
    public int a() {
        return data.capacity();
    }

    @Override
    public void b(byte[] source, int offset, int position, int length) {
        ByteBuffer view = data.duplicate();
        view.clear();
        view.position(position);
        view.put(source, offset, length);
    }

    /** Fills the block from the bytes at the source's address. */
    public void z(Source source) {
        DirectBufferHelper.copy(address, source.f(), a());
    }
}
