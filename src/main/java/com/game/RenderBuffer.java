/*
 * Owns one OpenGL renderbuffer. The constructor generates it, binds it, and allocates storage for
 * the given size in the sized format that GlContext.toGlSizedFormat picks for the format and
 * usage. attach hands the renderbuffer to the current framebuffer at an attachment point, and
 * flush deletes it.
 */
package com.game;

import com.game.GlContext;

import com.util.functional.Splitter.RenderListener;

import jaggl.OpenGL;

public final class RenderBuffer implements RenderListener, RenderNode {

	private int handle;
	private PixelFormat format;
	private UsageFlag usage;
	private int width;
	private int height;

	@Override
	public final void attach(int attachment) {
		// 36160: framebuffer target, 36161: renderbuffer target
		OpenGL.glFramebufferRenderbufferEXT(36160, attachment,
				36161, handle);
	}

	@Override
	public final int getHandle() {
		return width;
	}

	@Override
	public final void flush() {
		// Zeroing the handle after deletion makes any later flush a no-op, so the GL name is
		// deleted only once.
		if (handle > 0) {
			int[] ids = new int[1];
			ids[0] = handle;
			OpenGL.glDeleteRenderbuffersEXT(1, ids, 0);
			handle = 0;
		}
	}

	@Override
	public final int getState() {
		return height;
	}

	public RenderBuffer(PixelFormat format, UsageFlag usage, int width, int height) {
		this.format = format;
		this.usage = usage;
		this.width = width;
		this.height = height;
		// The new renderbuffer is left bound to the renderbuffer target after storage is
		// allocated.
		int[] ids = new int[1];
		OpenGL.glGenRenderbuffersEXT(1, ids, 0);
		handle = ids[0];
		OpenGL.glBindRenderbufferEXT(36161, handle);
		OpenGL.glRenderbufferStorageEXT(36161, GlContext.toGlSizedFormat(
				format, usage), width, height);
	}

	/** The size a framebuffer checks its attachments against (GlFramebufferTarget width()/height()). */
	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}
}
