/*
 * Presents OpenGL output to an AWT canvas through a native surface prepared for that canvas. Width
 * and height are always read from the canvas, not from the resize arguments; present swaps the
 * surface's buffers, and blit does nothing.
 */
package com.game;

import com.game.GlContext;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.awt.Dimension;

public final class OpenGLTarget extends ContextTarget {

	private long framebufferHandle;

	private int width;

	private Canvas canvas;

	private int height;

	private OpenGLTarget(GlContext softwarerenderer, Canvas canvas, long framebuffer) {
		super(softwarerenderer);
		this.canvas = canvas;
		this.framebufferHandle = framebuffer;
		this.updateSize();
	}

	@Override
	public final int getHeight() {
		return this.height;
	}

	private void updateSize() {
		Dimension size = this.canvas.getSize();
		this.height = size.height;
		this.width = size.width;
	}

	@Override
	public final int blit() {
		return 0;
	}

	@Override
	final boolean isValid() {
		// The check short-circuits, so the renderer state is reset only after the surface has been
		// bound.
		if (OpenGL.setSurface(this.framebufferHandle) && super.isValid()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	public final void release() {
		OpenGL.releaseSurface(this.canvas, this.framebufferHandle);
	}

	/**
	 * The native surface is told of the resize before the size is read again from the canvas; then
	 * the renderer frame is reset if this target is current.
	 */
	@Override
	final void resize(int width, int height) {
		OpenGL.surfaceResized(this.framebufferHandle);
		this.updateSize();
		super.resize(width, height);
	}

	@Override
	public final int present() {
		OpenGL.swapBuffers(this.framebufferHandle);
		return 0;
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	OpenGLTarget(GlContext softwarerenderer, Canvas canvas) {
		this(softwarerenderer, canvas, OpenGL.prepareSurface(canvas));
	}
}
