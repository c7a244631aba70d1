/*
 * Owns one OpenGL buffer object. Each constructor generates an id, runs the subclass's allocate,
 * fills the store and adds its size to the owner's vertexMemoryBytes; upload later rewrites the
 * contents and keeps that total current.
 */
package com.game;

import com.game.GlRenderer;

import jaclib.memory.Buffer;

import jaggl.OpenGL;

public abstract class VertexBuffer2 {

    /**
     * Shared scratch array for glGenBuffersARB's single output id, read back right after each
     * call.
     */
    private static int[] tempIdArray = new int[1];
    int bufferId;
    private int bufferTarget;
    private int bufferSize;
    private boolean dynamicUsage;
    GlRenderer owner;

    VertexBuffer2(GlRenderer renderer, Buffer buffer, int size) {
        this.owner = renderer;
        // 34962 is GL_ARRAY_BUFFER; this constructor always uses static usage because dynamicUsage
        // is false.
        this.bufferTarget = 34962;
        this.bufferSize = size;
        this.dynamicUsage = false;
        OpenGL.glGenBuffersARB(1, tempIdArray, 0);
        this.bufferId = tempIdArray[0];
        // glBufferData acts on the buffer bound to the target, so allocate must run before it.
        this.allocate();
        // The usage hint is GL_STREAM_DRAW (35040) when dynamic and GL_STATIC_DRAW (35044)
        // otherwise.
        OpenGL.glBufferDataARBa(
                34962,
                this.bufferSize,
                buffer.f(),
                this.dynamicUsage ? 35040 : 35044);
        renderer.vertexMemoryBytes += this.bufferSize;
    }

    VertexBuffer2(
            GlRenderer renderer, int target, byte[] data, int size, boolean dynamic) {
        this.owner = renderer;
        this.bufferTarget = target;
        this.bufferSize = size;
        this.dynamicUsage = dynamic;
        OpenGL.glGenBuffersARB(1, tempIdArray, 0);
        this.bufferId = tempIdArray[0];
        this.allocate();
        OpenGL.glBufferDataARBub(
                target,
                this.bufferSize,
                data,
                0,
                this.dynamicUsage ? 35040 : 35044);
        renderer.vertexMemoryBytes += this.bufferSize;
    }

    abstract void allocate();

    final void upload(byte[] data, int length) {
        this.allocate();
        // Larger data reallocates the store and adds only the growth to the owner's total, while
        // smaller or equal data overwrites from offset 0, so the size never shrinks. From 1024
        // bytes, a 1500-byte upload adds 476, and a later 800-byte upload leaves the size at 1500.
        if (length > this.bufferSize) {
            OpenGL.glBufferDataARBub(
                    this.bufferTarget,
                    length,
                    data,
                    0,
                    this.dynamicUsage ? 35040 : 35044);
            this.owner.vertexMemoryBytes += length - this.bufferSize;
            this.bufferSize = length;
        } else {
            OpenGL.glBufferSubDataARBub(this.bufferTarget, 0, length, data, 0);
        }
    }
}
