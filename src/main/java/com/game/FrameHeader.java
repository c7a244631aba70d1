/*
 * Holds one frame's header values as bytes along with its offsets and data arrays; the constructor
 * stores the width argument in shiftY and the shiftY argument in shiftZ.
 */
package com.game;

public final class FrameHeader {
  int[] offsets;
  byte[] data;
  int count;
  byte shiftZ;
  byte shiftX;
  byte shiftY;
  byte height;

  FrameHeader(final int shiftX, final int width, final int count, final int shiftY, final int height, final int[] offsets, final byte[] data) {
    this.shiftX = (byte) shiftX;
    this.shiftY = (byte) width;
    this.count = count;
    this.shiftZ = (byte) shiftY;
    this.height = (byte) height;
    this.offsets = offsets;
    this.data = data;
  }
}
