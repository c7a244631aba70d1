/*
 * Holds the tile grid of a scene, the walls, decorations, ground items and larger objects placed
 * on it, and the per-frame draw pipeline. Tiles are created on demand per column and plane. Each
 * placed object is linked into one of three draw lists, and each list has two heads, one per tile
 * set. switchTileSet swaps tiles and grounds between the normal and alternate arrays, and
 * placement picks the list head by which set is active at that moment. render works out the
 * visible window around the camera, runs frustum and occlusion tests, filters particles and
 * updates light flicker, then calls drawScene for the alternate set (when present) and for the
 * normal set. drawScene sorts and draws opaque entities, then the ground planes, then translucent
 * entities.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import java.util.Iterator;
import java.util.List;

public final class SceneRenderer2 {
	/**
	 * Shift that turns a world coordinate into a tile coordinate; the constructor derives tileSize
	 * and drawMargin from it.
	 */
	public int tileShift;
	int tileSize;
	public int regionWidth;
	public int regionHeight;
	int chunkSize;
	/**
	 * Active tile set, indexed [plane][x][z]. switchTileSet points it and grounds at the normal or
	 * alternate arrays, and planeCount follows the array length. Entries start null and are
	 * created on demand.
	 */
	public Tile[][][] tiles;
	public Ground[] grounds;
	/**
	 * Normal set: four planes over the whole region.
	 */
	public Tile[][][] normalTiles;
	public Ground[] normalGrounds;
	/**
	 * One-plane alternate set, allocated only together with the per-tile data arrays. While it is
	 * null, render skips the alternate pass.
	 */
	public Tile[][][] altTiles;
	public Ground[] altGrounds;
	/**
	 * Heads of singly linked draw lists chained through nextLink: index 0 for the normal set and 1
	 * for the alternate set. This list takes entries whose isStatic is false, and drawScene splits
	 * them by translucency on each pass.
	 */
	RenderRefresher[] farEntities;
	/**
	 * Static, opaque entries; they are queued as pending and drawn before the ground planes.
	 */
	RenderRefresher[] nearEntities;
	/**
	 * Static, translucent entries; they are queued as deferred and drawn after all ground planes.
	 */
	RenderRefresher[] highPriorityEntities;
	/**
	 * Per-pass buffer of opaque entities that passed isEntityVisible, reset by each drawScene; it
	 * holds 12000 entries.
	 */
	private RenderRefresher[] pendingEntities;
	private int pendingCount;
	/**
	 * Per-pass buffer of translucent entities, drawn after the planes.
	 */
	private RenderRefresher[] deferredEntities;
	private int deferredCount;
	/**
	 * Objects added with the flag set in addMultiTileEntity. They sit in tile node lists but in no
	 * draw list; drawScene checks them in the normal pass only, and clearMultiTileEntities empties
	 * the array.
	 */
	private SceneObject2[] multiTileEntities;
	private int multiTileCount;
	AbstractRenderer renderer;
	int cameraTileX;
	int cameraTileY;
	int cameraWorldX;
	int cameraWorldY;
	int cameraPlane;
	int frameCounter;
	/**
	 * Lights registered by addLight, in the order they were added; lightDone is the parallel flag
	 * array, set to false on add.
	 */
	ModelTemplate[] lights;
	boolean[] lightDone;
	int lightCount;
	/**
	 * Output of projectPoint; element 2 is taken as the screen depth.
	 */
	private float[] screenCoords;
	/**
	 * For each plane and tile, up to four 16-bit light slots packed into one long; see addLight.
	 */
	long[][][] lightMasks;
	/**
	 * Visible window in tiles for the current frame: minTileX to maxTileX in x, and edgeClipY to
	 * maxTileY in z, clamped to the region. clipOffsetLeft and edgeClipX count the window cells
	 * cut off below zero on each axis.
	 */
	private int minTileX;
	private int edgeClipX;
	private int clipOffsetLeft;
	private int maxTileX;
	private int maxTileY;
	private int edgeClipY;
	/**
	 * Per-tile data for the alternate pass, allocated only when the constructor gets hasTileData;
	 * the getters return 0 while an array is null. setTileData sets the top byte of tileColors as
	 * a marker that data was written.
	 */
	private int[][] tileColors;
	private short[][] tileShorts;
	private byte[][] tileFlagsA;
	private byte[][] tileFlagsB;
	private byte[][] tileFlagsC;
	private byte[][] tileFlagsD;
	/**
	 * True when the renderer reports at least one light slot; gates the flicker update and the
	 * per-entity light setup.
	 */
	private boolean gpuEnabled;
	/**
	 * Scratch array of eight that collectLights fills before setLights.
	 */
	private ModelData[] scratchBuffers;
	/**
	 * Per-tile frustum result for the window around the camera, indexed [window x][window z].
	 */
	boolean[][] visibleTiles;
	private boolean[][] allVisible;
	/**
	 * Holds per-corner frustum results during the frustum pass; drawScene then overwrites it with
	 * the per-plane mask passed to renderFlags.
	 */
	private boolean[][] visibleGrid;
	/**
	 * Outcodes of the previous window column, used to combine four corner samples into one tile
	 * test.
	 */
	private int[] rowFlags;
	public int planeCount;
	/**
	 * Entities whose interactable was clicked this frame, sorted on insert; render recycles and
	 * empties it before drawing.
	 */
	public EntityQueue interactables;
	public static boolean highQuality = true;
	public static int sceneCounter;
	/** How the last actor moved: -1 when it stood still, else its speed class. Stored multiplied. */
	public static int pathStatus;
	/**
	 * Half of tileSize. It centres footprints of different sizes and pulls light bounds inward by
	 * half a tile.
	 */
	int drawMargin;
	public ClientSettings rasterizer;
	private boolean visibilityEnabled;

	public SceneRenderer2(AbstractRenderer renderer, int sceneX, int sceneY, int chunkSize, boolean hasTileData, boolean hasEntityMasks) {
		// Builds four normal planes over sceneX by sceneY tiles, optional per-tile data with a
		// one-plane alternate set, optional light tables, and visibility buffers sized from
		// chunkSize, the window radius in tiles.
		this.multiTileCount = 0;
		this.screenCoords = new float[3];
		this.scratchBuffers = new ModelData[8];
		this.renderer = renderer;
		this.gpuEnabled = this.renderer.getMaxLights() > 0;
		this.tileShift = -836274669;
		this.tileSize = (1 << this.tileShift * -1688804109) * 732171711;
		this.drawMargin = -413418327 * (this.tileSize * 1828905535 >> 1);
		this.planeCount = -2053369004;
		this.regionWidth = sceneX * 1005334387;
		this.regionHeight = sceneY * -1342636805;
		this.chunkSize = chunkSize * 1571198643;
		new RenderState2();
		this.rasterizer = new ClientSettings(this);
		// The tile arrays are sized from the region fields set just above, so those assignments
		// must stay first.
		this.normalTiles = new Tile[4][1988988347 * this.regionWidth][1340714547 * this.regionHeight];
		this.normalGrounds = new Ground[4];
		if (hasTileData) {
			this.tileColors = new int[1988988347 * this.regionWidth][1340714547 * this.regionHeight];
			this.tileFlagsA = new byte[1988988347 * this.regionWidth][1340714547 * this.regionHeight];
			this.tileShorts = new short[this.regionWidth * 1988988347][1340714547 * this.regionHeight];
			this.tileFlagsB = new byte[1988988347 * this.regionWidth][1340714547 * this.regionHeight];
			this.tileFlagsC = new byte[this.regionWidth * 1988988347][this.regionHeight * 1340714547];
			this.tileFlagsD = new byte[this.regionWidth * 1988988347][1340714547 * this.regionHeight];
			this.altTiles = new Tile[1][this.regionWidth * 1988988347][this.regionHeight * 1340714547];
			this.altGrounds = new Ground[1];
		}
		if (hasEntityMasks) {
			// The light masks use the raw sceneX and sceneY and four planes, matching normalTiles.
			this.lightMasks = new long[4][sceneX][sceneY];
			this.lights = new ModelTemplate[65391];
			this.lightDone = new boolean[65391];
			this.lightCount = 0;
		}
		// Must run after normalTiles and normalGrounds exist, because it sets tiles, grounds and
		// planeCount, which every placement method reads.
		switchTileSet(false);
		this.nearEntities = new RenderRefresher[2];
		this.highPriorityEntities = new RenderRefresher[2];
		this.farEntities = new RenderRefresher[2];
		this.pendingEntities = new RenderRefresher[12000];
		this.pendingCount = 0;
		this.deferredEntities = new RenderRefresher[5029];
		this.deferredCount = 0;
		this.multiTileEntities = new SceneObject2[5043];
		this.multiTileCount = 0;
		// The window spans the radius on both sides of the camera tile plus that tile itself.
		// visibleGrid and rowFlags hold one more cell per axis because there is one more corner
		// sample than there are tiles.
		this.visibleTiles = new boolean[this.chunkSize * 583010427 + this.chunkSize * 583010427 + 1][this.chunkSize * 583010427 + this.chunkSize * 583010427 + 1];
		this.visibleGrid = new boolean[2 + (583010427 * this.chunkSize + this.chunkSize * 583010427)][583010427 * this.chunkSize + 583010427 * this.chunkSize + 2];
		this.rowFlags = new int[2 + (583010427 * this.chunkSize + this.chunkSize * 583010427)];
		this.interactables = new EntityQueue();
	}

	static final void setSpriteArea(ScriptState state) {
		try {
			// Takes seven ints from the script stack: the slot set (0 or 1), a pair index, two
			// packed points with their heights, and one extra value.
			state.intStackPointer -= 1551802473;
			int sprite = state.intStack[681479919 * state.intStackPointer];
			int index = state.intStack[state.intStackPointer * 681479919 + 1] << 1;
			int firstCoord = state.intStack[2 + state.intStackPointer * 681479919];
			int firstHeight = state.intStack[681479919 * state.intStackPointer + 3];
			int secondCoord = state.intStack[681479919 * state.intStackPointer + 4];
			int secondHeight = state.intStack[state.intStackPointer * 681479919 + 5];
			int extra = state.intStack[681479919 * state.intStackPointer + 6];
			// Nothing is written when the slot set is out of range, its array is null, or the
			// doubled index falls outside that array.
			if (sprite >= 0 && sprite < 2 && null != GameClient.clipRegions[sprite] && index >= 0 && index < GameClient.clipRegions[sprite].length) {
				// Two entries are written, at twice the index and at the next index. x comes from
				// bits 14 to 27 and z from the low 14 bits, both shifted left by 9, and the height
				// is shifted left by 2. Example: firstCoord (3 << 14) | 5 with firstHeight 10
				// gives {1536, 40, 2560, extra}; only the first entry carries the extra value.
				GameClient.clipRegions[sprite][index] = new int[] { (firstCoord >> 14 & 16383) << 9, firstHeight << 2, (firstCoord & 16383) << 9, extra };
				GameClient.clipRegions[sprite][index + 1] = new int[] { (secondCoord >> 14 & 16383) << 9, secondHeight << 2, (secondCoord & 16383) << 9 };
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.afm()");
		}
	}

	static final void pushObjectId(ScriptState state) {
		try {
			// Uses the secondary interface's entry while secondaryActive is set, otherwise the
			// primary one, and pushes that entry's colour as one new int stack value.
			NpcType widget = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1045422783 * widget.colour;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.pc()");
		}
	}

	static NpcType resolveDefinition(NpcType widget) {
		try {
			NpcType resolved;
			// A null target falls back to the parent, which may itself be null.
			if ((resolved = GameClient.getWidgetTarget(widget)) == null) {
				resolved = widget.parent;
			}

			return resolved;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ln()");
		}
	}

	public final TileLocation takeSpecialEntity(int plane, int x, int z) {
		try {
			Tile tile;
			// Returns null for a missing tile or an empty slot; otherwise the ground item is
			// unlinked from the draw lists, cleared from the tile and returned.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				// removeEntity ignores null, so running it before the null check leaves an empty
				// slot untouched.
				this.removeEntity(tile.groundItem);
				if (tile.groundItem == null) {
					return null;
				} else {
					TileLocation groundItem = tile.groundItem;
					tile.groundItem = null;
					return groundItem;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ax()");
		}
	}

	public final void clearMultiTileEntities() {
		try {
			int i;
			// removeMultiTileEntity is called with true, which unlinks tile nodes only; these
			// objects were never put into a draw list.
			for (i = 0; i < 1204219039 * this.multiTileCount; ++i) {
				SceneObject2 entity = this.multiTileEntities[i];
				this.removeMultiTileEntity(entity, true);
				// Slots are nulled so the array keeps no stale references once the count resets.
				this.multiTileEntities[i] = null;
			}

			this.multiTileCount = 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.m()");
		}
	}

	final Tile getOrCreateTile(int plane, int x, int z) {
		try {
			// A missing tile is created along with every missing tile below it. The exception is a
			// column whose plane 0 tile has a baseObject: it gets no tile on the top plane, and
			// the call returns null, so the placement methods store nothing.
			if (null == this.tiles[plane][x][z]) {
				if ((this.tiles[0][x][z] != null && null != this.tiles[0][x][z].baseObject ? 1 : 0) != 0 && plane >= 1678382205 * this.planeCount - 1) {
					return null;
				}

				this.createTilesUpTo(plane, x, z);
			}

			return this.tiles[plane][x][z];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.k()");
		}
	}

	public final void createTilesUpTo(int targetPlane, int x, int z) {
		try {
			// Read once before the loop, so a plane 0 tile made in this same call does not count
			// as having a base object.
			boolean hasBase = this.tiles[0][x][z] != null && this.tiles[0][x][z].baseObject != null;

			for (int plane = targetPlane; plane >= 0; --plane) {
				// Existing tiles are kept. In a column with a base object, each new tile's level
				// is one above what Tile(plane) gives it, so in drawScene its visibility check
				// moves to the next plane's pass.
				if (this.tiles[plane][x][z] == null) {
					Tile tile;
					(tile = this.tiles[plane][x][z] = new Tile(plane)).level += hasBase ? 1 : 0;
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.d()");
		}
	}

	public final int getTileShort(int x, int z) {
		try {
			// Unsigned 16-bit value, or 0 when the per-tile data was not allocated.
			return this.tileShorts != null ? this.tileShorts[x][z] & '\uffff' : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.x()");
		}
	}

	public final int getTileColor(int x, int z) {
		try {
			// Masks off the marker byte that setTileData adds: a stored 0xFF123456 reads back as
			// 0x123456.
			return this.tileColors != null ? this.tileColors[x][z] & 16777215 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.r()");
		}
	}

	public final int getTileFlagA(int x, int z) {
		try {
			// Unsigned byte, from 0 to 255.
			return this.tileFlagsA != null ? this.tileFlagsA[x][z] & 255 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.q()");
		}
	}

	public final int getTileFlagB(int x, int z) {
		try {
			return this.tileFlagsB != null ? this.tileFlagsB[x][z] & 255 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.n()");
		}
	}

	public final int getTileFlagD(int x, int z) {
		try {
			return this.tileFlagsD != null ? this.tileFlagsD[x][z] & 255 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.z()");
		}
	}

	public final void setTileData(int x, int z, int color, int shortValue, int flagA, int flagB, int flagC, int flagD) {
		try {
			// Each array is written only if it was allocated.
			if (this.tileColors != null) {
				// The top byte is forced to all ones, so addMultiTileEntity can tell written tiles
				// (non-zero top byte) from untouched ones; the colour itself keeps 24 bits.
				this.tileColors[x][z] = color | -16777216;
			}

			if (this.tileShorts != null) {
				this.tileShorts[x][z] = (short)shortValue;
			}

			if (this.tileFlagsA != null) {
				this.tileFlagsA[x][z] = (byte)flagA;
			}

			if (this.tileFlagsB != null) {
				this.tileFlagsB[x][z] = (byte)flagB;
			}

			if (this.tileFlagsC != null) {
				this.tileFlagsC[x][z] = (byte)flagC;
			}

			if (this.tileFlagsD != null) {
				this.tileFlagsD[x][z] = (byte)flagD;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.y()");
		}
	}

	public final void setTileModels(int plane, int x, int z, SceneEntity wallA, SceneEntity wallB) {
		try {
			Tile tile;
			// With no tile (the top plane of a base-object column), nothing is stored or linked.
			if ((tile = this.getOrCreateTile(plane, x, z)) != null) {
				tile.wallA = wallA;
				tile.wallB = wallB;
				// The list head depends on which ground set is active now, so walls added while
				// the alternate set is switched in are drawn only in the alternate pass.
				int listIndex = this.grounds == this.altGrounds ? 1 : 0;
				// wallA must be non-null. Static translucent walls join highPriorityEntities,
				// static opaque walls join nearEntities, and the rest join farEntities; each is
				// pushed at the head.
				if (wallA.isStatic()) {
					if (wallA.isTranslucent()) {
						wallA.nextLink = this.highPriorityEntities[listIndex];
						this.highPriorityEntities[listIndex] = wallA;
					} else {
						wallA.nextLink = this.nearEntities[listIndex];
						this.nearEntities[listIndex] = wallA;
					}
				} else {
					wallA.nextLink = this.farEntities[listIndex];
					this.farEntities[listIndex] = wallA;
				}

				// wallB is optional and is routed the same way.
				if (wallB != null) {
					if (wallB.isStatic()) {
						if (wallB.isTranslucent()) {
							wallB.nextLink = this.highPriorityEntities[listIndex];
							this.highPriorityEntities[listIndex] = wallB;
						} else {
							wallB.nextLink = this.nearEntities[listIndex];
							this.nearEntities[listIndex] = wallB;
						}
					} else {
						wallB.nextLink = this.farEntities[listIndex];
						this.farEntities[listIndex] = wallB;
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.v()");
		}
	}

	public final void setTileDecorations(int plane, int x, int z, BaseLocObject decorA, BaseLocObject decorB) {
		try {
			Tile tile;
			// Same routing as setTileModels: decorA is required, decorB is optional, and the
			// active set picks list index 0 or 1.
			if ((tile = this.getOrCreateTile(plane, x, z)) != null) {
				tile.decorA = decorA;
				tile.decorB = decorB;
				int listIndex = this.grounds == this.altGrounds ? 1 : 0;
				if (decorA.isStatic()) {
					if (decorA.isTranslucent()) {
						decorA.nextLink = this.highPriorityEntities[listIndex];
						this.highPriorityEntities[listIndex] = decorA;
					} else {
						decorA.nextLink = this.nearEntities[listIndex];
						this.nearEntities[listIndex] = decorA;
					}
				} else {
					decorA.nextLink = this.farEntities[listIndex];
					this.farEntities[listIndex] = decorA;
				}

				if (decorB != null) {
					if (decorB.isStatic()) {
						if (decorB.isTranslucent()) {
							decorB.nextLink = this.highPriorityEntities[listIndex];
							this.highPriorityEntities[listIndex] = decorB;
						} else {
							decorB.nextLink = this.nearEntities[listIndex];
							this.nearEntities[listIndex] = decorB;
						}
					} else {
						decorB.nextLink = this.farEntities[listIndex];
						this.farEntities[listIndex] = decorB;
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.g()");
		}
	}

	/**
	 * Returns false and changes nothing when any part of the footprint lies outside the region.
	 * With bool set, the entity goes into multiTileEntities and records this scene as its scene
	 * instead of joining a draw list.
	 */
	public final boolean addMultiTileEntity(SceneObject2 entity, boolean bool) {
		try {
			// In the alternate set, the footprint's tile data is made uniform further down.
			boolean altActive = this.grounds == this.altGrounds;
			int color = 0;
			short shortValue = 0;
			byte flagA = 0;
			// Must run before the bounds test, which reads minX, maxX, minZ and maxZ.
			entity.initPosition();
			// Every covered tile must lie inside the region, otherwise nothing is linked.
			if (entity.minX >= 0 && entity.minZ >= 0 && entity.maxX < 1988988347 * this.regionWidth && entity.maxZ < this.regionHeight * 1340714547) {
				short maxHeight = 0;

				int x;
				for (x = entity.minX; x <= entity.maxX; ++x) {
					for (int z = entity.minZ; z <= entity.maxZ; ++z) {
						Tile tile;
						if ((tile = this.getOrCreateTile(entity.plane, x, z)) != null) {
							// Each covered tile gets its own pooled node, appended at the tail so
							// older objects stay first for findEntityAt and takeEntityAt.
							PooledObject node = CacheIndex.obtainNode(entity);
							PooledObject last;
							if ((last = tile.objects) == null) {
								tile.objects = node;
							} else {
								while (last.next != null) {
									last = last.next;
								}

								last.next = node;
							}

							// Remembers the data of the last marked tile in scan order, with x as
							// the outer loop and z as the inner one.
							if (altActive && 0 != (this.tileColors[x][z] & ~16777215)) {
								color = this.tileColors[x][z];
								shortValue = this.tileShorts[x][z];
								flagA = this.tileFlagsA[x][z];
							}

							if (!bool && tile.groundItem != null && tile.groundItem.height > maxHeight) {
								maxHeight = tile.groundItem.height;
							}
						}
					}
				}

				// Unmarked tiles in the footprint get that data. Example: a 2 by 2 object where
				// only (5, 7) carries data leaves all four tiles with the data of (5, 7).
				if (altActive && 0 != (color & ~16777215)) {
					for (x = entity.minX; x <= entity.maxX; ++x) {
						for (int z = entity.minZ; z <= entity.maxZ; ++z) {
							if ((this.tileColors[x][z] & ~16777215) == 0) {
								this.tileColors[x][z] = color;
								this.tileShorts[x][z] = shortValue;
								this.tileFlagsA[x][z] = flagA;
							}
						}
					}
				}

				if (bool) {
					this.multiTileEntities[(this.multiTileCount -= 1037881505) * 1204219039 - 1] = entity;
					entity.scene = this;
				} else {
					// Without the flag, routing matches setTileModels.
					int listIndex = this.grounds == this.altGrounds ? 1 : 0;
					if (entity.isStatic()) {
						if (entity.isTranslucent()) {
							entity.nextLink = this.highPriorityEntities[listIndex];
							this.highPriorityEntities[listIndex] = entity;
						} else {
							entity.nextLink = this.nearEntities[listIndex];
							this.nearEntities[listIndex] = entity;
						}
					} else {
						entity.nextLink = this.farEntities[listIndex];
						this.farEntities[listIndex] = entity;
					}
				}

				if (bool) {
					Position position;
					(position = Position.obtain(entity.getLocator().position)).y -= (float)maxHeight;
					entity.setPosition(position);
					position.release();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.e()");
		}
	}

	/**
	 * Appends an object node to the node list of one tile, as addMultiTileEntity does for each
	 * tile of a footprint (PathRoute.addToScene). [GUESS: only the tile node, no draw list]
	 */
	public final void addHandle(int plane, int x, int z, PooledObject node) {
		// When there is no tile, the node is dropped without being linked.
		Tile tile;
		if ((tile = this.getOrCreateTile(plane, x, z)) != null) {
			PooledObject last;
			if ((last = tile.objects) == null) {
				tile.objects = node;
			} else {
				while (last.next != null) {
					last = last.next;
				}
				last.next = node;
			}
		}
	}

	public final void scaleDecorOffsets(int plane, int x, int z, int scale) {
		try {
			Tile tile;
			if ((tile = this.tiles[plane][x][z]) != null) {
				BaseLocObject decorA = tile.decorA;
				BaseLocObject decorB = tile.decorB;
				if (decorA != null) {
					// Offsets are scaled by scale / (16 << (tileShift - 7)) using integer
					// division, then cut to 16 bits. With a shift of 9 the divisor is 64, so scale
					// 32 turns an offset of 100 into 50.
					decorA.offsetX = (short)(scale * decorA.offsetX / (16 << this.tileShift * -1688804109 - 7));
					decorA.offsetZ = (short)(decorA.offsetZ * scale / (16 << this.tileShift * -1688804109 - 7));
				}

				if (decorB != null) {
					decorB.offsetX = (short)(scale * decorB.offsetX / (16 << this.tileShift * -1688804109 - 7));
					decorB.offsetZ = (short)(decorB.offsetZ * scale / (16 << this.tileShift * -1688804109 - 7));
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.c()");
		}
	}

	public final SceneEntity takePrimaryModel(int plane, int x, int z) {
		try {
			Tile tile;
			// Same pattern as takeSpecialEntity, for the first wall slot.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				this.removeEntity(tile.wallA);
				if (tile.wallA == null) {
					return null;
				} else {
					SceneEntity wall = tile.wallA;
					tile.wallA = null;
					return wall;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.w()");
		}
	}

	public final SceneEntity takeSecondaryModel(int plane, int x, int z) {
		try {
			Tile tile;
			// Same pattern, for the second wall slot.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				this.removeEntity(tile.wallB);
				if (tile.wallB == null) {
					return null;
				} else {
					SceneEntity wall = tile.wallB;
					tile.wallB = null;
					return wall;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.j()");
		}
	}

	public final BaseLocObject takeSecondaryDecor(int plane, int x, int z) {
		try {
			Tile tile;
			// Same pattern, for the second decoration slot.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				this.removeEntity(tile.decorB);
				if (tile.decorB == null) {
					return null;
				} else {
					BaseLocObject decor = tile.decorB;
					tile.decorB = null;
					return decor;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.l()");
		}
	}

	public final SceneObject2 takeEntityAt(int plane, int x, int z, com.util.functional.Splitter.RenderListener listener) {
		try {
			Tile tile;
			// Finds the first node whose entity starts on this tile (minX and minZ equal x and z)
			// and that the listener accepts; a null listener accepts any entity. It then unlinks
			// that entity from every covered tile and from the draw lists. Asking at a covered
			// tile other than the origin finds nothing from that object.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				PooledObject node = tile.objects;

				SceneObject2 entity;
				do {
					if (node == null) {
						return null;
					}

					entity = node.payload;
					node = node.next;
				} while((listener != null && !listener.matches(entity)) || entity.minX != x || entity.minZ != z);

				this.removeMultiTileEntity(entity, false);
				return entity;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ak()");
		}
	}

	private void removeMultiTileEntity(SceneObject2 entity, boolean bool) {
		try {
			// Unlinks and recycles the first node on each covered tile whose payload is this
			// entity. With bool false the entity also leaves the draw lists and gets onRemove
			// through removeEntity; with true only the tile nodes change.
			for (int x = entity.minX; x <= entity.maxX; ++x) {
				for (int z = entity.minZ; z <= entity.maxZ; ++z) {
					Tile tile;
					if ((tile = this.tiles[entity.plane][x][z]) != null) {
						PooledObject node = tile.objects;

						for (PooledObject prev = null; node != null; node = node.next) {
							if (entity == node.payload) {
								if (prev != null) {
									prev.next = node.next;
								} else {
									tile.objects = node.next;
								}

								node.recycle();
								break;
							}

							prev = node;
						}
					}
				}
			}

			if (!bool) {
				this.removeEntity(entity);
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ae()");
		}
	}

	private void removeEntity(RenderRefresher data) {
		try {
			// Calls onRemove, then searches the near, high-priority and far lists, index 0 before
			// index 1, unlinks the first match and returns. onRemove runs even when the entity is
			// in none of the lists; null does nothing.
			if (data != null) {
				data.onRemove();

				for (int listIndex = 0; listIndex < 2; ++listIndex) {
					RenderRefresher prev = null;

					RenderRefresher current;
					for (current = this.nearEntities[listIndex]; current != null; current = current.nextLink) {
						if (current == data) {
							if (prev != null) {
								prev.nextLink = current.nextLink;
							} else {
								this.nearEntities[listIndex] = current.nextLink;
							}

							return;
						}

						prev = current;
					}

					prev = null;

					for (current = this.highPriorityEntities[listIndex]; current != null; current = current.nextLink) {
						if (current == data) {
							if (prev != null) {
								prev.nextLink = current.nextLink;
							} else {
								this.highPriorityEntities[listIndex] = current.nextLink;
							}

							return;
						}

						prev = current;
					}

					prev = null;

					for (current = this.farEntities[listIndex]; current != null; current = current.nextLink) {
						if (data == current) {
							if (prev != null) {
								prev.nextLink = current.nextLink;
							} else {
								this.farEntities[listIndex] = current.nextLink;
							}

							return;
						}

						prev = current;
					}
				}

			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ao()");
		}
	}

	public final SceneEntity getPrimaryModel(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.wallA;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ad()");
		}
	}

	public final SceneEntity getSecondaryModel(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.wallB;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.av()");
		}
	}

	public final BaseLocObject getPrimaryDecor(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.decorA;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.at()");
		}
	}

	public final TileEntity getTileEffect(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.effect;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ah()");
		}
	}

	public final SceneObject2 findEntityAt(int plane, int x, int z, com.util.functional.Splitter.RenderListener listener) {
		try {
			Tile tile;
			// Same match as takeEntityAt, without removing anything.
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				PooledObject node = tile.objects;

				SceneObject2 entity;
				do {
					if (node == null) {
						return null;
					}

					entity = node.payload;
					node = node.next;
				} while((listener != null && !listener.matches(entity)) || entity.minX != x || entity.minZ != z);

				return entity;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ai()");
		}
	}

	public final PooledObject getEntityNodes(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.objects;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.al()");
		}
	}

	final void collectEntityDraws(RenderRefresher target, int plane, int tileX, int tileZ, int sizeX, int sizeZ) {
		// Merges target, an object of sizeX by sizeZ tiles at (tileX, tileZ), with mergeable walls
		// and objects on the tiles around it on plane and plane + 1. Each merge gets that piece's
		// offset from target in world units and their height difference.
		boolean first = true;
		int startX = tileX;
		int endX = tileX + sizeX;
		int startZ = tileZ - 1;
		int endZ = tileZ + sizeZ;

		for (int level = plane; level <= plane + 1; ++level) {
			// A level equal to planeCount is skipped, so on the top plane only that plane is
			// visited. On the second level startX drops by one and every tile in the widened box
			// is visited.
			if (this.planeCount * 1678382205 != level) {
				for (int x = startX; x <= endX; ++x) {
					if (x >= 0 && x < this.regionWidth * 1988988347) {
						for (int z = startZ; z <= endZ; ++z) {
							// On the first level only the far edges are visited: column tileX +
							// sizeX, row tileZ + sizeZ, and row tileZ - 1 except at x = tileX. For
							// a 1 by 1 target at (10, 20) these are (10, 21), (11, 19), (11, 20)
							// and (11, 21).
							if (z >= 0 && z < 1340714547 * this.regionHeight && (!first || x >= endX || z >= endZ || z < tileZ && x != tileX)) {
								Tile tile;
								if ((tile = this.tiles[level][x][z]) != null) {
									// Average of the four corner heights of this tile on its
									// level, minus the same average for the target tile on plane.
									int heightOffset = (this.grounds[level].getRawValue(x, z) + this.grounds[level].getRawValue(x + 1, z) + this.grounds[level].getRawValue(x, z + 1) + this.grounds[level].getRawValue(x + 1, z + 1)) / 4 - (this.grounds[plane].getRawValue(tileX, tileZ) + this.grounds[plane].getRawValue(tileX + 1, tileZ) + this.grounds[plane].getRawValue(tileX, tileZ + 1) + this.grounds[plane].getRawValue(tileX + 1, tileZ + 1)) / 4;
									SceneEntity wallA = tile.wallA;
									SceneEntity wallB = tile.wallB;
									if (wallA != null && wallA.canMerge()) {
										// The x offset is whole tiles from the target times
										// tileSize, plus drawMargin times (1 - sizeX) to move
										// between footprint centres; z works the same way. For
										// sizeX 2 the x offset drops by half a tile.
										target.mergeWith(wallA, this.drawMargin * 394962841 * (1 - sizeX) + 1828905535 * this.tileSize * (x - tileX), heightOffset, (z - tileZ) * (1828905535 * this.tileSize) + this.drawMargin * 394962841 * (1 - sizeZ), first);
									}

									if (wallB != null && wallB.canMerge()) {
										target.mergeWith(wallB, this.tileSize * 1828905535 * (x - tileX) + this.drawMargin * 394962841 * (1 - sizeX), heightOffset, 1828905535 * this.tileSize * (z - tileZ) + (1 - sizeZ) * (394962841 * this.drawMargin), first);
									}

									for (PooledObject node = tile.objects; node != null; node = node.next) {
										SceneObject2 object;
										// An object is merged only at its origin tile, or at the
										// box's first column or row when its origin lies before
										// them, rather than at every tile it covers.
										if ((object = node.payload) != null && object.canMerge() && (object.minX == x || startX == x) && (object.minZ == z || startZ == z)) {
											int width = 1 + (object.maxX - object.minX);
											int length = object.maxZ - object.minZ + 1;
											// Offsets use the object's origin and its own
											// footprint; (width - sizeX) half tiles line up the
											// two centres.
											target.mergeWith(object, 1828905535 * this.tileSize * (object.minX - tileX) + (width - sizeX) * (394962841 * this.drawMargin), heightOffset, (object.minZ - tileZ) * (this.tileSize * 1828905535) + 394962841 * this.drawMargin * (length - sizeZ), first);
										}
									}
								}
							}
						}
					}
				}

				startX--;
				first = false;
			}
		}

	}

	public final void render(int cycle, int cameraX, int cameraY, int cameraZ, byte[][][] tileSettings, int[] mapSizeX, int[] mapSizeY, int[] boundsMaxX, int[] boundsMaxY, int[] focalDistance, int minHiddenPlane, byte hiddenSetting, boolean fixedLights) {
		// Both flags are set at the start of every frame. The all-visible branch below runs only
		// when visibilityEnabled is false at that test.
		this.rasterizer.enabled = true;
		this.visibilityEnabled = true;
		int render = this.chunkSize;
		// The camera tile is the camera position shifted right by tileShift; cameraPlane is taken
		// from cameraY.
		this.cameraTileX = (cameraX >> this.tileShift * -1688804109) * -14089225;
		this.cameraTileY = (cameraZ >> -1688804109 * this.tileShift) * 1732036403;
		this.cameraWorldX = cameraX * -648073099;
		this.cameraWorldY = cameraZ * -701298583;
		this.cameraPlane = cameraY * -1885539273;
		// The window edges are the camera tile minus and plus chunkSize. A low edge below zero is
		// clamped to 0 and the overshoot is kept: camera tile 5 with radius 25 gives minTileX 0
		// and clipOffsetLeft 20, so window cell 20 maps to tile 0.
		this.minTileX = 1283818765 * this.cameraTileX - render * -1864237879;
		if (this.minTileX * 1387802915 < 0) {
			this.clipOffsetLeft = -(153202551 * this.minTileX);
			this.minTileX = 0;
		} else {
			this.clipOffsetLeft = 0;
		}

		// Same clamp for z, with edgeClipY as the low edge and edgeClipX as its overshoot.
		this.edgeClipY = this.cameraTileY * 1233371147 - render * -678030197;
		if (1655515601 * this.edgeClipY < 0) {
			this.edgeClipX = -(754782463 * this.edgeClipY);
			this.edgeClipY = 0;
		} else {
			this.edgeClipX = 0;
		}

		// High edges are clamped to the region size.
		this.maxTileX = -1827235035 * this.cameraTileX + render * -679030015;
		if (this.maxTileX * 945006459 > this.regionWidth * 1988988347) {
			this.maxTileX = this.regionWidth * -1126318399;
		}

		this.maxTileY = render * -1363529219 + this.cameraTileY * -690201987;
		if (this.maxTileY * 779833815 > this.regionHeight * 1340714547) {
			this.maxTileY = 1467937541 * this.regionHeight;
		}

		// Kept so the all-visible branch can swap in allVisible and the fields can be restored at
		// the end of render.
		boolean[][] savedVisibleTiles = this.visibleTiles;
		boolean[][] savedVisibleGrid = this.visibleGrid;

		if (this.visibilityEnabled) {
			// Frustum pass over corner samples. For each sample the renderer gives the outcode of
			// a vertical segment from the top plane's ground to the base ground (alternate plane 0
			// if present) plus a tile, each end pushed out by 1000 << (tileShift - 7). An outcode
			// of zero marks an inside sample; samples outside the region get -1.
			for (int scanX = 0; scanX < render * 583010427 + render * 583010427 + 2; ++scanX) {
				int lastFlag = 0;
				int visiblityFlag = 0;

				for (int scanY = 0; scanY < render * 583010427 + render * 583010427 + 2; ++scanY) {
					if (scanY > 1) {
						// Writes lag two rows behind, so rowFlags[scanY - 1] and rowFlags[scanY]
						// still hold the previous column when the four corners are combined.
						this.rowFlags[scanY - 2] = lastFlag;
					}

					lastFlag = visiblityFlag;
					int x = this.cameraTileX * -804213305 - render * 583010427 + scanX;
					int y = this.cameraTileY * 465603579 - render * 583010427 + scanY;
					if (x >= 0 && y >= 0 && x < 1988988347 * this.regionWidth && y < 1340714547 * this.regionHeight) {
						int renderX = x << this.tileShift * -1688804109;
						int renderY = y << -1688804109 * this.tileShift;
						int maxHeight = this.normalGrounds[this.normalGrounds.length - 1].getRawValue(x, y) - (1000 << -1688804109 * this.tileShift - 7);
						int terrainHeight = (this.altGrounds != null ? this.altGrounds[0].getRawValue(x, y) + 1828905535 * this.tileSize : this.normalGrounds[0].getRawValue(x, y) + 1828905535 * this.tileSize) + (1000 << this.tileShift * -1688804109 - 7);
						visiblityFlag = this.renderer.computeOutcode(renderX, maxHeight, renderY, renderX, terrainHeight, renderY);
						this.visibleGrid[scanX][scanY] = visiblityFlag == 0;
					} else {
						visiblityFlag = -1;
						this.visibleGrid[scanX][scanY] = false;
					}

					// A tile is culled when all four corner outcodes share a set bit, meaning all
					// four lie outside one frustum plane. An out-of-region corner contributes -1
					// and culls nothing by itself, but a tile with all four corners outside the
					// region is culled.
					if (scanX > 0 && scanY > 0) {
						int combined = this.rowFlags[scanY - 1];
						combined &= this.rowFlags[scanY];
						combined &= lastFlag;
						combined &= visiblityFlag;
						this.visibleTiles[scanX - 1][scanY - 1] = combined == 0;
					}
				}

				// Flushes the last two rows of this column.
				this.rowFlags[render * 583010427 + render * 583010427] = lastFlag;
				this.rowFlags[1 + (render * 583010427 + render * 583010427)] = visiblityFlag;
			}

			this.rasterizer.clipMinY = mapSizeX;
			this.rasterizer.clipMinX = mapSizeY;
			this.rasterizer.clipMaxX = boundsMaxX;
			this.rasterizer.clipMaxY = boundsMaxY;
			this.rasterizer.minXs = focalDistance;
			ClientSettings settings = this.rasterizer;
			ClientSettings.renderer = this.renderer;
			// Occlusion pass: gathers occluder faces from locations, visibleLocations and walls.
			// If any are kept, it draws them into a depth buffer with one cell per 3 by 3 pixels.
			if (settings.occlusionEnabled && settings.enabled) {
				if (settings.initialized) {
					RenderState2.markTime();
				}

				ClientSettings.renderer.getSize(settings.tmpTile);
				// The buffer is reallocated only when the renderer size divided by 3 changes; for
				// example, 1024 by 768 gives 341 by 256 cells.
				if (settings.lastTileX != (int)(settings.tmpTile[0] / 3.0F) || settings.lastTileY != (int)(settings.tmpTile[1] / 3.0F)) {
					settings.lastTileX = (int)(settings.tmpTile[0] / 3.0F);
					settings.lastTileY = (int)(settings.tmpTile[1] / 3.0F);
					settings.tmpClip = new int[settings.lastTileX * settings.lastTileY];
				}

				settings.visibleFaceCount = 0;

				int i;
				for (i = 0; i < settings.locationCount; ++i) {
					settings.cullFace(ClientSettings.renderer, settings.locations[i], minHiddenPlane);
				}

				for (i = 0; i < settings.visibleLocationCount; ++i) {
					settings.cullFace(ClientSettings.renderer, settings.visibleLocations[i], minHiddenPlane);
				}

				for (i = 0; i < settings.wallCount; ++i) {
					settings.cullFace(ClientSettings.renderer, settings.walls[i], minHiddenPlane);
				}

				settings.occlusionHelper.pixelCount = 0;
				// When no faces were kept, the buffer is neither cleared nor drawn.
				if (settings.visibleFaceCount > 0) {
					int length = settings.tmpClip.length;
					int clipIndex = 0;

					while (clipIndex < length) {
						// Cleared to the largest int before any face is drawn.
						settings.tmpClip[clipIndex++] = Integer.MAX_VALUE;
					}

					settings.occlusionHelper.depthTestMode = 1;

					for (int face = 0; face < settings.visibleFaceCount; ++face) {
						VertexBounds bounds = settings.visibleFaces[face];
						// Each face quad is split into two triangles, using corners 0, 1, 3 and 1,
						// 2, 3.
						settings.occlusionHelper.rasterizeTriangle(bounds.vertexA[0], bounds.vertexA[1], bounds.vertexA[3], bounds.tileOffsets[0], bounds.tileOffsets[1], bounds.tileOffsets[3], bounds.vertexB[0], bounds.vertexB[1], bounds.vertexB[3]);
						settings.occlusionHelper.rasterizeTriangle(bounds.vertexA[1], bounds.vertexA[2], bounds.vertexA[3], bounds.tileOffsets[1], bounds.tileOffsets[2], bounds.tileOffsets[3], bounds.vertexB[1], bounds.vertexB[2], bounds.vertexB[3]);
					}

					settings.occlusionHelper.depthTestMode = 2;
				}

				if (settings.initialized) {
					RenderState2.markTime();
				}
			} else {
				settings.visibleFaceCount = 0;
			}
		} else {
			// All-visible mode: every window cell is marked visible, the window becomes the whole
			// region, and the rasterizer is disabled.
			if (this.allVisible == null) {
				this.allVisible = new boolean[render * 583010427 + 583010427 * render + 2][render * 583010427 + 583010427 * render + 2];
			}

			for (int row = 0; row < this.allVisible.length; ++row) {
				for (int column = 0; column < this.allVisible[0].length; ++column) {
					this.allVisible[row][column] = true;
				}
			}

			this.visibleTiles = this.visibleGrid = this.allVisible;
			this.minTileX = 0;
			this.edgeClipY = 0;
			this.maxTileX = -1126318399 * this.regionWidth;
			this.maxTileY = this.regionHeight * 1467937541;
			this.rasterizer.enabled = false;
		}

		AbstractRenderer particleRenderer = this.renderer;
		SceneRenderer2 scene = this;

		try {
			// Particle filtering: each looping system's render list is cleared, and each particle
			// is either released or appended to the list of its own space. index and height carry
			// x and z, and width the vertical value, each with 12 fraction bits.
			for (ParticleSystem particleSystem : (List<ParticleSystem>) ParticleRegistry.pendingList) {
				ParticleSystem system;
				if ((system = particleSystem).looping) {
					AbstractRenderer renderer2 = particleRenderer;
					SceneRenderer2 scene2 = scene;
					ParticleSystem system2 = system;
					system.renderBuffer.renderState.clear(-1313547025);

					for (ParticleEffect effect : system2.particles) {
						AbstractRenderer renderer3 = renderer2;
						SceneRenderer2 scene3 = scene2;
						ParticleEffect effect2 = effect;

						try {
							particleLoop:
							for (Particle particle = (Particle) effect2.particleList.first(); particle != null; particle = (Particle) effect2.particleList.next()) {
								AbstractRenderer clipRenderer = renderer3;
								SceneRenderer2 owner = scene3;
								Particle current = particle;
								int tileX = particle.index >> 12 + owner.tileShift * -1688804109;
								int tileZ = current.height >> 12 + owner.tileShift * -1688804109;
								int height;
								// A particle is kept only if its vertical value is between -262144
								// and 0 and its tile lies inside the region.
								if ((height = current.width >> 12) <= 0 && height >= -262144 && tileX >= 0 && tileX < owner.regionWidth * 1988988347 && tileZ >= 0 && tileZ < owner.regionHeight * 1340714547) {
									ParticleSystem space = current.scene.particleSpace;
									ActorState emitter = current.scene.emitterSettings;
									Ground[] levels = owner.grounds;
									// The reference level starts at the space's pendingCount plane
									// and becomes that tile's level when a tile exists there.
									int level = space.pendingCount;
									Tile levelTile;
									if ((levelTile = owner.tiles[space.pendingCount][tileX][tileZ]) != null) {
										level = levelTile.level;
									}

									int floor = levels[level].getRawValue(tileX, tileZ);
									int ceiling;
									// The ceiling is the next plane's ground, or on the top plane
									// the floor minus 8 tiles.
									if (level < owner.planeCount * 1678382205 - 1) {
										ceiling = levels[level + 1].getRawValue(tileX, tileZ);
									} else {
										ceiling = floor - (8 << owner.tileShift * -1688804109);
									}

									// A locked emitter bounds its particles. timerD at -1 compares
									// against the floor, and at 0 or more against that plane's
									// ground. timerE at -1 compares against the ceiling, and at 0
									// or more against the ground of the plane above it. A particle
									// past a bound is released.
									if (emitter.locked) {
										if (emitter.timerD * -275612851 == -1 && height > floor) {
											current.release();
											continue;
										}

										if (emitter.timerD * -275612851 >= 0 && height > levels[emitter.timerD * -275612851].getRawValue(tileX, tileZ)) {
											current.release();
											continue;
										}

										if (emitter.timerE * -1831524931 == -1 && height < ceiling) {
											current.release();
											continue;
										}

										if (emitter.timerE * -1831524931 >= 0 && height < levels[emitter.timerE * -1831524931 + 1].getRawValue(tileX, tileZ)) {
											current.release();
											continue;
										}
									}

									int particlePlane;
									// Walks down from the top plane while the particle is past
									// that plane's ground, stopping at the first plane it does not
									// pass or at plane 0.
									for (particlePlane = owner.planeCount * 1678382205 - 1; particlePlane > 0 && height > levels[particlePlane].getRawValue(tileX, tileZ); --particlePlane) {
									}

									// A particle is released when its emitter is active and it is
									// past plane 0's ground, or when it is on the top plane and
									// more than 8 tiles from that plane's ground.
									if (emitter.active && particlePlane == 0 && height > levels[0].getRawValue(tileX, tileZ)) {
										current.release();
									} else if (particlePlane == owner.planeCount * 1678382205 - 1 && levels[particlePlane].getRawValue(tileX, tileZ) - height > 8 << owner.tileShift * -1688804109) {
										current.release();
									} else {
										Tile tile;
										// Missing tiles up to the particle's plane are created,
										// with the raised level in base-object columns; a particle
										// on plane 3 of such a column is released.
										if ((tile = owner.tiles[particlePlane][tileX][tileZ]) == null) {
											if (particlePlane == 0 || owner.tiles[0][tileX][tileZ] == null) {
												tile = owner.tiles[0][tileX][tileZ] = new Tile(0);
											}

											int bridged = owner.tiles[0][tileX][tileZ].baseObject != null ? 1 : 0;
											if (particlePlane == 3 && bridged != 0) {
												current.release();
												continue;
											}

											for (int upper = 1; upper <= particlePlane; ++upper) {
												if (owner.tiles[upper][tileX][tileZ] == null) {
													tile = owner.tiles[upper][tileX][tileZ] = new Tile(upper);
													if (bridged != 0) {
														tile.level++;
													}
												}
											}
										}

										// A paused emitter releases particles that fall inside the
										// bounds of either wall, the ground item or any object on
										// the tile; the labelled continue moves on to the next
										// particle.
										if (emitter.paused) {
											int pointX = current.index >> 12;
											int pointZ = current.height >> 12;
											CircleRegion wallABox;
											if (tile.wallA != null && (wallABox = tile.wallA.getBounds(clipRenderer)) != null && wallABox.containsPoint(pointX, height, pointZ)) {
												current.release();
												continue;
											}

											CircleRegion wallBBox;
											if (tile.wallB != null && (wallBBox = tile.wallB.getBounds(clipRenderer)) != null && wallBBox.containsPoint(pointX, height, pointZ)) {
												current.release();
												continue;
											}

											CircleRegion groundItemBox;
											if (tile.groundItem != null && (groundItemBox = tile.groundItem.getBounds(clipRenderer)) != null && groundItemBox.containsPoint(pointX, height, pointZ)) {
												current.release();
												continue;
											}

											for (PooledObject node = tile.objects; node != null; node = node.next) {
												CircleRegion objectBox;
												if ((objectBox = node.payload.getBounds(clipRenderer)) != null && objectBox.containsPoint(pointX, height, pointZ)) {
													current.release();
													continue particleLoop;
												}
											}
										}

										space.renderBuffer.renderState.addLast(current);
									}
								} else {
									current.release();
								}
							}
						} catch (RuntimeException ex) {
							throw ErrorWrapper.wrapException(ex, "og.b()");
						}
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nq.b()");
		}

		// Last frame's interactables are recycled before this frame's passes add new ones.
		Iterator<?> iterator = this.interactables.renderQueue.iterator();

		while (iterator.hasNext()) {
			WidgetInputHandler interactableEntity = (WidgetInputHandler) iterator.next();
			iterator.remove();
			ItemCache.recycle(interactableEntity);
		}

		if (this.gpuEnabled) {
			for (int lightIndex = 0; lightIndex < this.lightCount * -2060364501; ++lightIndex) {
				ModelTemplate light = this.lights[lightIndex];

				try {
					int wave;
					if (!fixedLights) {
						// The phase is flickerPhase plus cycle times flickerSpeed over 50, kept to
						// 11 bits (0 to 2047).
						int phase = light.flickerPhase * 240739725 + cycle * (-195574461 * light.flickerSpeed) / 50 & 2047;
						// Wave shapes: 1 adds a sixteenth of the SINE entry at phase times 8 to
						// 1024; 2 is a ramp equal to phase; 3 halves a scratchInts entry; 4 is a
						// square wave, 0 below phase 1024 and 2048 from there; 5 is a triangle
						// peaking at 2048 when phase is 1024. Any other type, and fixedLights,
						// give 2048.
						switch(light.flickerType * -936952979) {
							case 1:
								wave = 1024 + (TrigConstants.SINE[phase << 3] >> 4);
								break;
							case 2:
								wave = phase;
								break;
							case 3:
								wave = ErrorWrapper.scratchInts[phase] >> 1;
								break;
							case 4:
								wave = phase >> 10 << 11;
								break;
							case 5:
								wave = (phase < 1024 ? phase : 2048 - phase) << 1;
								break;
							default:
								wave = 2048;
						}
					} else {
						wave = 2048;
					}

					// At wave 2048 the value is (flickerAmplitude + baseIntensity) / 2048. Wave
					// 1024 halves the amplitude part.
					float value = ((light.flickerAmplitude * -1796735565 * wave >> 11) + light.baseIntensity * -884690819) / 2048.0F;

					try {
						light.model.offsetValue = value;
					} catch (RuntimeException ex) {
						throw ErrorWrapper.wrapException(ex, "aao.d()");
					}
				} catch (RuntimeException ex) {
					throw ErrorWrapper.wrapException(ex, "nj.p()");
				}
			}
		}

		// The alternate set is drawn first, inside a water pass. The normal set is then switched
		// back so it is active for the main pass and for calls made after render.
		if (this.altTiles != null) {
			this.switchTileSet(true);
			this.renderer.beginWaterPass(new WaterTile());
			this.drawScene(true, tileSettings, minHiddenPlane, hiddenSetting);
			this.renderer.exitWater();
			this.switchTileSet(false);
		}

		this.drawScene(false, tileSettings, minHiddenPlane, hiddenSetting);
		// Restores the grids that the all-visible branch replaced.
		if (!this.visibilityEnabled) {
			this.visibleTiles = savedVisibleTiles;
			this.visibleGrid = savedVisibleGrid;
		}

	}

	private void drawScene(boolean alternate, byte[][][] tileSettings, int minHiddenPlane, byte hiddenSetting) {
		// Draws one tile set: projects and filters every listed entity, draws the opaque ones,
		// then the ground planes from the bottom up, then the translucent ones.
		int listIndex = alternate ? 1 : 0;
		this.pendingCount = 0;
		this.deferredCount = 0;
		this.frameCounter += 888242829;

		RenderRefresher entity;
		for (entity = this.nearEntities[listIndex]; entity != null; entity = entity.nextLink) {
			this.updateEntityScreenPos(entity);
			// An entity is skipped when its screen depth is -1 or when isEntityVisible rejects it.
			if (-1 != -1235150701 * entity.screenDepth && !this.isEntityVisible(entity, alternate, tileSettings, minHiddenPlane, hiddenSetting)) {
				this.pendingEntities[(this.pendingCount -= 770473687) * -1367168231 - 1] = entity;
			}
		}

		for (entity = this.highPriorityEntities[listIndex]; entity != null; entity = entity.nextLink) {
			this.updateEntityScreenPos(entity);
			if (-1 != -1235150701 * entity.screenDepth && !this.isEntityVisible(entity, alternate, tileSettings, minHiddenPlane, hiddenSetting)) {
				this.deferredEntities[(this.deferredCount -= 749214421) * 708424067 - 1] = entity;
			}
		}

		// Far entries go to one buffer or the other according to their current translucency.
		for (entity = this.farEntities[listIndex]; entity != null; entity = entity.nextLink) {
			this.updateEntityScreenPos(entity);
			if (entity.screenDepth * -1235150701 != -1 && !this.isEntityVisible(entity, alternate, tileSettings, minHiddenPlane, hiddenSetting)) {
				if (entity.isTranslucent()) {
					this.deferredEntities[(this.deferredCount -= 749214421) * 708424067 - 1] = entity;
				} else {
					this.pendingEntities[(this.pendingCount -= 770473687) * -1367168231 - 1] = entity;
				}
			}
		}

		// Objects from multiTileEntities are queued in the normal pass only.
		if (!alternate) {
			for (int i = 0; i < 1204219039 * this.multiTileCount; ++i) {
				this.updateEntityScreenPos(multiTileEntities[i]);
				if (-1 != multiTileEntities[i].screenDepth * -1235150701 && !isEntityVisible(multiTileEntities[i], alternate, tileSettings, minHiddenPlane, hiddenSetting)) {
					if (multiTileEntities[i].isTranslucent()) {
						deferredEntities[(deferredCount -= 749214421) * 708424067 - 1] = multiTileEntities[i];
					} else {
						pendingEntities[(pendingCount -= 770473687) * -1367168231 - 1] = multiTileEntities[i];
					}
				}
			}
		}

		if (-1367168231 * this.pendingCount > 0) {
			// quickSortDesc puts the opaque buffer in ascending depth order before drawing.
			this.quickSortDesc(this.pendingEntities, 0, -1367168231 * this.pendingCount - 1);

			for (int i = 0; i < this.pendingCount * -1367168231; ++i) {
				this.addEntityToScene(this.pendingEntities[i], this.scratchBuffers);
			}
		}

		if (this.gpuEnabled) {
			// Lights are cleared so the ground planes are drawn with none.
			this.renderer.setLights(0, null);
		}

		// scanX is the plane index here.
		for (int scanX = 0; scanX < this.planeCount * 1678382205; ++scanX) {
			// For planes at or above minHiddenPlane, when settings are given, the window is
			// clipped to the region less SceneBounds.margin. A cell starts false and becomes
			// visible only if some tile at or below this plane in its column has a level equal to
			// this plane, is not hidden by the setting, and is not occluded.
			if (scanX >= minHiddenPlane && tileSettings != null) {
				int width = this.visibleTiles.length;
				if (this.visibleTiles.length + 1387802915 * this.minTileX > 1988988347 * this.regionWidth - SceneBounds.margin) {
					width -= 1387802915 * this.minTileX + this.visibleTiles.length - 1988988347 * this.regionWidth - SceneBounds.margin;
				}

				int length = this.visibleTiles[0].length;
				if (1655515601 * this.edgeClipY + this.visibleTiles[0].length > this.regionHeight * 1340714547) {
					length -= 1655515601 * this.edgeClipY + this.visibleTiles[0].length - 1340714547 * this.regionHeight - SceneBounds.margin;
				}

				boolean[][] grid = this.visibleGrid;
				if (this.visibilityEnabled) {
					// Cells before clipOffsetLeft and edgeClipX lie outside the region and keep
					// the false the frustum pass gave them. Window cell scanY maps to tile
					// minTileX + scanY - clipOffsetLeft.
					for (int scanY = -1810993483 * this.clipOffsetLeft; scanY < width; ++scanY) {
						int tileX = this.minTileX * 1387802915 + scanY - -1810993483 * this.clipOffsetLeft;

						for (int column = this.edgeClipX * -301075153; column < length; ++column) {
							grid[scanY][column] = false;
							if (this.visibleTiles[scanY][column]) {
								int tileZ = column + 1655515601 * this.edgeClipY - this.edgeClipX * -301075153;

								// Searches down from this plane for the first tile whose level
								// matches, which is how a tile raised by a base object is checked
								// one plane higher.
								for (int level = scanX; level >= 0; --level) {
									if (this.tiles[level][tileX][tileZ] != null && this.tiles[level][tileX][tileZ].level == scanX) {
										grid[scanY][column] = (level < minHiddenPlane || tileSettings[level][tileX][tileZ] != hiddenSetting) && !this.rasterizer.isTileOccluded(scanX, tileX, tileZ);
										break;
									}
								}
							}
						}
					}
				}

				int roofDistance = this.chunkSize * 583010427 - SceneBounds.margin;
				int minRenderX = -804213305 * this.cameraTileX;
				int minRenderY = 465603579 * this.cameraTileY;
				// Drawn around the camera tile moved back by the margin, with the radius less the
				// margin; the last argument is false here and true on the other branch.
				this.grounds[scanX].renderFlags(minRenderX - SceneBounds.margin, minRenderY - SceneBounds.margin, roofDistance, this.visibleGrid, false);
			} else {
				int width = this.visibleTiles.length;
				if (1387802915 * this.minTileX + this.visibleTiles.length > this.regionWidth * 1988988347) {
					width -= 1387802915 * this.minTileX + this.visibleTiles.length - 1988988347 * this.regionWidth;
				}

				int length = this.visibleTiles[0].length;
				if (1655515601 * this.edgeClipY + this.visibleTiles[0].length > this.regionHeight * 1340714547) {
					length -= (this.visibleTiles[0].length + this.edgeClipY * 1655515601 - this.regionHeight * 1340714547);
				}

				boolean[][] grid = this.visibleGrid;
				if (this.visibilityEnabled) {
					// For other planes, a cell is visible when its tile passed the frustum test
					// and is not occluded.
					for (int row = clipOffsetLeft * -1810993483; row < width; ++row) {
						int tileX = row + this.minTileX * 1387802915 - -1810993483 * this.clipOffsetLeft;

						for (int column = this.edgeClipX * -301075153; column < length; ++column) {
							grid[row][column] = this.visibleTiles[row][column] && !this.rasterizer.isTileOccluded(scanX, tileX, column + this.edgeClipY * 1655515601 - this.edgeClipX * -301075153);
						}
					}
				}

				this.grounds[scanX].renderFlags(this.cameraTileX * -804213305, this.cameraTileY * 465603579, 583010427 * this.chunkSize, this.visibleGrid, true);
			}
		}

		if (708424067 * this.deferredCount > 0) {
			// Translucent entities are drawn last, in descending depth order.
			this.quickSortAsc(this.deferredEntities, 0, 708424067 * this.deferredCount - 1);

			for (int i = 0; i < this.deferredCount * 708424067; ++i) {
				this.addEntityToScene(this.deferredEntities[i], this.scratchBuffers);
			}
		}

	}

	private void updateEntityScreenPos(RenderRefresher entity) {
		try {
			Position position;
			// Projects the point at the middle of the entity's height above its position; element
			// 2 of the result becomes screenDepth.
			this.renderer.projectPoint((int)(position = entity.getLocator().position).x, (int)position.y + (entity.getHeight() >> 1), (int)position.z, this.screenCoords);
			entity.screenDepth = 144688539 * (int)this.screenCoords[2];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.aj()");
		}
	}

	private void quickSortAsc(RenderRefresher[] list, int left, int right) {
		// In-place quicksort. The middle element is the pivot and is moved to the right end;
		// entries with a greater depth go to the front, so the range ends in descending depth
		// order. Recursion handles the left part and the loop handles the right.
		while (left < right) {
			int middle = (right + left) / 2;
			int store = left;
			RenderRefresher pivot = list[middle];
			list[middle] = list[right];
			list[right] = pivot;
			int pivotDepth = pivot.screenDepth * -1235150701;

			for (int i = left; i < right; ++i) {
				// An entry exactly one above the pivot goes to the front only at an even index.
				if (list[i].screenDepth * -1235150701 > (i & 1) + pivotDepth) {
					RenderRefresher swap = list[i];
					list[i] = list[store];
					list[store++] = swap;
				}
			}

			list[right] = list[store];
			list[store] = pivot;
			quickSortAsc(list, left, store - 1);
			left = store + 1;
		}

	}

	private void quickSortDesc(RenderRefresher[] list, int left, int right) {
		// Same scheme with the test reversed: smaller depths go to the front, so the range ends in
		// ascending depth order.
		while (left < right) {
			int middle = (right + left) / 2;
			int store = left;
			RenderRefresher pivot = list[middle];
			list[middle] = list[right];
			list[right] = pivot;
			int pivotDepth = pivot.screenDepth * -1235150701;

			for (int i = left; i < right; ++i) {
				// An entry equal to the pivot goes to the front only at an odd index, which splits
				// runs of equal depths between both sides.
				if (list[i].screenDepth * -1235150701 < (i & 1) + pivotDepth) {
					RenderRefresher swap = list[i];
					list[i] = list[store];
					list[store++] = swap;
				}
			}

			list[right] = list[store];
			list[store] = pivot;
			quickSortDesc(list, left, store - 1);
			left = store + 1;
		}

	}

	// Returns true when the entity should not be queued for drawing.
	private boolean isEntityVisible(RenderRefresher entity, boolean alternate, byte[][][] tileSettings, int minHiddenPlane, byte hiddenSetting) {
		if (!this.visibilityEnabled) {
			return false;
		} else if (entity instanceof SceneObject2) {
			int maxX = ((SceneObject2)entity).maxX;
			int maxZ = ((SceneObject2)entity).maxZ;
			int minX = ((SceneObject2)entity).minX;
			int minZ = ((SceneObject2)entity).minZ;

			for (int x = minX; x <= maxX; ++x) {
				for (int z = minZ; z <= maxZ; ++z) {
					if (entity.drawLevel < 1678382205 * this.planeCount && x >= this.minTileX * 1387802915 && x < 945006459 * this.maxTileX && z >= 1655515601 * this.edgeClipY && z < this.maxTileY * 779833815) {
						// A null tileSettings, or a plane below minHiddenPlane, skips the
						// hidden-setting test.
						if ((tileSettings == null || entity.plane < minHiddenPlane || tileSettings[entity.plane][x][z] != hiddenSetting) && entity.isVisible(1467136065) && !entity.isOccluded(this.renderer)) {
							return false;
						}

						// Rejected entities within 16 tiles of the camera still get prefetch in
						// the normal pass.
						if (!alternate && x >= this.cameraTileX * -804213305 - 16 && x <= -804213305 * this.cameraTileX + 16 && z >= this.cameraTileY * 465603579 - 16 && z <= 16 + 465603579 * this.cameraTileY) {
							entity.prefetch(this.renderer);
						}

						return true;
					}
				}
			}

			return true;
		} else {
			Position position;
			// Other entities use the tile under their position.
			int tileX = (int)(position = entity.getLocator().position).x >> this.tileShift * -1688804109;
			int tileZ = (int)position.z >> -1688804109 * this.tileShift;
			if (entity.drawLevel >= this.planeCount * 1678382205 || tileX < this.minTileX * 1387802915 || tileX >= 945006459 * this.maxTileX || tileZ < 1655515601 * this.edgeClipY || tileZ >= 779833815 * this.maxTileY) {
				return true;
			} else if ((tileSettings == null || entity.plane < minHiddenPlane || tileSettings[entity.plane][tileX][tileZ] != hiddenSetting) && entity.isVisible(1252283375) && !entity.isOccluded(this.renderer)) {
				return false;
			} else {
				if (!alternate && tileX >= this.cameraTileX * -804213305 - 16 && tileX <= -804213305 * this.cameraTileX + 16 && tileZ >= 465603579 * this.cameraTileY - 16 && tileZ <= 16 + 465603579 * this.cameraTileY) {
					entity.prefetch(this.renderer);
				}

				return true;
			}
		}
	}

	private void addEntityToScene(RenderRefresher entity, ModelData[] scratch) {
		// With lights enabled, the entity fills scratch and the count is passed to the renderer
		// before the entity is added.
		if (this.gpuEnabled) {
			int lightCount = entity.collectLights(scratch);
			this.renderer.setLights(lightCount, scratch);
		}

		// In the alternate pass, a WaterTile is built from the per-tile data under the entity (its
		// origin tile for a SceneObject2). It is passed along with the normal plane 0 height at
		// the entity's position.
		if (this.grounds == this.altGrounds) {
			Position position = entity.getLocator().position;
			int tileX;
			int tileZ;
			if (entity instanceof SceneObject2) {
				tileX = ((SceneObject2)entity).minX;
				tileZ = ((SceneObject2)entity).minZ;
			} else {
				tileX = (int)position.x >> this.tileShift * -1688804109;
				tileZ = (int)position.z >> this.tileShift * -1688804109;
			}

			WaterTile HDWaterTile;
			(HDWaterTile = new WaterTile((byte) 0)).tileColor = this.getTileColor(tileX, tileZ) * 614121861;
			HDWaterTile.shortValue = this.getTileShort(tileX, tileZ) * -885436027;
			HDWaterTile.flagA = this.getTileFlagA(tileX, tileZ) * 399458545;
			HDWaterTile.flagB = this.getTileFlagB(tileX, tileZ) * 1507836083;
			HDWaterTile.flagC = this.getTileFlagC(tileX, tileZ) * -1927451111;
			HDWaterTile.flagD = this.getTileFlagD(tileX, tileZ) * -875460563;
			this.renderer.setWaterTile(this.normalGrounds[0].sampleHeight((int)position.x, (int)position.z), HDWaterTile);
		}

		WidgetInputHandler interactableEntity;
		// A clicked interactable is kept in sorted order with its entity; any other goes straight
		// back to ItemCache.
		if ((interactableEntity = entity.getInteractable(this.renderer)) != null) {
			if (interactableEntity.clicked) {
				interactableEntity.sceneEntity = entity;
				this.interactables.insertSorted(interactableEntity);
			} else {
				ItemCache.recycle(interactableEntity);
			}
		}

	}

	public final void applyShadowGrounds(Shadow shadow, int plane, int x, int z, boolean[] shadowedLevels, int fromPlane) {
		try {
			// Runs on the normal set only and draws shadow back faces on each level from 0 to
			// plane that shadowedLevels marks (all levels when it is null). Each is offset by the
			// height difference between plane and that level at (x, z).
			if (this.altGrounds != this.grounds) {
				int baseHeight = this.normalGrounds[plane].sampleHeight(x, z);

				for (int level = 0; level <= plane; ++level) {
					if (shadowedLevels == null || shadowedLevels[level]) {
						Ground ground;
						if ((ground = this.normalGrounds[level]) == null) {
							// A missing ground ends the call when fromPlane is at most 16711935;
							// otherwise that level is skipped.
							if (fromPlane <= 16711935) {
								return;
							}
						} else {
							ground.drawShadowBack(shadow, x, baseHeight - ground.sampleHeight(x, z), z, 0, false);
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.ar()");
		}
	}

	public final void fillBaseTiles() {
		try {
			// Fills plane 0 of the active set only; existing tiles are kept.
			for (int x = 0; x < this.regionWidth * 1988988347; ++x) {
				for (int z = 0; z < this.regionHeight * 1340714547; ++z) {
					if (null == this.tiles[0][x][z]) {
						this.tiles[0][x][z] = new Tile(0);
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.p()");
		}
	}

	public final void addLight(ModelTemplate light) {
		try {
			// Beyond 65391 lights, the call does nothing.
			if (this.lightCount * -2060364501 < 65391) {
				ModelData model = light.model;
				this.lights[-2060364501 * this.lightCount] = light;
				this.lightDone[this.lightCount * -2060364501] = false;
				this.lightCount -= 979058301;
				// The light covers its own plane. With extendsDown it reaches down to plane 0, and
				// with extendsUp up to the top plane.
				int firstPlane = -1565952249 * light.type;
				if (light.extendsDown) {
					firstPlane = 0;
				}

				int lastPlane = light.type * -1565952249;
				if (light.extendsUp) {
					lastPlane = this.planeCount * 1678382205 - 1;
				}

				for (int plane = firstPlane; plane <= lastPlane; ++plane) {
					int pairIndex = 0;
					int startZ;
					// The first row is the light's z minus its radius plus half a tile, in tiles.
					// Rows above the region also skip their entries in indexPairs, so each row
					// reads its own pair.
					if ((startZ = model.getZ() - model.getRadius() + 394962841 * this.drawMargin >> this.tileShift * -1688804109) < 0) {
						pairIndex = 0 - startZ;
						startZ = 0;
					}

					int endZ;
					// The last row is z plus the radius less half a tile, clamped to the region.
					if ((endZ = model.getZ() + model.getRadius() - this.drawMargin * 394962841 >> -1688804109 * this.tileShift) >= 1340714547 * this.regionHeight) {
						endZ = this.regionHeight * 1340714547 - 1;
					}

					for (int z = startZ; z <= endZ; ++z) {
						int pair = light.indexPairs[pairIndex++] & 0xffff;
						int startX;
						// A pair's high byte gives the first tile of the run, counted from the
						// light's left edge, and its low byte gives the run length. For example,
						// pair 0x0305 covers five tiles starting three tiles right of the left
						// edge; both ends are clamped to the region.
						int endX = (startX = (model.getX() - model.getRadius() + this.drawMargin * 394962841 >> this.tileShift * -1688804109) + (pair >>> 8)) + (pair & 255) - 1;
						if (startX < 0) {
							startX = 0;
						}

						if (endX >= 1988988347 * this.regionWidth) {
							endX = 1988988347 * this.regionWidth - 1;
						}

						for (int x = startX; x <= endX; ++x) {
							long mask;
							// Each tile mask packs four 16-bit light slots. The first slot
							// whose bits are all zero is filled. When all four are taken, the tile
							// is left unchanged and this light is not recorded there.
							if (((mask = this.lightMasks[plane][x][z]) & 65535L) == 0L) {
								// The slot value is lightCount as read after the update above.
								this.lightMasks[plane][x][z] = mask | (long)(this.lightCount * -2060364501);
							} else if ((mask & 4294901760L) == 0L) {
								this.lightMasks[plane][x][z] = mask | (long)(this.lightCount * -2060364501) << 16;
							} else if ((mask & 281470681743360L) == 0L) {
								this.lightMasks[plane][x][z] = mask | (long)(this.lightCount * -2060364501) << 32;
							} else if ((mask & -281474976710656L) == 0L) {
								this.lightMasks[plane][x][z] = mask | (long)(this.lightCount * -2060364501) << 48;
							}
						}
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.bd()");
		}
	}

	public final void switchTileSet(boolean alternate) {
		try {
			if (alternate) {
				this.tiles = this.altTiles;
				this.grounds = this.altGrounds;
			} else {
				this.tiles = this.normalTiles;
				this.grounds = this.normalGrounds;
			}

			// planeCount follows the array: four for the normal set, one for the alternate set,
			// and zero when the chosen array is null.
			this.planeCount = (this.tiles == null ? 0 : this.tiles.length) * 1634141397;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.b()");
		}
	}

	public final BaseLocObject takePrimaryDecor(int plane, int x, int z) {
		try {
			Tile tile;
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				this.removeEntity(tile.decorA);
				if (tile.decorA == null) {
					return null;
				} else {
					BaseLocObject decor = tile.decorA;
					tile.decorA = null;
					return decor;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.o()");
		}
	}

	public final boolean castShadowGrounds(Shadow shadow, int plane, int x, int z, boolean[] shadowedLevels, int castBias) {
		try {
			boolean drawn = false;
			// Runs on the normal set only. For levels 0 to plane, it records in shadowedLevels
			// whether the shadow shows on that ground and draws the front face where it does; with
			// null flags every present level is drawn. Returns true if any level was drawn. The
			// flags it writes are the ones applyShadowGrounds reads.
			if (this.altGrounds != this.grounds) {
				int baseHeight = this.normalGrounds[plane].sampleHeight(x, z);

				for (int level = 0; level <= plane; ++level) {
					Ground ground;
					if ((ground = this.normalGrounds[level]) == null) {
						if (castBias == 2008908432) {
							throw new IllegalStateException();
						}
					} else {
						int heightOffset = baseHeight - ground.sampleHeight(x, z);
						if (shadowedLevels != null) {
							shadowedLevels[level] = ground.isShadowVisible(shadow, x, heightOffset, z);
							if (!shadowedLevels[level]) {
								if (castBias == 2008908432) {
									throw new IllegalStateException();
								}
								continue;
							}
						}

						ground.drawShadowFront(shadow, x, heightOffset, z, 0, false);
						drawn = true;
					}
				}
			}

			return drawn;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.au()");
		}
	}

	public final void setTileGroundItem(int plane, int x, int z, TileLocation groundItem) {
		try {
			Tile tile;
			if ((tile = this.getOrCreateTile(plane, x, z)) != null) {
				// groundItem must be non-null; routing matches setTileModels.
				tile.groundItem = groundItem;
				int listIndex = this.grounds == this.altGrounds ? 1 : 0;
				if (groundItem.isStatic()) {
					if (groundItem.isTranslucent()) {
						groundItem.nextLink = this.highPriorityEntities[listIndex];
						this.highPriorityEntities[listIndex] = groundItem;
					} else {
						groundItem.nextLink = this.nearEntities[listIndex];
						this.nearEntities[listIndex] = groundItem;
					}
				} else {
					groundItem.nextLink = this.farEntities[listIndex];
					this.farEntities[listIndex] = groundItem;
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.t()");
		}
	}

	public final TileLocation getGroundItem(int plane, int x, int z) {
		try {
			Tile tile;
			return (tile = this.tiles[plane][x][z]) == null ? null : tile.groundItem == null ? null : tile.groundItem;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.az()");
		}
	}

	public final TileEntity takeTileEffect(int plane, int x, int z) {
		try {
			Tile tile;
			if ((tile = this.tiles[plane][x][z]) == null) {
				return null;
			} else {
				// The slot is cleared before removeEntity; a missing tile or an empty slot gives
				// null.
				TileEntity effect = tile.effect;
				tile.effect = null;
				this.removeEntity(effect);
				return effect;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.aa()");
		}
	}

	public final int getTileFlagC(int x, int z) {
		try {
			return this.tileFlagsC != null ? this.tileFlagsC[x][z] & 255 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "nu.s()");
		}
	}

	/** Makes the underwater tile set active while it is being built, and the normal one after. */
	public final void setUnderwaterMode(boolean underwater) {
		this.switchTileSet(underwater);
	}

	/** Closes the build: every column gets a plane 0 tile and the occlusion walls are merged. */
	public final void finishBuild() {
		this.fillBaseTiles();
		this.rasterizer.rebuildLocations();
	}

	/** Drops the objects added for the last frame before the scene is let go. */
	public final void release() {
		this.clearMultiTileEntities();
	}

	/**
	 * The object of one kind on a tile: 0 the wall, 1 the wall decoration, 2 the first larger
	 * object, 3 the ground decoration. Any other kind gives null.
	 */
	public final Phased getWallObject(int plane, int kind, int x, int z) {
		// A null result passes through the cast, while an object that is not Phased throws
		// ClassCastException.
		switch (kind) {
		case 0:
			return (Phased) this.getPrimaryModel(plane, x, z);
		case 1:
			return (Phased) this.getPrimaryDecor(plane, x, z);
		case 2:
			return (Phased) this.findEntityAt(plane, x, z, null);
		case 3:
			return (Phased) this.getGroundItem(plane, x, z);
		default:
			return null;
		}
	}
}
