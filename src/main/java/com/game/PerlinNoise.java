/*
 * Fills a 128 by 128 slice of 3D gradient noise into a float buffer, with z fixed by the given
 * offset. The constructor shuffles a permutation table with a fixed seed, so every instance builds
 * the same table and gives the same output. For each (x, y), generate hashes the eight surrounding
 * lattice corners through that table and takes dot products with one of eight diagonal gradients
 * via gradient. It then blends them with the quintic fade curve.
 */
package com.game;

import java.util.Random;

public final class PerlinNoise extends NoiseFunction {

    /**
     * Eight cube-corner directions with components of plus or minus 0.333333, chosen by a hash
     * masked with 7.
     */
    private static float[][] GRADIENTS = {
        new float[] { -0.333333f, -0.333333f, -0.333333f },
        new float[] {  0.333333f, -0.333333f, -0.333333f },
        new float[] { -0.333333f,  0.333333f, -0.333333f },
        new float[] {  0.333333f,  0.333333f, -0.333333f },
        new float[] { -0.333333f, -0.333333f,  0.333333f },
        new float[] {  0.333333f, -0.333333f,  0.333333f },
        new float[] { -0.333333f,  0.333333f,  0.333333f },
        new float[] {  0.333333f,  0.333333f,  0.333333f }
    };

    /**
     * Entries 256 to 511 mirror 0 to 255, so a lattice index plus a hashed value (at most 255 +
     * 255 = 510) never needs wrapping.
     */
    private int[] permutation = new int[512];

    @Override
    public final void generate(int zOffset, float frequencyX, float frequencyY, float frequencyZ, float scale, float[] buffer, int bufferOffset) {
        // The mask sets the lattice period along x. For frequencyX 0.125, (int)(16 - 1) & 0xFF =
        // 15; x then spans 0 to 15.875, and ixi = 16 wraps to 0, so the noise repeats across the
        // 128-pixel row.
        int xMask = (int) (frequencyX * 128.0f - 1.0f) & 0xFF;
        int yMask = (int) (frequencyY * 128.0f - 1.0f) & 0xFF;
        // z scales by 16 instead of 128, so frequencyZ 0.5 gives mask 7, a period of 8 cells.
        int zMask = (int) (frequencyZ * 16.0f - 1.0f) & 0xFF;
        float fz = (float) zOffset * frequencyZ;
        int iz = (int) fz;
        int izi = iz + 1;
        // The fraction is taken before masking, so wrapping changes only the lattice cell, never
        // the offset inside it.
        fz -= iz;
        float fzi = 1.0f - fz;
        float fzs = fade(fz);
        iz &= zMask;
        izi &= zMask;
        // The z hashes are computed once per call and combined with y below, then with x per
        // pixel.
        int piz = permutation[iz];
        int pizi = permutation[izi];
        for (int yIndex = 0; yIndex < 128; yIndex++) {
            float fy = (float) yIndex * frequencyY;
            int iy = (int) fy;
            int iyi = iy + 1;
            fy -= iy;
            float fyi = 1.0f - fy;
            float fys = fade(fy);
            iy &= yMask;
            iyi &= yMask;
            // There is one hash for each (y, z) edge of the cell: low or high y, with low or high
            // z.
            int pizy  = permutation[iy + piz];
            int pizyi = permutation[iyi + piz];
            int pizyi2 = permutation[iy + pizi];
            int pizyi3 = permutation[iyi + pizi];
            for (int xIndex = 0; xIndex < 128; xIndex++) {
                float fx = (float) xIndex * frequencyX;
                int ix = (int) fx;
                int ixi = ix + 1;
                fx -= ix;
                float fxi = 1.0f - fx;
                float fxs = fade(fx);
                ix &= xMask;
                ixi &= xMask;

                // bufferOffset advances once per pixel, so the call writes 16384 consecutive
                // floats with x varying fastest; the buffer must hold bufferOffset + 16384
                // entries.
                int outIndex = bufferOffset++;
                // The blend is trilinear: pairs of corners along x are mixed by fxs, the results
                // along y by fys, and the two z planes by fzs, with the low corner taking fxi,
                // fyi, fzi and the high corner fx, fy, fz as offsets.
                float g1 = gradient(permutation[ix + pizy] & 7, fxi, fyi, fzi);
                float i1 = g1 + (gradient(permutation[ixi + pizy] & 7, fx, fyi, fzi) - g1) * fxs;
                float g2 = gradient(permutation[ix + pizyi] & 7, fxi, fy, fzi);
                float i2 = i1 + (g2 + (gradient(permutation[ixi + pizyi] & 7, fx, fy, fzi) - g2) * fxs - i1) * fys;
                float g3 = gradient(permutation[ix + pizyi2] & 7, fxi, fyi, fz);
                float i3 = g3 + (gradient(permutation[ixi + pizyi2] & 7, fx, fyi, fz) - g3) * fxs;
                float g4 = gradient(permutation[ix + pizyi3] & 7, fxi, fy, fz);
                buffer[outIndex] = scale * (i2 + (i3
                        + (g4 + (gradient(permutation[ixi + pizyi3] & 7, fx, fy, fz) - g4) * fxs - i3) * fys - i2)
                        * fzs);
            }
        }
    }

    /**
     * Returns the dot product of the chosen gradient with the three offsets; gradIndex must be 0
     * to 7.
     */
    private static float gradient(int gradIndex, float fx, float fy, float fz) {
        float[] vector = GRADIENTS[gradIndex];
        return vector[0] * fx + vector[1] * fy + vector[2] * fz;
    }

    private static float fade(float val) {
        // This is 6t^5 - 15t^4 + 10t^3, so fade(0) = 0, fade(0.5) = 0.5 and fade(1) = 1, with zero
        // slope at both ends.
        return val * val * val * (10.0f + (6.0f * val - 15.0f) * val);
    }

    public PerlinNoise() {
        // The constant seed makes the shuffle, and so all noise, identical across runs.
        Random random = new Random(419684L);
        int i = 0;
        while (i < 256) {
            permutation[i + 256] = i;
            permutation[i] = i;
            i++;
        }
        i = 0;
        while (i < 256) {
            // Masking with 0xFF keeps j in 0 to 255. Each swap writes both halves so the mirror
            // stays intact.
            int j = random.nextInt() & 0xFF;
            int k = permutation[j];
            permutation[j + 256] = permutation[i + 256];
            permutation[j] = permutation[i];
            permutation[i + 256] = k;
            permutation[i] = k;
            i++;
        }
    }

}
