/*
 * Wraps one texture of baseWidth by baseHeight pixels and surrounds it with optional empty insets,
 * so the reported size in getWidth and getHeight is larger than the drawn image. Pixel edits read
 * from the render device and write into the texture through writeBuffer. Each draw method fills
 * the device's shared textureCache with texture, offset, model matrix, uv matrix, sampler, mode
 * and program, then calls draw() or drawPaint(). That cache is shared, so each method sets every
 * field it relies on before drawing. Model matrices map pixel positions to clip space as 2*v/size
 * - 1, with the device pixel offset added first.
 */
package com.game;

import com.c.math.Matrix4;

import com.util.functional.Splitter;

public final class PaddedSprite extends RectBase {

	/**
	 * Size of the image itself, without insets; getClipX and getClipY return these values, and
	 * every texture-sized uv and model scale is based on them.
	 */
	private int baseWidth;
	private int baseHeight;
	private Splitter.RenderListener texture;

	/**
	 * Cached result of setViewport, true when any inset is nonzero; drawRotatedImpl, drawQuadRaw
	 * and drawQuad skip their inset math when it is false.
	 */
	private boolean hasInsets = false;
	private int insetLeft = 0;
	private int insetTop = 0;
	private int insetBottom = 0;
	private int insetRight = 0;

	/**
	 * True when the texture's source size on that axis differs from the base size; the texture
	 * then holds more than the image on that axis.
	 */
	private boolean scaledX;
	private boolean scaledY;
	/**
	 * True only when that axis is not scaled and the texture reports isEnabled(); drawBlended uses
	 * these to decide whether one wrapped quad can cover a span instead of repeated draws.
	 */
	private boolean tileableX;
	private boolean tileableY;

	private NativeRenderer2 renderDevice;
	@Override
	public final int getClipX() {
		return baseWidth;
	}
	@Override
	public final int getClipY() {
		return baseHeight;
	}
	@Override
	public final int getWidth() {
		// Full padded size, for example base 8 with insets 1 and 1 gives 10; drawBlended uses it
		// as the repeat pitch.
		return baseWidth + insetLeft + insetRight;
	}
	@Override
	public final int getHeight() {
		return baseHeight + insetTop + insetBottom;
	}

	/**
	 * Takes the buffer's own source size as the base size, so scaledX and scaledY come out false
	 * and tileability depends only on isEnabled().
	 */
	PaddedSprite(NativeRenderer2 renderDevice, Splitter.RenderListener buffer) {
		this(renderDevice, buffer, buffer.getSourceWidth(), buffer.getSourceHeight());
	}

	/**
	 * Allocates a new buffer whose pixel format depends on perfectPixels and turns wrapping on for
	 * both axes before the scaled and tileable flags are read.
	 */
	PaddedSprite(NativeRenderer2 renderDevice, int baseWidth, int baseHeight, boolean perfectPixels) {
		this.renderDevice = renderDevice;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.texture = renderDevice.createModelBuffer(!perfectPixels ? PixelFormat.ASPECT_5_3 : PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, baseWidth, baseHeight);
		texture.setWrap(true, true);
		scaledX = this.texture.getSourceWidth() != baseWidth;
		scaledY = this.texture.getSourceHeight() != baseHeight;
		tileableX = !scaledX && this.texture.isEnabled();
		tileableY = !scaledY && this.texture.isEnabled();
	}
	/**
	 * Adopts the buffer as given and, unlike the public constructors, does not call setWrap on it.
	 */
	private PaddedSprite(NativeRenderer2 renderDevice, Splitter.RenderListener buffer, int baseWidth, int baseHeight) {
		this.renderDevice = renderDevice;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.texture = buffer;
		scaledX = buffer.getSourceWidth() != baseWidth;
		scaledY = buffer.getSourceHeight() != baseHeight;
		tileableX = !scaledX && buffer.isEnabled();
		tileableY = !scaledY && buffer.isEnabled();
	}

	/**
	 * Uploads the caller's pixels starting at index 0, with scanlength as the row stride, and
	 * turns wrapping on for both axes.
	 */
	PaddedSprite(NativeRenderer2 renderDevice, int baseWidth, int baseHeight, int[] pixels, int scanlength) {
		this.renderDevice = renderDevice;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		this.texture = renderDevice.createTextureBuffer(baseWidth, baseHeight, false, pixels, 0, scanlength);
		texture.setWrap(true, true);
		scaledX = this.texture.getSourceWidth() != baseWidth;
		scaledY = this.texture.getSourceHeight() != baseHeight;
		tileableX = !scaledX && this.texture.isEnabled();
		tileableY = !scaledY && this.texture.isEnabled();
	}

