/*
 * Element-array variant of GlBuffer whose resize takes a count and scales it by a factor from
 * checker's mode height before the byte-level resize; every other override forwards to GlBuffer
 * unchanged.
 */
package com.game;

import com.game.GlContext;

import com.util.functional.Splitter.RenderListener;

public final class IndexBuffer extends GlBuffer implements RenderListener {
	/**
	 * Must be non-null before resize is called, since resize reads modeHeight from it.
	 */
	UsageFlag checker;

	@Override
	public final boolean upload(int offset, int length, long address) {
		return super.upload(offset, length, address);
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final void resize(int size) {
		// The argument is scaled by a factor built from checker.modeHeight before the byte-level
		// resize runs.
		super.resize(size * (this.checker.modeHeight * 685647847));
	}

	IndexBuffer(GlContext renderer, UsageFlag checker,
			boolean dynamic) {
		// 34963 = GL_ELEMENT_ARRAY_BUFFER
		super(renderer, 34963, dynamic);
		this.checker = checker;
	}

	@Override
	public final long lock(int offset, int access) {
		return super.lock(offset, access);
	}

	@Override
	public final int getSize() {
		return super.getSize();
	}

	@Override
	public final void unlock() {
		super.unlock();
	}
}
