/*
 * A vertex buffer that also carries an int index reported by getStride(); it is built either
 * around an existing Buffer or from bytes for the array target. upload(index, data, size) replaces
 * the contents and then the index, and allocate binds through the owner's bindIndexBuffer.
 */
package com.game;

import com.game.GlRenderer;

import jaclib.memory.Buffer;

import com.util.functional.Splitter.RenderListener;

public final class VertexBuffer3 extends VertexBuffer2 implements RenderListener {

  private int bufferIndex;

  @Override
  public final long getOffset() {
    return 0L;
  }

  VertexBuffer3(GlRenderer renderer, int index, Buffer buffer, int size) {
    super(renderer, buffer, size);
    this.bufferIndex = index;
  }

  VertexBuffer3(GlRenderer renderer, int index, byte[] data, int size, boolean isDynamic) {
    // 34962 = GL_ARRAY_BUFFER
    super(renderer, 34962, data, size, isDynamic);
    this.bufferIndex = index;
  }

  @Override
  public final int getStride() {
    return this.bufferIndex;
  }

  @Override
  final void allocate() {
    this.owner.bindIndexBuffer(this);
  }

  @Override
  public final void upload(int index, byte[] data, int size) {
    this.upload(data, size);
    this.bufferIndex = index;
  }

  @Override
  public final int getBufferId() {
    return this.bufferId;
  }
}