	@Override
	public final void setViewport(int left, int top, int right, int bottom) {
		this.insetLeft = left;
		this.insetTop = top;
		this.insetRight = right;
		this.insetBottom = bottom;
		this.hasInsets = insetLeft != 0 || insetTop != 0 || insetRight != 0 || insetBottom != 0;
	}

	@Override
	public final void setPixels(int[] dst) {
		dst[0] = insetLeft;
		dst[1] = insetTop;
		dst[2] = insetRight;
		dst[3] = insetBottom;
	}

	@Override
	public final void drawMasked(int dstX, int dstY, int width, int height, int srcX, int srcY) {
		int[] buffer = renderDevice.readPixels(srcX, srcY, width, height);
		if(buffer != null) {
			for(int i = 0; i < buffer.length; i++) {
				buffer[i] |= 0xff000000;
			}
			writeBuffer(dstX, dstY, width, height, buffer, width);
		}
	}

	@Override
	public final void resetClip() {
		int[] src = renderDevice.readPixels(0, 0, baseWidth, baseHeight);
		int[] dst = new int[baseWidth * baseHeight];
		texture.readPixels(baseWidth, baseHeight, dst);
		for(int i = 0; i < baseHeight; i++) {
			int index = i * baseWidth;
			for(int q = 0; q < baseWidth; q++) dst[index + q] = ((dst[index + q] & 0xffffff) | (src[index + q] != 0 ? 0xff000000 : 0));
		}
		writeBuffer(0, 0, baseWidth, baseHeight, dst, baseWidth);
	}

