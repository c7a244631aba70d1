package com.game;

/**
 * Base of the ground decoration of a tile. It stands on one tile; its height lifts whatever
 * stands on the same tile.
 */
public abstract class TileLocation extends RenderRefresher {
	public short height;

	TileLocation(SceneRenderer2 sceneObjectsManager, int x, int y, int z, int sizeType, int plane, int height) {
		super(sceneObjectsManager);
		// sizeType and plane are kept as bytes and the height as a short; larger values wrap.
		this.sizeType = (byte) sizeType;
		this.plane = (byte) plane;
		this.height = (short) height;
		this.setPosition(new Position(x, y, z));
	}

	@Override
	final int collectLights(ModelData[] models) {
		Position position = this.getLocator().position;
		// The position is shifted down to tile coordinates by the scene's tile shift (read through
		// its multiplier).
		return this.pickAt((int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, models);
	}

	@Override
	final boolean isOccluded(AbstractRenderer renderer) {
		Position position = this.getLocator().position;
		return this.scene.rasterizer.isVisibleAt(this.plane, (int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, 0);
	}

	@Override
	final boolean isVisible(int index) {
		Position position = this.getLocator().position;
		// Indexed relative to the camera tile and offset by chunkSize so the camera sits at the
		// centre. With chunkSize 25 and camera tile 100, tile 103 reads column 28. Tiles more than
		// chunkSize away fall outside the array.
		return this.scene.visibleTiles[this.scene.chunkSize * 583010427 + (((int) position.x >> this.scene.tileShift * -1688804109) - this.scene.cameraTileX * -804213305)][(((int) position.z >> this.scene.tileShift * -1688804109) - this.scene.cameraTileY * 465603579) + this.scene.chunkSize * 583010427];
	}
}
