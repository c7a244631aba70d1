/*
 * Produces a texture layer that rescales its child layer's values linearly: each output is tintRed
 * plus the input times tintBlue, with 4096 standing for a factor of 1. computeRow applies this to
 * single-value rows and computeRows to each of the red, green and blue rows. Work happens only on
 * a buffer miss. readOption reads tintRed and tintGreen as unsigned shorts and the dynamic flag as
 * a byte. reset then derives tintBlue from tintGreen and tintRed.
 */
package com.game;

public final class TintedLayer extends Texture {
   @Override
   final int[] computeRow(int row, int ignored) {
      try {
         int[] output = this.dynamicBuffer.getPixels(row);
         if(this.dynamicBuffer.miss) {
            int[] input = this.sampleChildRow(0, row);

            for(int column = 0; column < LookupTables.scaleCount * -1474554145; ++column) {
               // The shift by 12 divides by 4096, so a tintBlue of 2048 turns an input of 2048
               // into 1024 before tintRed is added.
               output[column] = this.tintRed * -646346179 + (input[column] * (this.tintBlue * 836630389) >> 12);
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahd.i()");
      }
   }

   @Override
   final int[][] computeRows(int row) {
      try {
         int[][] output = this.buffer.getRows(row);
         if(this.buffer.miss) {
            int[][] input = this.sampleRows(0, row);
            int[] inputRed = input[0];
            int[] inputGreen = input[1];
            int[] inputBlue = input[2];
            int[] outputRed = output[0];
            int[] outputGreen = output[1];
            int[] outputBlue = output[2];

            for(int column = 0; column < LookupTables.scaleCount * -1474554145; ++column) {
               outputRed[column] = (inputRed[column] * (836630389 * this.tintBlue) >> 12) + this.tintRed * -646346179;
               outputGreen[column] = this.tintRed * -646346179 + (836630389 * this.tintBlue * inputGreen[column] >> 12);
               outputBlue[column] = -646346179 * this.tintRed + (inputBlue[column] * (836630389 * this.tintBlue) >> 12);
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahd.k()");
      }
   }

   @Override
   final void reset() {
      try {
         // This runs separately from readOption. tintBlue matches the values read for options 0
         // and 1 only if reset runs after they are read.
         this.tintBlue = 1512790825 * this.tintGreen - 594851497 * this.tintRed;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahd.x()");
      }
   }

   @Override
   final void readOption(int option, ByteStream stream) {
      try {
         switch(option) {
         case 0:
            this.tintRed = stream.readUnsignedShort() * -947528427;
            break;
         case 1:
            this.tintGreen = stream.readUnsignedShort() * 1566671509;
            return;
         case 2:
            this.dynamic = stream.readUnsignedByte() == 1;
            return;
         default:
            break;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahd.r()");
      }
   }

   public TintedLayer() {
      super(1, false);
      this.tintRed = 393499648;
      this.tintGreen = -1843463168;
      this.tintBlue = 2131159040;
   }

   private int tintRed;
   private int tintGreen;
   private int tintBlue;
}
