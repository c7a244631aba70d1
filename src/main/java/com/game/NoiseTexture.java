/*
 * Dynamic, childless texture that fills each cache-miss row with hash noise. Each column mixes
 * that column's scaleTableA value with the row's scaleTableB seed through hashNoise and keeps the
 * remainder modulo 4096.
 */
package com.game;

public final class NoiseTexture extends Texture {

    @Override
    final int[] computeRow(int row, int extra) {
        try {
            int[] values = dynamicBuffer.getPixels(row);
            if (dynamicBuffer.miss) {
                int seed = LookupTables.scaleTableB[row];
                for (int col = 0; col < -1474554145 * LookupTables.scaleCount; col++) {
                    // hashNoise returns from -4095 to 4096, and Java's % keeps the sign, so stored
                    // values range from -4095 to 4095, with 4096 becoming 0.
                    values[col] = hashNoise(LookupTables.scaleTableA[col], seed) % 4096;
                }
            }
            return values;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ahb.i(" + ')');
        }
    }

    private static int hashNoise(int x, int seed) {
        try {
            int h;

            // Basic 2D noise generator
            h = (h = x + seed * 57) << 1 ^ h;
            // Addition binds before &, so the whole sum is masked to non-negative before dividing
            // by 262144, giving 0 to 8191 and a result of 4096 minus that.
            return 4096 - (1376312589 + (789221 + h * h * 15731) * h & 0x7fffffff) / 262144;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ahb.ac(" + ')');
        }
    }

    public NoiseTexture() {
        super(0, true);
    }

}
