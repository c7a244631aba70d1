/*
 * Builds a lit triangle mesh for the terrain tiles within reach of one light and uploads it as
 * vertex and index buffers. The constructor works out the tile rectangle around the light, derives
 * a surface normal for each tile corner from neighbouring tile heights, and counts the indices it
 * will need. It then streams vertices and indices into the renderer's shared scratch buffer
 * through addVertex and uploads both. addVertex shares vertices through a cache keyed on world
 * position and colours each new vertex with diffuse light and distance falloff. The normal arrays
 * and the cache live only during construction; if no tile yields a triangle, both buffers stay
 * null.
 */
package com.game;

import java.nio.ByteBuffer;

public final class TerrainMeshBuilder
extends LinkedNode {
    /**
     * Per-corner normal components, indexed by tile offset from minX and minZ; each array is one
     * larger than the tile span on both axes, so the far corners of the last tile exist.
     */
    private float[][] normalX;
    private Region region;
    private float[][] normalY;
    private float[][] normalZ;
    /**
     * Set by the first pass and later used as the index buffer's count.
     */
    private int indexCount;
    /**
     * Next vertex index to hand out, which equals the number of vertices written so far.
     */
    private int vertexCounter;
    /**
     * Inclusive tile bounds of the lit rectangle; they can extend past the region and are only
     * checked against it while iterating.
     */
    private int minX;
    private int maxX;
    private int minZ;
    private int maxZ;
    private LongHashTable vertexCache;
    private com.util.functional.Splitter.RenderListener indexBuffer;
    private com.util.functional.Splitter.RenderListener vertexBuffer;
    private NativeRenderer2 renderConfig;
    private ModelData lightSource;

    /**
     * Appends one index to indexData and, unless a cached vertex is reused, one 16-byte vertex to
     * vertexData: three floats for world position, then four colour bytes. vertexX and vertexZ are
     * offsets inside the tile, and the local quad picks the normal-array cell.
     */
    private void addVertex(int localQuadX, int localQuadZ, int globalQuadX, int globalQuadZ, int vertexX, int vertexZ, ByteBuffer indexData, ByteBuffer vertexData) {
        long cacheKey = -1L;
        int worldX = vertexX + (globalQuadX << this.region.tileShift * -2137349879);
        int worldZ = vertexZ + (globalQuadZ << this.region.tileShift * -2137349879);
        int worldY = this.region.getHeightAt(worldX, worldZ);
        // vertices on a 128-unit boundary are cached and their index reused
        if ((vertexX & 0x7F) == 0 || (vertexZ & 0x7F) == 0) {
            // Packs the low 16 bits of worldZ above the low 16 bits of worldX; a packed key never
            // sets the upper bits, so -1 still marks an uncached vertex.
            cacheKey = ((long)worldZ & 65535L) << 16 | (long)worldX & 65535L;
            LinkedNode cached;
            if ((cached = this.vertexCache.get(cacheKey)) != null) {
                // A cache hit writes only the index, so no vertex bytes are added and the counter
                // stays put.
                indexData.putShort(((ShortNode)cached).value);
                return;
            }
        }
        short vertexIndex = (short)this.vertexCounter++;
        if (cacheKey != -1L) {
            this.vertexCache.put(new ShortNode(vertexIndex), cacheKey);
        }
        float nx;
        float ny;
        float nz;
        // Exact tile corners take the stored normal directly and skip interpolation.
        if (vertexX == 0 && vertexZ == 0) {
            nx = this.normalX[localQuadX][localQuadZ];
            ny = this.normalY[localQuadX][localQuadZ];
            nz = this.normalZ[localQuadX][localQuadZ];
        } else if (vertexX == this.region.tileSize * -1212653763 && vertexZ == 0) {
            nx = this.normalX[localQuadX + 1][localQuadZ];
            ny = this.normalY[localQuadX + 1][localQuadZ];
            nz = this.normalZ[localQuadX + 1][localQuadZ];
        } else if (vertexX == this.region.tileSize * -1212653763 && vertexZ == this.region.tileSize * -1212653763) {
            nx = this.normalX[localQuadX + 1][localQuadZ + 1];
            ny = this.normalY[localQuadX + 1][localQuadZ + 1];
            nz = this.normalZ[localQuadX + 1][localQuadZ + 1];
        } else if (vertexX == 0 && vertexZ == this.region.tileSize * -1212653763) {
            nx = this.normalX[localQuadX][localQuadZ + 1];
            ny = this.normalY[localQuadX][localQuadZ + 1];
            nz = this.normalZ[localQuadX][localQuadZ + 1];
        } else {
            // bilinear interpolation of the four corner normals
            float fracX = (float)vertexX / (float)(this.region.tileSize * -1212653763);
            float fracZ = (float)vertexZ / (float)(this.region.tileSize * -1212653763);
            float x0 = this.normalX[localQuadX][localQuadZ];
            float y0 = this.normalY[localQuadX][localQuadZ];
            float z0 = this.normalZ[localQuadX][localQuadZ];
            float x1 = this.normalX[localQuadX + 1][localQuadZ];
            float y1 = this.normalY[localQuadX + 1][localQuadZ];
            float z1 = this.normalZ[localQuadX + 1][localQuadZ];
            x0 += (this.normalX[localQuadX][localQuadZ + 1] - x0) * fracZ;
            y0 += (this.normalY[localQuadX][localQuadZ + 1] - y0) * fracZ;
            z0 += (this.normalZ[localQuadX][localQuadZ + 1] - z0) * fracZ;
            x1 += (this.normalX[localQuadX + 1][localQuadZ + 1] - x1) * fracZ;
            y1 += (this.normalY[localQuadX + 1][localQuadZ + 1] - y1) * fracZ;
            z1 += (this.normalZ[localQuadX + 1][localQuadZ + 1] - z1) * fracZ;
            nx = x0 + (x1 - x0) * fracX;
            ny = y0 + (y1 - y0) * fracX;
            nz = z0 + (z1 - z0) * fracX;
        }
        // Direction from the vertex to the light, normalised by dividing by the distance.
        float dx = this.lightSource.getX() - worldX;
        float dy = this.lightSource.getY() - worldY;
        float dz = this.lightSource.getZ() - worldZ;
        float distance = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
        float inverse = 1.0f / distance;
        dx *= inverse;
        dy *= inverse;
        dz *= inverse;
        // Attenuation is 1 minus (distance/radius) squared, clamped at 0: it is 0.75 at half the
        // radius and 0 at or beyond the radius.
        float falloff = distance / (float)this.lightSource.getRadius();
        float attenuation;
        if ((attenuation = 1.0f - falloff * falloff) < 0.0f) {
            attenuation = 0.0f;
        }
        float diffuse;
        if ((diffuse = dx * nx + dy * ny + dz * nz) < 0.0f) {
            diffuse = 0.0f;
        }
        float intensity;
        // A surface facing the light at half the radius gives 1 × 0.75 × 2 = 1.5, clamped to 1;
        // with the doubling, full brightness holds out to about 0.7 of the radius.
        if ((intensity = diffuse * attenuation * 2.0f) > 1.0f) {
            intensity = 1.0f;
        }
        // The light colour holds red in bits 16–23, green in bits 8–15 and blue in bits 0–7, and
        // each channel is scaled by the intensity.
        int colour = this.lightSource.getColor();
        int red;
        if ((red = (int)(intensity * (float)(colour >> 16 & 0xFF))) > 255) {
            red = 255;
        }
        int green;
        if ((green = (int)(intensity * (float)(colour >> 8 & 0xFF))) > 255) {
            green = 255;
        }
        int blue;
        if ((blue = (int)(intensity * (float)(colour & 0xFF))) > 255) {
            blue = 255;
        }
        vertexData.putFloat((float)worldX);
        vertexData.putFloat((float)worldY);
        vertexData.putFloat((float)worldZ);
        // platformType 0 takes the colour bytes in blue, green, red order and any other value in
        // red, green, blue order; the fourth byte is 0xFF either way.
        if (this.renderConfig.platformType == 0) {
            vertexData.put((byte)blue);
            vertexData.put((byte)green);
            vertexData.put((byte)red);
        } else {
            vertexData.put((byte)red);
            vertexData.put((byte)green);
            vertexData.put((byte)blue);
        }
        vertexData.put((byte)-1);
        indexData.putShort(vertexIndex);
    }

    /**
     * tileShapes holds one entry per tile of the lit rectangle in row order, x fastest, including
     * tiles outside the region. Shape 0 skips a tile, shape 1 uses the region's own triangles, and
     * shapes 2 to 5 each draw one triangle over three tile corners.
     */
    TerrainMeshBuilder(NativeRenderer2 renderer, Region region, ModelData light, int[] tileShapes) {
        this.renderConfig = renderer;
        this.lightSource = light;
        this.region = region;
        // reach is the radius less half a tile. For example, radius 1024 and tile size 512 give
        // 768, and a light at x 5000 with shift 9 spans tiles (5000-768)>>9 = 8 to (5000+768)>>9 =
        // 11.
        int reach = this.lightSource.getRadius() - (region.tileSize * -1212653763 >> 1);
        this.minX = this.lightSource.getX() - reach >> region.tileShift * -2137349879;
        this.maxX = this.lightSource.getX() + reach >> region.tileShift * -2137349879;
        this.minZ = this.lightSource.getZ() - reach >> region.tileShift * -2137349879;
        this.maxZ = this.lightSource.getZ() + reach >> region.tileShift * -2137349879;
        int tilesX = this.maxX - this.minX + 1;
        int tilesZ = this.maxZ - this.minZ + 1;
        this.normalX = new float[tilesX + 1][tilesZ + 1];
        this.normalY = new float[tilesX + 1][tilesZ + 1];
        this.normalZ = new float[tilesX + 1][tilesZ + 1];
        for (int z = 0; z <= tilesZ; z++) {
            int tileZ;
            // Normals are computed only where both neighbours exist, so the edge rows and columns,
            // and any cell outside the region, stay zero.
            if ((tileZ = z + this.minZ) > 0 && tileZ < this.region.length * -1148794921 - 1) {
                for (int x = 0; x <= tilesX; x++) {
                    int tileX;
                    if ((tileX = x + this.minX) > 0 && tileX < this.region.sizeX * -506105871 - 1) {
                        int slopeX = region.getTileHeight(tileX + 1, tileZ) - region.getTileHeight(tileX - 1, tileZ);
                        int slopeZ = region.getTileHeight(tileX, tileZ + 1) - region.getTileHeight(tileX, tileZ - 1);
                        // Central differences give the slopes, and the normal is (slopeX, -256,
                        // slopeZ) scaled to unit length, 65536 being 256 squared; flat ground
                        // gives (0, -1, 0).
                        float scale = (float)(1.0 / Math.sqrt(slopeX * slopeX + 65536 + slopeZ * slopeZ));
                        this.normalX[x][z] = (float)slopeX * scale;
                        this.normalY[x][z] = -256.0f * scale;
                        this.normalZ[x][z] = (float)slopeZ * scale;
                    }
                }
            }
        }
        int shapeIndex = 0;
        // This first pass only counts indices, so the vertex cache can be sized before any data is
        // written.
        for (int tileZ = this.minZ; tileZ <= this.maxZ; tileZ++) {
            if (tileZ >= 0 && tileZ < region.length * -1148794921) {
                for (int tileX = this.minX; tileX <= this.maxX; tileX++) {
                    if (tileX >= 0 && tileX < region.sizeX * -506105871) {
                        int shape = tileShapes[shapeIndex];
                        int[] triangles;
                        if ((triangles = region.tileTriangles[tileX][tileZ]) != null && shape != 0) {
                            if (shape == 1) {
                                int k = 0;
                                while (k < triangles.length) {
                                    // A triangle with any -1 corner is skipped both here and in
                                    // the second pass, which keeps the count equal to the indices
                                    // actually written.
                                    if (triangles[k] != -1 && triangles[k + 1] != -1 && triangles[k + 2] != -1) {
                                        this.indexCount += 3;
                                    }
                                    k += 3;
                                }
                            } else {
                                this.indexCount += 3;
                            }
                        }
                    }
                    // shapeIndex advances for every tile, whether in range or not, so it stays
                    // aligned with the row-order layout of tileShapes.
                    shapeIndex++;
                }
            } else {
                // A whole row that lies outside the region is skipped in one step.
                shapeIndex += this.maxX - this.minX + 1;
            }
        }
        if (this.indexCount > 0) {
            // The cache is sized from the index count, since no more vertices than indices can
            // ever be created.
            this.vertexCache = new LongHashTable(BufferPool.nextPowerOfTwo(this.indexCount));
            // the first 2 MiB of the scratch buffer hold vertices, the rest holds indices
            ByteBuffer vertexData;
            (vertexData = this.renderConfig.scratchBuffer).clear();
            vertexData.position(2097152);
            // The slice shares memory with the scratch buffer but keeps its own position, so
            // indexData fills from offset 2097152 while vertexData fills from 0.
            ByteBuffer indexData = vertexData.slice();
            vertexData.position(0);
            vertexData.limit(2097152);
            // localX and localZ are tile offsets from minX and minZ; they also advance past
            // out-of-range tiles, so they always index the right normal cells.
            int localZ = 0;
            shapeIndex = 0;
            for (int tileZ = this.minZ; tileZ <= this.maxZ; tileZ++) {
                if (tileZ >= 0 && tileZ < region.length * -1148794921) {
                    int localX = 0;
                    for (int tileX = this.minX; tileX <= this.maxX; tileX++) {
                        if (tileX >= 0 && tileX < region.sizeX * -506105871) {
                            int shape = tileShapes[shapeIndex];
                            int[] triangles;
                            if ((triangles = region.tileTriangles[tileX][tileZ]) != null && shape != 0) {
                                if (shape == 1) {
                                    int[] vertexXs = region.tileVertexX[tileX][tileZ];
                                    int[] vertexZs = region.tileVertexZ[tileX][tileZ];
                                    int k = 0;
                                    while (k < triangles.length) {
                                        if (triangles[k] != -1 && triangles[k + 1] != -1 && triangles[k + 2] != -1) {
                                            // Each kept triangle passes its three corners to
                                            // addVertex in order; k then points at the next
                                            // triangle, and continue skips the k += 3 below.
                                            this.addVertex(localX, localZ, tileX, tileZ, vertexXs[k], vertexZs[k], indexData, vertexData);
                                            k++;
                                            this.addVertex(localX, localZ, tileX, tileZ, vertexXs[k], vertexZs[k], indexData, vertexData);
                                            k++;
                                            this.addVertex(localX, localZ, tileX, tileZ, vertexXs[k], vertexZs[k], indexData, vertexData);
                                            k++;
                                            continue;
                                        }
                                        k += 3;
                                    }
                                } else if (shape == 3) {
                                    // Shapes 2 to 5 each emit a single triangle from three tile
                                    // corners, in the winding listed.
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, 0, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, 0, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, region.tileSize * -1212653763, indexData, vertexData);
                                } else if (shape == 2) {
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, 0, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, region.tileSize * -1212653763, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, 0, indexData, vertexData);
                                } else if (shape == 5) {
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, region.tileSize * -1212653763, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, region.tileSize * -1212653763, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, 0, indexData, vertexData);
                                } else if (shape == 4) {
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, region.tileSize * -1212653763, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, 0, 0, indexData, vertexData);
                                    this.addVertex(localX, localZ, tileX, tileZ, region.tileSize * -1212653763, region.tileSize * -1212653763, indexData, vertexData);
                                }
                            }
                        }
                        shapeIndex++;
                        localX++;
                    }
                } else {
                    shapeIndex += this.maxX - this.minX + 1;
                }
                localZ++;
            }
            // The index buffer is sized by indexCount, and the vertex buffer gets 16 bytes per
            // vertex with a 16-byte stride, matching the layout addVertex writes.
            this.indexBuffer = this.renderConfig.createRenderTarget(false);
            this.indexBuffer.setCount(this.indexCount);
            this.vertexBuffer = this.renderConfig.createShadowTarget(false);
            this.vertexBuffer.allocate(this.vertexCounter << 4, 16);
            // Both uploads copy from the scratch buffer's native address up to the bytes written,
            // the indices starting at the 2097152 offset.
            this.vertexBuffer.upload(0, vertexData.position(), this.renderConfig.scratchBufferAddress);
            this.indexBuffer.upload(0, indexData.position(), this.renderConfig.scratchBufferAddress + 2097152L);
        } else {
            this.vertexBuffer = null;
            this.indexBuffer = null;
        }
        // Only the two buffers outlive construction; the cache and the normal arrays are dropped
        // here.
        this.vertexCache = null;
        this.normalX = null;
        this.normalY = null;
        this.normalZ = null;
    }
}
