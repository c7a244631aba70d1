/*
 * Base for scene objects that cover a rectangle of tiles, minX..maxX by minZ..maxZ, on one plane.
 * Three checks use that rectangle. collectLights gathers up to four distinct light models from
 * packed per-tile masks. isVisible tests the tiles against the camera-centred visibility grid, and
 * isOccluded asks the scene's occlusion settings whether the object is hidden. Subclasses can
 * override initPosition to recompute the rectangle, as ProjectileObject does from its position.
 */
package com.game;

public abstract class SceneObject2 extends RenderRefresher implements LinkTarget {

	public short      minX;
	public short      maxX;
	public short      minZ;
	public short      maxZ;
	public boolean    blocksLineOfSight;
	byte           sweepDirection;
	
	SceneObject2(SceneRenderer2 sceneGraph, int plane, int level, int x, int y, int z, int minX, int maxX, int minZ, int maxZ, boolean blocksLineOfSight, byte sweepDirection) {
		super(sceneGraph);
		this.plane = (byte)plane;
		this.level = (byte)level;
		setPosition(new Position(x, y, z));
		this.minX = (short)minX;
		this.maxX = (short)maxX;
		this.minZ = (short)minZ;
		this.maxZ = (short)maxZ;
		this.blocksLineOfSight = blocksLineOfSight;
		this.sweepDirection = sweepDirection;
	}
	
	void initPosition() {
		
	}
	
	@Override
	final int collectLights(ModelData[] models) {
		try {
			int count = 0;
			// Every tile of the rectangle is scanned, and the scan stops once four distinct models
			// are found. A model already in models is skipped, so each one appears once.
			l1: for (int x = this.minX; x <= this.maxX; x++) {
				for (int z = this.minZ; z <= this.maxZ; z++) {
					long mask = this.scene.lightMasks[this.plane][x][z];
					long shift = 0L;
					int id;
					// each tile packs up to four 16-bit entries
					l2: while (shift <= 48L && ((id = (int) (mask >>> (int) shift & 0xffffL)) > 0)) {
						// Stored ids start at one and a zero entry ends the tile's list, so id - 1
						// indexes lights.
						ModelTemplate config = this.scene.lights[id - 1];
						for (int j = 0; j < count; j++) {
							if (config.model == models[j]) {
								shift += 16L;
								continue l2;
							}
						}
						models[count++] = config.model;
						if (count == 4) break l1;
						shift += 16L;
					}
				}
			}
			// Slots past count are set to null, so models holds exactly count leading entries.
			for (int n = count; n < 4; n++)
				models[n] = null;
			// When sweepDirection is set, each collected model is checked against two tiles next
			// to minX, minZ, chosen by the direction and the camera's side. A model is kept if
			// either tile's mask lists it; otherwise the later entries shift down over it and
			// count drops. For example, with direction 1, dx = 2 and dz = 5, dz > dx picks (minX,
			// minZ-1) and (minX+1, minZ).
			if (this.sweepDirection != 0) {
				int dx = this.minX - (this.scene.cameraTileX * -804213305);
				int dz = this.minZ - (this.scene.cameraTileY * 465603579);
				short x1;
				int z1;
				int x2;
				short z2;
					if (1 == this.sweepDirection) {
						if (dz > dx) {
							x1 = this.minX;
							z1 = this.minZ - 1;
							x2 = 1 + this.minX;
							z2 = this.minZ;
						} else {
							x1 = this.minX;
							z1 = 1 + this.minZ;
							x2 = this.minX - 1;
							z2 = this.minZ;
						}
					} else if (dz > -dx) {
						x1 = this.minX;
						z1 = this.minZ - 1;
						x2 = this.minX - 1;
						z2 = this.minZ;
					} else {
						x1 = this.minX;
						z1 = this.minZ + 1;
						x2 = this.minX + 1;
						z2 = this.minZ;
					}
					int index = 0;
						while (index < count) {
							long mask = this.scene.lightMasks[this.plane][x1][z1];
							while (true) {
								if (0L == mask) {
									mask = this.scene.lightMasks[this.plane][x2][z2];
									for (;;) {
										ModelTemplate config;
										do {
											if (0L == mask) {
												for (int m = index; m < count - 1; m++)
													models[m] = models[m + 1];
												count--;
												break;
											}
											config = this.scene.lights[(int) ((mask & 0xffffL) - 1L)];
											mask >>>= 16;
										} while (config.model != models[index]);
										break;
									}
								} else {
									ModelTemplate config = this.scene.lights[(int) ((mask & 0xffffL) - 1L)];
									mask >>>= 16;
									if (config.model != models[index]) continue;
								}
								index++;
								break;
							}
						}
			}
			return count;	
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ajf.dg()");
		}
	}
	
	@Override
	final boolean isVisible(int i) {
		try {
			// Each tile is moved into the visibility grid by subtracting the camera tile and
			// adding chunkSize; tile 50 with camera tile 48 and chunkSize 25 lands at 27. Tiles
			// outside the grid are skipped, and one visible tile is enough to return true.
			for (int x = this.minX; x <= this.maxX; x++) {
				for (int z = this.minZ; z <= this.maxZ; z++) {
					int viewX;
					if ((viewX = x - (this.scene.cameraTileX * -804213305) + (this.scene.chunkSize * 583010427)) >= 0
							&& viewX < this.scene.visibleTiles.length) {
						int viewZ;
						if ((viewZ = z - (465603579
								* this.scene.cameraTileY)
								+ this.scene.chunkSize * 583010427) >= 0
								&& viewZ < this.scene.visibleTiles.length
								&& this.scene.visibleTiles[viewX][viewZ]) return true;
					}
				}
			}
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ajf.dq()");
		}
	}

	@Override
	final boolean isOccluded(AbstractRenderer renderer) {
		try {
			ClientSettings settings = this.scene.rasterizer;
			byte plane = this.level;
			short minX = this.minX;
			short maxX = this.maxX;
			short minY = this.minZ;
			short maxY = this.maxZ;
			CircleRegion bounds = this.getBounds(renderer);
			short endZ = maxY;
			short startZ = minY;
			short endX = maxX;
			short startX = minX;
			byte tilePlane = plane;
			ClientSettings occlusion = settings;
			// Occlusion is reported only when the settings are initialized and enabled and the
			// occlusion helper has at least 102 pixels. In every other case the object counts as
			// not occluded.
			if (settings.initialized) {
				if (occlusion.enabled) {
					if (occlusion.occlusionHelper.pixelCount < 102) return false;
					
					// A one-tile object must have its tile occluded before the bounds test runs. A
					// larger object is not occluded if any of its tiles has a cache entry equal to
					// the negated scaled frame counter.
					if (startX == endX && startZ == endZ) {
						if (!occlusion.isTileOccluded(tilePlane, startX, startZ)) return false;
						
						return (occlusion.isRegionOccluded(bounds));
					}
					for (int x = startX; x <= endX; x++) {
						for (int z = startZ; z <= endZ; z++) {
							if (occlusion.tileVisibilityCache[tilePlane][x][z] == -(occlusion.scene.frameCounter
									* -847572923))
								return false;
						}
					}
					return (occlusion.isRegionOccluded(bounds));
				}
				return false;
			}
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "ajf.dl()");
		}
	}
}
