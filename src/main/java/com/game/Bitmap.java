package com.game;

/**
 * A byte grid of flags over the terrain (one byte a cell, rows of width bytes) that the GL
 * terrain blend textures (TerrainBlendTexture) are built from.
 */
final class Bitmap {
   /**
    * A grid of width bytes per row; cell (x, y) is pixels[y * width + x].
    */
   byte[] pixels;
   int width;
}
