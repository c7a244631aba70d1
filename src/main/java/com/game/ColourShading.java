package com.game;

/**
 * Shading of packed HSL colours: bits 0-6 hold the lightness, bits 7-15 the hue and saturation.
 */
public final class ColourShading {

	/**
	 * Scales the lightness of hsl by light / 128 and clamps it to 2..126. The colour -1 stands for
	 * a textured face, which has no colour of its own, so it gives just the clamped light.
	 */
	public static short adjustLightness(int hsl, int light) {
		if (hsl == -1) {
			if (light < 2) {
				light = 2;
			} else if (light > 126) {
				light = 126;
			}
			return (short) light;
		}
		// Example: lightness 64 with light 192 gives 96. Light 128 leaves it unchanged.
		int lightness = (hsl & 127) * light >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// 65408 is 0xFF80, which keeps bits 7 to 15; bits above 15 are dropped.
		return (short) ((hsl & 65408) + lightness);
	}

	private ColourShading() {
	}
}
