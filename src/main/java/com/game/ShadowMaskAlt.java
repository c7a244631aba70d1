/*
 * A byte mask allocated at width times height, plus a helper that marks one contiguous run of
 * cells.
 */
package com.game;

public final class ShadowMaskAlt extends Shadow {
    byte[] pixels;
    int width;
    int height;
    int offsetX;
    int offsetY;

    static void fillRange(byte[] pixels, int index, int from, int to) {
        // Marks pixels[index+from] up to but not including pixels[index+to] with 1, four at a time
        // then the remainder; from 0 to 6 gives one pass of 4 and 2 more. An empty or reversed
        // range writes nothing.
        if (from < to) {
            int idx = (index += from);
            int count = (to - from) >> 2;
            while (--count >= 0) {
                pixels[idx++] = 1;
                pixels[idx++] = 1;
                pixels[idx++] = 1;
                pixels[idx++] = 1;
            }

            count = (to - from) & 3;
            while (--count >= 0)
                pixels[idx++] = 1;
        }
    }

    ShadowMaskAlt(int width, int height) {
        pixels = new byte[width * height];
    }
}
