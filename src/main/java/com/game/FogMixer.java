package com.game;

/**
 * Fog for the software terrain: moves a colour toward the fog colour by a share out of 255.
 */
final class FogMixer {

    private FogMixer() {
    }

    /**
     * The rgb of colour moved toward fog by amount / 255 (0 keeps the colour, 255 or more gives
     * the fog colour); colour's top byte is kept.
     */
    static int mix(int colour, int fog, float amount) {
        // The cast truncates, so an amount of 0.9 keeps the colour.
        int share = (int) amount;
        if (share <= 0) {
            return colour;
        }
        if (share >= 255) {
            // colour's top byte is kept and fog's is dropped.
            return colour & 0xff000000 | fog & 0xffffff;
        }
        int rest = 255 - share;
        // Red and blue blend in one multiply. Since rest + share is 255, each channel stays below
        // 65536 and cannot spill into the next. Shifting by 8 divides by 256. For example, share
        // 51 takes red 200 toward 100 as (200 * 204 + 100 * 51) >> 8 = 179.
        int redBlue = ((colour & 0xff00ff) * rest + (fog & 0xff00ff) * share) >> 8 & 0xff00ff;
        int green = ((colour & 0xff00) * rest + (fog & 0xff00) * share) >> 8 & 0xff00;
        return colour & 0xff000000 | redBlue | green;
    }
}