	@Override
	public final void drawBlended(int dstX, int dstY, int width, int height, int startX, int startY, int color) {
		renderDevice.enterAltMode();
		renderDevice.setRenderMode(color);
		TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(startX, startY);
		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;

		// An axis whose texture wraps by itself needs no manual tiling; the other axis is tiled by repeated draws
		boolean tileHoriz = tileableY && insetTop == 0 && insetBottom == 0;
		boolean tileVert = tileableX && insetLeft == 0 && insetRight == 0;

		// Both axes wrap and have no insets, so a single quad with uv scaled past the texture size
		// repeats the image through wrapping.
		if(tileVert & tileHoriz) {
			// The model matrix maps the unit quad to clip space, with size 2*w/displayWidth and
			// position 2*x/displayWidth - 1. getPixelOffset() is added to the pixel position
			// first. Example: on an 800 pixel target, a 400 pixel quad scales to 1.0, and x 200
			// maps to -0.5 before that addition.
			state.modelMatrix.scale(2.0f * width / displayWidth, 2.0f * height / displayHeight, 1.0f, 1.0f);
			state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
			state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
			state.modelMatrix.values[14] = -1.0f;
			state.uvMatrix.scale(texture.toU(width), texture.toV(height), 1.0f, 1.0f);
			state.draw();

		}
		else if(tileHoriz) {
			// Only the horizontal axis is tiled by hand. Each copy is baseWidth wide and starts
			// pitch pixels after the last, and the loop runs while a copy's right edge, xpos,
			// stays within xend. Example: dstX 0, width 25, insets 1 and 1, baseWidth 8 give pitch
			// 10. Copies are drawn at 1 and 11, the loop stops at right edge 29, and a 4-pixel
			// remainder is left at 21.
			int xend = dstX + width;
			int pitch = getWidth();
			// Set once before the loop because every full copy samples the same uv range.
			state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(height), 1.0f, 1.0f);
			int xdelta = dstX + insetLeft;
			for(int xpos = xdelta + baseWidth; xpos <= xend; xpos += pitch) {
				state.modelMatrix.scale(2.0f * baseWidth / displayWidth, 2.0f * height / displayHeight, 1.0f, 1.0f);
				state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
				state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
				state.modelMatrix.values[14] = -1.0f;
				state.draw();
				xdelta += pitch;
			}
			// Draws the last partial copy with uv scaled to xrest, so the image is cropped rather
			// than squeezed.
			if(xdelta < xend) {
				int xrest = xend - xdelta;
				state.uvMatrix.scale(texture.toU(xrest), texture.toV(height), 1.0f, 1.0f);
				state.modelMatrix.scale(2.0f * xrest / displayWidth, 2.0f * height / displayHeight, 1.0f, 1.0f);
				state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
				state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
				state.modelMatrix.values[14] = -1.0f;
				state.draw();
			}
		}
		else if(tileVert) {
			// Vertical counterpart of the horizontal path: full copies baseHeight tall at pitch
			// getHeight(), then a cropped remainder of yrest rows.
			int yend = dstY + height;
			int pitch = getHeight();
			state.uvMatrix.scale(texture.toU(width), texture.toV(baseHeight), 1.0f, 1.0f);
			int ydelta = dstY + insetTop;
			for(int ypos = ydelta + baseHeight; ypos <= yend; ypos += pitch) {
				state.modelMatrix.scale(2.0f * width / displayWidth, 2.0f * baseHeight / displayHeight, 1.0f, 1.0f);
				state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
				state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
				state.modelMatrix.values[14] = -1.0f;
				state.draw();
				ydelta += pitch;
			}
			if(ydelta < yend) {
				int yrest = yend - ydelta;
				state.uvMatrix.scale(texture.toU(width), texture.toV(yrest), 1.0f, 1.0f);
				state.modelMatrix.scale(2.0f * width / displayWidth, 2.0f * yrest / displayHeight, 1.0f, 1.0f);
				state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
				state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
				state.modelMatrix.values[14] = -1.0f;
				state.draw();
			}
		}
		else {
			// Neither axis wraps on its own, so rows spaced pitchY apart each hold columns spaced
			// pitchX apart. The last column of a row, the last row and its last corner tile are
			// drawn cropped.
			int yend = dstY + height;
			int xend = dstX + width;
			int pitchX = getWidth();
			int pitchY = getHeight();

			int ydelta = dstY + insetTop;
			for(int ypos = ydelta + baseHeight; ypos <= yend; ypos += pitchY) {
				// Reset for each row because the cropped column at the end of the previous row
				// left its narrower uv scale in the shared cache.
				state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
				int xdelta = dstX + insetLeft;
				for(int xpos = xdelta + baseWidth; xpos <= xend; xpos += pitchX) {
					state.modelMatrix.scale(2.0f * baseWidth / displayWidth, 2.0f * baseHeight / displayHeight, 1.0f, 1.0f);
					state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
					state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
					state.modelMatrix.values[14] = -1.0f;
					state.draw();
					xdelta += pitchX;
				}
				if(xdelta < xend) {
					int xrest = xend - xdelta;
					state.uvMatrix.scale(texture.toU(xrest), texture.toV(baseHeight), 1.0f, 1.0f);
					state.modelMatrix.scale(2.0f * xrest / displayWidth, 2.0f * baseHeight / displayHeight, 1.0f, 1.0f);
					state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
					state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
					state.modelMatrix.values[14] = -1.0f;
					state.draw();
				}
				ydelta += pitchY;
			}
			// Last partial row, yrest pixels tall. Its full columns use a uv cropped vertically,
			// and the corner tile is cropped on both axes.
			if(ydelta < yend) {
				int yrest = yend - ydelta;
				state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(yrest), 1.0f, 1.0f);
				int xdelta = dstX + insetLeft;
				for(int xpos = xdelta + baseWidth; xpos <= xend; xpos += pitchX) {
					state.modelMatrix.scale(2.0f * baseWidth / displayWidth, 2.0f * yrest / displayHeight, 1.0f, 1.0f);
					state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
					state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
					state.modelMatrix.values[14] = -1.0f;
					state.draw();
					xdelta += pitchX;
				}
				if(xdelta < xend) {
					int xrest = xend - xdelta;
					state.uvMatrix.scale(texture.toU(xrest), texture.toV(yrest), 1.0f, 1.0f);
					state.modelMatrix.scale(2.0f * xrest / displayWidth, 2.0f * yrest / displayHeight, 1.0f, 1.0f);
					state.modelMatrix.values[12] = (2.0f * (xdelta + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
					state.modelMatrix.values[13] = (2.0f * (ydelta + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
					state.modelMatrix.values[14] = -1.0f;
					state.draw();
				}
			}
		}
	}

	/**
	 * Writes src into the texture starting at index 0 of src, with scanlength as the row stride.
	 */
	private void writeBuffer(int dstX, int dstY, int width, int height, int[] src, int scanlength) {
		texture.writePixels(dstX, dstY, width, height, src, 0, scanlength);
	}

	@Override
	public final void drawSprite(int dstX, int dstY, final ClipMask colorMask, int startX, int startY) {
		renderDevice.enterAltMode();
		final TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(1, -1);

		dstX += insetLeft;
		dstY += insetTop;

		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		state.modelMatrix.scale(2.0f * baseWidth / displayWidth, 2.0f * baseHeight / displayHeight, 1.0f, 1.0f);
		state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
		state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
		state.modelMatrix.values[14] = -1.0f;
		state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;

		Splitter.RenderListener buffer = ((TexturedPaint)colorMask).texture;
		state.paintListener = buffer;
		state.paintMatrix.scale(buffer.toU(baseWidth), buffer.toV(baseHeight), 1.0f, 1.0f);
		state.paintMatrix.values[12] = buffer.toU(dstX - startX);
		state.paintMatrix.values[13] = buffer.toV(dstY - startY);
		state.drawPaint();
	}

	@Override
	public final void drawTinted(int dstX, int dstY, int offsetX, int offsetY, int color) {
		renderDevice.enterAltMode();
		renderDevice.setRenderMode(color);
		TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(offsetX, offsetY);

		dstX += insetLeft;
		dstY += insetTop;

		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		state.modelMatrix.scale(2.0f * baseWidth / displayWidth, 2.0f * baseHeight / displayHeight, 1.0f, 1.0f);
		state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
		state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
		state.modelMatrix.values[14] = -1.0f;
		state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;
		state.draw();
	}

	@Override
	final void drawRotatedImpl(int dstX, int dstY, int width, int height, int x, int y, int rotation) {
		renderDevice.enterAltMode();
		renderDevice.setRenderMode(rotation);
		TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(x, y);

		if(hasInsets) {
			width = width * baseWidth / getWidth();
			height = height * baseHeight / getHeight();
			dstX += insetLeft * width / baseWidth;
			dstY += insetTop * height / baseHeight;
		}
		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		state.modelMatrix.scale(2.0f * width / displayWidth, 2.0f * height / displayHeight, 1.0f, 1.0f);
		state.modelMatrix.values[12] = (2.0f * (dstX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
		state.modelMatrix.values[13] = (2.0f * (dstY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
		state.modelMatrix.values[14] = -1.0f;
		state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;
		state.draw();
	}

	@Override
	final void drawQuadRaw(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, int offsetX, int offsetY, int tag) {
		renderDevice.enterAltMode();
		renderDevice.setRenderMode(tag);
		if(hasInsets) {
			float pixel = getWidth();
			float vdx1 = (topRightX - topLeftX) / pixel;
			float vdy1 = (topRightY - topLeftY) / pixel;
			pixel = getHeight();
			float vdx2 = (bottomLeftX - topLeftX) / pixel;
			float vdy2 = (bottomLeftY - topLeftY) / pixel;

			final float offx1 = insetTop * vdx2;
			final float offy1 = insetTop * vdy2;
			final float offx2 = insetLeft * vdx1;
			final float offy2 = insetLeft * vdy1;
			final float offx3 = -insetRight * vdx1;
			final float offy3 = -insetRight * vdy1;
			final float offx4 = -insetBottom * vdx2;
			final float offy4 = -insetBottom * vdy2;

			topLeftX = topLeftX + offx2 + offx1;
			topLeftY = topLeftY + offy2 + offy1;
			topRightX = topRightX + offx3 + offx1;
			topRightY = topRightY + offy3 + offy1;
			bottomLeftX = bottomLeftX + offx2 + offx4;
			bottomLeftY = bottomLeftY + offy2 + offy4;
		}

		TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(offsetX, offsetY);
		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		// Columns 0 and 1 hold the first edge, columns 4 and 5 the second edge and 12 and 13 the
		// origin, each converted straight to clip space.
		state.modelMatrix.setIdentity();
		state.modelMatrix.values[0] = 2.0f * (topRightX - topLeftX) / displayWidth;
		state.modelMatrix.values[1] = 2.0f * (topRightY - topLeftY) / displayHeight;
		state.modelMatrix.values[4] = 2.0f * (bottomLeftX - topLeftX) / displayWidth;
		state.modelMatrix.values[5] = 2.0f * (bottomLeftY - topLeftY) / displayHeight;
		state.modelMatrix.values[12] = (2.0f * (topLeftX + renderDevice.getPixelOffset()) / displayWidth) - 1.0f;
		state.modelMatrix.values[13] = (2.0f * (topLeftY + renderDevice.getPixelOffset()) / displayHeight) - 1.0f;
		state.modelMatrix.values[14] = -1.0f;
		state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;
		state.draw();
	}

	@Override
	final void drawQuad(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, int blend, final ClipMask colorMask, int startX, int startY) {
		renderDevice.enterAltMode();
		TextureManager state = renderDevice.textureCache;
		state.texture = texture;
		state.setOffset(1, -1);

		final float displayWidth = renderDevice.getRenderTarget().getWidth();
		final float displayHeight = renderDevice.getRenderTarget().getHeight();
		state.modelMatrix.setIdentity();
		if(hasInsets) {
			float pw = (float)baseWidth / getWidth();
			float ph = (float)baseHeight / getHeight();
			state.modelMatrix.values[0] = (topRightX - topLeftX) * pw;
			state.modelMatrix.values[1] = (topRightY - topLeftY) * pw;
			state.modelMatrix.values[4] = (bottomLeftX - topLeftX) * ph;
			state.modelMatrix.values[5] = (bottomLeftY - topLeftY) * ph;
			state.modelMatrix.values[12] = topLeftX + insetLeft * (topRightX - topLeftX) / getWidth() + insetTop * (bottomLeftX - topLeftX) / getHeight() + renderDevice.getPixelOffset();
			state.modelMatrix.values[13] = topLeftY + insetLeft * (topRightY - topLeftY) / getWidth() + insetTop * (bottomLeftY - topLeftY) / getHeight() + renderDevice.getPixelOffset();
		}
		else {
			state.modelMatrix.values[0] = (topRightX - topLeftX);
			state.modelMatrix.values[1] = (topRightY - topLeftY);
			state.modelMatrix.values[4] = (bottomLeftX - topLeftX);
			state.modelMatrix.values[5] = (bottomLeftY - topLeftY);
			state.modelMatrix.values[12] = topLeftX + renderDevice.getPixelOffset();
			state.modelMatrix.values[13] = topLeftY + renderDevice.getPixelOffset();
		}
		
		// scratchMatrix belongs to the device and is overwritten here on each call, holding the
		// 2/size scale and -1 translation that take pixels to clip space.
		Matrix m = renderDevice.scratchMatrix;
		m.setIdentity();
		m.values[0] = 2.0f / displayWidth;
		m.values[5] = 2.0f / displayHeight;
		m.values[12] = -1.0f;
		m.values[13] = -1.0f;
		m.values[14] = -1.0f;
		
		state.modelMatrix.multiply(m);
		state.uvMatrix.scale(texture.toU(baseWidth), texture.toV(baseHeight), 1.0f, 1.0f);
		state.sampler = renderDevice.textureFilter;
		state.mode = 0;
		state.program = renderDevice.quadProgram;

		// The paint matrix is built from the corner arguments as passed, without the inset shift,
		// scaled by the paint texture's uv per pixel from toU(1) and toV(1), and offset by
		// startX,startY.
		Splitter.RenderListener buffer = ((TexturedPaint)colorMask).texture;
		state.paintListener = buffer;
		state.paintMatrix.setIdentity();
		state.paintMatrix.values[0] = (topRightX - topLeftX) * buffer.toU(1.0f);
		state.paintMatrix.values[1] = (topRightY - topLeftY) * buffer.toU(1.0f);
		state.paintMatrix.values[4] = (bottomLeftX - topLeftX) * buffer.toV(1.0f);
		state.paintMatrix.values[5] = (bottomLeftY - topLeftY) * buffer.toV(1.0f);
		state.paintMatrix.values[12] = (topLeftX - startX) * buffer.toU(1.0f);
		state.paintMatrix.values[13] = (topLeftY - startY) * buffer.toV(1.0f);
		state.drawPaint();
	}
}
