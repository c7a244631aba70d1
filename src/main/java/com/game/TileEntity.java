/*
 * Base for scene objects tied to a single tile. Tile coordinates come from shifting the world x
 * and z of the position by the scene's tileShift, and light collection, visibility and occlusion
 * checks all use them. Merging and removal are rejected by always throwing, and isStatic always
 * returns false. The constructor stores plane and level as bytes and records the starting tile.
 */
package com.game;

public abstract class TileEntity extends RenderRefresher {

	/** The tile the entity was placed on (ScenePicker lists its menu entries there). */
	public int tileX;
	public int tileY;

	@Override
	final int collectLights(ModelData[] models) {
		try {
			Position pos = this.getLocator().position;
			// Light collection uses the tile under the current position rather than the stored
			// tileX and tileY, so it follows any later move.
			return this.pickAt((int) pos.x >> this.scene.tileShift * -1688804109, (int) pos.z >> this.scene.tileShift * -1688804109, models);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajx.dg(" + ')');
		}
	}

	@Override
	final boolean isVisible(int i) {
		try {
			Position pos = this.getLocator().position;
			// Indexes visibleTiles by the tile relative to the camera tile plus chunkSize, so the
			// camera tile maps to index chunkSize. The argument i is not used, and a tile beyond
			// the array bounds throws and surfaces wrapped.
			return this.scene.visibleTiles[((int) pos.x >> this.scene.tileShift * -1688804109) - (this.scene.cameraTileX * -804213305) + this.scene.chunkSize * 583010427][((int) pos.z >> this.scene.tileShift * -1688804109) - (this.scene.cameraTileY * 465603579) + this.scene.chunkSize * 583010427];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajx.dq(" + ')');
		}
	}

	@Override
	final boolean isOccluded(AbstractRenderer renderer) {
		try {
			Position pos = this.getLocator().position;
			PooledObject pooledObject = this.scene.getEntityNodes(plane, (int) pos.x >> this.scene.tileShift * -1688804109, (int) pos.z >> this.scene.tileShift * -1688804109);
			// When the tile holds an entity node with an offset, the test passes that offset plus
			// this object's own default offset; otherwise it uses the plain tile test.
			return pooledObject != null && pooledObject.payload.hasOffset ? this.scene.rasterizer.isVisibleAt(plane, (int) pos.x >> this.scene.tileShift * -1688804109, (int) pos.z >> this.scene.tileShift * -1688804109, pooledObject.payload.getDefaultOffset() + this.getDefaultOffset()) : this.scene.rasterizer.isVisibleAt(plane, (int) pos.x >> this.scene.tileShift * -1688804109, (int) pos.z >> this.scene.tileShift * -1688804109);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajx.dl(" + ')');
		}
	}

	@Override
	final void mergeWith(RenderRefresher child, int x, int y, int z, boolean flag) {
		try {
			// Always throws, so a tile entity can never absorb a child.
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajx.bk(" + ')');
		}
	}

	@Override
	final boolean isStatic() {
		return false;
	}

	@Override
	final void onRemove() {
		try {
			// Removal through this hook always throws as well.
			throw new IllegalStateException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajx.bq(" + ')');
		}
	}

	TileEntity(SceneRenderer2 sceneObjectsManager, int x, int y, int z, int plane, int level) {
		super(sceneObjectsManager);
		// plane and level are narrowed to bytes, so values outside -128..127 wrap.
		this.plane = (byte) plane;
		this.level = (byte) level;
		this.setPosition(new Position(x, y, z));
		this.tileX = x >> sceneObjectsManager.tileShift * -1688804109;
		// tileY is taken from z, the ground-plane axis, and not from y.
		this.tileY = z >> sceneObjectsManager.tileShift * -1688804109;
	}
}
