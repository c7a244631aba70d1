package com.game;

/**
 * A wall whose model is held as a plain mesh; walls next to it blend their normals with it.
 */
public abstract class SceneObjectRef extends SceneEntity {
	/**
	 * The mesh is null until a model is assigned.
	 */
	MeshBuffer mesh;

	SceneObjectRef(SceneRenderer2 scene, int x, int y, int z, int plane, int level, int wallFlags) {
		super(scene, x, y, z, plane, level, wallFlags);
	}
}
