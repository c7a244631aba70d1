/*
 * Builds lit ground geometry for each tile from vertex and face arrays and draws it through a
 * rasterizer, using a cached model-view matrix. The constructor computes a light value for every
 * tile corner. After that, either renderShaded or renderFlat fills one family of per-tile grids.
 * Each build method allocates its grids on first use and, on later calls, throws
 * IllegalStateException if it finds the other family's grids. prepareRender drops the light grids,
 * so all tiles and modifiers must be added before it runs. renderFlags copies the matrix and calls
 * renderTile for each visible tile, which dispatches on the grids that exist, while
 * renderFlagsRegion draws the same tiles as 4-pixel squares in a top-down image.
 */
package com.game;


/**
 * Ground for the software renderer. Keeps per-tile geometry as simple
 * single-quad tiles, blended tiles or buffered tile meshes, and draws them
 * in the scene pass and in the flat top-down pass.
 */
public final class TerrainChunk extends Ground {
    /**
     * Source of the texture store, the per-thread RenderContext, the model-view matrix, the light
     * direction, fogDistance, the pixel buffer and the depth-buffer switch that this class reads;
     * assigned in the constructor.
     */
    private PixelCanvas scene;
    /**
     * The sixteen m fields hold a copy of scene.modelViewMatrix taken by renderFlags, with
     * values[4*c + r] stored in m{r}{c}. Row 0 gives view x, row 1 view y, row 2 the view z that
     * is tested against the near plane and mapped to depth, and row 3 the w used for the
     * perspective divide. Column 0 multiplies world x, column 1 the height, column 2 world z, and
     * column 3 is the translation.
     */
    private float m30;
    private float m31;
    /**
     * Single-quad tiles built by renderShaded, indexed [tileX][tileZ]. A null entry means the tile
     * is either stored as a mesh in underlayTextureFaces or had no visible first face.
     */
    private MeshFace[][] nullTexturedUnderlayFaces;
    /**
     * Bit 8 lets isTextureHidden report hidden effect types. Bit 0x20 makes renderFlat store quads
     * and MapData meshes instead of ModelBuffers.
     */
    private int renderFlags;
    /**
     * Single-quad tiles from renderFlat when renderFlags has bit 0x20. Their corner colours are
     * lit RGB values already blended toward the water colour, not palette indices, and with
     * overlays their high bits carry light data.
     */
    private VertexRecord[][] originalUnderlayFaceVertexIndices;
    /**
     * Multi-triangle renderFlat tiles for the same mode, three consecutive vertices per face.
     * Allocated together with originalUnderlayFaceVertexIndices, and read only when that grid has
     * no quad for the tile.
     */
    private MapData[][] underlayFlatShadingModels;
    /**
     * Indexed meshes from renderShaded for tiles that fail the single-quad test. Faces refer to
     * vertices through faceA, faceB and faceC, and only visible faces are kept.
     */
    private ModelData2[][] underlayTextureFaces;
    private float m10;
    private float m20;
    private float m00;
    private float m01;
    private float m11;
    private float m21;
    private float m02;
    private float m12;
    private float m22;
    private float m32;
    private float m03;
    private float m13;
    private float m23;
    private float m33;
    /**
     * Light per tile corner, (tilesX + 1) by (tilesZ + 1), so tile (x, z) reads corners x..x+1 and
     * z..z+1. The constructor fills only interior corners, clamped to 2..126, so the outer ring
     * stays zero.
     */
    private byte[][] lightAmbients;
    /**
     * Per-corner amount subtracted from lightAmbients wherever a build method reads a corner's
     * light. setTileHeight only ever raises it. Both grids are released by prepareRender.
     */
    private byte[][] softTerrainModifier;
    /**
     * Triangle-list tiles from renderFlat when bit 0x20 of renderFlags is clear. Each vertex keeps
     * its own texture and scale, and its colour carries an alpha byte above the lit RGB.
     */
    private ModelBuffers[][] underlayHdShadingPolygons;

    /**
     * Records the largest amount seen for corner (x, z). Every later tile built on this corner has
     * its light at that corner reduced by the stored byte, so higher values darken it. Must run
     * before prepareRender, which releases the grid.
     */
    @Override
    public final void setTileHeight(int x, int z, int amount) {
        // The comparison is against the signed stored byte, and the cast keeps only the low eight
        // bits of amount. An equal or smaller amount leaves the corner unchanged.
        if (this.softTerrainModifier[x][z] < amount) {
            this.softTerrainModifier[x][z] = (byte) amount;
        }
    }

