package com.game;

import com.a.a.cache.SkyboxSettings;
import com.rs.CollisionMap;

/**
 * Builds the ground of a loaded area, plane by plane, for one tile set of the scene (the normal
 * set, or the underwater set when built with groundOnly). It decodes the area's map files: the
 * terrain of each tile (MapSceneBuilder.loadRegionTerrain reads the same form: per tile, 0 ends
 * it, 1 is followed by a height, 2-49 by an overlay byte, 50-81 are the tile settings and 82 up
 * are the underlay), then one environment record per 8x8 chunk, and the locations. It holds the
 * corner heights of every plane (waterPlanes), writes the tile settings (fog: bit 1 blocked, bit 2
 * a bridge over the tile on plane 1), makes one Ground per plane through the renderer and lays a
 * tile on it for every tile with a floor: the underlay colour blended over its neighbours, or the
 * overlay's colour. Locations reach the collision maps; their models are not drawn.
 */
public final class RegionBuilder {
	private static final int TILE_SIZE = 512;
	/** Colour of the tiles laid where the map gives none (packed HSL). */
	private static final int DEFAULT_COLOUR = 0x1c5a;
	/** A height unit of the map file in world units (a tile is 512). */
	private static final int HEIGHT_STEP = 32;
	/** How far a plane with no height given stands above the one below. */
	private static final int STOREY = 960;
	/** Underlay colours are blended over this many tiles on each side, as the world map blends them. */
	private static final int BLEND = 5;
	/** Underlay mark of a tile laid with DEFAULT_COLOUR, where no map file covers it. */
	private static final int EMPTY = -1;

	private final SceneRenderer2 scene;
	private final ObjectDefinitionLoader2 objectDefinitionLoader;
	private final int width;
	private final int length;
	private final FogGrid fog;
	private final SkyboxRenderer environment;
	/** Stored multiplied; read with 1551623871. */
	public int planeCount;
	/** The underwater builder keeps only chunks whose source is plane 0. */
	public boolean groundOnly;
	public boolean hdWater;
	public boolean useSmoothing;
	public boolean useShadows;
	public boolean useLights;
	/** Corner heights of each plane, (width + 1) by (length + 1). */
	public int[][][] waterPlanes;
	/**
	 * Per plane, the height above the ground of what stands on each tile, in units of 32 (the
	 * camera keeps above it: MapRegion.getTileHeights). No object models are placed, so all are 0.
	 */
	public byte[][][] chunkData;
	/** Per plane and tile, the underlay and overlay ids (1 up; 0 none). */
	private int[][][] underlays;
	private int[][][] overlays;
	private int[][] baseHeights;
	private Ground[] grounds;
	/** The id, shape and rotation of each solid location addObject marked, by tileKey. */
	private final java.util.Map<Integer, int[]> solidLocations = new java.util.HashMap<>();

	public RegionBuilder(SceneRenderer2 scene, ObjectDefinitionLoader2 objectDefinitionLoader, int planeCount, int width, int length, boolean groundOnly, FogGrid fog, SkyboxRenderer environment) {
		this.scene = scene;
		this.objectDefinitionLoader = objectDefinitionLoader;
		this.planeCount = planeCount * 142248255;
		this.width = width;
		this.length = length;
		this.groundOnly = groundOnly;
		this.fog = fog;
		this.environment = environment;
	}

	private int planes() {
		return this.planeCount * 1551623871;
	}

	/** Allocates the height and floor grids. */
	public final void initialize() {
		this.waterPlanes = new int[this.planes()][this.width + 1][this.length + 1];
		this.underlays = new int[this.planes()][this.width][this.length];
		this.overlays = new int[this.planes()][this.width][this.length];
		this.chunkData = new byte[this.planes()][this.width][this.length];
		this.grounds = new Ground[this.planes()];
	}

	/** The underwater builder lays its plane 0 under the heights of the normal plane 0. */
	public final void setBaseHeights(int[][] heights) {
		this.baseHeights = heights;
	}

