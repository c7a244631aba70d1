package com.game;


/**
 * Stand-in for the GL toolkit's ground (the hardware terrain of GlRenderer.createGround). It keeps
 * the height grid, so heights and light volumes (TerrainMesh) read real values, but it builds no
 * tile geometry and draws nothing: the tile lists stay empty.
 */
public final class HeightMap extends Ground {
    final GlRenderer renderer;
    /** Index lists per tile, x fastest (TerrainBlendTexture). */
    short[][] tiles;
    /** Triangle corner lists and corner offsets per tile [x][z] (TerrainMesh). */
    int[][][] tileFaces;
    int[][][] tileVertexX;
    int[][][] tileVertexZ;

    public HeightMap(GlRenderer renderer, int tileSize, int scale, int sizeX, int sizeY, int[][] heights, int[][] shades) {
        super(sizeX, sizeY, tileSize, heights);
        this.renderer = renderer;
        // One slot per tile, sizeX * sizeY of them; for example 104 by 104 gives 10816. Every
        // entry starts null, and nothing here fills one.
        this.tiles = new short[sizeX * sizeY][];
        // Indexed [x][y]. Entries start null, as do those of the two corner arrays.
        this.tileFaces = new int[sizeX][sizeY][];
        this.tileVertexX = new int[sizeX][sizeY][];
        this.tileVertexZ = new int[sizeX][sizeY][];
    }

    /** The height at a tile corner. */
    final int vertexHeight(int x, int z) {
        // There is no bounds check: x and z must be corner indices inside the grid, or the array
        // access throws.
        return tileHeights[x][z];
    }

    /** The height at a point, between the corners of its tile. */
    final int heightAt(int x, int z) {
        // Takes point coordinates, not corner indices; sampleHeight interpolates between the
        // corners of the tile.
        return sampleHeight(x, z);
    }

    @Override
    public void setTileHeight(int x, int y, int height) {
        // Writes the grid directly, so vertexHeight sees the new value at once.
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
        // Always false: no shadow counts as visible on this ground.
        return false;
    }
}
