package com.game;

import com.rs.Model;

/**
 * Stand-in for the GL toolkit's model (GlRenderer.createMesh, and the seven ground tile meshes per
 * side it makes at start): see NullMesh.
 */
final class ModelMesh extends NullMesh {
	GlRenderer renderer;

	ModelMesh(GlRenderer renderer) {
		// Keeps only the renderer; NullMesh is given no model and 0 for flags, ambient, contrast
		// and options.
		super(null, 0, 0, 0, 0);
		this.renderer = renderer;
	}

	ModelMesh(GlRenderer renderer, Model model, int flags, int ambient, int contrast, int options) {
		super(model, flags, ambient, contrast, options);
		this.renderer = renderer;
	}
}
