/*
 * Performs occlusion culling for a tile-based 3D scene. addLocation and removeLocation record wall
 * occluders. Diagonal walls (types 8 and 16) go straight into walls, while straight walls (types 1
 * and 2) are stored as heights on scene tiles, and rebuildLocations merges them into long faces in
 * visibleLocations. checkOccluder tests a face against clip regions and the scene's visible-tile
 * grid and, when all four corners project, appends it to visibleFaces. The query methods project
 * ground triangles or box faces and ask the TriangleRasterizer2 helper about each triangle,
 * caching per-tile answers by frame. checkOccluder or cullFace must run first, since it stores the
 * static renderer that every projection uses.
 */
package com.game;

public final class ClientSettings {

    boolean enabled = true;
    public boolean occlusionEnabled = true;

    /**
     * Per-region y limit for the clip test in checkOccluder. A face counts as inside when at least
     * one y corner is at or below it, and an entry of -1000000 switches that region off. The
     * region's x and z limits sit at the same index in clipMinX/clipMaxX and clipMinY/clipMaxY.
     */
    int[] minXs;
    int visibleLocationCount;
    VertexBounds[] locations;
    /**
     * Diagonal faces (types 8 and 16) added by addLocation, packed in the first wallCount of 1027
     * slots.
     */
    VertexBounds[] walls;
    int wallCount;
    /**
     * In checkOccluder, a level-4 face's first corner must be more than this far above the camera
     * plane term; starts as one tile size product.
     */
    private int clipEpsilon;
    /**
     * Faces accepted by checkOccluder with their corners projected, packed in the first
     * visibleFaceCount of 1045 slots.
     */
    VertexBounds[] visibleFaces;
    int[] tmpClip;
    /**
     * Becomes true after the first rebuildLocations; from then on each addLocation rebuilds the
     * merged faces at once.
     */
    private boolean dirty = false;
    SceneRenderer2 scene;
    int visibleFaceCount = 0;
    TriangleRasterizer2 occlusionHelper;
    /**
     * Scratch output of projectPoint, overwritten by every projection, so callers copy its values
     * out before projecting again.
     */
    private float[] projectedPoint = new float[3];
    int[] clipMinX;
    int locationCount;
    /**
     * Set by checkOccluder and read by projectPoint, so no projection works until checkOccluder
     * has stored a renderer.
     */
    static AbstractRenderer renderer;
    // The four values restored from their saved copies when the login state is reset.
    public static short activeShortSetting, activeSceneFlags, activeMode, activeCookieFlags;
    int[] tmpTile = new int[2];
    int lastTileX = -1;
    /**
     * Merged straight-wall faces built by rebuildLocations, capacity 2045.
     */
    VertexBounds[] visibleLocations;
    boolean initialized = true;
    int[] clipMaxX;
    int[] clipMinY;
    int[] clipMaxY;
    /**
     * Per plane and tile, the signed frame value of the last isTileOccluded answer; sized one past
     * the region on both tile axes.
     */
    int[][][] tileVisibilityCache;
    int lastTileY = -1;
    /**
     * Minimum axis distance from the camera for level 1, 2, 8 and 16 faces to be kept; set to the
     * tile size product.
     */
    private int clipThreshold;

