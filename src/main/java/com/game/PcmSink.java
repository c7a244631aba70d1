package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

/**
 * Base of the GL textures: one texture name on a target (1D, 2D, rectangle, 3D or cube map) holding
 * size texels of a format and component type. Its bytes count against the renderer's texture
 * memory until release queues the name for deletion.
 */
public abstract class PcmSink {

	public GlRenderer renderer;
	public int target;
	public int textureId;
	PixelFormat format;
	UsageFlag usage;
	private int bytes;
	private boolean mipmapsGenerated;

	PcmSink(GlRenderer renderer, int target, PixelFormat format, UsageFlag usage, int size, boolean mipmap) {
		this.renderer = renderer;
		this.target = target;
		this.format = format;
		this.usage = usage;
		int[] names = new int[1];
		// One name per texture. It stays in use until release hands it to the renderer.
		OpenGL.glGenTextures(1, names, 0);
		this.textureId = names[0];
		// A full mipmap chain adds a third to the base level.
		this.bytes = size * (format.ratioHeight * 845115459) * (usage.modeHeight * 685647847);
		if (mipmap) {
			// Integer division: 1200 bytes become 1600, and below 3 bytes nothing is added.
			this.bytes += this.bytes / 3;
		}
		// Counted at creation, before any upload. release passes the same count back.
		renderer.textureMemoryBytes += this.bytes;
	}

	public final int getTextureName() {
		return this.textureId;
	}

	public final int getTextureTarget() {
		return this.target;
	}

	/** Records whether the uploaded image came with all its mipmap levels. */
	final void setMipmapsGenerated(boolean generated) {
		this.mipmapsGenerated = generated;
	}

	/** Trilinear filtering when enabled and the levels exist, else linear. */
	void setMipmapped(boolean mipmapped) {
		this.renderer.bindTexture(this);
		OpenGL.glTexParameteri(this.target, 10241, mipmapped && this.mipmapsGenerated ? 9987 : 9729);
		// Magnification stays linear, since mipmap levels only apply to minification.
		OpenGL.glTexParameteri(this.target, 10240, 9729);
	}

	/** The contents are complete: filtering is set up for them. */
	final void commit() {
		this.setMipmapped(true);
	}

	/**
	 * Uploads the ARGB image and every mipmap level down to 1x1, each level the 2x2 box average
	 * of the one above.
	 */
	final void uploadMipmapped(int target, int internalFormat, int width, int height, int type, int[] pixels) {
		// Ends only after the 1x1 level is uploaded: a 4x2 image gives levels 4x2, 2x1 and 1x1.
		for (int level = 0;; level++) {
			OpenGL.glTexImage2Di(target, level, internalFormat, width, height, 0, 32993, type, pixels, 0);
			if (width <= 1 && height <= 1) {
				return;
			}
			int w = Math.max(1, width >> 1);
			int h = Math.max(1, height >> 1);
			int[] next = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Clamping covers a side of 1, where x1 is 0. For odd sizes the last row or
					// column is skipped: width 5 halves to 2 and samples columns 0 to 3.
					int x1 = Math.min(x * 2 + 1, width - 1);
					int y1 = Math.min(y * 2 + 1, height - 1);
					int a = pixels[y * 2 * width + x * 2];
					int b = pixels[y * 2 * width + x1];
					int c = pixels[y1 * width + x * 2];
					int d = pixels[y1 * width + x1];
					int value = 0;
					for (int shift = 0; shift < 32; shift += 8) {
						// Each 8-bit channel, alpha included, is averaged with rounding: 1, 1, 2,
						// 2 sum to 6, plus 2 is 8, and 8 >> 2 gives 2. The sum is at most 1022, so
						// each result fits in 8 bits.
						value |= ((a >>> shift & 255) + (b >>> shift & 255) + (c >>> shift & 255) + (d >>> shift & 255) + 2 >> 2) << shift;
					}
					next[y * w + x] = value;
				}
			}
			pixels = next;
			width = w;
			height = h;
		}
	}

	/** Hands the name to the renderer, which deletes it and frees its bytes. */
	final void release() {
		// The byte count goes with the name, so the renderer can take back what the constructor
		// added.
		this.renderer.queueVertexDelete(this.textureId, this.bytes);
	}
}
