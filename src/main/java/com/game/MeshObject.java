/*
 * A scene object whose mesh is loaded lazily from a PathRoute on the first draw and reused after
 * that. Its tile bounds are the one tile holding x and z, found with a shift of 9 (512 units per
 * tile). isStatic stays true until the mesh exists and reports loaded. isDirty is false while
 * there is no mesh.
 */
package com.game;

public final class MeshObject extends SceneObject2 {

	private PathRoute meshLoader;
	private MeshBuffer            model;
	
	@Override
	public final CircleRegion getBounds(AbstractRenderer renderer) {
		return null;
	}

	@Override
	final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
		return false;
	}

	@Override
	final boolean isTranslucent() {
		return false;
	}

	@Override
	final boolean isStatic() {
		try {
			if (this.model == null) return true;
			if (!this.model.isLoaded()) return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akx.bf()");
		}
	}

	@Override
	final void mergeWith(RenderRefresher owner, int slot, int x, int y, boolean flag) {
	}

	@Override
	final void prefetch(AbstractRenderer renderer) {
	}

	@Override
	public final int getHeight() {
		try {
			if (this.model != null) return this.model.getHeight();
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akx.bm()");
		}
	}

	@Override
	final void onRemove() {
	}

	@Override
	final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
		try {
			// Loading is retried on each draw while loadModel returns null; once the mesh is set,
			// this code does not replace it.
			if (this.model == null)
				this.model = this.meshLoader.loadModel(renderer);
			if (this.model != null) {
				// The world matrix is copied into the renderer's scratch matrix, so the
				// ground-item offset below leaves the object's own transform unchanged.
				Matrix44 matrix = renderer.getScratchMatrix();
				Matrix44 transform = this.getWorldMatrix();
				Transform locator = this.getLocator();
				matrix.copy(transform);
				Tile tile;
				// Position >> 9 gives the tile, so x = 1300 is tile 2. When that tile has a ground
				// item, the mesh is shifted by minus the item's height on y.
				if ((tile = this.scene.tiles[this.plane][(int) locator.position.x >> 9][(int) locator.position.z
						>> 9]) != null && tile.groundItem != null)
					matrix.translate(0.0F, -tile.groundItem.height, 0.0F);
				this.model.draw(matrix, null, 0);
			}
			// This method always returns null, so no interactable is produced here.
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akx.bo()");
		}
	}

	MeshObject(SceneRenderer2 sceneGraph, PathRoute type, int plane, int level, int x, int y,
			int z) {
		super(sceneGraph, plane, level, x, y, z, x >> 9,
				x >> 9, z >> 9, z >> 9, false, (byte) 0);
		this.meshLoader = type;
	}

	@Override
	final boolean isDirty() {
		try {
			if (this.model == null) return false;
			return this.model.isFinished();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "akx.be()");
		}
	}
}
