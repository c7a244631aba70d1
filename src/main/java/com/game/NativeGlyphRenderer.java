/*
 * Glyph rendering through native methods: the constructor unpacks each Sprite's pixels, size and
 * offsets into parallel arrays and passes them, with the first sprite's palette for all glyphs, to
 * a native setup call. drawCharOn forwards to a native routine with the target mask.
 */
package com.game;


public class NativeGlyphRenderer extends TextPainter implements com.util.functional.Splitter.RenderListener {

  @Override
  native void drawChar(char c, int x, int y, int z, boolean bold);
 
  @Override
  final void drawCharOn
  (char c, int x, int y, int z, boolean bold, 
   ClipMask target, int targetX, int targetY) {
    GA(c, x, y, z, bold, target, targetX, targetY);
  }
  
  native void GA(char c, int x, int y, int z, boolean bold,
		 ClipMask target, int targetX, int targetY);
  
  @Override
  public native void ma(boolean flag);

  native void EA(ja canvas, NativeObject render, byte pixels[][],
      int[] palette, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

  NativeGlyphRenderer(ja canvas, NativeObject render, Font font, Sprite[] info) {
    super(canvas, font);
    
    // All arrays are indexed by glyph number, matching the order of info; an empty info array
    // fails at info[0].
    byte pixels[][] = new byte[info.length][];
    int[] widths = new int[info.length];
    int[] heights = new int[info.length];
    int[] offsetsX = new int[info.length];
    int[] offsetsY = new int[info.length];
    
    for (int i = 0; i < info.length; i++) {
      pixels[i] = info[i].pixels;
      widths[i] = info[i].width;
      heights[i] = info[i].height;
      offsetsX[i] = info[i].offsetX;
      offsetsY[i] = info[i].offsetY;
    }
    EA(canvas, render, pixels, info[0].palette, widths, heights, offsetsX, offsetsY);
  }
  
}