	/** The terrain of a whole region (4 planes of 64 by 64 tiles) at x, y of the scene. */
	public final void decodeTerrain(int regionId, boolean osrs, ByteStream stream, int x, int y, int baseX, int baseY, CollisionMap[] clip) {
		for (int plane = 0; plane < 4; ++plane) {
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					this.decodeTile(stream, plane, x + tileX, y + tileY, baseX + x + tileX, baseY + y + tileY, osrs ? CacheSettings.getOsrsOffset() : 0);
				}
			}
		}
	}

	/**
	 * Reads a whole region's terrain and keeps its chunk (sourceX, sourceY: chunk coordinates) of
	 * sourcePlane, turned by rotation quarter turns, on the 8 by 8 tiles at x, y of plane.
	 */
	public final void decodeChunkTerrain(int osrsOffset, ByteStream stream, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] clip) {
		for (int filePlane = 0; filePlane < 4; ++filePlane) {
			for (int tileX = 0; tileX < 64; ++tileX) {
				for (int tileY = 0; tileY < 64; ++tileY) {
					boolean kept = filePlane == sourcePlane && tileX >> 3 == (sourceX & 7) && tileY >> 3 == (sourceY & 7);
					int localX = tileX & 7;
					int localY = tileY & 7;
					this.decodeTile(stream, kept ? plane : -1, x + TileRotation.rotateCoord(localX, localY, rotation), y + TileKey.rotateTile(localX, localY, rotation), (sourceX << 3) + localX, (sourceY << 3) + localY, osrsOffset);
				}
			}
		}
	}

	/**
	 * One tile of the terrain, kept on tile x, y of plane (-1: read past). A tile with no height
	 * takes the noise height (OpcodeType.computeFogDepth at its world tile) on plane 0 and stands a
	 * storey above the plane below on the others; a height is counted up from the plane below.
	 */
	private void decodeTile(ByteStream stream, int plane, int x, int y, int worldX, int worldY, int floorOffset) {
		boolean corner = plane >= 0 && plane < this.planes() && x >= 0 && y >= 0 && x <= this.width && y <= this.length;
		boolean kept = corner && x < this.width && y < this.length;
		if (kept) {
			this.underlays[plane][x][y] = 0;
			this.overlays[plane][x][y] = 0;
			if (!this.groundOnly) {
				this.fog.values[plane][x][y] = 0;
			}
		}
		int height = -1;
		for (int opcode; (opcode = stream.readUnsignedByte()) != 0;) {
			if (opcode == 1) {
				height = stream.readUnsignedByte();
				break;
			}
			if (opcode <= 49) {
				int overlay = stream.readUnsignedByte();
				if (kept) {
					this.overlays[plane][x][y] = overlay == 0 ? 0 : overlay + floorOffset;
				}
			} else if (opcode <= 81) {
				if (kept && !this.groundOnly) {
					this.fog.values[plane][x][y] = (byte) (opcode - 49);
				}
			} else if (kept) {
				this.underlays[plane][x][y] = opcode - 81 + floorOffset;
			}
		}
		if (corner) {
			int below = plane == 0 ? 0 : this.waterPlanes[plane - 1][x][y];
			if (height >= 0) {
				this.waterPlanes[plane][x][y] = below - height * HEIGHT_STEP;
			} else {
				this.waterPlanes[plane][x][y] = plane == 0 ? -OpcodeType.computeFogDepth(worldX, worldY) * HEIGHT_STEP : below - STOREY;
			}
		}
	}

	/**
	 * The environment records that follow a region's terrain, one per 8x8 chunk (0: none, else a
	 * SkyboxSettings record), put on the environment's grid; an OSRS region has its preset instead.
	 */
	public final void decodeExtras(int regionId, boolean osrs, AbstractRenderer renderer, ByteStream stream, int x, int y) {
		for (int chunkX = 0; !this.groundOnly && chunkX < 8; ++chunkX) {
			for (int chunkY = 0; chunkY < 8; ++chunkY) {
				this.setEnvironment((x >> 3) + chunkX, (y >> 3) + chunkY, this.readEnvironment(regionId, osrs, stream));
			}
		}
	}

	/** Reads a region's environment records and keeps the source chunk's on the chunk at x, y. */
	public final void decodeChunkExtras(boolean osrs, int regionId, AbstractRenderer renderer, ByteStream stream, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation) {
		for (int chunkX = 0; !this.groundOnly && chunkX < 8; ++chunkX) {
			for (int chunkY = 0; chunkY < 8; ++chunkY) {
				SkyboxSettings settings = this.readEnvironment(regionId, osrs, stream);
				if (chunkX == (sourceX & 7) && chunkY == (sourceY & 7)) {
					this.setEnvironment(x >> 3, y >> 3, settings);
				}
			}
		}
	}

	private SkyboxSettings readEnvironment(int regionId, boolean osrs, ByteStream stream) {
		if (osrs) {
			SkyboxSettings preset = new SkyboxSettings();
			preset.applyRegionPreset(regionId, this.environment);
			return preset;
		}
		return stream.readUnsignedByte() == 0 ? null : new SkyboxSettings(stream, this.environment);
	}

	private void setEnvironment(int chunkX, int chunkY, SkyboxSettings settings) {
		if (settings != null && chunkX >= 0 && chunkY >= 0 && chunkX < this.environment.frameGrid.length && chunkY < this.environment.frameGrid[chunkX].length) {
			this.environment.setFrame(chunkX, chunkY, settings);
		}
	}

	/**
	 * The locations of a region (the form MapSceneBuilder.loadArea reads: id deltas, then per id
	 * position deltas, each with its type and rotation) on the region at baseX, baseY of the scene.
	 */
	public final void decodeLocations(boolean osrs, AbstractRenderer renderer, byte[] data, int baseX, int baseY, CollisionMap[] clip) {
		ByteStream stream = new ByteStream(data);
		int id = -1;
		for (int idDelta; (idDelta = stream.readExtendedSmart()) != 0;) {
			id += idDelta;
			int position = 0;
			for (int positionDelta; (positionDelta = stream.readSmart()) != 0;) {
				position += positionDelta - 1;
				int attributes = stream.readUnsignedByte();
				this.placeLocation(renderer, position >> 12, baseX + (position >> 6 & 63), baseY + (position & 63), id + (osrs ? CacheSettings.objectIdOffset : 0), attributes >> 2, attributes & 3, clip);
			}
		}
	}

	/**
	 * The locations of a region's chunk (sourceX, sourceY: its first tile in the region) on
	 * sourcePlane, turned by rotation quarter turns onto the chunk at x, y of plane.
	 */
	public final void decodeChunkLocations(boolean osrs, AbstractRenderer renderer, byte[] data, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] clip) {
		ByteStream stream = new ByteStream(data);
		int id = -1;
		for (int idDelta; (idDelta = stream.readExtendedSmart()) != 0;) {
			id += idDelta;
			int position = 0;
			for (int positionDelta; (positionDelta = stream.readSmart()) != 0;) {
				position += positionDelta - 1;
				int attributes = stream.readUnsignedByte();
				int localX = position >> 6 & 63;
				int localY = position & 63;
				if (position >> 12 == sourcePlane && localX >= sourceX && localX < sourceX + 8 && localY >= sourceY && localY < sourceY + 8) {
					int locationId = id + (osrs ? CacheSettings.objectIdOffset : 0);
					ObjectDefinition definition = this.objectDefinitionLoader.getObjectDefinition(locationId);
					int sizeX = definition.sizeX * -1125834887;
					int sizeY = definition.sizeY * -565161399;
					int turn = attributes & 3;
					this.placeLocation(renderer, plane, x + ByteUtil2.rotateTile(localX & 7, localY & 7, rotation, sizeX, sizeY, turn), y + ScenePacketRenderer.rotateTileIndex(localX & 7, localY & 7, rotation, sizeX, sizeY, turn), locationId, attributes >> 2, turn + rotation & 3, clip);
				}
			}
		}
	}

	/** A location of the map file on level; under a bridge (plane 1's bit 2) it stands a plane lower. */
	private void placeLocation(AbstractRenderer renderer, int level, int x, int y, int id, int type, int rotation, CollisionMap[] clip) {
		if (x > 0 && y > 0 && x < this.width - 1 && y < this.length - 1) {
			int plane = (this.fog.values[1][x][y] & 2) != 0 ? level - 1 : level;
			this.addObject(renderer, level, plane, x, y, id, rotation, type, plane >= 0 && clip != null ? clip[plane] : null, 0);
		}
	}

	/** A 64 by 64 region with no map file: flat ground on every plane. */
	public final void fillEmptyRegion(int x, int y) {
		for (int plane = 0; plane < this.planes(); ++plane) {
			this.fillEmptyArea(plane, x, y, 64, 64);
		}
	}

	/**
	 * Flat ground at height 0 over the area, laid with DEFAULT_COLOUR on plane 0; corners outside
	 * the loaded area are left alone.
	 */
	public final void fillEmptyArea(int plane, int x, int y, int width, int length) {
		for (int tileX = x; tileX <= x + width; ++tileX) {
			for (int tileY = y; tileY <= y + length; ++tileY) {
				if (tileX >= 0 && tileY >= 0 && tileX <= this.width && tileY <= this.length) {
					this.waterPlanes[plane][tileX][tileY] = 0;
					if (tileX < x + width && tileY < y + length && tileX < this.width && tileY < this.length) {
						this.underlays[plane][tileX][tileY] = plane == 0 ? EMPTY : 0;
						this.overlays[plane][tileX][tileY] = 0;
						if (!this.groundOnly) {
							this.fog.values[plane][tileX][tileY] = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Makes the Ground of every plane from its heights (shaded by their slopes) and puts it in the
	 * scene's active tile set, and clears the tiles in the plane's clipping flags (clip) when given,
	 * but those the tile settings block (a bridge's deck counting for the plane below).
	 * waterHeights, when given, are the heights of the underwater planes below.
	 */
	public final void buildGround(AbstractRenderer renderer, int[][][] waterHeights, CollisionMap[] clip) {
		for (int plane = 0; plane < this.planes(); ++plane) {
			int[][] heights = this.waterPlanes[plane];
			if (plane == 0 && this.baseHeights != null && this.groundOnly) {
				for (int x = 0; x <= this.width; ++x) {
					for (int y = 0; y <= this.length; ++y) {
						heights[x][y] = Math.max(heights[x][y], this.baseHeights[x][y]);
					}
				}
			}
			this.grounds[plane] = renderer.createGround(this.width, this.length, heights, heights, TILE_SIZE, 0);
			if (this.scene.grounds != null && plane < this.scene.grounds.length) {
				this.scene.grounds[plane] = this.grounds[plane];
			}
			for (int x = 0; clip != null && x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					int settings = plane < 3 && (this.fog.values[1][x][y] & 2) != 0 ? plane + 1 : plane;
					if ((this.fog.values[settings][x][y] & 1) == 0) {
						clip[plane].clearMarker(x, y);
					}
				}
			}
		}
	}

	/** The surface and underwater grounds of plane 0, for the water to be drawn between them. */
	public final void applySceneLayers(AbstractRenderer renderer, Ground surface, Ground underwater) {
		if (surface != null && this.grounds.length > 0 && this.grounds[0] == null) {
			this.grounds[0] = surface;
		}
		if (underwater != null && this.grounds.length > 0 && this.grounds[0] == null) {
			this.grounds[0] = underwater;
		}
	}

	/**
	 * Lays a flat-coloured tile on every tile with a floor: the overlay's colour (its own minimap
	 * colour when it has one), or else the blended underlay colour.
	 */
	public final void buildRegion(boolean underwater) {
		int[] vertexX = { 0, TILE_SIZE, TILE_SIZE, 0 };
		int[] vertexZ = { 0, 0, TILE_SIZE, TILE_SIZE };
		for (int plane = 0; plane < this.planes(); ++plane) {
			Ground ground = this.grounds[plane];
			if (ground == null) {
				continue;
			}
			int[][] blended = this.blendUnderlays(plane);
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					int colour = blended[x][y];
					int[] minimap = null;
					int texture = -1;
					int overlay = this.overlays[plane][x][y];
					if (overlay > 0) {
						FloorTile floor = ItemDefinitionCache.pageBuffer.getOverlay(overlay - 1);
						colour = floor.primaryId * -45966925;
						texture = floor.textureId * 324071475;
						int own = floor.secondaryId * 1728947183;
						minimap = new int[] { own >= 0 ? own : colour, own >= 0 ? own : colour };
					}
					if (colour >= 0 || minimap != null && minimap[0] >= 0) {
						ground.renderShaded(x, y, vertexX, new int[4], vertexZ, new int[4], new int[] { 0, 0 }, new int[] { 1, 2 }, new int[] { 2, 3 },
								new int[] { colour, colour }, minimap, new int[] { texture, texture }, new int[] { 0, 0 }, null);
					}
				}
			}
		}
	}

	/**
	 * Each tile's underlay colour (packed HSL; -1 for none): hue weighted by chroma, saturation and
	 * lightness averaged over the underlays within BLEND tiles, as MapSceneBuilder.computeLighting
	 * blends them.
	 */
	private int[][] blendUnderlays(int plane) {
		// Sums of hue, saturation, lightness, chroma and count over the tiles below and left of each
		// corner.
		int[][][] sums = new int[5][this.width + 1][this.length + 1];
		for (int x = 0; x < this.width; ++x) {
			for (int y = 0; y < this.length; ++y) {
				int id = this.underlays[plane][x][y];
				SpriteDef underlay = id > 0 ? ClientData.secondaryLoader.getSpriteDef(id - 1) : null;
				int[] values = underlay == null ? new int[5]
						: new int[] { underlay.weightedHue * 838046775, underlay.saturation * -620399085, underlay.lightness * 656695887, underlay.chroma * -813159285, 1 };
				for (int k = 0; k < 5; ++k) {
					sums[k][x + 1][y + 1] = values[k] + sums[k][x][y + 1] + sums[k][x + 1][y] - sums[k][x][y];
				}
			}
		}
		int[][] colours = new int[this.width][this.length];
		for (int x = 0; x < this.width; ++x) {
			for (int y = 0; y < this.length; ++y) {
				int id = this.underlays[plane][x][y];
				if (id <= 0) {
					colours[x][y] = id == EMPTY ? DEFAULT_COLOUR : -1;
					continue;
				}
				int left = Math.max(0, x - BLEND);
				int right = Math.min(this.width, x + BLEND + 1);
				int bottom = Math.max(0, y - BLEND);
				int top = Math.min(this.length, y + BLEND + 1);
				int[] total = new int[5];
				for (int k = 0; k < 5; ++k) {
					total[k] = sums[k][right][top] - sums[k][left][top] - sums[k][right][bottom] + sums[k][left][bottom];
				}
				colours[x][y] = total[3] == 0 ? 0 : ReferenceTable.shadeColor((total[0] << 8) / total[3], total[1] / total[4], total[2] / total[4]);
			}
		}
		return colours;
	}

	/** Prepares every ground for drawing. */
	public final void finish() {
		for (Ground ground : this.grounds) {
			if (ground != null) {
				ground.prepareRender();
			}
		}
	}

	/**
	 * Takes the object of the given layer off the tile, and the clipping flags addObject marked for
	 * a solid location there off clip.
	 */
	public final void removeObject(int plane, int layer, int x, int y, CollisionMap clip) {
		if (layer == 0) {
			this.scene.takePrimaryModel(plane, x, y);
			this.scene.takeSecondaryModel(plane, x, y);
		} else if (layer == 1) {
			this.scene.takePrimaryDecor(plane, x, y);
			this.scene.takeSecondaryDecor(plane, x, y);
		} else if (layer == 2) {
			this.scene.takeEntityAt(plane, x, y, null);
		} else if (layer == 3) {
			this.scene.takeSpecialEntity(plane, x, y);
		}
		int[] location = this.solidLocations.get(this.tileKey(plane, layer, x, y));
		if (clip != null && location != null) {
			// The location's flags, marked again on an empty map of clip's size and base.
			CollisionMap marks = new CollisionMap(clip.flags.length, clip.flags[0].length);
			marks.baseX = clip.baseX;
			marks.baseY = clip.baseY;
			marks.flags = new int[clip.flags.length][clip.flags[0].length];
			this.addObject(null, plane, plane, x, y, location[0], location[2], location[1], marks, 0);
			this.solidLocations.remove(this.tileKey(plane, layer, x, y));
			for (int tileX = 0; tileX < marks.flags.length; ++tileX) {
				for (int tileY = 0; tileY < marks.flags[tileX].length; ++tileY) {
					clip.flags[tileX][tileY] &= ~marks.flags[tileX][tileY];
				}
			}
		}
	}

	/** The key of a tile's layer (0 walls, 2 the locations of types 9-21) in solidLocations. */
	private int tileKey(int plane, int layer, int x, int y) {
		return ((plane * 4 + layer) * this.width + x) * this.length + y;
	}

	/**
	 * Puts a location of type shape on a tile: a solid one (interactType not 0) marks the plane's
	 * clipping flags, walls (types 0-3) on their side, types 9-21 over their size (turned with
	 * the rotation), in the route layer that the walk's path finder reads (RingBufferWriter) and in
	 * the projectile layer too when it is interactable, and keeps it for removeObject. Its models
	 * are not placed: the software toolkit's model is a stand-in for the renderer.
	 */
	public final void addObject(AbstractRenderer renderer, int level, int plane, int x, int y, int id, int rotation, int shape, CollisionMap clip, int distance) {
		ObjectDefinition definition = this.objectDefinitionLoader.getObjectDefinition(id);
		if (clip == null || definition.interactType * -2144543407 == 0) {
			return;
		}
		if (shape <= 3) {
			clip.addWall(x, y, shape, rotation, definition.interactable, true);
			this.solidLocations.put(this.tileKey(plane, 0, x, y), new int[] { id, shape, rotation });
		} else if (shape >= 9 && shape <= 21) {
			int sizeX = definition.sizeX * -1125834887;
			int sizeY = definition.sizeY * -565161399;
			clip.addBlockedArea(x, y, (rotation & 1) == 0 ? sizeX : sizeY, (rotation & 1) == 0 ? sizeY : sizeX, definition.interactable, true);
			this.solidLocations.put(this.tileKey(plane, 2, x, y), new int[] { id, shape, rotation });
		}
	}
}
