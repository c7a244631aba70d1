package com.game;

/**
 * A clip shape of the native toolkit (ja): the row starts and widths are copied to the native
 * side, which clips drawing to them.
 */
final class NativeClipMask extends ClipMask implements com.util.functional.Splitter.RenderListener {

   native void sa(ja toolkit, NativeObject heap, int width, int height, int[] lineStarts, int[] lineWidths);

   NativeClipMask(ja toolkit, NativeObject heap, int width, int height, int[] lineStarts, int[] lineWidths) {
      this.width = width;
      this.height = height;
      this.lineStarts = lineStarts;
      this.lineWidths = lineWidths;
      // The fields are set before the native call, so the Java side holds the same rows that were
      // passed to it.
      this.sa(toolkit, heap, width, height, lineStarts, lineWidths);
   }

   @Override
   public native void ma(boolean finalizing);
}
