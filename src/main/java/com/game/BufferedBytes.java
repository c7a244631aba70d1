/*
 * Wraps a jaclib Buffer from the owner's nativeHeap: write replaces it with nativeHeap.f(length,
 * false) when it is null or its a() is below length, then passes the data to buffer.b.
 */
package com.game;

import com.game.GlRenderer;

import jaclib.memory.Buffer;

public class BufferedBytes {

    Buffer buffer;
    private GlRenderer owner;

    final void write(byte[] data, int length) {
        if (buffer == null || buffer.a() < length) {
            buffer = owner.nativeHeap.f(length, false);
        }
        buffer.b(data, 0, 0, length);
    }

    BufferedBytes(GlRenderer owner, Buffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    BufferedBytes(GlRenderer owner, byte[] data, int length) {
        this.owner = owner;
        buffer = owner.nativeHeap.f(length, false);
        if (data != null) {
            buffer.b(data, 0, 0, length);
        }
    }
}
