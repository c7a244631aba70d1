package com.game;

public final class FrameHeader {
  int[] offsets;
  byte[] data;
  int count;
  byte shiftY;
  byte shiftX;
  byte width;
  byte height;

  /**
   * The constructor narrows the int arguments to byte, so values outside -128..127 wrap; for
   * example, 200 is stored as -56.
   */
  FrameHeader(final int shiftX, final int width, final int count, final int shiftY, final int height, final int[] offsets, final byte[] data) {
    this.shiftX = (byte) shiftX;
    this.width = (byte) width;
    this.count = count;
    this.shiftY = (byte) shiftY;
    this.height = (byte) height;
    this.offsets = offsets;
    this.data = data;
  }
}