    /* Adds the face to the visible occluders unless a clip region already covers it. */
    final void checkOccluder(AbstractRenderer activeRenderer, VertexBounds bounds, int minPlane) {
        // Stored before any test, so that projectVertex here and the later queries project through
        // the current renderer.
        renderer = activeRenderer;
        // Clip regions only apply to faces on minPlane or above.
        if (minXs != null && bounds.plane >= minPlane) {
            for (int i = 0; i < minXs.length; i++) {
                // Per horizontal axis, some corner must be at or below the max and some corner at
                // or above the min, not necessarily the same corner. So a face that straddles a
                // region still counts as inside, and the face is skipped entirely.
                if (minXs[i] != -1000000 && (bounds.yCoords[0] <= minXs[i] || bounds.yCoords[1] <= minXs[i]
                        || bounds.yCoords[2] <= minXs[i] || bounds.yCoords[3] <= minXs[i])
                        && (bounds.xCoords[0] <= clipMaxX[i] || bounds.xCoords[1] <= clipMaxX[i]
                        || bounds.xCoords[2] <= clipMaxX[i] || bounds.xCoords[3] <= clipMaxX[i])
                        && (bounds.xCoords[0] >= clipMinX[i] || bounds.xCoords[1] >= clipMinX[i]
                        || bounds.xCoords[2] >= clipMinX[i] || bounds.xCoords[3] >= clipMinX[i])
                        && (bounds.zCoords[0] <= clipMaxY[i] || bounds.zCoords[1] <= clipMaxY[i]
                        || bounds.zCoords[2] <= clipMaxY[i] || bounds.zCoords[3] <= clipMaxY[i])
                        && (bounds.zCoords[0] >= clipMinY[i] || bounds.zCoords[1] >= clipMinY[i]
                        || bounds.zCoords[2] >= clipMinY[i] || bounds.zCoords[3] >= clipMinY[i])) {
                    return;
                }
            }
        }
        // The visible-tile grid is indexed from 0 to span, centred by adding radius. For example,
        // radius 25 gives span 50, and a face whose coordinate minus the camera term is 30 lands
        // at 55 and is rejected.
        int radius = scene.chunkSize * 583010427;
        int span = radius + radius;
        // Level 1 faces lie on one tileX column: the column must be inside the grid, and the z run
        // is clamped to it.
        if (bounds.level == 1) {
            int tileX = bounds.minZ - scene.cameraTileX * -804213305 + radius;
            if (tileX >= 0 && tileX <= span) {
                int startZ = bounds.minX - scene.cameraTileY * 465603579 + radius;
                // A run starting before the grid is clamped to 0, and one starting past it cannot
                // reach the grid, so the face is dropped. Example with span 50: startZ -3 becomes
                // 0 and endZ 60 becomes 50, so tiles 0 through 50 are scanned.
                if (startZ < 0) {
                    startZ = 0;
                } else if (startZ > span) {
                    return;
                }
                int endZ = bounds.maxZ - scene.cameraTileY * 465603579 + radius;
                if (endZ > span) {
                    endZ = span;
                } else if (endZ < 0) {
                    return;
                }
                // A single visible tile in the run is enough to keep the face.
                boolean visible = false;
                while (startZ <= endZ) {
                    if (scene.visibleTiles[tileX][startZ++]) {
                        visible = true;
                        break;
                    }
                }
                if (visible) {
                    float distance = scene.cameraWorldX * -343859235 - bounds.xCoords[0];
                    if (distance < 0.0F) {
                        distance = -distance;
                    }
                    // Faces closer than clipThreshold along x are skipped. The && chain stops at
                    // the first corner that fails to project, leaving later corners unprojected,
                    // and the face is appended only when all four succeed.
                    if (!(distance < clipThreshold) && projectVertex(bounds, 0) && projectVertex(bounds, 1)
                            && projectVertex(bounds, 2) && projectVertex(bounds, 3)) {
                        visibleFaces[visibleFaceCount++] = bounds;
                    }
                }
            }
            return;
        }
        // Mirrors level 1 with the axes swapped: a fixed z row, a clamped x run, and distance
        // measured along z from zCoords[0].
        if (bounds.level == 2) {
            int tileZ = bounds.minX - scene.cameraTileY * 465603579 + radius;
            if (tileZ >= 0 && tileZ <= span) {
                int startX = bounds.minZ - scene.cameraTileX * -804213305 + radius;
                if (startX < 0) {
                    startX = 0;
                } else if (startX > span) {
                    return;
                }
                int endX = bounds.maxX - scene.cameraTileX * -804213305 + radius;
                if (endX > span) {
                    endX = span;
                } else if (endX < 0) {
                    return;
                }
                boolean visible = false;
                while (startX <= endX) {
                    if (scene.visibleTiles[startX++][tileZ]) {
                        visible = true;
                        break;
                    }
                }
                if (visible) {
                    float distance = scene.cameraWorldY * -1526003751 - bounds.zCoords[0];
                    if (distance < 0.0F) {
                        distance = -distance;
                    }
                    if (!(distance < clipThreshold) && projectVertex(bounds, 0) && projectVertex(bounds, 1)
                            && projectVertex(bounds, 2) && projectVertex(bounds, 3)) {
                        visibleFaces[visibleFaceCount++] = bounds;
                    }
                }
            }
            return;
        }
        // Levels 8 and 16 fall through to the single-tile test at the end, level 4 gets the
        // rectangle scan, and any other level adds nothing.
        if (bounds.level != 16 && bounds.level != 8) {
            // Level 4 faces go on only when their first corner's y, less the camera plane term,
            // exceeds clipEpsilon; otherwise the method returns.
            if (bounds.level == 4 && !((float) (bounds.yCoords[0] - scene.cameraPlane * 2104557959) <= clipEpsilon)) {
                int startZ = bounds.minX - scene.cameraTileY * 465603579 + radius;
                if (startZ < 0) {
                    startZ = 0;
                } else if (startZ > span) {
                    return;
                }
                int endZ = bounds.maxZ - scene.cameraTileY * 465603579 + radius;
                if (endZ > span) {
                    endZ = span;
                } else if (endZ < 0) {
                    return;
                }
                int startX = bounds.minZ - scene.cameraTileX * -804213305 + radius;
                if (startX < 0) {
                    startX = 0;
                } else if (startX > span) {
                    return;
                }
                int endX = bounds.maxX - scene.cameraTileX * -804213305 + radius;
                if (endX > span) {
                    endX = span;
                } else if (endX < 0) {
                    return;
                }
                // Scans the clamped rectangle column by column and leaves both loops at the first
                // visible tile. No distance check applies to this level.
                boolean visible = false;
                search:
                for (int x = startX; x <= endX; x++) {
                    for (int z = startZ; z <= endZ; z++) {
                        if (scene.visibleTiles[x][z]) {
                            visible = true;
                            break search;
                        }
                    }
                }
                if (visible && projectVertex(bounds, 0) && projectVertex(bounds, 1) && projectVertex(bounds, 2)
                        && projectVertex(bounds, 3)) {
                    visibleFaces[visibleFaceCount++] = bounds;
                }
            }
            return;
        }
        // Diagonal faces are tested on the single tile at their start corner. They are kept when
        // they are at least clipThreshold from the camera on at least one axis.
        int tileX;
        int tileZ;
        if ((tileX = bounds.minZ - scene.cameraTileX * -804213305 + radius) >= 0 && tileX <= span
                && (tileZ = bounds.minX - scene.cameraTileY * 465603579 + radius) >= 0 && tileZ <= span
                && scene.visibleTiles[tileX][tileZ]) {
            float distanceX = scene.cameraWorldX * -343859235 - bounds.xCoords[0];
            if (distanceX < 0.0F) {
                distanceX = -distanceX;
            }
            float distanceZ = scene.cameraWorldY * -1526003751 - bounds.zCoords[0];
            if (distanceZ < 0.0F) {
                distanceZ = -distanceZ;
            }
            if ((!(distanceX < clipThreshold) || !(distanceZ < clipThreshold)) && projectVertex(bounds, 0)
                    && projectVertex(bounds, 1) && projectVertex(bounds, 2) && projectVertex(bounds, 3)) {
                visibleFaces[visibleFaceCount++] = bounds;
            }
        }
    }

