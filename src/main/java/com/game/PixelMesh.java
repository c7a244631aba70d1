package com.game;

import com.rs.Model;

/**
 * Stand-in for the software toolkit's model (PixelCanvas.createMesh): see NullMesh.
 */
final class PixelMesh extends NullMesh {
	/** The size of the software rasterizer's shared vertex and face buffers (PixelCanvas.resetState). */
	static int vertexLimit;
	/**
	 * Like vertexLimit, this is static, so every mesh of the software toolkit shares it.
	 */
	static int faceLimit;
	PixelCanvas renderer;

	PixelMesh(PixelCanvas renderer, Model model, int flags, int ambient, int contrast, int options) {
		super(model, flags, ambient, contrast, options);
		this.renderer = renderer;
	}
}
