/*
 * Builds a lit terrain patch for one point light. The constructor picks the tiles the light's
 * radius covers and computes grid-point normals from neighbouring heights. It counts the triangles
 * the faceTypes codes ask for, then emits each one through addVertex into byte streams that become
 * a GL index buffer and a 16-byte-stride vertex buffer. addVertex shares vertices at 128-aligned
 * offsets through a hash table, interpolates normals and bakes a diffuse light colour into each
 * vertex. The normal arrays, writers and cache exist only during construction and are cleared at
 * its end.
 */
package com.game;

import com.game.GlRenderer;

import com.util.functional.Splitter;

public final class TerrainMesh extends LinkedNode {

    /**
     * Supplies the position, radius and colour that decide both the tile bounds and each vertex
     * colour.
     */
    ModelData light;
    private HeightMap heightMap;
    /**
     * The four bounds are inclusive tile coordinates, obtained by shifting world positions by the
     * height map's tile shift.
     */
    int maxZ;
    int minX;
    int maxX;
    GlRenderer renderer;
    /**
     * Null when no triangle was counted; otherwise it holds 16-bit indices in the renderer's byte
     * order.
     */
    Splitter.RenderListener indexBuffer;
    private int vertexCount;
    /**
     * Three per counted triangle; it sizes both writers and the vertex cache.
     */
    int indexCount;
    int minZ;
    private Splitter.RenderListener vertexBuffer;
    /**
     * Position and colour views over the same vertex buffer; both are null when the mesh is empty.
     */
    CacheEntry3 positionAttrib;
    CacheEntry3 colorAttrib;
    /**
     * Grid-point normals indexed [gridX][gridZ], one larger than the tile span on each axis so
     * corners at localX + 1 and row + 1 exist. Points on the map border keep the default zero.
     */
    private float[][] normalX;
    private float[][] normalY;
    private float[][] normalZ;
    private ByteStream indexWriter;
    private ByteStream vertexWriter;
    /**
     * Maps a packed x/z position to the index already emitted for it, so a shared edge vertex is
     * written once.
     */
    private LongHashTable vertexCache;

    /**
     * Index byte order follows renderer.compressedVertices, the same flag that picks the float
     * order for vertices.
     */
    private void writeIndex(short index) {
        if (renderer.compressedVertices) {
            indexWriter.writeShortBE(index);
        } else {
            indexWriter.writeShortLE(index);
        }
    }