    /**
     * The box is given as a corner (x, y, z) plus sizes (width, height, depth). The top face is
     * tested, and one face on each of the x and z axes. The bottom face is never tested. The
     * result is true only if every tested triangle passes.
     */
    final boolean isBoxInView(int x, int y, int z, int width, int height, int depth) {
        int maxX = x + width;
        int maxY = y + height;
        int maxZ = z + depth;
        // The top face at maxY is covered by two triangles split along its (x, z) to (maxX, maxZ)
        // diagonal.
        if (!occludesTriangle(x, maxY, z, maxX, maxY, maxZ, x, maxY, maxZ)) {
            return false;
        }
        if (!occludesTriangle(x, maxY, z, maxX, maxY, z, maxX, maxY, maxZ)) {
            return false;
        }
        // Only one x face is tested: the face at x when x is below the camera term, otherwise the
        // face at maxX.
        if (x < scene.cameraWorldX * -343859235) {
            if (!occludesTriangle(x, y, maxZ, x, maxY, z, x, maxY, maxZ)) {
                return false;
            }
            if (!occludesTriangle(x, y, maxZ, x, y, z, x, maxY, z)) {
                return false;
            }
        } else {
            if (!occludesTriangle(maxX, y, maxZ, maxX, maxY, z, maxX, maxY, maxZ)) {
                return false;
            }
            if (!occludesTriangle(maxX, y, maxZ, maxX, y, z, maxX, maxY, z)) {
                return false;
            }
        }
        // The same choice is made on z, between the face at z and the face at maxZ.
        if (z < scene.cameraWorldY * -1526003751) {
            if (!occludesTriangle(x, y, z, maxX, maxY, z, x, maxY, z)) {
                return false;
            }
            if (!occludesTriangle(x, y, z, maxX, y, z, maxX, maxY, z)) {
                return false;
            }
        } else {
            if (!occludesTriangle(x, y, maxZ, maxX, maxY, maxZ, x, maxY, maxZ)) {
                return false;
            }
            if (!occludesTriangle(x, y, maxZ, maxX, y, maxZ, maxX, maxY, maxZ)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Projects the three corners one at a time and hands the triangle to the rasterizer. A corner
     * closer than the near limit makes the whole triangle fail without rasterizing. Each point's
     * values are copied out before the next projectPoint call overwrites the shared buffer. The
     * projected second components are passed first, then the first components, then the depths.
     */
    final boolean occludesTriangle(int x1o, int y1o, int z1o, int x2o, int y2o, int z2o, int x3o, int y3o, int z3o) {
        if (!projectPoint(x1o, y1o, z1o)) {
            return false;
        }
        int x1 = (int) projectedPoint[0];
        int y1 = (int) projectedPoint[1];
        int z1 = (int) projectedPoint[2];
        if (!projectPoint(x2o, y2o, z2o)) {
            return false;
        }
        int x2 = (int) projectedPoint[0];
        int y2 = (int) projectedPoint[1];
        int z2 = (int) projectedPoint[2];
        if (!projectPoint(x3o, y3o, z3o)) {
            return false;
        }
        int x3 = (int) projectedPoint[0];
        int y3 = (int) projectedPoint[1];
        int z3 = (int) projectedPoint[2];
        return occlusionHelper.rasterizeTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3);
    }

    /**
     * Types 8 and 16 become diagonal faces in walls. Types 1 and 2 store a height and offset on
     * the tile for rebuildLocations to merge. Any other type only creates the tile.
     */
    public final void addLocation(int type, int plane, int tileX, int tileZ, int height, int offset) {
        Tile tile;
        if (type == 8 || type == 16) {
            if (type == 8) {
                // Tile corners in world units: the shifted tile index, plus one tile size for the
                // far edge.
                int minX = tileX << (scene.tileShift * -1688804109);
                int maxX = minX + (scene.tileSize * 1828905535);
                int minZ = tileZ << (scene.tileShift * -1688804109);
                int maxZ = minZ + (scene.tileSize * 1828905535);
                // Ground heights are read at both ends of the diagonal so the face follows sloped
                // terrain.
                int startGround = scene.normalGrounds[plane].getHeight(tileX, tileZ);
                int endGround = scene.normalGrounds[plane].getHeight(tileX + 1, tileZ + 1);
                // Type 8 runs from the tile's low corner to the (x+1, z+1) corner, and type 16
                // from (x+1, z) to (x, z+1). The top edge is the ground height minus the height.
                walls[wallCount++] = new VertexBounds(scene, type, plane, minX, maxX, maxX, minX, startGround, endGround, endGround - height, startGround - height, minZ, maxZ, maxZ, minZ);
                return;
            }
            int minX = tileX << (scene.tileShift * -1688804109);
            int maxX = minX + (scene.tileSize * 1828905535);
            int minZ = tileZ << (scene.tileShift * -1688804109);
            int maxZ = minZ + (scene.tileSize * 1828905535);
            int startGround = scene.normalGrounds[plane].getHeight(tileX + 1, tileZ);
            int endGround = scene.normalGrounds[plane].getHeight(tileX, tileZ + 1);
            walls[wallCount++] = new VertexBounds(scene, type, plane, maxX, minX, minX, maxX, startGround, endGround, endGround - height, startGround - height, minZ, maxZ, maxZ, minZ);
            return;
        }
        // The tile is created on demand for the plane.
        if ((tile = scene.tiles[plane][tileX][tileZ]) == null) {
            tile = new Tile(plane);
            scene.tiles[plane][tileX][tileZ] = tile;
        }
        // Height and offset are cast to short, so values outside 16 bits wrap. A positive height
        // marks a wall for the next rebuild, and zero means none.
        if (type == 1) {
            tile.xWallHeight = (short) height;
            tile.xWallOffset = (short) offset;
        } else if (type == 2) {
            tile.zWallHeight = (short) height;
            tile.zWallOffset = (short) offset;
        }
        // Until the first rebuild has run, adds only store values; after it, every add rebuilds
        // all merged faces.
        if (dirty) {
            rebuildLocations();
        }
    }

    ClientSettings(SceneRenderer2 sceneRenderer) {
        // Both distance limits start at one tile size product.
        clipThreshold = sceneRenderer.tileSize * 1828905535;
        clipEpsilon = sceneRenderer.tileSize * 1828905535;
        scene = sceneRenderer;
        locations = new VertexBounds[1000];
        locationCount = 0;
        visibleLocations = new VertexBounds[2045];
        visibleLocationCount = 0;
        walls = new VertexBounds[1027];
        wallCount = 0;
        visibleFaces = new VertexBounds[1045];
        visibleFaceCount = 0;
        tileVisibilityCache = new int[(scene.planeCount * 1678382205)][(scene.regionWidth * 1988988347) + 1][(scene.regionHeight * 1340714547) + 1];
        dirty = false;
        // Occlusion is off for renderers of type ja. The rasterizer helper is then never created,
        // which is why every query checks occlusionEnabled before touching occlusionHelper.
        occlusionEnabled = !(scene.renderer instanceof ja);
        if (occlusionEnabled) {
            occlusionHelper = new TriangleRasterizer2(this);
        }
    }

    public final void removeLocation(int type, int plane, int tileX, int tileZ) {
        // For diagonal walls, only the first stored face is removed whose level equals the type,
        // on the same plane, with (minZ, minX) or (maxX, maxZ) equal to the given tile pair.
        if (type == 8 || type == 16) {
            int index = 0;
            while (index < wallCount) {
                VertexBounds wall;
                if ((wall = walls[index]).level == type && wall.plane == plane && ((wall.minZ == tileX && wall.minX == tileZ) || (wall.maxX == tileX && wall.maxZ == tileZ))) {
                    if (index != wallCount) {
                        // Shifts everything after the match left by one over the array's full
                        // length, then the count drops so the packed prefix stays contiguous.
                        System.arraycopy(walls, index + 1, walls, index, walls.length - (index + 1));
                    }
                    wallCount--;
                    return;
                }
                index++;
            }
            return;
        }
        // Straight walls are cleared by zeroing the height, which rebuildLocations skips; the
        // offset is left in place. A missing tile is ignored.
        Tile tile;
        if ((tile = scene.tiles[plane][tileX][tileZ]) != null) {
            if (type == 1) {
                tile.xWallHeight = 0;
            } else if (type == 2) {
                tile.zWallHeight = 0;
            }
        }
        // Unlike addLocation, removal always rebuilds, even before the first rebuild.
        rebuildLocations();
    }

    /**
     * Stores the corner's three projected values as shorts in vertexA, vertexB and tileOffsets at
     * that corner index. Fractions are dropped by the int cast before narrowing, and on failure
     * the stored values are left unchanged.
     */
    private boolean projectVertex(VertexBounds bounds, int corner) {
        if (!projectPoint(bounds.xCoords[corner], bounds.yCoords[corner], bounds.zCoords[corner])) {
            return false;
        }
        bounds.vertexA[corner] = (short) ((int) projectedPoint[0]);
        bounds.vertexB[corner] = (short) ((int) projectedPoint[1]);
        bounds.tileOffsets[corner] = (short) ((int) projectedPoint[2]);
        return true;
    }

    /* Results are cached per frame: +frame means occluded, -frame means not occluded. */
    final boolean isTileOccluded(int plane, int tileX, int tileZ) {
        if (occlusionEnabled && enabled) {
            // With fewer than 102 pixels counted by the helper, every tile reports not occluded
            // and nothing is cached.
            if (occlusionHelper.pixelCount < 102) {
                return false;
            }
            // Example with frame value 7: a cached 7 returns true, -7 returns false, and a value
            // left from another frame forces a fresh test.
            int visibility = tileVisibilityCache[plane][tileX][tileZ];
            if (visibility == -(scene.frameCounter * -847572923)) {
                return false;
            }
            if (visibility == scene.frameCounter * -847572923) {
                return true;
            }
            // When grounds is the same array as altGrounds, the answer is false and is not cached.
            if (scene.grounds == scene.altGrounds) {
                return false;
            }
            int x = tileX << (scene.tileShift * -1688804109);
            int z = tileZ << (scene.tileShift * -1688804109);
            // The tile top is split into two triangles along its low-to-high diagonal, inset by
            // one unit from every edge, with heights from grounds at the matching corners. Both
            // triangles must pass for the tile to count as occluded.
            if (occludesTriangle(x + 1, scene.grounds[plane].getHeight(tileX, tileZ), z + 1, (x + (scene.tileSize * 1828905535)) - 1, scene.grounds[plane].getHeight(tileX + 1, tileZ + 1), (z + (scene.tileSize * 1828905535)) - 1, x + 1, scene.grounds[plane].getHeight(tileX, tileZ + 1), (z + (scene.tileSize * 1828905535)) - 1) && occludesTriangle(x + 1, scene.grounds[plane].getHeight(tileX, tileZ), z + 1, (x + (scene.tileSize * 1828905535)) - 1, scene.grounds[plane].getHeight(tileX + 1, tileZ), z + 1, (x + (scene.tileSize * 1828905535)) - 1, scene.grounds[plane].getHeight(tileX + 1, tileZ + 1), (z + (scene.tileSize * 1828905535)) - 1)) {
                tileVisibilityCache[plane][tileX][tileZ] = scene.frameCounter * -847572923;
                return true;
            }
            tileVisibilityCache[plane][tileX][tileZ] = -(scene.frameCounter * -847572923);
            return false;
        }
        return false;
    }

    // The names the scene entities and the occluder pass use for the tests above.
    final boolean isVisibleAt(int plane, int tileX, int tileZ) {
        // Returns the occlusion result unchanged, so true means the tile is hidden.
        return isTileOccluded(plane, tileX, tileZ);
    }

    final boolean isVisibleAt(int plane, int tileX, int tileZ, int height) {
        // Same here: true means the column is hidden.
        return isTileColumnOccluded(plane, tileX, tileZ, height);
    }

    /**
     * Forwards to checkOccluder, which also stores the renderer used by later projections.
     */
    final void cullFace(AbstractRenderer activeRenderer, VertexBounds bounds, int minPlane) {
        checkOccluder(activeRenderer, bounds, minPlane);
    }

    /** True while the context menu groups its options (the tooltip then shows the first as is). */
    static boolean isEnabled() {
        return ScriptOps.useSubMenus;
    }

    /**
     * A column is hidden only when its ground tile is occluded (using the per-frame cache) and the
     * box above it passes isBoxInView. The box starts at the ground height of the tile's low
     * corner, rises by height, and is one tile wide and deep.
     */
    final boolean isTileColumnOccluded(int plane, int tileX, int tileZ, int height) {
        if (occlusionEnabled && enabled) {
            if (occlusionHelper.pixelCount < 102) {
                return false;
            }
            if (!isTileOccluded(plane, tileX, tileZ)) {
                return false;
            }
            int x = tileX << (scene.tileShift * -1688804109);
            int z = tileZ << (scene.tileShift * -1688804109);
            return isBoxInView(x, scene.grounds[plane].getHeight(tileX, tileZ), z, scene.tileSize * 1828905535, height, scene.tileSize * 1828905535);
        }
        return false;
    }

    /**
     * A null region counts as not occluded; otherwise its min corner and extents are tested as a
     * box.
     */
    final boolean isRegionOccluded(CircleRegion region) {
        if (region == null) {
            return false;
        }
        return isBoxInView(region.minX, region.minY, region.minZ, region.maxX - region.minX, region.maxY - region.minY, region.maxZ - region.minZ);
    }

    /**
     * Depth below 50 rejects the point and leaves the raw values in projectedPoint. Otherwise x
     * and y are divided by 3 and depth is kept, so (300, 150, 80) becomes (100, 50, 80).
     */
    private boolean projectPoint(int x, int y, int z) {
        renderer.projectPointNoClip(x, y, z, projectedPoint);
        if (projectedPoint[2] < 50.0F) {
            return false;
        }
        projectedPoint[0] /= 3.0F;
        projectedPoint[1] /= 3.0F;
        return true;
    }

    /* Merges neighbouring wall tiles of equal height and offset into single occluder faces. */
    void rebuildLocations() {
        int plane;
        int regionX;
        int regionY;
        // Clears the previous result before merging again.
        for (int i = 0; i < visibleLocationCount; i++) {
            visibleLocations[i] = null;
        }
        visibleLocationCount = 0;
        // First pass: every positive wall height is negated to mark it as not yet merged. Tiles
        // are indexed [plane][regionY][regionX].
        plane = 0;
        while (plane < scene.planeCount * 1678382205) {
            for (regionX = 0; regionX < scene.regionWidth * 1988988347; regionX++) {
                for (regionY = 0; regionY < scene.regionHeight * 1340714547; regionY++) {
                    Tile tile;
                    if ((tile = scene.tiles[plane][regionY][regionX]) != null) {
                        if (tile.xWallHeight > 0) {
                            tile.xWallHeight = (short) (-tile.xWallHeight);
                        }
                        if (tile.zWallHeight > 0) {
                            tile.zWallHeight = (short) (-tile.zWallHeight);
                        }
                    }
                }
            }
            plane++;
        }
        // Second pass: each still-negative height starts a run. x-wall runs grow along the regionX
        // index, and z-wall runs along the regionY index.
        plane = 0;
        while (plane < scene.planeCount * 1678382205) {
            for (regionX = 0; regionX < scene.regionWidth * 1988988347; regionX++) {
                for (regionY = 0; regionY < scene.regionHeight * 1340714547; regionY++) {
                    Tile tile;
                    if ((tile = scene.tiles[plane][regionY][regionX]) != null) {
                        // When the plane-0 tile here has a baseObject, wall bottoms use the ground
                        // of the plane above topLevel.
                        boolean hasGround = scene.tiles[0][regionY][regionX] != null && scene.tiles[0][regionY][regionX].baseObject != null;
                        if (tile.xWallHeight < 0) {
                            int startX = regionX;
                            int endX = regionX;
                            int topLevel = plane;
                            int bottomLevel = plane;
                            Tile neighbour = startX > 0 ? scene.tiles[plane][regionY][startX - 1] : null;
                            int baseHeight = scene.normalGrounds[plane].getHeight(regionY, regionX);
                            // Extends backwards while the neighbour is unmerged and has the same
                            // height and offset. The ground at the neighbour and at the tile
                            // beyond it must also equal baseHeight, so a run only covers flat
                            // ground.
                            while (startX > 0 && neighbour != null && neighbour.xWallHeight < 0
                                    && neighbour.xWallHeight == tile.xWallHeight
                                    && neighbour.xWallOffset == tile.xWallOffset
                                    && baseHeight == scene.normalGrounds[plane].getHeight(regionY, startX - 1)
                                    && (startX - 1 <= 0 || baseHeight == scene.normalGrounds[plane].getHeight(regionY, startX - 2))) {
                                startX--;
                                neighbour = startX > 0 ? scene.tiles[plane][regionY][startX - 1] : null;
                            }
                            while (true) {
                                // Extends forwards under the same rules, stopping at regionHeight.
                                neighbour = scene.tiles[plane][regionY][endX + 1];
                                if (endX >= scene.regionHeight * 1340714547 || neighbour == null
                                        || neighbour.xWallHeight >= 0
                                        || neighbour.xWallHeight != tile.xWallHeight
                                        || neighbour.xWallOffset != tile.xWallOffset
                                        || baseHeight != scene.normalGrounds[plane].getHeight(regionY, endX + 1)
                                        || endX + 1 < scene.regionHeight * 1340714547 && baseHeight != scene.normalGrounds[plane].getHeight(regionY, endX + 2)) {
                                    break;
                                }
                                endX++;
                            }
                            // topLevel and bottomLevel both equal plane here, so levelSpan is 1.
                            int levelSpan = (bottomLevel - topLevel) + 1;
                            int z01 = scene.normalGrounds[hasGround ? topLevel + 1 : topLevel].getHeight(regionY, startX);
                            // The height is still negative, so adding it gives ground minus
                            // height, the same top edge addLocation builds for diagonal walls.
                            // Example: ground 100 with stored height -40 gives a top of 60.
                            int z01Top = z01 + (tile.xWallHeight * levelSpan);
                            int z11 = scene.normalGrounds[hasGround ? topLevel + 1 : topLevel].getHeight(regionY, endX + 1);
                            int z11Top = z11 + (tile.xWallHeight * levelSpan);
                            // The face is a vertical plane at the shifted regionY position plus
                            // the offset. Its z span runs from the start of tile startX to the end
                            // of tile endX; a run over 3 to 5 spans from 3 << shift to (5 <<
                            // shift) plus one tile size.
                            int wallX = regionY << (scene.tileShift * -1688804109);
                            int startZ = startX << (scene.tileShift * -1688804109);
                            int endZ = (endX << (scene.tileShift * -1688804109)) + (scene.tileSize * 1828905535);
                            visibleLocations[visibleLocationCount++] = new VertexBounds(scene, 1, bottomLevel, wallX + tile.xWallOffset, wallX + tile.xWallOffset, wallX + tile.xWallOffset, wallX + tile.xWallOffset, z01, z11, z11Top, z01Top, startZ, endZ, endZ, startZ);
                            // Flipping the run's heights back to positive marks them merged, so
                            // later tiles of the run start no second face, and leaves them
                            // positive for the next rebuild.
                            for (int level = topLevel; level <= bottomLevel; level++) {
                                for (int x = startX; x <= endX; x++) {
                                    Tile xWall = scene.tiles[level][regionY][x];
                                    xWall.xWallHeight = (short) (-xWall.xWallHeight);
                                }
                            }
                        }
                        // The same merge for z walls: the run grows along the first tile index,
                        // and the face sits at the shifted regionX plus the offset.
                        if (tile.zWallHeight < 0) {
                            int startY = regionY;
                            int endY = regionY;
                            int topLevel = plane;
                            int bottomLevel = plane;
                            Tile neighbour = startY > 0 ? scene.tiles[plane][startY - 1][regionX] : null;
                            int baseHeight = scene.normalGrounds[plane].getHeight(regionY, regionX);
                            while (startY > 0 && neighbour != null && neighbour.zWallHeight < 0
                                    && neighbour.zWallHeight == tile.zWallHeight
                                    && neighbour.zWallOffset == tile.zWallOffset
                                    && baseHeight == scene.normalGrounds[plane].getHeight(startY - 1, regionX)
                                    && (startY - 1 <= 0 || baseHeight == scene.normalGrounds[plane].getHeight(startY - 2, regionX))) {
                                startY--;
                                neighbour = startY > 0 ? scene.tiles[plane][startY - 1][regionX] : null;
                            }
                            while (true) {
                                neighbour = scene.tiles[plane][endY + 1][regionX];
                                if (endY >= scene.regionWidth * 1988988347 || neighbour == null
                                        || neighbour.zWallHeight >= 0
                                        || neighbour.zWallHeight != tile.zWallHeight
                                        || neighbour.zWallOffset != tile.zWallOffset
                                        || baseHeight != scene.normalGrounds[plane].getHeight(endY + 1, regionX)
                                        || endY + 1 < scene.regionWidth * 1988988347 && baseHeight != scene.normalGrounds[plane].getHeight(endY + 2, regionX)) {
                                    break;
                                }
                                endY++;
                            }
                            int levelSpan = (bottomLevel - topLevel) + 1;
                            int z01 = scene.normalGrounds[hasGround ? topLevel + 1 : topLevel].getHeight(startY, regionX);
                            int z01Top = z01 + (tile.zWallHeight * levelSpan);
                            int z11 = scene.normalGrounds[hasGround ? topLevel + 1 : topLevel].getHeight(endY + 1, regionX);
                            int z11Top = z11 + (tile.zWallHeight * levelSpan);
                            int startX = startY << (scene.tileShift * -1688804109);
                            int endX = (endY << (scene.tileShift * -1688804109)) + (scene.tileSize * 1828905535);
                            int wallZ = regionX << (scene.tileShift * -1688804109);
                            visibleLocations[visibleLocationCount++] = new VertexBounds(scene, 2, bottomLevel, startX, endX, endX, startX, z01, z11, z11Top, z01Top, wallZ + tile.zWallOffset, wallZ + tile.zWallOffset, wallZ + tile.zWallOffset, wallZ + tile.zWallOffset);
                            for (int level = topLevel; level <= bottomLevel; level++) {
                                for (int y = startY; y <= endY; y++) {
                                    Tile zWall = scene.tiles[level][y][regionX];
                                    zWall.zWallHeight = (short) (-zWall.zWallHeight);
                                }
                            }
                        }
                    }
                }
            }
            plane++;
        }
        // From now on addLocation rebuilds immediately.
        dirty = true;
    }
}
