package com.game;

import com.rs.Model;

import com.util.functional.Splitter.RenderListener;

/**
 * Stand-in for the native toolkit's model (NativeRenderer2.createMesh, and the seven light
 * meshes per side it makes at start). The native toolkit never gets a device here, so this mesh
 * keeps its renderer, model and flags, holds no device buffers and draws nothing; the buffer
 * fields are the ones NativeRenderer2.releaseResources frees.
 */
public final class Light extends NullMesh {
	NativeRenderer2 renderer;
	boolean back;
	boolean shared;
	/**
	 * Neither constructor sets these; NativeRenderer2.releaseResources frees whichever are set.
	 */
	RenderListener positionBuffer;
	RenderListener normalBuffer;
	RenderListener colorBuffer;
	RenderListener texCoordBuffer;
	MeshIndexData indexData;

	/**
	 * A mesh with no model and zero ambient and contrast; only this form records the back and
	 * shared flags.
	 */
	Light(NativeRenderer2 renderer, int flags, int options, boolean back, boolean shared) {
		super(null, flags, 0, 0, options);
		this.renderer = renderer;
		this.back = back;
		this.shared = shared;
	}

	/**
	 * A mesh built from a model; back and shared keep their default false.
	 */
	Light(NativeRenderer2 renderer, Model model, int flags, int ambient, int contrast, int options) {
		super(model, flags, ambient, contrast, options);
		this.renderer = renderer;
	}
}
