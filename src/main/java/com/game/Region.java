package com.game;

/**
 * Stand-in for the native toolkit's ground (NativeRenderer2.createGround). It keeps the height
 * grid, so heights and light meshes (TerrainMeshBuilder, TileShadow) read real values, but it
 * builds no tile geometry and draws nothing: the tile lists stay empty.
 */
public final class Region extends Ground {
    final NativeRenderer2 renderer;
    /** Index lists per tile, x fastest (TileShadow). */
    short[][] cellData;
    /** Triangle corner lists and corner offsets per tile [x][z] (TerrainMeshBuilder). */
    int[][][] tileTriangles;
    int[][][] tileVertexX;
    int[][][] tileVertexZ;

    /**
     * scale and shading are not kept. Only the height grid reaches Ground.
     */
    Region(NativeRenderer2 renderer, int sizeX, int length, int tileSize, int scale, int[][] heights, int[][] shading) {
        super(sizeX, length, tileSize, heights);
        this.renderer = renderer;
        // One slot per tile, sizeX * length in all. Every slot, like the per-tile arrays below,
        // stays null.
        this.cellData = new short[sizeX * length][];
        this.tileTriangles = new int[sizeX][length][];
        this.tileVertexX = new int[sizeX][length][];
        this.tileVertexZ = new int[sizeX][length][];
    }

    /** The height at a tile corner. */
    final int getTileHeight(int x, int z) {
        // Reads a corner with no interpolation. An index outside the grid throws
        // ArrayIndexOutOfBoundsException.
        return tileHeights[x][z];
    }

    /** The height at a point, between the corners of its tile. */
    final int getHeightAt(int x, int z) {
        return sampleHeight(x, z);
    }

    @Override
    public void setTileHeight(int x, int y, int height) {
        // y indexes the same dimension that getTileHeight calls z.
        tileHeights[x][y] = height;
    }

    @Override
    public void renderFlat(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, WaterTile water, boolean underwater) {
    }

    @Override
    public void renderShaded(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, int[] normalX, int[] normalY, int[] normalZ, WaterTile water) {
    }

    @Override
    public void renderFlags(int x, int y, int radius, boolean[][] visibility, boolean highlight) {
    }

    @Override
    public void renderFlagsRegion(int x, int y, int width, int height, boolean[][] visibility) {
    }

    @Override
    public void drawShadowFront(Shadow shadow, int x, int y, int z, int angle, boolean project) {
    }

    @Override
    public void drawShadowBack(Shadow shadow, int x, int y, int z, int angle, boolean project) {
    }

    @Override
    public void applyTint(ModelData model, int[] tint) {
    }

    @Override
    public void prepareRender() {
    }

    @Override
    public boolean isShadowVisible(Shadow shadow, int x, int y, int z) {
        // Always false, so no shadow counts as visible on this ground.
        return false;
    }
}
