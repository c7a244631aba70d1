package com.util.functional.core;

import com.game.NoiseFunction;

/**
 * Builds the noise volume of the GL toolkit's water and fog effects (ModulationState.extraDataBlob,
 * uploaded as a 128 × 128 × 16 texture of one byte per texel): four octaves of the noise function,
 * each at twice the frequency and half the weight of the one before, at frequencies that make the
 * volume tile on all three axes.
 */
public final class NoiseTextureBuilder {

	private static final int SIZE = 128;
	private static final int DEPTH = 16;
	private static final int OCTAVES = 4;

	private NoiseTextureBuilder() {
	}

	/** The volume, slice after slice, each slice row after row; 0 and 255 are the noise extremes. */
	public static byte[] build(NoiseFunction noise) {
		byte[] volume = new byte[SIZE * SIZE * DEPTH];
		float[] octave = new float[SIZE * SIZE];
		float[] sum = new float[SIZE * SIZE];
		float totalWeight = 0.0F;
		for (int i = 0; i < OCTAVES; ++i) {
			// 1 + 1/2 + 1/4 + 1/8 = 1.875; dividing the sum by it makes the weights add up to 1.
			totalWeight += 1.0F / (float) (1 << i);
		}

		for (int z = 0; z < DEPTH; ++z) {
			// Cleared per slice, as the octaves are added into it.
			java.util.Arrays.fill(sum, 0.0F);
			for (int i = 0; i < OCTAVES; ++i) {
				// 4, 8, 16 and 32 lattice cells across the slice; 2, 4, 8 and 16 through the depth
				float frequency = (float) (4 << i) / (float) SIZE;
				float depthFrequency = (float) (2 << i) / (float) DEPTH;
				// octave is overwritten by each octave before it is added.
				noise.generate(z, frequency, frequency, depthFrequency, 1.0F / (float) (1 << i), octave, 0);
				for (int texel = 0; texel < sum.length; ++texel) {
					sum[texel] += octave[texel];
				}
			}

			int base = z * SIZE * SIZE;
			for (int texel = 0; texel < sum.length; ++texel) {
				// Maps -1..1 to 0..255: a normalised sum of 0 gives 127.5, truncated to 127.
				int value = (int) ((sum[texel] / totalWeight * 0.5F + 0.5F) * 255.0F);
				// Clamped, as the sum can pass its expected range; values above 127 become
				// negative bytes with the same bits.
				volume[base + texel] = (byte) Math.max(0, Math.min(255, value));
			}
		}

		return volume;
	}
}
