/*
 * Provides a software display target backed by an int pixel array and a float depth array of width
 * times height entries, which it hands to a PixelCanvas. Width and height are stored multiplied by
 * one constant and read back multiplied by another. isValid binds the arrays to the PixelCanvas
 * and marks the target ready, isReady clears that mark, and createBuffers reallocates both arrays
 * and rebinds them only while ready.
 */
package com.game;

import java.awt.Canvas;

public abstract class ClientCanvas extends DisplayTarget {

	Canvas canvas;

	private PixelCanvas pixelSource;

	int bufferWidth;

	int bufferHeight;

	int[] pixels;

	private float[] depth;

	/**
	 * Set by isValid and cleared by isReady; decides whether createBuffers passes the new arrays
	 * to the PixelCanvas.
	 */
	private boolean ready;

	public static Canvas sharedCanvas = null;

	@Override
	final boolean isReady() {
		try {
			this.ready = false;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.i()");
		}
	}

	/**
	 * Until this first runs, pixels and depth are null, so a subclass must call it before the
	 * target is bound.
	 */
	void createBuffers() {
		try {
			this.pixels = new int[this.bufferWidth * 1038713159 * (this.bufferHeight * 2061776189)];
			this.depth = new float[1038713159 * this.bufferWidth * (2061776189 * this.bufferHeight)];
			if (this.ready) {
				this.pixelSource.setup(1038713159 * this.bufferWidth, 2061776189 * this.bufferHeight, this.pixels, this.depth);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.z()");
		}
	}

	ClientCanvas(PixelCanvas pixelcanvas, Canvas canvas, int width, int height) {
		this.canvas = canvas;
		this.pixelSource = pixelcanvas;
		this.bufferWidth = width * -1172842377;
		this.bufferHeight = height * -374060523;
	}

	@Override
	final boolean isValid() {
		try {
			this.pixelSource.setup(1038713159 * this.bufferWidth, 2061776189 * this.bufferHeight, this.pixels, this.depth);
			this.ready = true;
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.p()");
		}
	}

	@Override
	public final int getHeight() {
		try {
			return 2061776189 * this.bufferHeight;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.f()");
		}
	}

	@Override
	final void resize(int width, int height) {
		try {
			// Skips reallocation when the size is unchanged, so the existing pixel and depth
			// contents are kept.
			if (width != 1038713159 * this.bufferWidth || 2061776189 * this.bufferHeight != height) {
				this.bufferWidth = width * -1172842377;
				this.bufferHeight = height * -374060523;
				this.createBuffers();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.e()");
		}
	}

	@Override
	public final int getWidth() {
		try {
			return this.bufferWidth * 1038713159;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afi.a()");
		}
	}
}