    /**
     * Appends a new vertex or reuses a cached one, and writes its index in both cases. localX and
     * row select the tile's cell in the normal arrays, and offX and offZ are world-unit offsets
     * inside the tile.
     */
    private void addVertex(int localX, int row, int tileX, int tileZ, int offX, int offZ) {
        long key = -1L;
        // The world position is the tile origin plus the offset, and the height map supplies the
        // height at that point.
        int x = offX + (tileX << -2137349879 * heightMap.tileShift);
        int z = offZ + (tileZ << -2137349879 * heightMap.tileShift);
        int y = heightMap.heightAt(x, z);
        // Vertices on tile edges are shared through the cache
        if ((offX & 0x7f) == 0 || (offZ & 0x7f) == 0) {
            // The key packs the low 16 bits of z above the low 16 bits of x, e.g. x 0x0100 and z
            // 0x0200 give 0x02000100.
            key = (z & 0xffffL) << 16 | x & 0xffffL;
            LinkedNode chainNode;
            if ((chainNode = vertexCache.get(key)) != null) {
                writeIndex(((ShortNode) chainNode).value);
                return;
            }
        }
        // New vertices are numbered in emission order, and the number is kept as a short because
        // indices are written as 16-bit values.
        short index = (short) vertexCount++;
        if (key != -1L) {
            vertexCache.put(new ShortNode(index), key);
        }
        float nx;
        float ny;
        float nz;
        // Tile corners take a grid normal directly: (0,0) uses the own cell, (size,0) the next x,
        // (size,size) the diagonal and (0,size) the next z.
        if (offX == 0 && offZ == 0) {
            nx = normalX[localX][row];
            ny = normalY[localX][row];
            nz = normalZ[localX][row];
        } else if (offX == -1212653763 * heightMap.tileSize && offZ == 0) {
            nx = normalX[1 + localX][row];
            ny = normalY[1 + localX][row];
            nz = normalZ[1 + localX][row];
        } else if (offX == -1212653763 * heightMap.tileSize && offZ == -1212653763 * heightMap.tileSize) {
            nx = normalX[1 + localX][row + 1];
            ny = normalY[1 + localX][row + 1];
            nz = normalZ[1 + localX][row + 1];
        } else if (offX == 0 && offZ == -1212653763 * heightMap.tileSize) {
            nx = normalX[localX][row + 1];
            ny = normalY[localX][row + 1];
            nz = normalZ[localX][row + 1];
        } else {
            // Other points blend the four corner normals bilinearly, first along x on both z edges
            // and then along z. Offsets at half the tile size weight each corner by a quarter.
            float fracX = (float) offX / (heightMap.tileSize * -1212653763);
            float fracZ = (float) offZ / (heightMap.tileSize * -1212653763);
            float nx0 = normalX[localX][row];
            float ny0 = normalY[localX][row];
            float nz0 = normalZ[localX][row];
            float nx1 = normalX[localX][row + 1];
            float ny1 = normalY[localX][row + 1];
            float nz1 = normalZ[localX][row + 1];
            nx0 += (normalX[1 + localX][row] - nx0) * fracX;
            ny0 += (normalY[1 + localX][row] - ny0) * fracX;
            nz0 += (normalZ[1 + localX][row] - nz0) * fracX;
            nx1 += (normalX[localX + 1][row + 1] - nx1) * fracX;
            ny1 += (normalY[localX + 1][row + 1] - ny1) * fracX;
            nz1 += (normalZ[localX + 1][row + 1] - nz1) * fracX;
            nx = nx0 + (nx1 - nx0) * fracZ;
            ny = ny0 + (ny1 - ny0) * fracZ;
            nz = nz0 + (nz1 - nz0) * fracZ;
        }
        // Diffuse point-light term with quadratic distance falloff
        float dx = light.getX() - x;
        float dy = light.getY() - y;
        float dz = light.getZ() - z;
        float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        float invDist = 1.0F / dist;
        // The vector toward the light is scaled to unit length, so the dot product below measures
        // only the angle between it and the normal.
        dx *= invDist;
        dy *= invDist;
        dz *= invDist;
        float ratio = dist / light.getRadius();
        float falloff;
        // Falloff is 1 minus (dist / radius) squared, clamped to zero at or beyond the radius; a
        // point half the radius away gets 0.75.
        if ((falloff = 1.0F - ratio * ratio) < 0.0F) {
            falloff = 0.0F;
        }
        float dot;
        if ((dot = dx * nx + dy * ny + dz * nz) < 0.0F) {
            dot = 0.0F;
        }
        float intensity;
        // Doubled, then capped at 1; a surface facing the light at half the radius gives 1 × 0.75
        // × 2 = 1.5, capped to full light colour.
        if ((intensity = dot * falloff * 2.0F) > 1.0F) {
            intensity = 1.0F;
        }
        int lightColor = light.getColor();
        int red;
        // Each 8-bit channel of the 0xRRGGBB light colour is scaled by the intensity.
        if ((red = (int) (intensity * (lightColor >> 16 & 0xff))) > 255) {
            red = 255;
        }
        int green;
        if ((green = (int) (intensity * (lightColor >> 8 & 0xff))) > 255) {
            green = 255;
        }
        int blue;
        if ((blue = (int) (intensity * (lightColor & 0xff))) > 255) {
            blue = 255;
        }
        // Vertex layout is three position floats followed by four colour bytes, 16 bytes in all,
        // matching the stride and attribute offsets set in the constructor.
        if (renderer.compressedVertices) {
            vertexWriter.writeFloatBE(x);
            vertexWriter.writeFloatBE(y);
            vertexWriter.writeFloatBE(z);
        } else {
            vertexWriter.writeFloatLE(x);
            vertexWriter.writeFloatLE(y);
            vertexWriter.writeFloatLE(z);
        }
        vertexWriter.writeByte(red);
        vertexWriter.writeByte(green);
        vertexWriter.writeByte(blue);
        // Alpha is always written as opaque.
        vertexWriter.writeByte(255);
        writeIndex(index);
    }
    /**
     * faceTypes holds one code per tile of the light's bounds, ordered by z and then x. 0 means no
     * triangles, 1 uses the tile's own face list, and 2 to 5 each emit one triangle over the tile
     * corners.
     */
    TerrainMesh(GlRenderer renderer, HeightMap heightMap, ModelData light, int[] faceTypes) {
        this.renderer = renderer;
        this.light = light;
        this.heightMap = heightMap;
        // Bounds cover the light position plus or minus its radius less half a tile. With tile
        // size 128, shift 7, radius 600 and light x 1000, half is 536, minX is 464 >> 7 = 3 and
        // maxX is 1536 >> 7 = 12.
        int half = (light.getRadius() - (-1212653763 * heightMap.tileSize >> 1));
        this.minX = light.getX() - half >> -2137349879 * heightMap.tileShift;
        this.maxX = light.getX() + half >> -2137349879 * heightMap.tileShift;
        this.minZ = light.getZ() - half >> -2137349879 * heightMap.tileShift;
        this.maxZ = light.getZ() + half >> -2137349879 * heightMap.tileShift;
        // The counts are inclusive, so bounds 3..12 give 10 tiles.
        int sizeX = this.maxX - this.minX + 1;
        int sizeZ = this.maxZ - this.minZ + 1;
        this.normalX = new float[sizeX + 1][sizeZ + 1];
        this.normalY = new float[sizeX + 1][sizeZ + 1];
        this.normalZ = new float[sizeX + 1][sizeZ + 1];
        for (int gridZ = 0; gridZ <= sizeZ; gridZ++) {
            int worldZ;
            // Only interior grid points get normals, because the central differences read a
            // neighbour on both sides.
            if ((worldZ = gridZ + this.minZ) > 0 && worldZ < heightMap.length * -1148794921 - 1) {
                for (int gridX = 0; gridX <= sizeX; gridX++) {
                    int worldX;
                    if ((worldX = gridX + this.minX) > 0 && worldX < heightMap.sizeX * -506105871 - 1) {
                        int slopeX = heightMap.vertexHeight(worldX + 1, worldZ) - heightMap.vertexHeight(worldX - 1, worldZ);
                        int slopeZ = heightMap.vertexHeight(worldX, worldZ + 1) - heightMap.vertexHeight(worldX, worldZ - 1);
                        // The normal is (slopeX, -256, slopeZ) scaled to unit length, with 65536
                        // being 256 squared; flat ground gives (0, -1, 0).
                        float invLen = (float) (1.0 / Math.sqrt(slopeX * slopeX + 65536 + slopeZ * slopeZ));
                        this.normalX[gridX][gridZ] = slopeX * invLen;
                        this.normalY[gridX][gridZ] = 256 * -invLen;
                        this.normalZ[gridX][gridZ] = slopeZ * invLen;
                    }
                }
            }
        }
        // The first pass only counts indices, so the streams can be allocated once at their
        // largest size before writing.
        int faceIndex = 0;
        for (int tileZ = this.minZ; tileZ <= this.maxZ; tileZ++) {
            if (tileZ >= 0 && tileZ < heightMap.length * -1148794921) {
                for (int tileX = this.minX; tileX <= this.maxX; tileX++) {
                    if (tileX >= 0 && tileX < -506105871 * heightMap.sizeX) {
                        int faceType = faceTypes[faceIndex];
                        int[] faces;
                        if ((faces = heightMap.tileFaces[tileX][tileZ]) != null && faceType != 0) {
                            // Type 1 counts three indices for each listed triangle whose three
                            // face entries are all set, where -1 marks an unused entry.
                            if (faceType == 1) {
                                int k = 0;
                                while (k < faces.length) {
                                    if (faces[k] != -1 && faces[k + 1] != -1 && faces[k + 2] != -1) {
                                        this.indexCount += 3;
                                    }
                                    k += 3;
                                }
                            } else {
                                // Any other non-zero type counts as one triangle.
                                this.indexCount += 3;
                            }
                        }
                    }
                    faceIndex++;
                }
            } else {
                // A tile row outside the map still advances faceIndex by a full row width, so
                // later rows stay aligned with faceTypes.
                faceIndex += this.maxX - this.minX + 1;
            }
        }
        if (this.indexCount > 0) {
            // Two bytes per index; each index adds at most one new 16-byte vertex, so sixteen
            // bytes per index bounds the vertex stream.
            this.indexWriter = new ByteStream(this.indexCount << 1);
            this.vertexWriter = new ByteStream(this.indexCount << 4);
            // The cache capacity is the index count rounded up to a power of two.
            this.vertexCache = new LongHashTable(BufferPool.nextPowerOfTwo(this.indexCount));
            // row and localX are the tile's offsets from minZ and minX and are used to index the
            // normal arrays.
            int row = 0;
            faceIndex = 0;
            for (int tileZ = this.minZ; tileZ <= this.maxZ; tileZ++) {
                if (tileZ >= 0 && tileZ < heightMap.length * -1148794921) {
                    int localX = 0;
                    for (int tileX = this.minX; tileX <= this.maxX; tileX++) {
                        if (tileX >= 0 && tileX < -506105871 * heightMap.sizeX) {
                            int faceType = faceTypes[faceIndex];
                            int[] faces;
                            if ((faces = heightMap.tileFaces[tileX][tileZ]) != null && faceType != 0) {
                                if (faceType == 1) {
                                    int[] vertexXs = heightMap.tileVertexX[tileX][tileZ];
                                    int[] vertexZs = heightMap.tileVertexZ[tileX][tileZ];
                                    int k = 0;
                                    while (k < faces.length) {
                                        if (faces[k] == -1 || faces[k + 1] == -1 || faces[k + 2] == -1) {
                                            k += 3;
                                            continue;
                                        }
                                        // Each valid triangle takes its three corner offsets from
                                        // the tile's vertex tables at the same positions as its
                                        // face entries.
                                        this.addVertex(localX, row, tileX, tileZ, vertexXs[k], vertexZs[k]);
                                        k++;
                                        this.addVertex(localX, row, tileX, tileZ, vertexXs[k], vertexZs[k]);
                                        k++;
                                        this.addVertex(localX, row, tileX, tileZ, vertexXs[k], vertexZs[k]);
                                        k++;
                                    }
                                } else if (faceType == 3) {
                                    this.addVertex(localX, row, tileX, tileZ, 0, 0);
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, 0);
                                    this.addVertex(localX, row, tileX, tileZ, 0, heightMap.tileSize * -1212653763);
                                } else if (faceType == 2) {
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, 0);
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, heightMap.tileSize * -1212653763);
                                    this.addVertex(localX, row, tileX, tileZ, 0, 0);
                                } else if (faceType == 5) {
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, heightMap.tileSize * -1212653763);
                                    this.addVertex(localX, row, tileX, tileZ, 0, heightMap.tileSize * -1212653763);
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, 0);
                                } else if (faceType == 4) {
                                    this.addVertex(localX, row, tileX, tileZ, 0, heightMap.tileSize * -1212653763);
                                    this.addVertex(localX, row, tileX, tileZ, 0, 0);
                                    this.addVertex(localX, row, tileX, tileZ, heightMap.tileSize * -1212653763, heightMap.tileSize * -1212653763);
                                }
                            }
                        }
                        faceIndex++;
                        localX++;
                    }
                } else {
                    faceIndex += this.maxX - this.minX + 1;
                }
                // row advances for every z, in range or not, so it always equals tileZ minus minZ.
                row++;
            }
            // The buffers are sized from the writers' positions rather than their capacity, and
            // the vertex buffer uses a 16-byte stride.
            this.indexBuffer = renderer.createBuffer(this.indexWriter.data, this.indexWriter.index * 385051775, false);
            this.vertexBuffer = renderer.createStridedBuffer(16, this.vertexWriter.data, this.vertexWriter.index * 385051775, false);
            // Position uses three components at byte offset 0, and colour uses four components at
            // byte offset 12, right after the three floats.
            this.positionAttrib = new CacheEntry3(this.vertexBuffer, 5126, 3, 0);
            this.colorAttrib = new CacheEntry3(this.vertexBuffer, 5121, 4, 12);
        } else {
            // With no triangles there are no GL buffers, and all four handles are null.
            this.indexBuffer = null;
            this.vertexBuffer = null;
            this.positionAttrib = null;
            this.colorAttrib = null;
        }
        // Scratch data is dropped, so the mesh keeps only bounds, counts and GL handles.
        this.vertexWriter = null;
        this.indexWriter = null;
        this.vertexCache = null;
        this.normalZ = null;
        this.normalY = null;
        this.normalX = null;
    }
}
