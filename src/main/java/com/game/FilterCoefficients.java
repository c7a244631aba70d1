/*
 * Builds the feedback coefficients of a chain of second-order filter stages for two channels,
 * blending each stage's pole phase and magnitude between two stored endpoints by a mix factor.
 * lengthFor multiplies the stages into one polynomial held in the static filterState. For channel
 * 0 it also scales that polynomial by a gain blended from gains. It then writes fixed-point
 * copies, scaled by 65536, into the static taps and returns their count. filterState, taps,
 * centerTap and gainScale are static, so every instance shares them and each call overwrites the
 * earlier result for that channel.
 */
package com.game;

public final class FilterCoefficients {
   FilterCoefficients() {
      this.polePhases = new int[2][2][4];
      this.poleMagnitudes = new int[2][2][4];
      this.gains = new int[2];
   }

   /**
    * Returns 2 × counts[channel], or 0 with nothing written when the channel has no stages; counts
    * must stay at most 4, since each per-channel array holds 8 entries.
    */
   final int lengthFor(int channel, float mixFactor) {
      if(channel == 0) {
         float volumeLevel = (this.gains[0] + (this.gains[1] - this.gains[0]) * mixFactor) * 0.0030517578F;
         // A level of 20 gives a gain of 0.1, so centerTap becomes 6553.
         gainScale = (float)Math.pow(0.1D, (double)(volumeLevel / 20.0F));
         centerTap = (int)(gainScale * 65536.0F);
      }

      if(this.counts[channel] == 0) {
         return 0;
      } else {
         float damping = this.computeDamping(channel, 0, mixFactor);
         filterState[channel][0] = -2.0F * damping * (float)Math.cos((double)this.computeFrequency(channel, 0, mixFactor));
         filterState[channel][1] = damping * damping;

         // Multiply each further second-order stage into the combined polynomial.
         for(int stage = 1; stage < this.counts[channel]; ++stage) {
            damping = this.computeDamping(channel, stage, mixFactor);
            float coefA = -2.0F * damping * (float)Math.cos((double)this.computeFrequency(channel, stage, mixFactor));
            float coefB = damping * damping;
            // Stage s adds two new top coefficients first, then updates the lower entries from the
            // high index down, so each update still reads the previous product's values below it.
            filterState[channel][(stage << 1) + 1] = filterState[channel][(stage << 1) - 1] * coefB;
            filterState[channel][stage << 1] = filterState[channel][(stage << 1) - 1] * coefA + filterState[channel][(stage << 1) - 2] * coefB;

            for(int k = (stage << 1) - 1; k >= 2; --k) {
               filterState[channel][k] += filterState[channel][k - 1] * coefA + filterState[channel][k - 2] * coefB;
            }

            // Indices 1 and 0 take the product's implied leading 1 times B and A, which the loop
            // above cannot reach.
            filterState[channel][1] += filterState[channel][0] * coefA + coefB;
            filterState[channel][0] += coefA;
         }

         if(channel == 0) {
            for(int i = 0; i < this.counts[0] << 1; ++i) {
               filterState[0][i] *= gainScale;
            }
         }

         for(int index = 0; index < this.counts[channel] << 1; ++index) {
            taps[channel][index] = (int)(filterState[channel][index] * 65536.0F);
         }

         return this.counts[channel] << 1;
      }
   }

   private float computeFrequency(int channel, int stage, float mixFactor) {
      return toFrequency((this.polePhases[channel][0][stage] + mixFactor * (this.polePhases[channel][1][stage] - this.polePhases[channel][0][stage])) * 0.00012207031F);
   }

   private float computeDamping(int channel, int stage, float mixFactor) {
      // Example: a magnitude of 13107 scales to 20, giving a damping of 1 − 10^−1 = 0.9.
      float damping = (this.poleMagnitudes[channel][0][stage] + mixFactor * (this.poleMagnitudes[channel][1][stage] - this.poleMagnitudes[channel][0][stage])) * 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, (double)(-damping / 20.0F));
   }

   private static float toFrequency(float value) {
      // A value of 0 gives about 0.0093, and each added 1 doubles the result.
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   int[] counts = new int[2];
   private static float[][] filterState = new float[2][8];
   static int centerTap;
   private static float gainScale;
   static int[][] taps = new int[2][8];
   int[][][] poleMagnitudes;
   int[][][] polePhases;
   int[] gains;
}
