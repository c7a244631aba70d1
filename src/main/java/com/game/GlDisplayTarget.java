/*
 * Presents OpenGL rendering onto an AWT Canvas through a native surface handle obtained from the
 * renderer's GL context. isValid makes the surface current and refreshes the projection, present
 * swaps buffers, and resize notifies GL and recomputes the size. After release, all of these throw
 * IllegalStateException.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.awt.Dimension;

public final class GlDisplayTarget extends DisplayTarget {

	private GlRenderer context;
	private Canvas canvas;
	private long surface;
	private boolean released = false;
	private OpenGL gl;
	private int width;
	private int height;

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	final boolean isValid() {
		if (released) {
			throw new IllegalStateException();
		}

		gl.setSurface(surface);
		context.refreshProjection();
		return true;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	final void resize(int width, int height) {
		if (released) {
			throw new IllegalStateException();
		}

		gl.surfaceResized(surface);
		updateSize();
		// Only the renderer's current target needs its orthographic projection redone.
		if (this == context.getCurrentTarget()) {
			context.resetOrtho();
		}
	}

	/**
	 * Sizes are stored in scaled units: a 1600 by 900 canvas with scale factor 2.0 reports 800 by
	 * 450.
	 */
	private void updateSize() {
		Dimension dimension = canvas.getSize();
		this.height = (int) (dimension.height / ClientConstants.getScaleFactor());
		this.width = (int) (dimension.width / ClientConstants.getScaleFactor());
	}

	@Override
	public final int present() {
		if (released) {
			throw new IllegalStateException();
		}

		gl.swapBuffers(surface);
		return 0;
	}

	public GlDisplayTarget(GlRenderer context, Canvas canvas) {
		// Prepares a new surface for the canvas through the context's GL object.
		this(context, canvas, context.glContext.prepareSurface(canvas));
	}

	@Override
	public final int blit() {
		return 0;
	}

	@Override
	public final void release() {
		if (released) {
			throw new IllegalStateException();
		}

		gl.releaseSurface(canvas, surface);
		released = true;
	}

	@Override
	final boolean isReady() {
		return true;
	}

	public GlDisplayTarget(GlRenderer context, Canvas canvas, long surface) {
		this.context = context;
		this.canvas = canvas;
		this.gl = context.glContext;
		this.surface = surface;
		updateSize();
	}

}
