/*
 * Builds a chain of scene objects along a route read from a stream. The constructor reads a point
 * count, a base tile and an offset for each point into xs and ys. generatePath, also reached
 * through attach, walks tile by tile between consecutive points, creates one MeshObject for each
 * tile inside the scene region and registers each with the scene. addToScene then places a
 * PooledObject for each of those entries, so it has an effect only after generatePath has filled
 * the list.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.Model;

import com.game.InputState;
import java.util.Iterator;
import java.util.LinkedList;

public final class PathRoute {

	private int count;
	private int plane;
	private int[] xs;
	private int[] ys;
	static int scale = 0;
	private LinkedList<MeshObject> entries;
	public static DefinitionLoader2 renderHelper;

	/**
	 * Each point is the base tile plus an offset read from the stream for each coordinate; count
	 * is stored scaled, and every use multiplies it by -755722761.
	 */
	public PathRoute(AbstractRenderer glRenderer, ByteStream byteBuffer, int plane) {
		this.plane = plane * -1657032745;
		count = -1823687737 * byteBuffer.readCount();
		xs = new int[count * -755722761];
		ys = new int[count * -755722761];
		int baseX = byteBuffer.readUnsignedShort();
		int baseZ = byteBuffer.readUnsignedShort();

		for (int i = 0; i < -755722761 * count; ++i) {
			xs[i] = baseX + byteBuffer.readOffset();
			ys[i] = baseZ + byteBuffer.readOffset();
		}

		loadModel(glRenderer);
	}

	public final void generatePath(SceneRenderer2 objectsManager) {
		try {
			// With no scene or no points nothing is built, and entries keeps whatever value it had
			// before.
			if (objectsManager != null && count * -755722761 > 0) {
				try {
					entries = new LinkedList<>();
					CollisionMap2 map = GameClient.worldScene.getCollisionMap();
					LocationInfo mapAreaOffset = GameClient.worldScene.getBase();
					LocationInfo neighborOffsetCoord = new LocationInfo(1855729883 * GameClient.plane, xs[0], ys[0]);

					int modelId;
					// The first point only seeds the walk, because tiles are emitted as the walker
					// moves off a point. Each intermediate tile and each later point gets a mesh,
					// but point 0 does not. x and y step together, so the path runs diagonally
					// until one axis matches its target.
					for (int i = 1; i < -755722761 * count; ++i) {
						LocationInfo coord = new LocationInfo(1855729883 * GameClient.plane, xs[i], ys[i]);

						// step one tile at a time towards the next point
						while (-1760580017 * neighborOffsetCoord.x != coord.x * -1760580017 || coord.y * 283514611 != neighborOffsetCoord.y * 283514611) {
							if (neighborOffsetCoord.x * -1760580017 < coord.x * -1760580017) {
								neighborOffsetCoord.x = neighborOffsetCoord.x + 2061281455;
							} else if (-1760580017 * neighborOffsetCoord.x > coord.x * -1760580017) {
								neighborOffsetCoord.x = neighborOffsetCoord.x - 2061281455;
							}

							if (283514611 * neighborOffsetCoord.y < coord.y * 283514611) {
								neighborOffsetCoord.y = neighborOffsetCoord.y + 1901982267;
							} else if (283514611 * neighborOffsetCoord.y > coord.y * 283514611) {
								neighborOffsetCoord.y = neighborOffsetCoord.y - 1901982267;
							}

							modelId = 1855729883 * GameClient.plane;

							int neighborPlane = neighborOffsetCoord.x * -1760580017 - mapAreaOffset.x * -1760580017;
							int neighborPlane2 = neighborOffsetCoord.y * 283514611 - mapAreaOffset.y * 283514611;
							// Tiles outside the scene region are skipped and get no mesh. Inside
							// it, the tile centre is tile * 512 + 256, so region tile (3, 4)
							// becomes (1792, 2304).
							if (neighborPlane >= 0 && neighborPlane < objectsManager.regionWidth * 1988988347
									&& neighborPlane2 >= 0 && neighborPlane2 < objectsManager.regionHeight * 1340714547) {
								int startRegionX = 256 + (neighborPlane << 9);
								int startRegionY = 256 + (neighborPlane2 << 9);
								// A bridge tile raises the level passed to MeshObject by one above
								// the current plane.
								if (map.isBridge(neighborPlane, neighborPlane2)) {
									modelId += 1;
								}

								int startHeight = InputState.getTileHeight(startRegionX, startRegionY, GameClient.plane * 1855729883);
								MeshObject m = new MeshObject(objectsManager, this, GameClient.plane * 1855729883, modelId, startRegionX, startHeight, startRegionY);
								entries.add(m);
							}
						}

						// The next segment starts from this point's object, so consecutive
						// segments join without repeating a tile.
						neighborOffsetCoord = coord;
					}
				} catch (RuntimeException ex) {
					throw ErrorWrapper.wrapException(ex, "ml.p()");
				}

				// Registration starts only after every mesh has been built, so if building fails,
				// none of the meshes is added to the scene.
				Iterator<MeshObject> iterator = entries.iterator();

				while (iterator.hasNext()) {
					MeshObject obj = iterator.next();
					objectsManager.addMultiTileEntity(obj, false);
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ml.f()");
		}
	}

	/**
	 * Does nothing until generatePath has created entries; each mesh is then added at its own
	 * plane and at its minimum x and z.
	 */
	public final void addToScene(SceneRenderer2 sceneObjectsManager) {
		try {
			if (sceneObjectsManager != null && entries != null) {
				Iterator<MeshObject> iterator = entries.iterator();

				while (iterator.hasNext()) {
					MeshObject merged = iterator.next();
					sceneObjectsManager.addHandle(merged.plane, merged.minX, merged.minZ, new PooledObject(merged));
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ml.b()");
		}
	}

	/**
	 * Loads the model whose id is derived from the plane field and returns null when the archive
	 * has none. Models with a format version below 13 are patched before the mesh is built.
	 */
	final MeshBuffer loadModel(AbstractRenderer glRenderer) {
		try {
			Model model;
			if ((model = Model.loadModel(LocationInfo.archive, plane * -1002982425)) == null) {
				return null;
			} else {
				if (model.formatVersion < 13) {
					model.applyIdFixes();
				}

				var meshBuffer = glRenderer.createMesh(model, 2048, scale * 598483091, 64, 768);
				return meshBuffer;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ml.a()");
		}
	}


	/**
	 * Returns a new eight-element array on each call, always in this fixed order.
	 */
	public static ScreenSize[] getEquipmentSlots() {
		try {
			return new ScreenSize[]{ScreenSize.MEDIUM, ScreenSize.HUGE, ScreenSize.XLARGE, ScreenSize.LARGE, ScreenSize.SMALL, ScreenSize.DEFAULT, ScreenSize.TINY, ScreenSize.NONE};
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ml.a()");
		}
	}

	static final void performMoveOp(ScriptState runtimeState) {
		try {
			int i = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
			NpcType e = EntityLookup.lookupByHash(i);
			MemoryTools.readPosition(e, runtimeState);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ml.jt()");
		}
	}

	/**
	 * True only for 14, 15, 16 and 18; 17 is not included.
	 */
	public static boolean isMovementOp(int i) {
		if (14 == i || 15 == i || i == 18 || i == 16) {
			return true;
		} else {
			return false;
		}
	}

	// Added (shell-core): the name under which a newly built map hands its scene to the routes
	// (GameClient.sceneListeners, MapRegion); the route's meshes are then built and placed.
	public final void attach(SceneRenderer2 scene) {
		this.generatePath(scene);
	}
}
