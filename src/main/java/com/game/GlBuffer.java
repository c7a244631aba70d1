/*
 * Holds one buffer whose storage is either an OpenGL object named by glName or, when glName is 0,
 * a NativeHeapBuffer obtained from the owning GlContext. resize grows the storage only past
 * capacity, upload copies into whichever storage is in use, and release passes a real GL name to
 * the owner for deletion.
 */
package com.game;

import com.game.GlContext;

import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

public abstract class GlBuffer implements com.util.functional.Splitter.RenderListener {
	NativeHeapBuffer heapBuffer;
	GlContext owner;
	int target;
	int size;
	int glName = -1;
	boolean dynamic;
	int capacity;

	/**
	 * Turns the initial -1 into 0, and 0 selects heap storage in every method below.
	 */
	final void ensureGlName() {
		if (this.glName < 0) {
			this.glName = 0;
		}
	}

	/**
	 * Returns the heap address only for heap storage; GL-backed buffers return 0.
	 */
	final long getBufferAddress() {
		if (this.glName == 0) {
			return this.heapBuffer.f();
		}
		return 0L;
	}

	public void resize(int size) {
		if (size > this.capacity) {
			this.ensureGlName();
			if (this.glName > 0) {
				OpenGL.glBindBufferARB(this.target, this.glName);
				// 35040 = GL_STREAM_DRAW, 35044 = GL_STATIC_DRAW
				OpenGL.glBufferDataARBub(this.target, size, null, 0,
						this.dynamic ? 35040 : 35044);
				// The owner's frameOffset grows by the number of bytes added to GL storage.
				this.owner.frameOffset += size - this.capacity;
			} else {
				this.heapBuffer = this.owner.allocateHeapBuffer(size, false);
			}
			// capacity only ever grows; a smaller request changes only size.
			this.capacity = size;
		}
		this.size = size;
	}

	@Override
	public int getSize() {
		return this.size;
	}

	/**
	 * Maps the buffer with write-only access and returns the mapped address plus offset; access is
	 * not used.
	 */
	@Override
	public long lock(int offset, int access) {
		OpenGL.glBindBufferARB(this.target, this.glName);
		// 35001 = GL_WRITE_ONLY
		return OpenGL.glMapBufferARB(this.target, 35001) + offset;
	}

	@Override
	public void unlock() {
		OpenGL.glUnmapBufferARB(this.target);
	}

	GlBuffer(GlContext renderer, int target, boolean dynamic) {
		this.owner = renderer;
		this.target = target;
		this.dynamic = dynamic;
	}

	@Override
	public boolean upload(int offset, int length, long address) {
		this.ensureGlName();
		if (this.glName > 0) {
			OpenGL.glBindBufferARB(this.target, this.glName);
			OpenGL.glBufferSubDataARBa(this.target, offset, length, address);
		} else {
			this.heapBuffer.f.copy(this.heapBuffer.f() + offset, address,
					length);
		}
		return true;
	}

	@Override
	public void release() {
		if (this.glName > 0) {
			// Deletion is deferred to the owner along with the size, and setting -1 afterwards
			// stops the name from being queued twice.
			this.owner.queueBufferDelete(this.glName, this.size);
			this.glName = -1;
		}
	}
}