    /**
     * Stores one tile for the palette-lit scene path drawn by renderOverlayTile. Two matching
     * faces on tile corners become a MeshFace quad; any other layout becomes a ModelData2 holding
     * only the visible faces. Light comes from the corner grid minus the modifiers: exact at
     * corners, bilinear elsewhere. Heights come from sampleHeight plus the optional per-vertex
     * offset.
     */
    @Override
    public final void renderShaded(int x, int z, int[] vertexX, int[] vertexDeltaY, int[] vertexZ, int[] vertexAttributes,
            int[] faceA, int[] faceB, int[] faceC, int[] faceColours, int[] faceOverlayColours, int[] faceTextures,
            int[] faceTextureScales, WaterTile HDWaterTile) {
        // The first call allocates both grids, dimensioned from sizeX and length with their
        // multipliers. Later calls throw if renderFlat grids exist, because renderTile draws only
        // one family per chunk.
        if (this.nullTexturedUnderlayFaces == null) {
            this.nullTexturedUnderlayFaces = new MeshFace[this.sizeX * -506105871][this.length * -1148794921];
            this.underlayTextureFaces = new ModelData2[this.sizeX * -506105871][this.length * -1148794921];
        } else if (this.originalUnderlayFaceVertexIndices != null || this.underlayHdShadingPolygons != null) {
            throw new IllegalStateException();
        }
        // A tile qualifies as a single quad only with exactly two faces that share a colour, or
        // that share a texture other than -1.
        boolean singleQuad = false;
        // The faceTextures[0] != -1 guard stops two untextured faces with different colours from
        // matching only because both texture ids are -1.
        if (faceColours.length == 2 && faceA.length == 2
                && (faceColours[0] == faceColours[1] || faceTextures[0] != -1 && faceTextures[0] == faceTextures[1])) {
            singleQuad = true;
            // The loop body runs once and checks the first vertex of the second face. Each of its
            // local coordinates must be 0 or the edge length (tileSize with its multiplier),
            // otherwise the tile is kept as a mesh. Example with edge 128: a vertex at (128, 0)
            // passes, and one at (64, 0) fails.
            for (int face = 1; face < 2; face++) {
                int cornerX = vertexX[faceA[1]];
                int cornerZ = vertexZ[faceA[1]];
                if (cornerX != 0 && cornerX != this.tileSize * -1212653763
                        || cornerZ != 0 && cornerZ != this.tileSize * -1212653763) {
                    singleQuad = false;
                    break;
                }
            }
        }
        // Mesh path. Vertices keep tile-local x and z, y is the sampled ground height, and each
        // vertex gets its own light value.
        if (!singleQuad) {
            ModelData2 mesh = new ModelData2();
            short vertexCount = (short) vertexX.length;
            int faceCount = (short) faceColours.length;
            mesh.vertexCount = vertexCount;
            // vertexLight is a short per vertex. renderOverlayTile uses it both as a
            // SpriteCache.counterArray index for textured faces and as the light argument of
            // adjustLightness for coloured ones.
            mesh.vertexLight = new short[vertexCount];
            mesh.vertexX = new short[vertexCount];
            mesh.vertexY = new short[vertexCount];
            mesh.vertexZ = new short[vertexCount];
            for (int vertex = 0; vertex < vertexCount; vertex++) {
                int localX = vertexX[vertex];
                int localZ = vertexZ[vertex];
                // Corner vertices take that corner's light minus its modifier directly. Every
                // other vertex is interpolated from all four corners.
                if (localX == 0 && localZ == 0) {
                    mesh.vertexLight[vertex] = (short) (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]);
                } else if (localX == 0 && localZ == this.tileSize * -1212653763) {
                    mesh.vertexLight[vertex] = (short) (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]);
                } else if (localX == this.tileSize * -1212653763 && localZ == this.tileSize * -1212653763) {
                    mesh.vertexLight[vertex] = (short) (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]);
                } else if (localX == this.tileSize * -1212653763 && localZ == 0) {
                    mesh.vertexLight[vertex] = (short) (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]);
                } else {
                    // bilinear interpolation of the corner light values
                    int lightNear = (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]) * (this.tileSize * -1212653763 - localX)
                            + (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]) * localX;
                    int lightFar = (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]) * (this.tileSize * -1212653763 - localX)
                            + (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]) * localX;
                    // lightNear blends the two z = 0 corners by localX, and lightFar blends the
                    // far-z corners. The final sum weights those two by localZ, which leaves the
                    // result scaled by edge squared before the shift by tileShift with its
                    // multiplier. Example with edge 128 at the centre (64, 64): lightNear is 64a +
                    // 64b, and the sum is 64 * lightNear + 64 * lightFar before the shift.
                    mesh.vertexLight[vertex] = (short) (lightNear * (this.tileSize * -1212653763 - localZ) + lightFar * localZ >> this.tileShift * 20267538);
                }
                // sampleHeight needs world coordinates: the tile index shifted by tileShift with
                // its multiplier, plus the local offset. Only the local offsets are stored, and
                // renderOverlayTile adds the tile base back when it projects.
                int worldX = (x << this.tileShift * -2137349879) + localX;
                int worldZ = (z << this.tileShift * -2137349879) + localZ;
                mesh.vertexX[vertex] = (short) localX;
                mesh.vertexZ[vertex] = (short) localZ;
                // vertexDeltaY is optional. When it is null, the vertex sits exactly on the
                // sampled height.
                mesh.vertexY[vertex] = (short) (this.sampleHeight(worldX, worldZ) + (vertexDeltaY != null ? vertexDeltaY[vertex] : 0));
                // Light is floored at 2 but has no upper clamp, so a corner darkened past that by
                // its modifier still gets the minimum value.
                if (mesh.vertexLight[vertex] < 2) {
                    mesh.vertexLight[vertex] = 2;
                }
            }
            // The first pass over the faces only sizes the output. A face is kept if its base
            // colour or its overlay colour is non-negative, and any usable texture makes the mesh
            // carry texture arrays.
            boolean hasTexture = false;
            int visibleFaces = 0;
            for (int face = 0; face < faceCount; face++) {
                if (faceColours[face] >= 0 || faceOverlayColours != null && faceOverlayColours[face] >= 0) {
                    visibleFaces++;
                }
                int textureId;
                TextureDef texture;
                // A texture id counts only when the store returns a definition not marked missing.
                // getTexture is called and dereferenced for every id other than -1.
                if ((textureId = faceTextures[face]) != -1 && !(texture = this.scene.textures.getTexture(textureId)).missing) {
                    hasTexture = true;
                    // Flag 4 marks meshes that have a hidden texture or a texture that scrolls in
                    // u or v. When renderOverlayTile gets a non-zero pass, it skips flag-4 meshes
                    // if bit 1 is set and the other meshes if bit 2 is set.
                    if (this.isTextureHidden(texture.effectType) || texture.scrollU != 0 || texture.scrollV != 0) {
                        mesh.flags |= 4;
                    }
                }
            }
            // The output arrays hold only visible faces, so mesh face indices no longer match the
            // input indices once any face is dropped.
            mesh.faceColours = new int[visibleFaces];
            if (faceOverlayColours != null) {
                // The overlay array exists only when the caller passed overlay colours.
                // renderFlagsRegion checks it for null before reading it.
                mesh.faceOverlayColours = new int[visibleFaces];
            }
            mesh.faceA = new short[visibleFaces];
            mesh.faceB = new short[visibleFaces];
            mesh.faceC = new short[visibleFaces];
            if (hasTexture) {
                mesh.faceTextures = new short[visibleFaces];
                mesh.faceTextureScales = new short[visibleFaces];
            }
            // The second pass copies the visible faces, using mesh.faceCount as the write cursor.
            // The cursor must start at zero for the arrays sized above to line up, and it ends
            // equal to visibleFaces.
            for (int face = 0; face < faceCount; face++) {
                if (faceColours[face] >= 0 || faceOverlayColours != null && faceOverlayColours[face] >= 0) {
                    // An overlay-only face keeps -1 as its base colour. renderOverlayTile skips
                    // untextured faces with colour -1, so such faces appear only in
                    // renderFlagsRegion.
                    if (faceColours[face] >= 0) {
                        // Base colours are converted with WorldHelper.packSampleParams. Both draw
                        // methods pass the stored value to ColourShading.adjustLightness together
                        // with a vertex light.
                        mesh.faceColours[mesh.faceCount] = WorldHelper.packSampleParams(faceColours[face]);
                    } else {
                        mesh.faceColours[mesh.faceCount] = -1;
                    }
                    if (faceOverlayColours != null) {
                        // Overlay -1 stays -1, which renderFlagsRegion treats as no overlay and
                        // then falls through to texture or base colour.
                        if (faceOverlayColours[face] != -1) {
                            mesh.faceOverlayColours[mesh.faceCount] = WorldHelper.packSampleParams(faceOverlayColours[face]);
                        } else {
                            mesh.faceOverlayColours[mesh.faceCount] = -1;
                        }
                    }
                    // Vertex indices are copied unchanged, so the vertex arrays keep every input
                    // vertex even when faces are dropped.
                    mesh.faceA[mesh.faceCount] = (short) faceA[face];
                    mesh.faceB[mesh.faceCount] = (short) faceB[face];
                    mesh.faceC[mesh.faceCount] = (short) faceC[face];
                    // When the mesh has texture arrays, faces without a usable texture get -1, and
                    // the draw code falls back to their flat colour. The texture scale is copied
                    // only for textured faces.
                    if (hasTexture) {
                        if (faceTextures[face] != -1 && !this.scene.textures.getTexture(faceTextures[face]).missing) {
                            mesh.faceTextures[mesh.faceCount] = (short) faceTextures[face];
                            mesh.faceTextureScales[mesh.faceCount] = (short) faceTextureScales[face];
                        } else {
                            mesh.faceTextures[mesh.faceCount] = -1;
                        }
                    }
                    mesh.faceCount++;
                }
            }
            // The mesh is stored and the quad grid entry for this tile stays null, which is how
            // renderOverlayTile chooses the mesh branch.
            this.underlayTextureFaces[x][z] = mesh;
            return;
        }
        // Quad path. Nothing is stored when the first face has neither a base colour nor an
        // overlay colour, so the tile stays empty in both grids.
        if (faceColours[0] >= 0 || faceOverlayColours != null && faceOverlayColours[0] >= 0) {
            MeshFace polygon = new MeshFace();
            int colour = faceColours[0];
            int textureId = faceTextures[0];
            if (faceOverlayColours != null) {
                // The overlay colour is lit once, with the light of corner 00 only, and the same
                // colour fills the whole square in renderFlagsRegion.
                polygon.overlayColour = ColourShading.adjustLightness(WorldHelper.packSampleParams(faceOverlayColours[0]),
                        this.lightAmbients[x][z] - this.softTerrainModifier[x][z]);
                // An overlay with base colour -1 sets flag 2. Flag 2 keeps the quad out of the
                // textured branch and out of the scene pass in renderOverlayTile.
                if (colour == -1) {
                    polygon.flags |= 2;
                }
            }
            // Flag 1 marks a level tile whose four corner heights match. renderOverlayTile then
            // projects it with one shared height.
            if (this.tileHeights[x][z] == this.tileHeights[x + 1][z] && this.tileHeights[x][z] == this.tileHeights[x + 1][z + 1]
                    && this.tileHeights[x][z] == this.tileHeights[x][z + 1]) {
                polygon.flags |= 1;
            }
            TextureDef definition = null;
            // getTexture is skipped for -1, so definition stays null and the quad is treated as
            // untextured.
            if (textureId != -1) {
                definition = this.scene.textures.getTexture(textureId);
            }
            if (definition != null && (polygon.flags & 2) == 0 && !definition.missing) {
                // Textured quads keep the raw corner light in the colour fields, not a palette
                // colour. renderOverlayTile looks the light up in SpriteCache.counterArray, and
                // drawMinimap passes it to adjustLightness together with the texture colour.
                polygon.colour00 = (short) (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]);
                polygon.colour10 = (short) (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]);
                polygon.colour11 = (short) (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]);
                polygon.colour01 = (short) (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]);
                polygon.textureId = (short) textureId;
                // Flag 4 means the same as on meshes: the texture is hidden or scrolls, and the
                // tile is sorted by pass bits 1 and 2.
                if (this.isTextureHidden(definition.effectType) || definition.scrollU != 0 || definition.scrollV != 0) {
                    polygon.flags |= 4;
                }
            } else {
                // Untextured quads bake the light into each corner: the packed colour goes to
                // adjustLightness with each corner's own light. textureId -1 selects the
                // colour-only triangles when drawing.
                short paletteIndex = WorldHelper.packSampleParams(colour);
                polygon.colour00 = (short) ColourShading.adjustLightness(paletteIndex, this.lightAmbients[x][z] - this.softTerrainModifier[x][z]);
                polygon.colour10 = (short) ColourShading.adjustLightness(paletteIndex, this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]);
                polygon.colour11 = (short) ColourShading.adjustLightness(paletteIndex, this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]);
                polygon.colour01 = (short) ColourShading.adjustLightness(paletteIndex, this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]);
                polygon.textureId = -1;
            }
            // Stored only when the first face is visible; the mesh grid entry for this tile stays
            // null.
            this.nullTexturedUnderlayFaces[x][z] = polygon;
        }
    }

    /**
     * Reports effect types 4, 8 and 9 as hidden, but only when bit 8 of renderFlags is set. With
     * that bit clear, no texture is hidden, and callers keep their default alpha and tint.
     */
    private boolean isTextureHidden(int type) {
        if ((this.renderFlags & 8) == 0) {
            return false;
        }
        if (type == 4) {
            return true;
        }
        if (type == 8) {
            return true;
        }
        if (type == 9) {
            return true;
        }
        return false;
    }

    /**
     * Scales each 8-bit channel of a 0xRRGGBB colour by light/128 and clamps it to 2..253. Each
     * channel is multiplied in place, and the shift brings it down to bits 0-7; for red, (c << 16)
     * * light >> 23 equals c * light >> 7. Example: 0x808080 with light 64 gives 64 per channel,
     * which is 0x404040. The red product stays within int for light up to 128, which covers the
     * constructor's 2..126.
     */
    private static int shadeColor(int color, int light) {
        int red;
        if ((red = (color & 0xff0000) * light >> 23) < 2) {
            red = 2;
        } else if (red > 253) {
            red = 253;
        }
        int green;
        if ((green = (color & 0xff00) * light >> 15) < 2) {
            green = 2;
        } else if (green > 253) {
            green = 253;
        }
        int blue;
        if ((blue = (color & 0xff) * light >> 7) < 2) {
            blue = 2;
        } else if (blue > 253) {
            blue = 253;
        }
        return red << 16 | green << 8 | blue;
    }

    /**
     * Releases the corner light and modifier grids. setTileHeight, renderShaded and renderFlat all
     * read them, so this must come after the last of those calls. renderTile, renderFlags and
     * renderFlagsRegion use only the stored tiles.
     */
    @Override
    public final void prepareRender() {
        this.lightAmbients = null;
        this.softTerrainModifier = null;
    }

    /**
     * Stores one tile for the RGB path drawn by renderTile. Input vertices form a triangle list,
     * three per face. Colours are converted in place, lit with shadeColor and blended toward
     * HDWaterTile's colour by water depth. Bit 0x20 of renderFlags chooses between ModelBuffers
     * (clear) and quad-or-MapData (set).
     */
    @Override
    public final void renderFlat(int x, int z, int[] vertexX, int[] vertexDeltaY, int[] vertexZ, int[] vertexDepths,
            int[] vertexColours, int[] vertexOverlayColours, int[] vertexTextures, int[] vertexTextureScales,
            WaterTile HDWaterTile, boolean photoFilterColour) {
        // drawTiledBuffers is true when bit 0x20 is clear.
        boolean drawTiledBuffers = (this.renderFlags & 0x20) == 0;
        // The first call allocates the grids for the selected mode, dimensioned from sizeX and
        // length with their multipliers. On later calls, a chunk that already holds renderShaded
        // quads is rejected.
        if (this.originalUnderlayFaceVertexIndices == null && !drawTiledBuffers) {
            this.originalUnderlayFaceVertexIndices = new VertexRecord[this.sizeX * -506105871][this.length * -1148794921];
            this.underlayFlatShadingModels = new MapData[this.sizeX * -506105871][this.length * -1148794921];
        } else if (this.underlayHdShadingPolygons == null && drawTiledBuffers) {
            this.underlayHdShadingPolygons = new ModelBuffers[this.sizeX * -506105871][this.length * -1148794921];
        } else if (this.nullTexturedUnderlayFaces != null) {
            throw new IllegalStateException();
        }
        // An empty vertex list stores nothing, which leaves the tile empty.
        if (vertexX.length != 0) {
            // Converts the caller's colour array in place: -1 becomes 0, meaning no colour, and
            // any other value becomes its SpriteCache.counterArray entry shifted left by 8 with
            // 0xff in the low byte. Example: an entry of 0x336699 becomes 0x336699ff. Later code
            // recovers the RGB with >> 8 and tests 0 for absence, and the caller's array keeps the
            // converted form.
            for (int vertex = 0; vertex < vertexColours.length; vertex++) {
                if (vertexColours[vertex] == -1) {
                    vertexColours[vertex] = 0;
                } else {
                    vertexColours[vertex] = SpriteCache.counterArray[WorldHelper.packSampleParams(vertexColours[vertex]) & 0xffff] << 8 | 0xff;
                }
            }
            // Overlay colours get the same in-place conversion, so 0 also marks a missing overlay.
            if (vertexOverlayColours != null) {
                for (int vertex = 0; vertex < vertexOverlayColours.length; vertex++) {
                    if (vertexOverlayColours[vertex] == -1) {
                        vertexOverlayColours[vertex] = 0;
                    } else {
                        vertexOverlayColours[vertex] = SpriteCache.counterArray[WorldHelper.packSampleParams(vertexOverlayColours[vertex]) & 0xffff] << 8 | 0xff;
                    }
                }
            }
            // ModelBuffers path. It keeps every vertex's own texture and scale so that
            // renderFaceGroup can texture a triangle per vertex.
            if (drawTiledBuffers) {
                ModelBuffers polygon = new ModelBuffers();
                polygon.vertexCount = (short) vertexX.length;
                // faceCount is vertexCount / 3, so trailing vertices beyond a multiple of three
                // belong to no face.
                polygon.faceCount = (short) (vertexX.length / 3);
                polygon.vertexX = new short[polygon.vertexCount];
                polygon.vertexY = new short[polygon.vertexCount];
                polygon.vertexZ = new short[polygon.vertexCount];
                polygon.vertexColours = new int[polygon.vertexCount];
                polygon.vertexTextures = new short[polygon.vertexCount];
                polygon.vertexTextureScales = new short[polygon.vertexCount];
                // vertexLight is written only when overlay colours exist; otherwise it keeps its
                // initial contents.
                polygon.vertexLight = new byte[polygon.vertexCount];
                // The depth array exists only when depths are given, and renderFaceGroup reads it
                // for the underwater sink.
                if (vertexDepths != null) {
                    polygon.vertexDepths = new short[polygon.vertexCount];
                }
                for (int vertex = 0; vertex < polygon.vertexCount; vertex++) {
                    int localX = vertexX[vertex];
                    int localZ = vertexZ[vertex];
                    int light;
                    // Same corner-or-bilinear light as renderShaded.
                    if (localX == 0 && localZ == 0) {
                        light = this.lightAmbients[x][z] - this.softTerrainModifier[x][z];
                    } else if (localX == 0 && localZ == this.tileSize * -1212653763) {
                        light = this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1];
                    } else if (localX == this.tileSize * -1212653763 && localZ == this.tileSize * -1212653763) {
                        light = this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1];
                    } else if (localX == this.tileSize * -1212653763 && localZ == 0) {
                        light = this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z];
                    } else {
                        int lightNear = (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]) * (this.tileSize * -1212653763 - localX)
                                + (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]) * localX;
                        int lightFar = (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]) * (this.tileSize * -1212653763 - localX)
                                + (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]) * localX;
                        light = lightNear * (this.tileSize * -1212653763 - localZ) + lightFar * localZ >> this.tileShift * 20267538;
                    }
                    // World coordinates are used only for sampleHeight; the buffers store local x
                    // and z.
                    int worldX = (x << this.tileShift * -2137349879) + localX;
                    int worldZ = (z << this.tileShift * -2137349879) + localZ;
                    polygon.vertexX[vertex] = (short) localX;
                    polygon.vertexZ[vertex] = (short) localZ;
                    polygon.vertexY[vertex] = (short) (this.sampleHeight(worldX, worldZ) + (vertexDeltaY != null ? vertexDeltaY[vertex] : 0));
                    // Negative light, from a modifier larger than the ambient value, is raised to
                    // 0 before it scales colours.
                    if (light < 0) {
                        light = 0;
                    }
                    // A vertex with no base colour gets colour 0. renderFaceGroup skips any
                    // triangle whose first vertex has RGB 0, and renderFlagsRegion draws it with
                    // colour 0 unless the face has an overlay.
                    if (vertexColours[vertex] == 0) {
                        polygon.vertexColours[vertex] = 0;
                        if (vertexOverlayColours != null) {
                            polygon.vertexLight[vertex] = (byte) light;
                        }
                    } else {
                        // depthFactor maps the vertex's water depth onto 0..255 relative to the
                        // scaled HDWaterTile.shortValue. It stays 0 without depths or when that
                        // value is 0. Example: depth 30 against 60 gives 127, and depth 90 clamps
                        // to 255.
                        int depthFactor = 0;
                        if (vertexDepths != null) {
                            // The depth is also kept on the ModelBuffers, where renderFaceGroup
                            // uses it to sink the vertex under water.
                            int depth = polygon.vertexDepths[vertex] = (short) vertexDepths[vertex];
                            if (HDWaterTile.shortValue * 1996750669 != 0) {
                                if ((depthFactor = depth * 255 / (HDWaterTile.shortValue * 1996750669)) < 0) {
                                    depthFactor = 0;
                                } else if (depthFactor > 255) {
                                    depthFactor = 255;
                                }
                            }
                        }
                        // The alpha starts with its top byte all ones. It is replaced by the
                        // hidden-texture constant when the vertex's texture is hidden, and
                        // getTexture is consulted for any id other than -1.
                        int alpha = -16777216;
                        if (vertexTextures[vertex] != -1 && this.isTextureHidden(this.scene.textures.getTexture(vertexTextures[vertex]).effectType)) {
                            alpha = -1694498816;
                        }
                        // The colour is shaded by the vertex light, Interpolator.blend mixes it
                        // toward HDWaterTile's scaled tileColor by depthFactor, and then the alpha
                        // is ORed on top. HDWaterTile is dereferenced for every coloured vertex,
                        // so it must be non-null whenever any vertex carries a colour.
                        polygon.vertexColours[vertex] = alpha
                                | Interpolator.blend(shadeColor(vertexColours[vertex] >> 8, light), HDWaterTile.tileColor * -1212608691, depthFactor);
                        if (vertexOverlayColours != null) {
                            polygon.vertexLight[vertex] = (byte) light;
                        }
                    }
                    // Textures and scales are copied for every vertex, coloured or not, because
                    // renderFaceGroup compares all three per triangle.
                    polygon.vertexTextures[vertex] = (short) vertexTextures[vertex];
                    polygon.vertexTextureScales[vertex] = (short) vertexTextureScales[vertex];
                }
                if (vertexOverlayColours != null) {
                    polygon.faceOverlayColours = new int[polygon.faceCount];
                }
                // Each face's overlay comes from its first vertex only: 0xff000000 ORed with the
                // RGB recovered by >> 8. Faces whose first vertex has no overlay keep 0, which
                // renderFlagsRegion treats as no overlay.
                for (int face = 0; face < polygon.faceCount; face++) {
                    int index = face * 3;
                    if (vertexOverlayColours != null && vertexOverlayColours[index] != 0) {
                        polygon.faceOverlayColours[face] = 0xff000000 | vertexOverlayColours[index] >> 8;
                    }
                }
                this.underlayHdShadingPolygons[x][z] = polygon;
                return;
            }
            // a tile is stored as a single quad when its six vertices are the four corners
            // with one colour per corner and no height offsets
            boolean singleQuad = true;
            // Each corner slot records the index of the last vertex found at that corner; -1 means
            // not seen yet.
            int corner00 = -1;
            int corner10 = -1;
            int corner11 = -1;
            int corner01 = -1;
            // Only six-vertex tiles are tested for the quad form; any other count goes to MapData.
            if (vertexX.length == 6) {
                for (int vertex = 0; vertex < 6; vertex++) {
                    // Two vertices at the same corner must carry the same converted colour,
                    // otherwise the tile is not a plain quad. Vertices away from the corners are
                    // passed over by this loop.
                    if (vertexX[vertex] == 0 && vertexZ[vertex] == 0) {
                        if (corner00 == -1 || vertexColours[corner00] == vertexColours[vertex]) {
                            corner00 = vertex;
                        } else {
                            singleQuad = false;
                            break;
                        }
                    } else if (vertexX[vertex] == this.tileSize * -1212653763 && vertexZ[vertex] == 0) {
                        if (corner10 == -1 || vertexColours[corner10] == vertexColours[vertex]) {
                            corner10 = vertex;
                        } else {
                            singleQuad = false;
                            break;
                        }
                    } else if (vertexX[vertex] == this.tileSize * -1212653763 && vertexZ[vertex] == this.tileSize * -1212653763) {
                        if (corner11 == -1 || vertexColours[corner11] == vertexColours[vertex]) {
                            corner11 = vertex;
                        } else {
                            singleQuad = false;
                            break;
                        }
                    } else if (vertexX[vertex] == 0 && vertexZ[vertex] == this.tileSize * -1212653763) {
                        if (corner01 == -1 || vertexColours[corner01] == vertexColours[vertex]) {
                            corner01 = vertex;
                        } else {
                            singleQuad = false;
                            break;
                        }
                    }
                }
                // All four corners must have been found.
                if (corner00 == -1 || corner10 == -1 || corner11 == -1 || corner01 == -1) {
                    singleQuad = false;
                }
                if (singleQuad) {
                    // Only the first four entries of vertexDeltaY are checked for a zero offset.
                    if (vertexDeltaY != null) {
                        for (int vertex = 0; vertex < 4; vertex++) {
                            if (vertexDeltaY[vertex] != 0) {
                                singleQuad = false;
                                break;
                            }
                        }
                    }
                    if (singleQuad) {
                        // Vertices 1 to 3 must lie at, or one edge length from, vertex 0 in both x
                        // and z. Example with edge 128 and vertex 0 at (0, 0): (128, 128) passes,
                        // and (64, 0) fails on x.
                        for (int vertex = 1; vertex < 4; vertex++) {
                            if (vertexX[vertex] != vertexX[0] && vertexX[vertex] != vertexX[0] + this.tileSize * -1212653763
                                    && vertexX[vertex] != vertexX[0] - this.tileSize * -1212653763
                                    || vertexZ[vertex] != vertexZ[0]
                                    && vertexZ[vertex] != vertexZ[0] + this.tileSize * -1212653763
                                    && vertexZ[vertex] != vertexZ[0] - this.tileSize * -1212653763) {
                                singleQuad = false;
                                break;
                            }
                        }
                    }
                }
            } else {
                singleQuad = false;
            }
            // Quad corners take their colours and depths from the indices found above, not from
            // vertex order.
            if (singleQuad) {
                VertexRecord quad = new VertexRecord();
                // colour and textureId come from vertex 0, whatever corner it sits on.
                int colour = vertexColours[0];
                int textureId = vertexTextures[0];
                // With overlays, a missing base colour sets flag 2: renderTile then skips the
                // quad, while renderFlagsRegion can still draw the overlay. Without overlays, a
                // colourless quad is not stored at all.
                if (vertexOverlayColours != null) {
                    quad.overlayColour = vertexOverlayColours[0] >> 8;
                    if (colour == 0) {
                        quad.flags |= 2;
                    }
                } else if (colour == 0) {
                    return;
                }
                // Flag 1 marks a level tile, which renderTile projects with one height unless the
                // view is under water.
                if (this.tileHeights[x][z] == this.tileHeights[x + 1][z] && this.tileHeights[x][z] == this.tileHeights[x + 1][z + 1]
                        && this.tileHeights[x][z] == this.tileHeights[x][z + 1]) {
                    quad.flags |= 1;
                }
                // Textured branch: the texture must be usable and flag 2 clear. Corner colours are
                // still lit and blended toward the water colour, and renderTile ORs in its own
                // alpha and draws them as the colour under the texture.
                if (textureId != -1 && (quad.flags & 2) == 0 && !this.scene.textures.getTexture(textureId).missing) {
                    int depthFactor;
                    // Depth factor per corner works as in the ModelBuffers path: 255 * depth
                    // divided by the scaled water value, capped at 255. A negative quotient or
                    // missing data leaves 0. Example: depth 20 against 40 gives 127.
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner00] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    // Corner 00 uses the light at [x][z]. Corner names give x first, then z, so
                    // colour10 reads [x + 1][z].
                    quad.colour00 = Interpolator.blend(shadeColor(vertexColours[corner00] >> 8, this.lightAmbients[x][z] - this.softTerrainModifier[x][z]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    // With an overlay, 255 minus the corner light is shifted left by 25 into the
                    // bits above the RGB. renderFlagsRegion keeps those bits with & ~0xffffff and
                    // passes them to TimedMessage.alphaBlend with the overlay colour, so darker
                    // corners contribute a larger value.
                    if (quad.overlayColour != 0) {
                        quad.colour00 |= 255 - (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner10] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour10 = Interpolator.blend(shadeColor(vertexColours[corner10] >> 8, this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour10 |= 255 - (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner11] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour11 = Interpolator.blend(shadeColor(vertexColours[corner11] >> 8, this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour11 |= 255 - (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner01] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour01 = Interpolator.blend(shadeColor(vertexColours[corner01] >> 8, this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    // The texture id is kept only in this branch; the untextured branch stores -1.
                    quad.textureId = (short) textureId;
                } else {
                    // Untextured branch: the corner colours are computed the same way, the overlay
                    // light bits are added to all four corners, and textureId is -1.
                    int depthFactor;
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner00] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour00 = Interpolator.blend(shadeColor(vertexColours[corner00] >> 8, this.lightAmbients[x][z] - this.softTerrainModifier[x][z]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour00 |= 255 - (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner10] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour10 = Interpolator.blend(shadeColor(vertexColours[corner10] >> 8, this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour10 |= 255 - (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner11] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour11 = Interpolator.blend(shadeColor(vertexColours[corner11] >> 8, this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour11 |= 255 - (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]) << 25;
                    }
                    if (vertexDepths != null && HDWaterTile.shortValue * 1996750669 != 0
                            && (depthFactor = 255 * vertexDepths[corner01] / (HDWaterTile.shortValue * 1996750669)) >= 0) {
                        if (depthFactor > 255) {
                            depthFactor = 255;
                        }
                    } else {
                        depthFactor = 0;
                    }
                    quad.colour01 = Interpolator.blend(shadeColor(vertexColours[corner01] >> 8, this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]),
                            HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (quad.overlayColour != 0) {
                        quad.colour01 |= 255 - (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]) << 25;
                    }
                    quad.textureId = -1;
                }
                // Depths are copied per corner so that renderTile can sink each corner under
                // water. Without depths, the fields keep their initial values.
                if (vertexDepths != null) {
                    quad.depth11 = (short) vertexDepths[corner11];
                    quad.depth01 = (short) vertexDepths[corner01];
                    quad.depth10 = (short) vertexDepths[corner10];
                    quad.depth00 = (short) vertexDepths[corner00];
                }
                this.originalUnderlayFaceVertexIndices[x][z] = quad;
                return;
            }
            // General case: a triangle list with local coordinates, lit colours and optional
            // depths. Whether each face is textured is decided afterwards.
            MapData uf = new MapData();
            // Counts are taken as shorts; faceCount is vertexCount / 3, exactly as for
            // ModelBuffers.
            uf.vertexCount = (short) vertexX.length;
            uf.faceCount = (short) (vertexX.length / 3);
            uf.vertexX = new short[uf.vertexCount];
            uf.vertexY = new short[uf.vertexCount];
            uf.vertexZ = new short[uf.vertexCount];
            uf.vertexColours = new int[uf.vertexCount];
            if (vertexDepths != null) {
                uf.vertexDepths = new short[uf.vertexCount];
            }
            for (int vertex = 0; vertex < uf.vertexCount; vertex++) {
                int localX = vertexX[vertex];
                int localZ = vertexZ[vertex];
                int light;
                if (localX == 0 && localZ == 0) {
                    light = this.lightAmbients[x][z] - this.softTerrainModifier[x][z];
                } else if (localX == 0 && localZ == this.tileSize * -1212653763) {
                    light = this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1];
                } else if (localX == this.tileSize * -1212653763 && localZ == this.tileSize * -1212653763) {
                    light = this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1];
                } else if (localX == this.tileSize * -1212653763 && localZ == 0) {
                    light = this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z];
                } else {
                    int lightNear = (this.lightAmbients[x][z] - this.softTerrainModifier[x][z]) * (this.tileSize * -1212653763 - localX)
                            + (this.lightAmbients[x + 1][z] - this.softTerrainModifier[x + 1][z]) * localX;
                    int lightFar = (this.lightAmbients[x][z + 1] - this.softTerrainModifier[x][z + 1]) * (this.tileSize * -1212653763 - localX)
                            + (this.lightAmbients[x + 1][z + 1] - this.softTerrainModifier[x + 1][z + 1]) * localX;
                    light = lightNear * (this.tileSize * -1212653763 - localZ) + lightFar * localZ >> this.tileShift * 20267538;
                }
                int worldX = (x << this.tileShift * -2137349879) + localX;
                int worldZ = (z << this.tileShift * -2137349879) + localZ;
                uf.vertexX[vertex] = (short) localX;
                uf.vertexZ[vertex] = (short) localZ;
                uf.vertexY[vertex] = (short) (this.sampleHeight(worldX, worldZ) + (vertexDeltaY != null ? vertexDeltaY[vertex] : 0));
                if (light < 0) {
                    light = 0;
                }
                // No base colour: with overlays, the vertex keeps only the light shifted left by
                // 25, so renderFlagsRegion can still shade the overlay with it. Without overlays
                // it is plain 0, and every face starting at it is skipped in the scene pass.
                if (vertexColours[vertex] == 0) {
                    if (vertexOverlayColours != null) {
                        uf.vertexColours[vertex] = light << 25;
                    } else {
                        uf.vertexColours[vertex] = 0;
                    }
                } else {
                    int depthFactor = 0;
                    if (vertexDepths != null) {
                        // The depth is kept for the underwater sink in renderTile's MapData
                        // branch.
                        int depth = uf.vertexDepths[vertex] = (short) vertexDepths[vertex];
                        if (HDWaterTile.shortValue * 1996750669 != 0) {
                            if ((depthFactor = depth * 255 / (HDWaterTile.shortValue * 1996750669)) < 0) {
                                depthFactor = 0;
                            } else if (depthFactor > 255) {
                                depthFactor = 255;
                            }
                        }
                    }
                    // Same shading and water blend as the ModelBuffers path, without an alpha
                    // byte. With overlays, the light is ORed into the high bits instead.
                    uf.vertexColours[vertex] = Interpolator.blend(shadeColor(vertexColours[vertex] >> 8, light), HDWaterTile.tileColor * -1212608691, depthFactor);
                    if (vertexOverlayColours != null) {
                        uf.vertexColours[vertex] |= light << 25;
                    }
                }
            }
            // hasTexture is decided from the first vertex of each face. Any such vertex with a
            // usable texture makes the MapData carry per-face texture arrays.
            boolean hasTexture = false;
            for (int face = 0; face < uf.faceCount; face++) {
                if (vertexTextures[face * 3] != -1 && !this.scene.textures.getTexture(vertexTextures[face * 3]).missing) {
                    hasTexture = true;
                }
            }
            if (vertexOverlayColours != null) {
                uf.faceOverlayColours = new int[uf.faceCount];
            }
            if (hasTexture) {
                uf.faceTextures = new short[uf.faceCount];
                uf.faceTextureScales = new short[uf.faceCount];
            }
            for (int face = 0; face < uf.faceCount; face++) {
                int first = face * 3;
                // The face overlay is the first vertex's RGB, or 0 when that vertex has none.
                if (vertexOverlayColours != null && vertexOverlayColours[first] != 0) {
                    uf.faceOverlayColours[face] = vertexOverlayColours[first] >> 8;
                }
                // A face is textured only when all three vertices have usable textures. The stored
                // id is the third vertex's, the last value assigned to textureId, with the first
                // vertex's scale.
                if (hasTexture) {
                    int second;
                    int third = (second = first + 1) + 1;
                    boolean anyTextured = false;
                    boolean allTextured = true;
                    int textureId;
                    if ((textureId = vertexTextures[first]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                        anyTextured = true;
                    } else {
                        allTextured = false;
                    }
                    if ((textureId = vertexTextures[second]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                        anyTextured = true;
                    } else {
                        allTextured = false;
                    }
                    if ((textureId = vertexTextures[third]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                        anyTextured = true;
                    } else {
                        allTextured = false;
                    }
                    if (allTextured) {
                        uf.faceTextures[face] = (short) textureId;
                        uf.faceTextureScales[face] = (short) vertexTextureScales[first];
                    } else {
                        // partly textured faces fall back to the textures' average colours
                        if (anyTextured) {
                            // Each textured vertex takes its texture's averageColour, looked up in
                            // SpriteCache.counterArray, replacing both its lit colour and any
                            // overlay light bits. Untextured vertices keep their lit colour.
                            if ((textureId = vertexTextures[first]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                                uf.vertexColours[first] = SpriteCache.counterArray[WorldHelper.packSampleParams(this.scene.textures.getTexture(textureId).averageColour & 0xffff) & 0xffff];
                            }
                            if ((textureId = vertexTextures[second]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                                uf.vertexColours[second] = SpriteCache.counterArray[WorldHelper.packSampleParams(this.scene.textures.getTexture(textureId).averageColour & 0xffff) & 0xffff];
                            }
                            if ((textureId = vertexTextures[third]) != -1 && !this.scene.textures.getTexture(textureId).missing) {
                                uf.vertexColours[third] = SpriteCache.counterArray[WorldHelper.packSampleParams(this.scene.textures.getTexture(textureId).averageColour & 0xffff) & 0xffff];
                            }
                        }
                        // The face is drawn untextured, so renderTile uses the colours just set.
                        uf.faceTextures[face] = -1;
                    }
                }
            }
            // Stored only for tiles that fail the quad test; the quad grid entry stays null, which
            // is how the drawing code reaches this mesh.
            this.underlayFlatShadingModels[x][z] = uf;
        }
    }

    /**
     * Draws one tile into the current thread's RenderContext. The branch follows which grids
     * exist: renderFlat quads and MapData first, then renderShaded tiles through
     * renderOverlayTile, then ModelBuffers through renderFaceGroup. A vertex outside the near
     * plane, where view z is below minus w, drops the whole tile. Both helpers are called with
     * pass 0, which draws every tile whatever its flag 4.
     */
    private void renderTile(int tileX, int tileZ, int pass) {
        RenderContext meshTransform = this.scene.meshTransformFor(Thread.currentThread());
        // tintOverride is cleared per tile, which also undoes a value left set by an early return
        // while the previous tile was drawn.
        meshTransform.rasterizer.tintOverride = 0;
        // The per-thread scratch arrays receive one tile's projected vertices before its faces are
        // drawn, so they must hold at least as many entries as the largest tile's vertex count.
        if (this.originalUnderlayFaceVertexIndices != null) {
            boolean underwater = meshTransform.underwater;
            Rasterizer rasterizer = meshTransform.rasterizer;
            float[] screenX = meshTransform.screenX;
            float[] screenY = meshTransform.screenY;
            float[] depths = meshTransform.depths;
            float[] screenW = meshTransform.screenW;
            float[] fogFactors = meshTransform.fogFactors;
            VertexRecord quad;
            // Quads with flag 2 (overlay only) draw nothing in this pass.
            if ((quad = this.originalUnderlayFaceVertexIndices[tileX][tileZ]) != null) {
                if ((quad.flags & 2) == 0) {
                    int x0;
                    // Corner world coordinates: x0 and z0 at the tile origin, x1 and z1 one edge
                    // length further.
                    int x1 = (x0 = tileX * (this.tileSize * -1212653763)) + this.tileSize * -1212653763;
                    int z0;
                    int z1 = (z0 = tileZ * (this.tileSize * -1212653763)) + this.tileSize * -1212653763;
                    // Fog factors start at 0 and are set only when fog applies, so an unfogged
                    // corner adds nothing to fogSum.
                    float fog00 = 0.0F;
                    float fog10 = 0.0F;
                    float fog11 = 0.0F;
                    float fog01 = 0.0F;
                    float w00;
                    float w10;
                    float w11;
                    float w01;
                    float depth00;
                    float depth10;
                    float depth11;
                    float depth01;
                    float sx00;
                    float sy00;
                    float sx10;
                    float sy10;
                    float sx11;
                    float sy11;
                    float sx01;
                    float sy01;
                    // A level tile shares one height, so the matrix's height column is multiplied
                    // once. Under water, the per-corner branch is taken instead, because sinking
                    // can make the corners differ.
                    if ((quad.flags & 1) != 0 && !underwater) {
                        int height = this.tileHeights[tileX][tileZ];
                        float zTerm = this.m21 * height;
                        float wTerm = this.m31 * height;
                        float viewZ00 = this.m23 + (this.m20 * x0 + zTerm + this.m22 * z0);
                        w00 = this.m33 + (this.m30 * x0 + wTerm + this.m32 * z0);
                        // View z below minus w puts this corner outside the near clip plane; the
                        // tile is skipped rather than clipped.
                        if (viewZ00 < -w00) {
                            return;
                        }
                        float viewZ10 = this.m23 + (this.m20 * x1 + zTerm + this.m22 * z0);
                        w10 = this.m33 + (this.m30 * x1 + wTerm + this.m32 * z0);
                        if (viewZ10 < -w10) {
                            return;
                        }
                        float viewZ11 = this.m23 + (this.m20 * x1 + zTerm + this.m22 * z1);
                        w11 = this.m33 + (this.m30 * x1 + wTerm + this.m32 * z1);
                        if (viewZ11 < -w11) {
                            return;
                        }
                        float viewZ01 = this.m23 + (this.m20 * x0 + zTerm + this.m22 * z1);
                        w01 = this.m33 + (this.m30 * x0 + wTerm + this.m32 * z1);
                        if (viewZ01 < -w01) {
                            return;
                        }
                        // Depth is an affine map of view z over w, using the rasterizer's
                        // depthOffset and depthScale.
                        depth00 = rasterizer.depthOffset + rasterizer.depthScale * viewZ00 / w00;
                        depth10 = rasterizer.depthOffset + rasterizer.depthScale * viewZ10 / w10;
                        depth11 = rasterizer.depthOffset + rasterizer.depthScale * viewZ11 / w11;
                        depth01 = rasterizer.depthOffset + rasterizer.depthScale * viewZ01 / w01;
                        // The fog factor is (view z - fogStart) / fogRange, capped at 1. The
                        // assignment sits inside the condition, so the factor stays 0 when the
                        // distance is not positive. Example: fogStart 1000, fogRange 500 and view
                        // z 1250 give 0.5.
                        if (meshTransform.fogEnabled) {
                            float distance;
                            if ((distance = viewZ00 - meshTransform.fogStart) > 0.0F && (fog00 = distance / meshTransform.fogRange) > 1.0F) {
                                fog00 = 1.0F;
                            }
                            if ((distance = viewZ10 - meshTransform.fogStart) > 0.0F && (fog10 = distance / meshTransform.fogRange) > 1.0F) {
                                fog10 = 1.0F;
                            }
                            if ((distance = viewZ11 - meshTransform.fogStart) > 0.0F && (fog11 = distance / meshTransform.fogRange) > 1.0F) {
                                fog11 = 1.0F;
                            }
                            if ((distance = viewZ01 - meshTransform.fogStart) > 0.0F && (fog01 = distance / meshTransform.fogRange) > 1.0F) {
                                fog01 = 1.0F;
                            }
                        }
                        // Screen position is the rasterizer centre plus scale times view x or view
                        // y over w.
                        float xTerm = this.m01 * height;
                        float yTerm = this.m11 * height;
                        float viewX00 = this.m03 + (this.m00 * x0 + xTerm + this.m02 * z0);
                        sx00 = rasterizer.centreX + rasterizer.scaleX * viewX00 / w00;
                        float viewY00 = this.m13 + (this.m10 * x0 + yTerm + this.m12 * z0);
                        sy00 = rasterizer.centreY + rasterizer.scaleY * viewY00 / w00;
                        float viewX10 = this.m03 + (this.m00 * x1 + xTerm + this.m02 * z0);
                        sx10 = rasterizer.centreX + rasterizer.scaleX * viewX10 / w10;
                        float viewY10 = this.m13 + (this.m10 * x1 + yTerm + this.m12 * z0);
                        sy10 = rasterizer.centreY + rasterizer.scaleY * viewY10 / w10;
                        float viewX11 = this.m03 + (this.m00 * x1 + xTerm + this.m02 * z1);
                        sx11 = rasterizer.centreX + rasterizer.scaleX * viewX11 / w11;
                        float viewY11 = this.m13 + (this.m10 * x1 + yTerm + this.m12 * z1);
                        sy11 = rasterizer.centreY + rasterizer.scaleY * viewY11 / w11;
                        float viewX01 = this.m03 + (this.m00 * x0 + xTerm + this.m02 * z1);
                        sx01 = rasterizer.centreX + rasterizer.scaleX * viewX01 / w01;
                        float viewY01 = this.m13 + (this.m10 * x0 + yTerm + this.m12 * z1);
                        sy01 = rasterizer.centreY + rasterizer.scaleY * viewY01 / w01;
                    } else {
                        // Sloped tiles project each corner with its own height.
                        int h00 = this.tileHeights[tileX][tileZ];
                        int h10 = this.tileHeights[tileX + 1][tileZ];
                        int h11 = this.tileHeights[tileX + 1][tileZ + 1];
                        int h01 = this.tileHeights[tileX][tileZ + 1];
                        float viewZ00 = this.m23 + (this.m20 * x0 + this.m21 * h00 + this.m22 * z0);
                        w00 = this.m33 + (this.m30 * x0 + this.m31 * h00 + this.m32 * z0);
                        if (viewZ00 < -w00) {
                            return;
                        }
                        float viewZ10 = this.m23 + (this.m20 * x1 + this.m21 * h10 + this.m22 * z0);
                        w10 = this.m33 + (this.m30 * x1 + this.m31 * h10 + this.m32 * z0);
                        if (viewZ10 < -w10) {
                            return;
                        }
                        float viewZ11 = this.m23 + (this.m20 * x1 + this.m21 * h11 + this.m22 * z1);
                        w11 = this.m33 + (this.m30 * x1 + this.m31 * h11 + this.m32 * z1);
                        if (viewZ11 < -w11) {
                            return;
                        }
                        float viewZ01 = this.m23 + (this.m20 * x0 + this.m21 * h01 + this.m22 * z1);
                        w01 = this.m33 + (this.m30 * x0 + this.m31 * h01 + this.m32 * z1);
                        if (viewZ01 < -w01) {
                            return;
                        }
                        depth00 = rasterizer.depthOffset + rasterizer.depthScale * viewZ00 / w00;
                        depth10 = rasterizer.depthOffset + rasterizer.depthScale * viewZ10 / w10;
                        depth11 = rasterizer.depthOffset + rasterizer.depthScale * viewZ11 / w11;
                        depth01 = rasterizer.depthOffset + rasterizer.depthScale * viewZ01 / w01;
                        if (underwater) {
                            // fogged corners sink by their water depth
                            float distance;
                            float fog;
                            int sink;
                            if ((distance = viewZ00 - meshTransform.fogStart) > 0.0F) {
                                if ((fog = distance / meshTransform.fogRange) > 1.0F) {
                                    fog = 1.0F;
                                }
                                fog00 = fog;
                                // The sink is the corner's stored depth times its fog factor,
                                // truncated to int. It only lowers the height used for screen x
                                // and y below, because depth and w were already computed from the
                                // original height. Example: depth 40 at fog 0.25 lowers the corner
                                // by 10.
                                if ((sink = (int) (quad.depth00 * fog)) > 0) {
                                    h00 -= sink;
                                }
                            }
                            if ((distance = viewZ10 - meshTransform.fogStart) > 0.0F) {
                                if ((fog = distance / meshTransform.fogRange) > 1.0F) {
                                    fog = 1.0F;
                                }
                                fog10 = fog;
                                if ((sink = (int) (quad.depth10 * fog)) > 0) {
                                    h10 -= sink;
                                }
                            }
                            if ((distance = viewZ11 - meshTransform.fogStart) > 0.0F) {
                                if ((fog = distance / meshTransform.fogRange) > 1.0F) {
                                    fog = 1.0F;
                                }
                                fog11 = fog;
                                if ((sink = (int) (quad.depth11 * fog)) > 0) {
                                    h11 -= sink;
                                }
                            }
                            if ((distance = viewZ01 - meshTransform.fogStart) > 0.0F) {
                                if ((fog = distance / meshTransform.fogRange) > 1.0F) {
                                    fog = 1.0F;
                                }
                                fog01 = fog;
                                if ((sink = (int) (quad.depth01 * fog)) > 0) {
                                    h01 -= sink;
                                }
                            }
                        } else if (meshTransform.fogEnabled) {
                            float distance;
                            if ((distance = viewZ00 - meshTransform.fogStart) > 0.0F && (fog00 = distance / meshTransform.fogRange) > 1.0F) {
                                fog00 = 1.0F;
                            }
                            if ((distance = viewZ10 - meshTransform.fogStart) > 0.0F && (fog10 = distance / meshTransform.fogRange) > 1.0F) {
                                fog10 = 1.0F;
                            }
                            if ((distance = viewZ11 - meshTransform.fogStart) > 0.0F && (fog11 = distance / meshTransform.fogRange) > 1.0F) {
                                fog11 = 1.0F;
                            }
                            if ((distance = viewZ01 - meshTransform.fogStart) > 0.0F && (fog01 = distance / meshTransform.fogRange) > 1.0F) {
                                fog01 = 1.0F;
                            }
                        }
                        float viewX00 = this.m03 + (this.m00 * x0 + this.m01 * h00 + this.m02 * z0);
                        sx00 = rasterizer.centreX + rasterizer.scaleX * viewX00 / w00;
                        float viewY00 = this.m13 + (this.m10 * x0 + this.m11 * h00 + this.m12 * z0);
                        sy00 = rasterizer.centreY + rasterizer.scaleY * viewY00 / w00;
                        float viewX10 = this.m03 + (this.m00 * x1 + this.m01 * h10 + this.m02 * z0);
                        sx10 = rasterizer.centreX + rasterizer.scaleX * viewX10 / w10;
                        float viewY10 = this.m13 + (this.m10 * x1 + this.m11 * h10 + this.m12 * z0);
                        sy10 = rasterizer.centreY + rasterizer.scaleY * viewY10 / w10;
                        float viewX11 = this.m03 + (this.m00 * x1 + this.m01 * h11 + this.m02 * z1);
                        sx11 = rasterizer.centreX + rasterizer.scaleX * viewX11 / w11;
                        float viewY11 = this.m13 + (this.m10 * x1 + this.m11 * h11 + this.m12 * z1);
                        sy11 = rasterizer.centreY + rasterizer.scaleY * viewY11 / w11;
                        float viewX01 = this.m03 + (this.m00 * x0 + this.m01 * h01 + this.m02 * z1);
                        sx01 = rasterizer.centreX + rasterizer.scaleX * viewX01 / w01;
                        float viewY01 = this.m13 + (this.m10 * x0 + this.m11 * h01 + this.m12 * z1);
                        sy01 = rasterizer.centreY + rasterizer.scaleY * viewY01 / w01;
                    }
                    // hidden is looked up once per tile. It switches textured triangles to the
                    // hidden alpha constant and colour triangles to a non-zero tintOverride.
                    boolean hidden = quad.textureId != -1 && this.isTextureHidden(this.scene.textures.getTexture(quad.textureId).effectType);
                    // A fogSum of 3 means all three corners are fully fogged, and the triangle is
                    // filled with the fog colour alone; 0 means no fog at all.
                    float fogSum = fog10 + fog11 + fog01;
                    // Triangle 11-01-10 is drawn only when the cross product of its screen edges
                    // is positive, which culls it when it is wound the other way on screen.
                    if ((sx11 - sx01) * (sy10 - sy01) - (sy11 - sy01) * (sx10 - sx01) > 0.0F) {
                        // clipped tells the rasterizer whether any vertex lies outside 0..viewSize
                        // horizontally; only x is tested.
                        rasterizer.clipped = sx11 < 0.0F || sx01 < 0.0F || sx10 < 0.0F || sx11 > rasterizer.viewSize
                                || sx01 > rasterizer.viewSize || sx10 > rasterizer.viewSize;
                        if (fogSum < 3.0F) {
                            if (fogSum > 0.0F) {
                                if (quad.textureId >= 0) {
                                    int alpha = -16777216;
                                    if (hidden) {
                                        alpha = -1694498816;
                                    }
                                    // Textured triangle: the w values give perspective, and the u,
                                    // v pairs (1,1), (0,1), (1,0) map corners 11, 01 and 10 onto
                                    // the texture. Each corner's RGB sits under the chosen alpha,
                                    // and the fog colour and per-corner fog in 0..255 are passed
                                    // for the rasterizer to mix.
                                    rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01, depth10,
                                            w11, w01, w10, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, alpha | quad.colour11 & 0xffffff,
                                            alpha | quad.colour01 & 0xffffff, alpha | quad.colour10 & 0xffffff,
                                            meshTransform.fogColour * 688695183, fog11 * 255.0F, fog01 * 255.0F, fog10 * 255.0F,
                                            quad.textureId);
                                } else {
                                    if (hidden) {
                                        rasterizer.tintOverride = 100;
                                    }
                                    // Untextured fogged triangle: each corner colour is pre-mixed
                                    // with the fog colour by TimedMessage.alphaBlend, using the
                                    // fog factor times 255 as the fog's alpha byte.
                                    rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01, depth10,
                                            TimedMessage.alphaBlend(quad.colour11, (int) (fog11 * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                            TimedMessage.alphaBlend(quad.colour01, (int) (fog01 * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                            TimedMessage.alphaBlend(quad.colour10, (int) (fog10 * 255.0F) << 24 | meshTransform.fogColour * 688695183));
                                    rasterizer.tintOverride = 0;
                                }
                            } else if (quad.textureId >= 0) {
                                int alpha = -16777216;
                                if (hidden) {
                                    alpha = -1694498816;
                                }
                                // Unfogged textured triangle: the fog colour and fog amounts are
                                // passed as 0.
                                rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01, depth10,
                                        w11, w01, w10, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, alpha | quad.colour11 & 0xffffff,
                                        alpha | quad.colour01 & 0xffffff, alpha | quad.colour10 & 0xffffff, 0, 0.0F, 0.0F, 0.0F,
                                        quad.textureId);
                            } else {
                                if (hidden) {
                                    rasterizer.tintOverride = 100;
                                }
                                // Unfogged colour triangle: the stored lit colours go straight to
                                // the rasterizer.
                                rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01, depth10,
                                        quad.colour11, quad.colour01, quad.colour10);
                                rasterizer.tintOverride = 0;
                            }
                        } else {
                            // Fully fogged: one flat triangle in the fog colour, with no texture
                            // and no corner colours.
                            rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01, depth10,
                                    meshTransform.fogColour * 688695183);
                        }
                    }
                    // The second triangle, 00-10-01, uses the same tests, with u, v pairs (0,0),
                    // (1,0), (0,1).
                    fogSum = fog00 + fog10 + fog01;
                    if ((sx00 - sx10) * (sy01 - sy10) - (sy00 - sy10) * (sx01 - sx10) > 0.0F) {
                        rasterizer.clipped = sx00 < 0.0F || sx10 < 0.0F || sx01 < 0.0F || sx00 > rasterizer.viewSize
                                || sx10 > rasterizer.viewSize || sx01 > rasterizer.viewSize;
                        if (fogSum < 3.0F) {
                            // For hidden textures, tintOverride is set before the colour choice,
                            // and the textured branches below return with it still set. renderTile
                            // clears it at the start of the next tile.
                            if (hidden) {
                                rasterizer.tintOverride = -1694498816;
                            }
                            if (fogSum > 0.0F) {
                                if (quad.textureId >= 0) {
                                    int alpha = -16777216;
                                    if (hidden) {
                                        alpha = -1694498816;
                                    }
                                    rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                                            w00, w10, w01, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, alpha | quad.colour00 & 0xffffff,
                                            alpha | quad.colour10 & 0xffffff, alpha | quad.colour01 & 0xffffff,
                                            meshTransform.fogColour * 688695183, fog00 * 255.0F, fog10 * 255.0F, fog01 * 255.0F,
                                            quad.textureId);
                                    return;
                                }
                                if (hidden) {
                                    rasterizer.tintOverride = 100;
                                }
                                rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                                        TimedMessage.alphaBlend(quad.colour00, (int) (fog00 * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                        TimedMessage.alphaBlend(quad.colour10, (int) (fog10 * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                        TimedMessage.alphaBlend(quad.colour01, (int) (fog01 * 255.0F) << 24 | meshTransform.fogColour * 688695183));
                                rasterizer.tintOverride = 0;
                                return;
                            }
                            if (quad.textureId >= 0) {
                                int alpha = -16777216;
                                if (hidden) {
                                    alpha = -1694498816;
                                }
                                rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                                        w00, w10, w01, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, alpha | quad.colour00 & 0xffffff,
                                        alpha | quad.colour10 & 0xffffff, alpha | quad.colour01 & 0xffffff, 0, 0.0F, 0.0F, 0.0F,
                                        quad.textureId);
                                return;
                            }
                            if (hidden) {
                                rasterizer.tintOverride = 100;
                            }
                            rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                                    quad.colour00, quad.colour10, quad.colour01);
                            rasterizer.tintOverride = 0;
                            return;
                        }
                        rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                                meshTransform.fogColour * 688695183);
                    }
                    return;
                }
            } else {
                // MapData tiles: every vertex is projected first, then faces are read three
                // vertices at a time from the scratch arrays.
                MapData uf;
                if ((uf = this.underlayFlatShadingModels[tileX][tileZ]) != null) {
                    for (int vertex = 0; vertex < uf.vertexCount; vertex++) {
                        // World position is the stored local offset plus the tile origin shifted
                        // by tileShift with its multiplier; y is the stored height.
                        int worldX = uf.vertexX[vertex] + (tileX << this.tileShift * -2137349879);
                        int worldY = uf.vertexY[vertex];
                        int worldZ = uf.vertexZ[vertex] + (tileZ << this.tileShift * -2137349879);
                        float viewZ = this.m23 + (this.m20 * worldX + this.m21 * worldY + this.m22 * worldZ);
                        float viewW = this.m33 + (this.m30 * worldX + this.m31 * worldY + this.m32 * worldZ);
                        if (viewZ < -viewW) {
                            return;
                        }
                        float depth = rasterizer.depthOffset + rasterizer.depthScale * viewZ / viewW;
                        fogFactors[vertex] = 0.0F;
                        // Under water, the fog factor is computed whether or not fogEnabled is
                        // set, and it also sinks the vertex by its depth times that factor.
                        // vertexDepths must therefore exist for any vertex beyond fogStart.
                        if (underwater) {
                            float distance;
                            if ((distance = viewZ - meshTransform.fogStart) > 0.0F) {
                                float fog;
                                if ((fog = distance / meshTransform.fogRange) > 1.0F) {
                                    fog = 1.0F;
                                }
                                fogFactors[vertex] = fog;
                                int sink;
                                if ((sink = (int) (uf.vertexDepths[vertex] * fog)) > 0) {
                                    worldY -= sink;
                                }
                            }
                        } else {
                            float distance;
                            if (meshTransform.fogEnabled && (distance = viewZ - meshTransform.fogStart) > 0.0F) {
                                fogFactors[vertex] = distance / meshTransform.fogRange;
                                if (fogFactors[vertex] > 1.0F) {
                                    fogFactors[vertex] = 1.0F;
                                }
                            }
                        }
                        // Screen x and y use the sunk height, while depth and w above use the
                        // original one.
                        float viewX = this.m03 + (this.m00 * worldX + this.m01 * worldY + this.m02 * worldZ);
                        float viewY = this.m13 + (this.m10 * worldX + this.m11 * worldY + this.m12 * worldZ);
                        screenX[vertex] = rasterizer.centreX + rasterizer.scaleX * viewX / viewW;
                        screenY[vertex] = rasterizer.centreY + rasterizer.scaleY * viewY / viewW;
                        depths[vertex] = depth;
                        screenW[vertex] = viewW;
                    }
                    // With texture arrays, each face is drawn textured or untextured by its own
                    // faceTextures entry. Without them, faces go to the plain colour loop below.
                    if (uf.faceTextures != null) {
                        for (int face = 0; face < uf.faceCount; face++) {
                            int first;
                            int second;
                            int third = (second = (first = face * 3) + 1) + 1;
                            float sxA = screenX[first];
                            float sxB = screenX[second];
                            float sxC = screenX[third];
                            float syA = screenY[first];
                            float syB = screenY[second];
                            float syC = screenY[third];
                            // The sum of the three fog factors drives the same none, partial or
                            // full fog choice as for quads.
                            float fogSum = fogFactors[first] + fogFactors[second] + fogFactors[third];
                            if ((sxA - sxB) * (syC - syB) - (syA - syB) * (sxC - sxB) > 0.0F) {
                                rasterizer.clipped = sxA < 0.0F || sxB < 0.0F || sxC < 0.0F || sxA > rasterizer.viewSize
                                        || sxB > rasterizer.viewSize || sxC > rasterizer.viewSize;
                                short textureId = uf.faceTextures[face];
                                if (fogSum < 3.0F) {
                                    if (fogSum > 0.0F) {
                                        if (textureId != -1) {
                                            int alpha = -16777216;
                                            if (textureId != -1 && this.isTextureHidden(this.scene.textures.getTexture(textureId).effectType)) {
                                                alpha = -1694498816;
                                            }
                                            // Texture coordinates are local x and z over the edge
                                            // length, so they span 0..1 across the tile whatever
                                            // the face shape.
                                            rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first],
                                                    depths[second], depths[third], screenW[first], screenW[second], screenW[third],
                                                    (float) uf.vertexX[first] / (this.tileSize * -1212653763),
                                                    (float) uf.vertexX[second] / (this.tileSize * -1212653763),
                                                    (float) uf.vertexX[third] / (this.tileSize * -1212653763),
                                                    (float) uf.vertexZ[first] / (this.tileSize * -1212653763),
                                                    (float) uf.vertexZ[second] / (this.tileSize * -1212653763),
                                                    (float) uf.vertexZ[third] / (this.tileSize * -1212653763),
                                                    alpha | uf.vertexColours[first] & 0xffffff, alpha | uf.vertexColours[second] & 0xffffff,
                                                    alpha | uf.vertexColours[third] & 0xffffff, meshTransform.fogColour * 688695183,
                                                    fogFactors[first] * 255.0F, fogFactors[second] * 255.0F, fogFactors[third] * 255.0F,
                                                    textureId);
                                        } else if ((uf.vertexColours[first] & 0xffffff) != 0) {
                                            if (textureId != -1 && this.isTextureHidden(this.scene.textures.getTexture(textureId).effectType)) {
                                                rasterizer.tintOverride = -1694498816;
                                            }
                                            rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first],
                                                    depths[second], depths[third],
                                                    TimedMessage.alphaBlend(uf.vertexColours[first],
                                                    (int) (fogFactors[first] * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                                    TimedMessage.alphaBlend(uf.vertexColours[second],
                                                    (int) (fogFactors[second] * 255.0F) << 24 | meshTransform.fogColour * 688695183),
                                                    TimedMessage.alphaBlend(uf.vertexColours[third],
                                                    (int) (fogFactors[third] * 255.0F) << 24 | meshTransform.fogColour * 688695183));
                                            rasterizer.tintOverride = 0;
                                        }
                                    } else if (textureId != -1) {
                                        int alpha = -16777216;
                                        if (textureId != -1 && this.isTextureHidden(this.scene.textures.getTexture(textureId).effectType)) {
                                            alpha = -1694498816;
                                        }
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                                depths[third], screenW[first], screenW[second], screenW[third],
                                                (float) uf.vertexX[first] / (this.tileSize * -1212653763),
                                                (float) uf.vertexX[second] / (this.tileSize * -1212653763),
                                                (float) uf.vertexX[third] / (this.tileSize * -1212653763),
                                                (float) uf.vertexZ[first] / (this.tileSize * -1212653763),
                                                (float) uf.vertexZ[second] / (this.tileSize * -1212653763),
                                                (float) uf.vertexZ[third] / (this.tileSize * -1212653763),
                                                alpha | uf.vertexColours[first] & 0xffffff, alpha | uf.vertexColours[second] & 0xffffff,
                                                alpha | uf.vertexColours[third] & 0xffffff, 0, 0.0F, 0.0F, 0.0F, textureId);
                                    } else if ((uf.vertexColours[first] & 0xffffff) != 0) {
                                        if (textureId != -1 && this.isTextureHidden(this.scene.textures.getTexture(textureId).effectType)) {
                                            rasterizer.tintOverride = -1694498816;
                                        }
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                                depths[third], uf.vertexColours[first], uf.vertexColours[second], uf.vertexColours[third]);
                                        rasterizer.tintOverride = 0;
                                    }
                                } else {
                                    // Fully fogged faces are filled with the fog colour, textured
                                    // or not.
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                            depths[third], meshTransform.fogColour * 688695183);
                                }
                            }
                        }
                        return;
                    }
                    // Untextured MapData tiles: FogMixer.mix blends each colour with the fog
                    // colour by factor times 255, in place of the alphaBlend used in the textured
                    // loop.
                    for (int face = 0; face < uf.faceCount; face++) {
                        int first;
                        int second;
                        int third = (second = (first = face * 3) + 1) + 1;
                        float sxA = screenX[first];
                        float sxB = screenX[second];
                        float sxC = screenX[third];
                        float syA = screenY[first];
                        float syB = screenY[second];
                        float syC = screenY[third];
                        float fogSum = fogFactors[first] + fogFactors[second] + fogFactors[third];
                        if ((sxA - sxB) * (syC - syB) - (syA - syB) * (sxC - sxB) > 0.0F) {
                            rasterizer.clipped = sxA < 0.0F || sxB < 0.0F || sxC < 0.0F || sxA > rasterizer.viewSize
                                    || sxB > rasterizer.viewSize || sxC > rasterizer.viewSize;
                            if (fogSum < 3.0F) {
                                if (fogSum > 0.0F) {
                                    if ((uf.vertexColours[first] & 0xffffff) != 0) {
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                                depths[third],
                                                FogMixer.mix(uf.vertexColours[first], meshTransform.fogColour * 688695183, fogFactors[first] * 255.0F),
                                                FogMixer.mix(uf.vertexColours[second], meshTransform.fogColour * 688695183, fogFactors[second] * 255.0F),
                                                FogMixer.mix(uf.vertexColours[third], meshTransform.fogColour * 688695183, fogFactors[third] * 255.0F));
                                    }
                                } else if ((uf.vertexColours[first] & 0xffffff) != 0) {
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                            depths[third], uf.vertexColours[first], uf.vertexColours[second], uf.vertexColours[third]);
                                }
                            } else {
                                rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first], depths[second],
                                        depths[third], meshTransform.fogColour * 688695183);
                            }
                        }
                    }
                }
            }
            return;
        }
        // renderShaded tiles are handled by renderOverlayTile; this branch is reached only when no
        // renderFlat quad grid exists.
        if (this.nullTexturedUnderlayFaces != null) {
            this.renderOverlayTile(tileX, tileZ, meshTransform.rasterizer, meshTransform.screenX, meshTransform.screenY,
                    meshTransform.depths, meshTransform.screenW, 0);
            return;
        }
        // ModelBuffers tiles, the last family tried.
        if (this.underlayHdShadingPolygons != null) {
            this.renderFaceGroup(tileX, tileZ, meshTransform.underwater, meshTransform, meshTransform.rasterizer, meshTransform.screenX,
                    meshTransform.screenY, meshTransform.depths, meshTransform.screenW, meshTransform.fogFactors, 0);
        }
    }

    /**
     * Draws one ModelBuffers tile unless pass has bit 2 set. It projects every vertex, sinking it
     * under water, then draws each front-facing triangle whose first vertex has a colour.
     * Triangles with one shared texture and scale use world-space coordinates divided by that
     * scale. Mixed triangles use the rasterizer overload that takes a texture and a scale ratio
     * per vertex.
     */
    private void renderFaceGroup(int tileX, int tileZ, boolean underwater, RenderContext meshTransform, Rasterizer rasterizer,
            float[] screenX, float[] screenY, float[] depths, float[] screenW, float[] fogFactors, int pass) {
        ModelBuffers polygon = this.underlayHdShadingPolygons[tileX][tileZ];
        // An empty tile or a pass with bit 2 set draws nothing.
        if ((pass == 0 || (pass & 2) == 0) && polygon != null) {
            for (int vertex = 0; vertex < polygon.vertexCount; vertex++) {
                int worldX = polygon.vertexX[vertex] + (tileX << this.tileShift * -2137349879);
                int worldY = polygon.vertexY[vertex];
                int worldZ = polygon.vertexZ[vertex] + (tileZ << this.tileShift * -2137349879);
                float viewZ = this.m23 + (this.m20 * worldX + this.m21 * worldY + this.m22 * worldZ);
                float viewW = this.m33 + (this.m30 * worldX + this.m31 * worldY + this.m32 * worldZ);
                // One vertex outside the near plane skips the whole tile.
                if (viewZ < -viewW) {
                    return;
                }
                fogFactors[vertex] = 0.0F;
                if (underwater) {
                    float fog;
                    // fog first holds the distance beyond fogStart, then is divided in place by
                    // fogRange and capped at 1.
                    if ((fog = viewZ - meshTransform.fogStart) > 0.0F) {
                        if ((fog /= meshTransform.fogRange) > 1.0F) {
                            fog = 1.0F;
                        }
                        fogFactors[vertex] = fog;
                        int sink;
                        // The sink lowers only worldY for the screen position, by the vertex's
                        // stored depth times the fog factor.
                        if ((sink = (int) (polygon.vertexDepths[vertex] * fog)) > 0) {
                            worldY -= sink;
                        }
                    }
                } else {
                    float distance;
                    if (meshTransform.fogEnabled && (distance = viewZ - meshTransform.fogStart) > 0.0F) {
                        fogFactors[vertex] = distance / meshTransform.fogRange;
                        if (fogFactors[vertex] > 1.0F) {
                            fogFactors[vertex] = 1.0F;
                        }
                    }
                }
                float viewX = this.m03 + (this.m00 * worldX + this.m01 * worldY + this.m02 * worldZ);
                float viewY = this.m13 + (this.m10 * worldX + this.m11 * worldY + this.m12 * worldZ);
                screenX[vertex] = rasterizer.centreX + rasterizer.scaleX * viewX / viewW;
                screenY[vertex] = rasterizer.centreY + rasterizer.scaleY * viewY / viewW;
                // Depth and w come from the unsunk height, matching the other draw paths.
                depths[vertex] = rasterizer.depthOffset + rasterizer.depthScale * viewZ / viewW;
                screenW[vertex] = viewW;
            }
            // Edge length as a float, used for the texture coordinates of mixed triangles.
            float tileLength = this.tileSize * -1212653763;
            for (int face = 0; face < polygon.faceCount; face++) {
                int first;
                int second;
                int third = (second = (first = face * 3) + 1) + 1;
                float sxA = screenX[first];
                float sxB = screenX[second];
                float sxC = screenX[third];
                float syA = screenY[first];
                float syB = screenY[second];
                float syC = screenY[third];
                if ((sxA - sxB) * (syC - syB) - (syA - syB) * (sxC - sxB) > 0.0F) {
                    rasterizer.clipped = sxA < 0.0F || sxB < 0.0F || sxC < 0.0F || sxA > rasterizer.viewSize
                            || sxB > rasterizer.viewSize || sxC > rasterizer.viewSize;
                    // A triangle not fully fogged is drawn only if its first vertex has a colour;
                    // a fully fogged one is filled with fog whatever its colour.
                    if (fogFactors[first] + fogFactors[second] + fogFactors[third] < 3.0F) {
                        // Tile origin in world units; adding it to the local x and z makes texture
                        // coordinates continue across tile borders.
                        int baseX = tileX << this.tileShift * -2137349879;
                        int baseZ = tileZ << this.tileShift * -2137349879;
                        if ((polygon.vertexColours[first] & 0xffffff) != 0) {
                            // Uniform texture and scale: u and v are world x and z over the scale.
                            // Example: scale 256 and world x 768 give u = 3. The first vertex's
                            // texture is passed as the triangle's texture.
                            if (polygon.vertexTextures[first] == polygon.vertexTextures[second] && polygon.vertexTextures[first] == polygon.vertexTextures[third]
                                    && polygon.vertexTextureScales[first] == polygon.vertexTextureScales[second]
                                    && polygon.vertexTextureScales[first] == polygon.vertexTextureScales[third]) {
                                rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC,
                                        depths[first], depths[second], depths[third], screenW[first],
                                        screenW[second], screenW[third],
                                        (float) (baseX + polygon.vertexX[first]) / polygon.vertexTextureScales[first],
                                        (float) (baseX + polygon.vertexX[second]) / polygon.vertexTextureScales[second],
                                        (float) (baseX + polygon.vertexX[third]) / polygon.vertexTextureScales[third],
                                        (float) (baseZ + polygon.vertexZ[first]) / polygon.vertexTextureScales[first],
                                        (float) (baseZ + polygon.vertexZ[second]) / polygon.vertexTextureScales[second],
                                        (float) (baseZ + polygon.vertexZ[third]) / polygon.vertexTextureScales[third], polygon.vertexColours[first],
                                        polygon.vertexColours[second], polygon.vertexColours[third], meshTransform.fogColour * 688695183,
                                        fogFactors[first] * 255.0F, fogFactors[second] * 255.0F, fogFactors[third] * 255.0F,
                                        polygon.vertexTextures[first]);
                            } else {
                                // Mixed textures: u and v are world position over the edge length,
                                // and each vertex passes its texture together with the ratio edge
                                // length / scale.
                                rasterizer.drawTriangle(syA, syB, syC, sxA, sxB, sxC, depths[first],
                                        depths[second], depths[third], screenW[first], screenW[second],
                                        screenW[third], (baseX + polygon.vertexX[first]) / tileLength,
                                        (baseX + polygon.vertexX[second]) / tileLength, (baseX + polygon.vertexX[third]) / tileLength,
                                        (baseZ + polygon.vertexZ[first]) / tileLength, (baseZ + polygon.vertexZ[second]) / tileLength,
                                        (baseZ + polygon.vertexZ[third]) / tileLength, polygon.vertexColours[first], polygon.vertexColours[second],
                                        polygon.vertexColours[third], meshTransform.fogColour * 688695183, fogFactors[first] * 255.0F,
                                        fogFactors[second] * 255.0F, fogFactors[third] * 255.0F, polygon.vertexTextures[first],
                                        tileLength / polygon.vertexTextureScales[first], polygon.vertexTextures[second], tileLength / polygon.vertexTextureScales[second],
                                        polygon.vertexTextures[third], tileLength / polygon.vertexTextureScales[third]);
                            }
                        }
                    } else {
                        // Fully fogged triangle: filled with the fog colour.
                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first],
                                depths[second], depths[third], meshTransform.fogColour * 688695183);
                    }
                }
            }
        }
    }

    /**
     * No shadow is drawn onto this ground, and the back-shadow hook and applyTint below are empty
     * as well.
     */
    @Override
    public final void drawShadowFront(Shadow shadow, int x, int y, int z, int size, boolean flag) {}

    @Override
    public final void drawShadowBack(Shadow shadow, int x, int y, int z, int size, boolean flag) {}

    @Override
    public final void applyTint(ModelData modelData, int[] triangleColours) {}

    /**
     * Draws tiles minX..maxX-1 by minZ..maxZ-1 as a flat top-down image, each tile a 4 by 4 pixel
     * square, with the depth buffer and blending turned off. x grows to the right from pixel 0,
     * and z grows upwards from the bottom row. visible is indexed relative to minX and minZ. At
     * the end, the earlier depth setting is restored and blending is switched back on.
     */
    @Override
    public final void renderFlagsRegion(int minX, int minZ, int maxX, int maxZ, boolean[][] visible) {
        RenderContext meshTransform = this.scene.meshTransformFor(Thread.currentThread());
        Rasterizer rasterizer = meshTransform.rasterizer;
        rasterizer.tintOverride = 0;
        // Every triangle in this view is marked clipped, and scene.flush runs before the depth
        // buffer and blending are switched off.
        rasterizer.clipped = true;
        this.scene.flush();
        // With neither renderFlat grid present, only renderShaded tiles can be drawn; an empty
        // chunk draws nothing.
        if (this.originalUnderlayFaceVertexIndices == null && this.underlayHdShadingPolygons == null) {
            if (this.nullTexturedUnderlayFaces != null) {
                float[] screenX = meshTransform.screenX;
                float[] screenY = meshTransform.screenY;
                // top is the pixel row just below the last tile, 4 pixels per tile in z. Example:
                // minZ 0 and maxZ 64 give (64 << 10) / 256 = 256.
                int top = (maxZ - minZ << 10) / 256;
                // The current depth-write state is saved so it can be restored after drawing.
                boolean depthWrite = meshTransform.depthWrite;
                this.scene.setDepthBufferEnabled(false);
                rasterizer.blendEnabled = false;
                int left = 0;
                // row restarts at top for each column and moves up 4 per tile, while left moves
                // right 4 per column.
                int row = top;
                for (int tileX = minX; tileX < maxX; tileX++) {
                    for (int tileZ = minZ; tileZ < maxZ; tileZ++) {
                        if (visible[tileX - minX][tileZ - minZ]) {
                            if (this.nullTexturedUnderlayFaces[tileX][tileZ] != null) {
                                MeshFace face;
                                // Textured quads without flag 2 and with overlayColour -1 take the
                                // texture's resolved colour, lit by each corner's stored light
                                // through adjustLightness.
                                if ((face = this.nullTexturedUnderlayFaces[tileX][tileZ]).textureId != -1 && (face.flags & 2) == 0
                                        && face.overlayColour == -1) {
                                    int textureColour = this.scene.resolveTexture(face.textureId);
                                    // The upper-right triangle uses corners 11, 01, 10 and the
                                    // lower-left one 00, 10, 01, the same split as the scene pass.
                                    // Every vertex gets depth 100.
                                    rasterizer.drawTriangle(true, true, false, (float) (row - 4), (float) (row - 4), (float) row,
                                            (float) (left + 4), (float) left, (float) (left + 4), 100.0F, 100.0F, 100.0F,
                                            (float) ColourShading.adjustLightness(textureColour, face.colour11 & 0xffff),
                                            (float) ColourShading.adjustLightness(textureColour, face.colour01 & 0xffff),
                                            (float) ColourShading.adjustLightness(textureColour, face.colour10 & 0xffff));
                                    rasterizer.drawTriangle(true, true, false, (float) row, (float) row, (float) (row - 4), (float) left,
                                            (float) (left + 4), (float) left, 100.0F, 100.0F, 100.0F,
                                            (float) ColourShading.adjustLightness(textureColour, face.colour00 & 0xffff),
                                            (float) ColourShading.adjustLightness(textureColour, face.colour10 & 0xffff),
                                            (float) ColourShading.adjustLightness(textureColour, face.colour01 & 0xffff));
                                } else if (face.overlayColour == -1) {
                                    // Untextured quads already hold lit colours, passed straight
                                    // through with the upper 16 bits masked off.
                                    rasterizer.drawTriangle(true, true, false, (float) (row - 4), (float) (row - 4), (float) row,
                                            (float) (left + 4), (float) left, (float) (left + 4), 100.0F, 100.0F, 100.0F,
                                            (float) (face.colour11 & 0xffff), (float) (face.colour01 & 0xffff), (float) (face.colour10 & 0xffff));
                                    rasterizer.drawTriangle(true, true, false, (float) row, (float) row, (float) (row - 4), (float) left,
                                            (float) (left + 4), (float) left, 100.0F, 100.0F, 100.0F,
                                            (float) (face.colour00 & 0xffff), (float) (face.colour10 & 0xffff), (float) (face.colour01 & 0xffff));
                                } else {
                                    // Overlay quads fill the whole square with the overlay colour,
                                    // lit at corner 00 when the tile was added.
                                    int overlayColour = face.overlayColour;
                                    rasterizer.drawTriangle(true, true, false, (float) (row - 4), (float) (row - 4), (float) row,
                                            (float) (left + 4), (float) left, (float) (left + 4), 100.0F, 100.0F, 100.0F,
                                            (float) overlayColour, (float) overlayColour, (float) overlayColour);
                                    rasterizer.drawTriangle(true, true, false, (float) row, (float) row, (float) (row - 4), (float) left,
                                            (float) (left + 4), (float) left, 100.0F, 100.0F, 100.0F, (float) overlayColour,
                                            (float) overlayColour, (float) overlayColour);
                                }
                            } else if (this.underlayTextureFaces[tileX][tileZ] != null) {
                                ModelData2 mesh = this.underlayTextureFaces[tileX][tileZ];
                                for (int vertex = 0; vertex < mesh.vertexCount; vertex++) {
                                    // Local coordinates are scaled so that one edge length maps to
                                    // 4 pixels, using integer division: x = left + 4 * localX /
                                    // edge and y = row - 4 * localZ / edge. Example with edge 128:
                                    // local (64, 128) lands at (left + 2, row - 4).
                                    screenX[vertex] = left + (mesh.vertexX[vertex] << 2) / (this.tileSize * -1212653763);
                                    screenY[vertex] = row - (mesh.vertexZ[vertex] << 2) / (this.tileSize * -1212653763);
                                }
                                for (int face = 0; face < mesh.faceCount; face++) {
                                    short first = mesh.faceA[face];
                                    short second = mesh.faceB[face];
                                    short third = mesh.faceC[face];
                                    float sxA = screenX[first];
                                    float sxB = screenX[second];
                                    float sxC = screenX[third];
                                    float syA = screenY[first];
                                    float syB = screenY[second];
                                    float syC = screenY[third];
                                    // Per face, the order is overlay colour, then texture colour,
                                    // then base colour, each lit per vertex by the mesh's stored
                                    // light.
                                    if (mesh.faceOverlayColours != null && mesh.faceOverlayColours[face] != -1) {
                                        int overlayColour = mesh.faceOverlayColours[face];
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                                (float) ColourShading.adjustLightness(overlayColour, mesh.vertexLight[first]),
                                                (float) ColourShading.adjustLightness(overlayColour, mesh.vertexLight[second]),
                                                (float) ColourShading.adjustLightness(overlayColour, mesh.vertexLight[third]));
                                    } else if (mesh.faceTextures != null && mesh.faceTextures[face] != -1) {
                                        int textureColour = this.scene.resolveTexture(mesh.faceTextures[face]);
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                                (float) ColourShading.adjustLightness(textureColour, mesh.vertexLight[first]),
                                                (float) ColourShading.adjustLightness(textureColour, mesh.vertexLight[second]),
                                                (float) ColourShading.adjustLightness(textureColour, mesh.vertexLight[third]));
                                    } else {
                                        int colour = mesh.faceColours[face];
                                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                                (float) ColourShading.adjustLightness(colour, mesh.vertexLight[first]),
                                                (float) ColourShading.adjustLightness(colour, mesh.vertexLight[second]),
                                                (float) ColourShading.adjustLightness(colour, mesh.vertexLight[third]));
                                    }
                                }
                            }
                        }
                        // Advance one tile up, whether or not this tile was drawn, so positions
                        // follow tile indices.
                        row -= 4;
                    }
                    // Back to the bottom row for the next column.
                    row = top;
                    left += 4;
                }
                rasterizer.blendEnabled = true;
                this.scene.setDepthBufferEnabled(depthWrite);
            }
            return;
        }
        float[] screenX = meshTransform.screenX;
        float[] screenY = meshTransform.screenY;
        // Same layout as the renderShaded branch: 4 pixels per tile, with rows counted up from
        // top.
        int top = (maxZ - minZ << 10) / 256;
        boolean depthWrite = meshTransform.depthWrite;
        this.scene.setDepthBufferEnabled(false);
        rasterizer.blendEnabled = false;
        int left = 0;
        int row = top;
        for (int tileX = minX; tileX < maxX; tileX++) {
            for (int tileZ = minZ; tileZ < maxZ; tileZ++) {
                if (visible[tileX - minX][tileZ - minZ]) {
                    // renderFlat mode with bit 0x20: quads first, then the MapData mesh when the
                    // tile has no quad.
                    if (this.originalUnderlayFaceVertexIndices != null) {
                        if (this.originalUnderlayFaceVertexIndices[tileX][tileZ] != null) {
                            VertexRecord quad;
                            // Textured quads with flag 2 clear and no overlay pass the resolved
                            // texture colour to adjustLightness, with each stored corner colour as
                            // the second argument.
                            if ((quad = this.originalUnderlayFaceVertexIndices[tileX][tileZ]).textureId != -1 && (quad.flags & 2) == 0
                                    && quad.overlayColour == 0) {
                                int textureColour = this.scene.resolveTexture(quad.textureId);
                                rasterizer.drawTriangle(true, true, false, (float) (row - 4), (float) (row - 4), (float) row, (float) (left + 4),
                                        (float) left, (float) (left + 4), 100.0F, 100.0F, 100.0F,
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour11),
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour01),
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour10));
                                rasterizer.drawTriangle(true, true, false, (float) row, (float) row, (float) (row - 4), (float) left,
                                        (float) (left + 4), (float) left, 100.0F, 100.0F, 100.0F,
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour00),
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour10),
                                        (float) ColourShading.adjustLightness(textureColour, quad.colour01));
                            } else if (quad.overlayColour == 0) {
                                // Untextured quads draw their stored corner colours directly.
                                rasterizer.drawTriangle(true, true, false, row - 4, row - 4, row, left + 4, left, left + 4, 100.0F, 100.0F, 100.0F,
                                        quad.colour11, quad.colour01, quad.colour10);
                                rasterizer.drawTriangle(true, true, false, row, row, row - 4, left, left + 4, left, 100.0F, 100.0F, 100.0F,
                                        quad.colour00, quad.colour10, quad.colour01);
                            } else {
                                // Overlay quads blend the overlay colour with each corner's high
                                // bits, which renderFlat filled with 255 minus the corner light.
                                int overlayColour = quad.overlayColour;
                                rasterizer.drawTriangle(true, true, false, row - 4, row - 4, row, left + 4, left, left + 4, 100.0F, 100.0F, 100.0F,
                                        TimedMessage.alphaBlend(overlayColour, quad.colour11 & ~0xffffff),
                                        TimedMessage.alphaBlend(overlayColour, quad.colour01 & ~0xffffff),
                                        TimedMessage.alphaBlend(overlayColour, quad.colour10 & ~0xffffff));
                                rasterizer.drawTriangle(true, true, false, row, row, row - 4, left, left + 4, left, 100.0F, 100.0F, 100.0F,
                                        TimedMessage.alphaBlend(overlayColour, quad.colour00 & ~0xffffff),
                                        TimedMessage.alphaBlend(overlayColour, quad.colour10 & ~0xffffff),
                                        TimedMessage.alphaBlend(overlayColour, quad.colour01 & ~0xffffff));
                            }
                        } else if (this.underlayFlatShadingModels[tileX][tileZ] != null) {
                            MapData uf = this.underlayFlatShadingModels[tileX][tileZ];
                            // MapData vertices use the same 4-pixel scaling as renderShaded
                            // meshes.
                            for (int vertex = 0; vertex < uf.vertexCount; vertex++) {
                                screenX[vertex] = left + (uf.vertexX[vertex] << 2) / (this.tileSize * -1212653763);
                                screenY[vertex] = row - (uf.vertexZ[vertex] << 2) / (this.tileSize * -1212653763);
                            }
                            for (int face = 0; face < uf.faceCount; face++) {
                                int first;
                                int second;
                                int third = (second = (first = face * 3) + 1) + 1;
                                float sxA = screenX[first];
                                float sxB = screenX[second];
                                float sxC = screenX[third];
                                float syA = screenY[first];
                                float syB = screenY[second];
                                float syC = screenY[third];
                                // An overlay is drawn only on faces without a texture. Its blend
                                // argument is the all-ones top byte minus the light bits stored in
                                // each vertex colour.
                                if (uf.faceOverlayColours != null && uf.faceOverlayColours[face] != 0
                                        && (uf.faceTextures == null || uf.faceTextures != null && uf.faceTextures[face] == -1)) {
                                    int overlayColour = uf.faceOverlayColours[face];
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                            TimedMessage.alphaBlend(overlayColour, -16777216 - (uf.vertexColours[first] & ~0xffffff)),
                                            TimedMessage.alphaBlend(overlayColour, -16777216 - (uf.vertexColours[second] & ~0xffffff)),
                                            TimedMessage.alphaBlend(overlayColour, -16777216 - (uf.vertexColours[third] & ~0xffffff)));
                                } else if (uf.faceTextures != null && uf.faceTextures[face] != -1) {
                                    // Textured faces use one resolved colour for all three
                                    // vertices, with no per-vertex light.
                                    int textureColour = this.scene.resolveTexture(uf.faceTextures[face]);
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                            (float) textureColour, (float) textureColour, (float) textureColour);
                                } else {
                                    // Otherwise the stored lit vertex colours, including partly
                                    // textured faces that were given average texture colours.
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                            uf.vertexColours[first], uf.vertexColours[second], uf.vertexColours[third]);
                                }
                            }
                        }
                    } else if (this.underlayHdShadingPolygons[tileX][tileZ] != null) {
                        // ModelBuffers tiles, drawn when the chunk was built with bit 0x20 clear.
                        ModelBuffers polygon = this.underlayHdShadingPolygons[tileX][tileZ];
                        for (int vertex = 0; vertex < polygon.vertexCount; vertex++) {
                            screenX[vertex] = left + (polygon.vertexX[vertex] << 2) / (this.tileSize * -1212653763);
                            screenY[vertex] = row - (polygon.vertexZ[vertex] << 2) / (this.tileSize * -1212653763);
                        }
                        for (int face = 0; face < polygon.faceCount; face++) {
                            int first;
                            int second;
                            int third = (second = (first = face * 3) + 1) + 1;
                            float sxA = screenX[first];
                            float sxB = screenX[second];
                            float sxC = screenX[third];
                            float syA = screenY[first];
                            float syB = screenY[second];
                            float syC = screenY[third];
                            // A face with an overlay uses it as stored, top byte set; any other
                            // face uses its vertex colours, which already include their alpha
                            // byte.
                            if (polygon.faceOverlayColours != null && polygon.faceOverlayColours[face] != 0) {
                                int overlayColour = polygon.faceOverlayColours[face];
                                rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                        overlayColour, overlayColour, overlayColour);
                            } else {
                                rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, 100.0F, 100.0F, 100.0F,
                                        polygon.vertexColours[first], polygon.vertexColours[second], polygon.vertexColours[third]);
                            }
                        }
                    }
                }
                row -= 4;
            }
            row = top;
            left += 4;
        }
        // Blending is switched back on unconditionally, while the depth setting returns to its
        // saved value.
        rasterizer.blendEnabled = true;
        this.scene.setDepthBufferEnabled(depthWrite);
    }

    /**
     * Creates a chunk of tilesX by tilesZ tiles, passing 512 and terrainHeights to Ground, then
     * computes corner light from shadingHeights. Each interior corner reads one index beyond it in
     * both x and z, so shadingHeights needs at least tilesX + 1 by tilesZ + 1 entries.
     */
    TerrainChunk(PixelCanvas scene, int renderFlags, int tilesX, int tilesZ, int[][] terrainHeights, int[][] shadingHeights) {
        super(tilesX, tilesZ, 512, terrainHeights);
        this.scene = scene;
        this.renderFlags = renderFlags;
        this.lightAmbients = new byte[tilesX + 1][tilesZ + 1];
        // The base light for every corner is scene.fogDistance, with its multiplier, shifted right
        // by 9.
        int ambientLight = this.scene.fogDistance * -697249431 >> 9;
        // Only interior corners 1..tilesX-1 and 1..tilesZ-1 are lit, because each needs a
        // neighbour on both sides; the outer ring keeps 0.
        for (int z = 1; z < tilesZ; z++) {
            for (int x = 1; x < tilesX; x++) {
                int light = ambientLight;
                // Central differences give the slope in x and z, and the normal is built from them
                // against a fixed vertical term. Example on flat ground: both slopes 0 give
                // normalLength 512, normalX and normalZ 0, and normalY -512, so only the light's y
                // component adds to the diffuse term.
                int slopeX = shadingHeights[x + 1][z] - shadingHeights[x - 1][z];
                int slopeZ = shadingHeights[x][z + 1] - shadingHeights[x][z - 1];
                int normalLength = (int) Math.sqrt(slopeX * slopeX + 262144 + slopeZ * slopeZ);
                int normalX = (slopeX << 8) / normalLength;
                int normalY = -262144 / normalLength;
                int normalZ = (slopeZ << 8) / normalLength;
                // average of the ambient light and the diffuse term from the light direction
                if ((light = light + (this.scene.lightX * 760881147 * normalX + this.scene.lightY * -181413563 * normalY
                        + this.scene.lightZ * -1601750017 * normalZ >> 17) >> 1) < 2) {
                    // The result is clamped to 2..126 and stored as a byte.
                    light = 2;
                } else if (light > 126) {
                    light = 126;
                }
                this.lightAmbients[x][z] = (byte) light;
            }
        }
        // Modifiers start at zero and are raised only by setTileHeight.
        this.softTerrainModifier = new byte[tilesX + 1][tilesZ + 1];
    }

    /**
     * Entry point for the scene pass. It copies the model-view matrix, then walks a square of 2 *
     * radius tiles starting at centre - radius, drawing every tile marked in visible that lies
     * inside the chunk. visible is indexed [dx][dz] from the square's corner. It throws
     * IllegalStateException when the scene has no pixel buffer or no view matrix.
     */
    @Override
    public final void renderFlags(int centreX, int centreZ, int radius, boolean[][] visible, boolean flag) {
        if (this.scene.pixels != null && this.scene.viewMatrix != null) {
            Matrix transform = this.scene.modelViewMatrix;
            // The copy must finish before any renderTile call, because the draw code reads only
            // the m fields and never the Matrix itself.
            this.m00 = transform.values[0];
            this.m10 = transform.values[1];
            this.m20 = transform.values[2];
            this.m30 = transform.values[3];
            this.m01 = transform.values[4];
            this.m11 = transform.values[5];
            this.m21 = transform.values[6];
            this.m31 = transform.values[7];
            this.m02 = transform.values[8];
            this.m12 = transform.values[9];
            this.m22 = transform.values[10];
            this.m32 = transform.values[11];
            this.m03 = transform.values[12];
            this.m13 = transform.values[13];
            this.m23 = transform.values[14];
            this.m33 = transform.values[15];
            for (int dx = 0; dx < radius + radius; dx++) {
                for (int dz = 0; dz < radius + radius; dz++) {
                    if (visible[dx][dz]) {
                        // tileX and tileZ are absolute tile indices. Tiles outside the chunk are
                        // skipped, so the window may overhang its edges; for example, centre 2
                        // with radius 4 starts at -2, and columns -2 and -1 are ignored.
                        int tileX = centreX - radius + dx;
                        int tileZ = centreZ - radius + dz;
                        if (tileX >= 0 && tileX < this.sizeX * -506105871 && tileZ >= 0 && tileZ < this.length * -1148794921) {
                            this.renderTile(tileX, tileZ, 0);
                        }
                    }
                }
            }
            return;
        }
        throw new IllegalStateException("");
    }

    /**
     * Draws one renderShaded tile: either a MeshFace quad split into two triangles, or a
     * ModelData2 mesh with indexed faces. Unlike the renderFlat paths, it applies no fog and no
     * underwater sinking. A non-zero pass filters by flag 4, skipping flagged tiles when bit 1 is
     * set and unflagged ones when bit 2 is set.
     */
    private void renderOverlayTile(int tileX, int tileZ, Rasterizer rasterizer, float[] screenX, float[] screenY, float[] depths,
            float[] screenW, int pass) {
        MeshFace polygon;
        if ((polygon = this.nullTexturedUnderlayFaces[tileX][tileZ]) != null) {
            // Quads with flag 2, whose base colour was -1, draw nothing here.
            if ((polygon.flags & 2) == 0) {
                if (pass != 0) {
                    if ((polygon.flags & 4) != 0) {
                        if ((pass & 1) != 0) {
                            return;
                        }
                    } else if ((pass & 2) != 0) {
                        return;
                    }
                }
                int x0;
                int x1 = (x0 = tileX * (this.tileSize * -1212653763)) + this.tileSize * -1212653763;
                int z0;
                int z1 = (z0 = tileZ * (this.tileSize * -1212653763)) + this.tileSize * -1212653763;
                float w00;
                float w10;
                float w11;
                float w01;
                float sx00;
                float sy00;
                float depth00;
                float sx10;
                float sy10;
                float depth10;
                float sx11;
                float sy11;
                float depth11;
                float sx01;
                float sy01;
                float depth01;
                // A level quad needs one height for all four corners, so the height column is
                // multiplied once.
                if ((polygon.flags & 1) != 0) {
                    int height = this.tileHeights[tileX][tileZ];
                    float zTerm = this.m21 * height;
                    float wTerm = this.m31 * height;
                    float viewZ00 = this.m23 + (this.m20 * x0 + zTerm + this.m22 * z0);
                    w00 = this.m33 + (this.m30 * x0 + wTerm + this.m32 * z0);
                    if (viewZ00 < -w00) {
                        return;
                    }
                    float viewZ10 = this.m23 + (this.m20 * x1 + zTerm + this.m22 * z0);
                    w10 = this.m33 + (this.m30 * x1 + wTerm + this.m32 * z0);
                    if (viewZ10 < -w10) {
                        return;
                    }
                    float viewZ11 = this.m23 + (this.m20 * x1 + zTerm + this.m22 * z1);
                    w11 = this.m33 + (this.m30 * x1 + wTerm + this.m32 * z1);
                    if (viewZ11 < -w11) {
                        return;
                    }
                    float viewZ01 = this.m23 + (this.m20 * x0 + zTerm + this.m22 * z1);
                    w01 = this.m33 + (this.m30 * x0 + wTerm + this.m32 * z1);
                    if (viewZ01 < -w01) {
                        return;
                    }
                    float xTerm = this.m01 * height;
                    float yTerm = this.m11 * height;
                    float viewX00 = this.m03 + (this.m00 * x0 + xTerm + this.m02 * z0);
                    sx00 = rasterizer.centreX + rasterizer.scaleX * viewX00 / w00;
                    float viewY00 = this.m13 + (this.m10 * x0 + yTerm + this.m12 * z0);
                    sy00 = rasterizer.centreY + rasterizer.scaleY * viewY00 / w00;
                    depth00 = rasterizer.depthOffset + rasterizer.depthScale * viewZ00 / w00;
                    float viewX10 = this.m03 + (this.m00 * x1 + xTerm + this.m02 * z0);
                    sx10 = rasterizer.centreX + rasterizer.scaleX * viewX10 / w10;
                    float viewY10 = this.m13 + (this.m10 * x1 + yTerm + this.m12 * z0);
                    sy10 = rasterizer.centreY + rasterizer.scaleY * viewY10 / w10;
                    depth10 = rasterizer.depthOffset + rasterizer.depthScale * viewZ10 / w10;
                    float viewX11 = this.m03 + (this.m00 * x1 + xTerm + this.m02 * z1);
                    sx11 = rasterizer.centreX + rasterizer.scaleX * viewX11 / w11;
                    float viewY11 = this.m13 + (this.m10 * x1 + yTerm + this.m12 * z1);
                    sy11 = rasterizer.centreY + rasterizer.scaleY * viewY11 / w11;
                    depth11 = rasterizer.depthOffset + rasterizer.depthScale * viewZ11 / w11;
                    float viewX01 = this.m03 + (this.m00 * x0 + xTerm + this.m02 * z1);
                    sx01 = rasterizer.centreX + rasterizer.scaleX * viewX01 / w01;
                    float viewY01 = this.m13 + (this.m10 * x0 + yTerm + this.m12 * z1);
                    sy01 = rasterizer.centreY + rasterizer.scaleY * viewY01 / w01;
                    depth01 = rasterizer.depthOffset + rasterizer.depthScale * viewZ01 / w01;
                } else {
                    // A sloped quad uses each corner's own height.
                    int h00 = this.tileHeights[tileX][tileZ];
                    int h10 = this.tileHeights[tileX + 1][tileZ];
                    int h11 = this.tileHeights[tileX + 1][tileZ + 1];
                    int h01 = this.tileHeights[tileX][tileZ + 1];
                    float viewZ00 = this.m23 + (this.m20 * x0 + this.m21 * h00 + this.m22 * z0);
                    w00 = this.m33 + (this.m30 * x0 + this.m31 * h00 + this.m32 * z0);
                    if (viewZ00 < -w00) {
                        return;
                    }
                    float viewZ10 = this.m23 + (this.m20 * x1 + this.m21 * h10 + this.m22 * z0);
                    w10 = this.m33 + (this.m30 * x1 + this.m31 * h10 + this.m32 * z0);
                    if (viewZ10 < -w10) {
                        return;
                    }
                    float viewZ11 = this.m23 + (this.m20 * x1 + this.m21 * h11 + this.m22 * z1);
                    w11 = this.m33 + (this.m30 * x1 + this.m31 * h11 + this.m32 * z1);
                    if (viewZ11 < -w11) {
                        return;
                    }
                    float viewZ01 = this.m23 + (this.m20 * x0 + this.m21 * h01 + this.m22 * z1);
                    w01 = this.m33 + (this.m30 * x0 + this.m31 * h01 + this.m32 * z1);
                    if (viewZ01 < -w01) {
                        return;
                    }
                    float viewX00 = this.m03 + (this.m00 * x0 + this.m01 * h00 + this.m02 * z0);
                    sx00 = rasterizer.centreX + rasterizer.scaleX * viewX00 / w00;
                    float viewY00 = this.m13 + (this.m10 * x0 + this.m11 * h00 + this.m12 * z0);
                    sy00 = rasterizer.centreY + rasterizer.scaleY * viewY00 / w00;
                    depth00 = rasterizer.depthOffset + rasterizer.depthScale * viewZ00 / w00;
                    float viewX10 = this.m03 + (this.m00 * x1 + this.m01 * h10 + this.m02 * z0);
                    sx10 = rasterizer.centreX + rasterizer.scaleX * viewX10 / w10;
                    float viewY10 = this.m13 + (this.m10 * x1 + this.m11 * h10 + this.m12 * z0);
                    sy10 = rasterizer.centreY + rasterizer.scaleY * viewY10 / w10;
                    depth10 = rasterizer.depthOffset + rasterizer.depthScale * viewZ10 / w10;
                    float viewX11 = this.m03 + (this.m00 * x1 + this.m01 * h11 + this.m02 * z1);
                    sx11 = rasterizer.centreX + rasterizer.scaleX * viewX11 / w11;
                    float viewY11 = this.m13 + (this.m10 * x1 + this.m11 * h11 + this.m12 * z1);
                    sy11 = rasterizer.centreY + rasterizer.scaleY * viewY11 / w11;
                    depth11 = rasterizer.depthOffset + rasterizer.depthScale * viewZ11 / w11;
                    float viewX01 = this.m03 + (this.m00 * x0 + this.m01 * h01 + this.m02 * z1);
                    sx01 = rasterizer.centreX + rasterizer.scaleX * viewX01 / w01;
                    float viewY01 = this.m13 + (this.m10 * x0 + this.m11 * h01 + this.m12 * z1);
                    sy01 = rasterizer.centreY + rasterizer.scaleY * viewY01 / w01;
                    depth01 = rasterizer.depthOffset + rasterizer.depthScale * viewZ01 / w01;
                }
                // Same triangle split and cull test as renderTile: 11-01-10 first, then 00-10-01.
                if ((sx11 - sx01) * (sy10 - sy01) - (sy11 - sy01) * (sx10 - sx01) > 0.0F) {
                    rasterizer.clipped = sx11 < 0.0F || sx01 < 0.0F || sx10 < 0.0F || sx11 > rasterizer.viewSize
                            || sx01 > rasterizer.viewSize || sx10 > rasterizer.viewSize;
                    // For textured tiles colourNN is the corner light stored by addTile. It goes
                    // through SpriteCache.counterArray to become the opaque vertex colour under the
                    // texture.
                    if (polygon.textureId >= 0) {
                        rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01,
                                depth10, w11, w01, w10, 1.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F,
                                0xff000000 | SpriteCache.counterArray[polygon.colour11 & 0xffff] & 0xffffff,
                                0xff000000 | SpriteCache.counterArray[polygon.colour01 & 0xffff] & 0xffffff,
                                0xff000000 | SpriteCache.counterArray[polygon.colour10 & 0xffff] & 0xffffff, 0, 0.0F, 0.0F, 0.0F, polygon.textureId);
                    } else {
                        // Untextured quads pass their lit colour values, masked to 16 bits, as the
                        // float colour arguments.
                        rasterizer.drawTriangle(true, true, false, sy11, sy01, sy10, sx11, sx01, sx10, depth11, depth01,
                                depth10, (float) (polygon.colour11 & 0xffff), (float) (polygon.colour01 & 0xffff),
                                (float) (polygon.colour10 & 0xffff));
                    }
                }
                if ((sx00 - sx10) * (sy01 - sy10) - (sy00 - sy10) * (sx01 - sx10) > 0.0F) {
                    rasterizer.clipped = sx00 < 0.0F || sx10 < 0.0F || sx01 < 0.0F || sx00 > rasterizer.viewSize
                            || sx10 > rasterizer.viewSize || sx01 > rasterizer.viewSize;
                    if (polygon.textureId >= 0) {
                        rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10,
                                depth01, w00, w10, w01, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F,
                                0xff000000 | SpriteCache.counterArray[polygon.colour00 & 0xffff] & 0xffffff,
                                0xff000000 | SpriteCache.counterArray[polygon.colour10 & 0xffff] & 0xffffff,
                                0xff000000 | SpriteCache.counterArray[polygon.colour01 & 0xffff] & 0xffffff, 0, 0.0F, 0.0F, 0.0F, polygon.textureId);
                        return;
                    }
                    // The second untextured triangle uses corners 00, 10, 01 with the same
                    // masking.
                    rasterizer.drawTriangle(true, true, false, sy00, sy10, sy01, sx00, sx10, sx01, depth00, depth10, depth01,
                            (float) (polygon.colour00 & 0xffff), (float) (polygon.colour10 & 0xffff), (float) (polygon.colour01 & 0xffff));
                }
                return;
            }
        } else {
            ModelData2 mesh;
            // The mesh branch is reached only when the tile has no quad.
            if ((mesh = this.underlayTextureFaces[tileX][tileZ]) != null) {
                if (pass != 0) {
                    if ((mesh.flags & 4) != 0) {
                        if ((pass & 1) != 0) {
                            return;
                        }
                    } else if ((pass & 2) != 0) {
                        return;
                    }
                }
                // Mesh vertices are projected once into the scratch arrays. Any vertex outside the
                // near plane skips the whole mesh.
                for (int vertex = 0; vertex < mesh.vertexCount; vertex++) {
                    // Stored local offsets get the tile origin added back here, since renderShaded
                    // kept only local x and z.
                    int worldX = mesh.vertexX[vertex] + (tileX << this.tileShift * -2137349879);
                    short worldY = mesh.vertexY[vertex];
                    int worldZ = mesh.vertexZ[vertex] + (tileZ << this.tileShift * -2137349879);
                    float viewZ = this.m23 + (this.m20 * worldX + this.m21 * worldY + this.m22 * worldZ);
                    float viewW = this.m33 + (this.m30 * worldX + this.m31 * worldY + this.m32 * worldZ);
                    if (viewZ < -viewW) {
                        return;
                    }
                    float viewX = this.m03 + (this.m00 * worldX + this.m01 * worldY + this.m02 * worldZ);
                    float viewY = this.m13 + (this.m10 * worldX + this.m11 * worldY + this.m12 * worldZ);
                    screenX[vertex] = rasterizer.centreX + rasterizer.scaleX * viewX / viewW;
                    screenY[vertex] = rasterizer.centreY + rasterizer.scaleY * viewY / viewW;
                    depths[vertex] = rasterizer.depthOffset + rasterizer.depthScale * viewZ / viewW;
                    screenW[vertex] = viewW;
                }
                if (mesh.faceTextures != null) {
                    for (int face = 0; face < mesh.faceCount; face++) {
                        short first = mesh.faceA[face];
                        short second = mesh.faceB[face];
                        short third = mesh.faceC[face];
                        float sxA = screenX[first];
                        float sxB = screenX[second];
                        float sxC = screenX[third];
                        float syA = screenY[first];
                        float syB = screenY[second];
                        float syC = screenY[third];
                        // Faces are culled by screen winding and flagged clipped when any vertex
                        // lies outside 0..viewSize horizontally.
                        if ((sxA - sxB) * (syC - syB) - (syA - syB) * (sxC - sxB) > 0.0F) {
                            rasterizer.clipped = sxA < 0.0F || sxB < 0.0F || sxC < 0.0F || sxA > rasterizer.viewSize
                                    || sxB > rasterizer.viewSize || sxC > rasterizer.viewSize;
                            short textureId;
                            // Textured faces use the vertex light, looked up in
                            // SpriteCache.counterArray, as the vertex colour. Texture coordinates
                            // run 0..1 across the tile.
                            if ((textureId = mesh.faceTextures[face]) != -1) {
                                rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first],
                                        depths[second], depths[third], screenW[first], screenW[second],
                                        screenW[third], (float) mesh.vertexX[first] / (this.tileSize * -1212653763),
                                        (float) mesh.vertexX[second] / (this.tileSize * -1212653763),
                                        (float) mesh.vertexX[third] / (this.tileSize * -1212653763),
                                        (float) mesh.vertexZ[first] / (this.tileSize * -1212653763),
                                        (float) mesh.vertexZ[second] / (this.tileSize * -1212653763),
                                        (float) mesh.vertexZ[third] / (this.tileSize * -1212653763),
                                        0xff000000 | SpriteCache.counterArray[mesh.vertexLight[first] & 0xffff] & 0xffffff,
                                        0xff000000 | SpriteCache.counterArray[mesh.vertexLight[second] & 0xffff] & 0xffffff,
                                        0xff000000 | SpriteCache.counterArray[mesh.vertexLight[third] & 0xffff] & 0xffffff, 0, 0.0F, 0.0F,
                                        0.0F, textureId);
                            } else {
                                // Untextured faces are drawn only when their base colour is not
                                // -1, so overlay-only faces stay out of the scene pass.
                                int colour;
                                if ((colour = mesh.faceColours[face]) != -1) {
                                    rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC,
                                            depths[first], depths[second], depths[third],
                                            (float) ColourShading.adjustLightness(colour, mesh.vertexLight[first]),
                                            (float) ColourShading.adjustLightness(colour, mesh.vertexLight[second]),
                                            (float) ColourShading.adjustLightness(colour, mesh.vertexLight[third]));
                                }
                            }
                        }
                    }
                    return;
                }
                // Without texture arrays, the colour check is part of the cull test, so
                // overlay-only faces are skipped before clipped is set.
                for (int face = 0; face < mesh.faceCount; face++) {
                    short first = mesh.faceA[face];
                    short second = mesh.faceB[face];
                    short third = mesh.faceC[face];
                    float sxA = screenX[first];
                    float sxB = screenX[second];
                    float sxC = screenX[third];
                    float syA = screenY[first];
                    float syB = screenY[second];
                    float syC = screenY[third];
                    int colour;
                    if ((sxA - sxB) * (syC - syB) - (syA - syB) * (sxC - sxB) > 0.0F
                            && (colour = mesh.faceColours[face]) != -1) {
                        rasterizer.clipped = sxA < 0.0F || sxB < 0.0F || sxC < 0.0F || sxA > rasterizer.viewSize
                                || sxB > rasterizer.viewSize || sxC > rasterizer.viewSize;
                        rasterizer.drawTriangle(true, true, false, syA, syB, syC, sxA, sxB, sxC, depths[first],
                                depths[second], depths[third], (float) ColourShading.adjustLightness(colour, mesh.vertexLight[first]),
                                (float) ColourShading.adjustLightness(colour, mesh.vertexLight[second]),
                                (float) ColourShading.adjustLightness(colour, mesh.vertexLight[third]));
                    }
                }
            }
        }
    }

    /**
     * Reports every shadow as not visible on this ground.
     */
    @Override
    public final boolean isShadowVisible(Shadow shadow, int x, int y, int z) {
        return false;
    }
}
