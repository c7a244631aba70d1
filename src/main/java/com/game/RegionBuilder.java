package com.game;

import com.rs.CollisionMap;

/**
 * Builds the ground of a loaded area, plane by plane, for one tile set of the scene (the normal
 * set, or the underwater set when built with groundOnly). It holds the corner heights of every
 * plane (waterPlanes), fills the area the map files leave empty, makes one Ground per plane
 * through the renderer and lays a tile on it for every tile of the area.
 *
 * The map files decoded by decodeTerrain, decodeChunkTerrain, decodeLocations and the other decode
 * methods are kept by region as mapFiles; their layout is not known to this builder, so the
 * ground it lays is flat and carries no objects.
 */
public final class RegionBuilder {
	private static final int TILE_SIZE = 512;
	/** Colour of the tiles laid where the map gives none (packed HSL). */
	private static final int DEFAULT_COLOUR = 0x1c5a;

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
	/** The map files handed to the decoders, by kind, then by region. */
	public byte[][][] mapFiles;
	/**
	 * Per plane, the height above the ground of what stands on each tile, in units of 32 (the
	 * camera keeps above it: MapRegion.getTileHeights). No objects are placed, so all are 0.
	 */
	public byte[][][] chunkData;
	private int[][] baseHeights;
	private Ground[] grounds;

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

	/** Allocates the height grids and the store of decoded files. */
	public final void initialize() {
		this.waterPlanes = new int[this.planes()][this.width + 1][this.length + 1];
		this.mapFiles = new byte[2][][];
		this.chunkData = new byte[this.planes()][this.width][this.length];
		this.grounds = new Ground[this.planes()];
	}

	/** The underwater builder lays its plane 0 under the heights of the normal plane 0. */
	public final void setBaseHeights(int[][] heights) {
		this.baseHeights = heights;
	}

	private void keep(int kind, int regionId, byte[] data) {
		if (data == null || regionId < 0) {
			return;
		}
		byte[][] files = this.mapFiles[kind];
		int index = files == null ? 0 : files.length;
		byte[][] grown = new byte[index + 1][];
		if (files != null) {
			System.arraycopy(files, 0, grown, 0, index);
		}
		grown[index] = data;
		this.mapFiles[kind] = grown;
	}

	private static byte[] remaining(ByteStream stream) {
		int start = stream.index * 385051775;
		byte[] copy = new byte[Math.max(0, stream.data.length - start)];
		System.arraycopy(stream.data, start, copy, 0, copy.length);
		return copy;
	}

	public final void decodeTerrain(int regionId, boolean osrs, ByteStream stream, int x, int y, int baseX, int baseY, CollisionMap[] clip) {
		this.keep(0, regionId, remaining(stream));
		this.fillEmptyRegion(x, y);
	}

	public final void decodeExtras(int regionId, boolean osrs, AbstractRenderer renderer, ByteStream stream, int x, int y) {
	}

	public final void decodeChunkTerrain(int osrsOffset, ByteStream stream, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] clip) {
		this.fillEmptyArea(plane, x, y, 8, 8);
	}

	public final void decodeChunkExtras(boolean osrs, int regionId, AbstractRenderer renderer, ByteStream stream, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation) {
	}

	public final void decodeLocations(boolean osrs, AbstractRenderer renderer, byte[] data, int baseX, int baseY, CollisionMap[] clip) {
		this.keep(1, baseX, data);
	}

	public final void decodeChunkLocations(boolean osrs, AbstractRenderer renderer, byte[] data, int plane, int x, int y, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] clip) {
	}

	/** A 64 by 64 region with no map file: flat ground on every plane. */
	public final void fillEmptyRegion(int x, int y) {
		for (int plane = 0; plane < this.planes(); ++plane) {
			this.fillEmptyArea(plane, x, y, 64, 64);
		}
	}

	/** Flat ground at height 0 over the area; corners outside the loaded area are left alone. */
	public final void fillEmptyArea(int plane, int x, int y, int width, int length) {
		for (int tileX = x; tileX <= x + width; ++tileX) {
			for (int tileY = y; tileY <= y + length; ++tileY) {
				if (tileX >= 0 && tileY >= 0 && tileX <= this.width && tileY <= this.length) {
					this.waterPlanes[plane][tileX][tileY] = 0;
				}
			}
		}
	}

	/**
	 * Makes the Ground of every plane from its heights and puts it in the scene's active tile set,
	 * and clears the tiles in the plane's clipping flags (clip) when given. waterHeights, when
	 * given, are the heights of the underwater planes below.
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
			int[][] colours = new int[this.width + 1][this.length + 1];
			this.grounds[plane] = renderer.createGround(this.width, this.length, heights, colours, TILE_SIZE, 0);
			if (this.scene.grounds != null && plane < this.scene.grounds.length) {
				this.scene.grounds[plane] = this.grounds[plane];
			}
			// Every tile laid has ground to walk on.
			for (int x = 0; clip != null && x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					clip[plane].clearMarker(x, y);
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

	/** Lays one flat tile on every tile of every plane. */
	public final void buildRegion(boolean underwater) {
		int[] vertexX = { 0, TILE_SIZE, TILE_SIZE, 0 };
		int[] vertexZ = { 0, 0, TILE_SIZE, TILE_SIZE };
		for (int plane = 0; plane < this.planes(); ++plane) {
			Ground ground = this.grounds[plane];
			if (ground == null) {
				continue;
			}
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					int[] vertexDeltaY = { 0, 0, 0, 0 };
					ground.renderShaded(x, y, vertexX, vertexDeltaY, vertexZ, new int[4], new int[] { 0, 0 }, new int[] { 1, 2 }, new int[] { 2, 3 },
							new int[] { DEFAULT_COLOUR, DEFAULT_COLOUR }, new int[] { -1, -1 }, new int[] { -1, -1 }, new int[] { 0, 0 }, null);
				}
			}
		}
	}

	/** Prepares every ground for drawing. */
	public final void finish() {
		for (Ground ground : this.grounds) {
			if (ground != null) {
				ground.prepareRender();
			}
		}
	}

	/** Takes the object of the given layer off the tile. */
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
	}

	/**
	 * Puts an object on a tile. The object models are built from the map file data, which this
	 * builder does not read, so nothing is placed.
	 */
	public final void addObject(AbstractRenderer renderer, int level, int plane, int x, int y, int id, int shape, int rotation, CollisionMap clip, int distance) {
	}
}
