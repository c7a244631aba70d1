package com.game;

/**
 * Blends two RGB colours by a factor from 0 (the first) to 255 (the second).
 */
public class Interpolator {
    public static int blend(int from, int to, int factor) {
        int rest = 255 - factor;
        // Red and blue are scaled together in one word and green alone, each staying inside its
        // byte slot before the shift. For example, a channel of 255 at factor 128 gives 127, and
        // at factor 255 it gives 254, not 255.
        return ((from & 0xff00ff) * rest + (to & 0xff00ff) * factor & 0xff00ff00
                | (from & 0xff00) * rest + (to & 0xff00) * factor & 0xff0000) >>> 8;
    }

    public static int interpolate(int from, int to, int factor) {
        return blend(from, to, factor);
    }
}
