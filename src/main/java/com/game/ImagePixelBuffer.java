/*
 * Shows the software pixel buffer on an AWT canvas by wrapping the pixel array in a BufferedImage
 * and drawing it. Pixels written through the PixelCanvas appear at the next blit with no copy
 * step; present is just a blit, and release has nothing to free.
 */
package com.game;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class ImagePixelBuffer extends ClientCanvas {

	private Image image;

	public static ScriptOpcodes[] imageCache;

	ImagePixelBuffer(PixelCanvas pixelcanvas, Canvas canvas, int width, int height) {
		super(pixelcanvas, canvas, width, height);
		new Rectangle();
		this.createBuffers();
	}

	@Override
	public final int present() {
		try {
			return this.blit();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akh.v()");
		}
	}

	@Override
	public final void release() {
	}

	/**
	 * Overrides the parent allocation so the image is rebuilt each time resize reallocates the
	 * pixel array; an image over the old array would keep showing the old pixels.
	 */
	@Override
	final void createBuffers() {
		try {
			super.createBuffers();
			// Wrap the pixel array directly as an RGB image
			DataBufferInt dataBuffer = new DataBufferInt(this.pixels, this.pixels.length);
			// Red, green and blue masks with no alpha mask, so the top byte of each pixel is
			// ignored.
			DirectColorModel colorModel = new DirectColorModel(32, 16711680, 65280, 255);
			SampleModel sampleModel = colorModel.createCompatibleSampleModel(this.bufferWidth * 1038713159, 2061776189 * this.bufferHeight);
			WritableRaster raster = Raster.createWritableRaster(sampleModel, dataBuffer, null);
			this.image = new BufferedImage(colorModel, raster, false, new Hashtable());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akh.z()");
		}
	}

	@Override
	public final int blit() {
		try {
			// Component.getGraphics returns null when the canvas is not displayable, which
			// surfaces here as a wrapped exception.
			Graphics graphics = this.canvas.getGraphics();
			graphics.drawImage(this.image, 0, 0, this.canvas);
			return 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "akh.g()");
		}
	}
}
