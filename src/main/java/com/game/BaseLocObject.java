/*
 * Base for placed scene objects: it stores the placement (size type, plane, x/z offsets and a new
 * Position) and answers scene queries by converting the locator's world x and z into tile indices
 * through the scene's tileShift. Lights, occlusion and visibility all use that same tile
 * conversion. Here onRemove and mergeWith always throw IllegalStateException, wrapped before
 * rethrow, and isDirty always returns false.
 */
package com.game;

public abstract class BaseLocObject extends RenderRefresher {
	protected short offsetX;
	protected short offsetZ;
	public static LogWriter renderCache;

	@Override
	final int collectLights(ModelData[] models) {
		try {
			Position position = this.getLocator().position;
			// Right-shifting world x and z by the scene's tile shift turns them into tile indices
			// before pickAt fills the models array.
			return this.pickAt((int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, models);
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "aji.dg()");
		}
	}

	@Override
	final boolean isDirty() {
		return false;
	}

	@Override
	final void onRemove() {
		try {
			throw new IllegalStateException();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "aji.bq()");
		}
	}

	BaseLocObject(SceneRenderer2 sceneObjectsManager, int x, int y, int z, int sizeType, int plane, int offsetX, int offsetZ) {
		super(sceneObjectsManager);
		// Narrowing casts: size type and plane keep only their low 8 bits, the offsets their low
		// 16 bits.
		this.sizeType = (byte) sizeType;
		this.plane = (byte) plane;
		this.offsetX = (short) offsetX;
		this.offsetZ = (short) offsetZ;
		this.setPosition(new Position(x, y, z));
	}

	@Override
	final void mergeWith(RenderRefresher source, int flags, int offsetX, int offsetZ, boolean forced) {
		try {
			throw new IllegalStateException();
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "aji.bk()");
		}
	}

	@Override
	final boolean isOccluded(AbstractRenderer renderer) {
		try {
			Position position = this.getLocator().position;
			// Asks the scene rasterizer about this plane's tile, passing whatever getHeight the
			// subclass reports.
			return this.scene.rasterizer.isVisibleAt(this.plane, (int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, this.getHeight());
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "aji.dl()");
		}
	}

	@Override
	final boolean isVisible(int index) {
		try {
			// Tiles outside the camera window give indices outside visibleTiles and throw
			// ArrayIndexOutOfBoundsException, which is wrapped like any other RuntimeException.
			Position position = this.getLocator().position;
			// Tile coordinates relative to the camera, shifted by the chunk size
			return this.scene.visibleTiles[this.scene.chunkSize * 583010427 + (((int) position.x >> this.scene.tileShift * -1688804109) - this.scene.cameraTileX * -804213305)][(((int) position.z >> this.scene.tileShift * -1688804109) - this.scene.cameraTileY * 465603579) + this.scene.chunkSize * 583010427];
		} catch (RuntimeException ex) {
			throw ByteStream.createAndAddException(ex, "aji.dq()");
		}
	}
}
