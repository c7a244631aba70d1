/*
 * Builds a ground whose Java side keeps only the grid size, tile size and heights (through
 * Ground), while the tile colours and flags go only to native code. Once the constructor has
 * called sa, every drawing, shadow, tint and height-change method is native, so what this ground
 * draws and stores is decided on the native side.
 */
package com.game;

/**
 * The ground of the native toolkit (ja): the heights and colours are handed to the native side,
 * which keeps and draws the tiles.
 */
final class NativeGround extends Ground implements com.util.functional.Splitter.RenderListener {

   native void sa(ja toolkit, NativeObject heap, int sizeX, int length, int[][] heights, int[][] colors, int tileSize, int flags);

   NativeGround(ja toolkit, NativeObject heap, int sizeX, int length, int[][] heights, int[][] colors, int tileSize, int flags) {
      // Java requires the super call first; sa then receives the same heights array along with the
      // toolkit, the heap, the colours and the flags.
      super(sizeX, length, tileSize, heights);
      this.sa(toolkit, heap, sizeX, length, heights, colors, tileSize, flags);
   }

   /**
    * Native, like sa. It is the RenderListener hook; its finalizing argument is passed straight
    * through.
    */
   @Override
   public native void ma(boolean finalizing);

   @Override
   public native void setTileHeight(int x, int y, int height);

   @Override
   public native void renderFlat(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, WaterTile water, boolean underwater);

   @Override
   public native void renderShaded(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, int[] normalX, int[] normalY, int[] normalZ, WaterTile water);

   @Override
   public native void renderFlags(int x, int y, int radius, boolean[][] visibility, boolean highlight);

   @Override
   public native void renderFlagsRegion(int x, int y, int width, int height, boolean[][] visibility);

   @Override
   public native void drawShadowFront(Shadow shadow, int x, int y, int z, int angle, boolean project);

   @Override
   public native void drawShadowBack(Shadow shadow, int x, int y, int z, int angle, boolean project);

   @Override
   public native void applyTint(ModelData model, int[] tint);

   @Override
   public native void prepareRender();

   @Override
   public native boolean isShadowVisible(Shadow shadow, int x, int y, int z);
}
