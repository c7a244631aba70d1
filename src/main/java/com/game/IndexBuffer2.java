/*
 * Wraps a renderer buffer created for the element target with an offset of 0; its allocate step
 * goes through the owner's bindArrayBuffer and update re-uploads the given bytes.
 */
package com.game;

import com.game.GlRenderer;

import com.util.functional.Splitter.RenderListener;

public final class IndexBuffer2 extends VertexBuffer2 implements RenderListener {

    public IndexBuffer2(GlRenderer renderer, byte[] data, int size, boolean isDynamic) {
        // 34963 = GL_ELEMENT_ARRAY_BUFFER
        super(renderer, 34963, data, size, isDynamic);
    }

    @Override
    public final long getOffset() {
        return 0L;
    }

    @Override
    final void allocate() {
        this.owner.bindArrayBuffer(this);
    }

    @Override
    public final void update(byte[] data, int size) {
        this.upload(data, size);
    }

    @Override
    public final int getElementBufferId() {
        return this.bufferId;
    }
}
