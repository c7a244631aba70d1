/*
 * Array-buffer variant of GlBuffer that also records a per-vertex stride. allocate only records
 * the stride and resizes, while the Source overload of upload sizes and fills the storage in one
 * step.
 */
package com.game;

import com.game.GlContext;

import com.util.functional.Splitter.RenderListener;

import jaclib.memory.Source;

import jaggl.OpenGL;

public final class VertexBuffer extends GlBuffer implements RenderListener {
	/**
	 * Stored as a byte, so a stride above 127 reads back as a negative value.
	 */
	public byte stride;

	public VertexBuffer(GlContext renderer, boolean dynamic) {
		// 34962 = GL_ARRAY_BUFFER
		super(renderer, 34962, dynamic);
	}

	@Override
	public final boolean allocate(int size, int stride) {
		// Keeps only the low 8 bits of stride.
		this.stride = (byte) stride;
		super.resize(size);
		return true;
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final boolean upload(int offset, int length, long address) {
		return super.upload(offset, length, address);
	}

	@Override
	public final void unlock() {
		super.unlock();
	}

	@Override
	public final boolean upload(int newSize, int stride, Source data) {
		this.stride = (byte) stride;
		// Growing replaces the storage with newSize bytes. Otherwise a GL buffer is overwritten
		// from offset 0, while heap storage is reallocated and filled anyway.
		if (newSize > this.capacity) {
			this.ensureGlName();
			if (this.glName > 0) {
				OpenGL.glBindBufferARB(this.target, this.glName);
				OpenGL.glBufferDataARBa(this.target, newSize,
						data.f(),
						this.dynamic ? 35040 : 35044);
				// frameOffset changes by newSize minus the old size, so a smaller upload lowers
				// it.
				this.owner.frameOffset += newSize - this.size;
			} else {
				this.heapBuffer = this.owner.allocateHeapBuffer(newSize, false);
				this.heapBuffer.z(data);
			}
			this.capacity = newSize;
		} else if (this.glName > 0) {
			OpenGL.glBindBufferARB(this.target, this.glName);
			OpenGL.glBufferSubDataARBa(this.target, 0,
					newSize, data.f());
			this.owner.frameOffset += newSize - this.size;
		} else {
			this.heapBuffer = this.owner.allocateHeapBuffer(newSize, false);
			this.heapBuffer.z(data);
		}
		// size ends as newSize on every path, while capacity changes only when growing.
		this.size = newSize;
		return true;
	}

	@Override
	public final int getSize() {
		return super.getSize();
	}

	@Override
	public final long lock(int offset, int access) {
		return super.lock(offset, access);
	}
}
