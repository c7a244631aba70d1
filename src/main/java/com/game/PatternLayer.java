/*
 * Produces a texture layer that shrinks its child layer's output and repeats it across the
 * texture: patternY copies across and patternX copies down. computeRow works on single-value rows
 * and computeRows on separate red, green and blue rows, with the same mapping. Rows are filled
 * only when the buffer reports a miss; otherwise the buffered contents are returned unchanged.
 * readOption sets the two repeat counts, each from one unsigned byte.
 */
package com.game;

public final class PatternLayer extends Texture {
   @Override
   final int[] computeRow(int row, int ignored) {
      try {
         int[] output = this.dynamicBuffer.getPixels(row);
         if(this.dynamicBuffer.miss) {
            // Tile size is the texture size divided by the repeat count. Example: a width of 128
            // with 4 repeats gives tileWidth 32, so column 70 is local column 6 and reads child
            // column 6 × 128 / 32 = 24.
            int tileWidth = LookupTables.scaleCount * -1474554145 / (-277601971 * this.patternY);
            int tileHeight;
            int[] input;
            if((tileHeight = LookupTables.scaleCountB * 461985445 / (1955421883 * this.patternX)) > 0) {
               int localRow = row % tileHeight;
               input = this.sampleChildRow(0, localRow * (LookupTables.scaleCountB * 461985445) / tileHeight);
            } else {
               input = this.sampleChildRow(0, 0);
            }

            for(int column = 0; column < LookupTables.scaleCount * -1474554145; ++column) {
               if(tileWidth > 0) {
                  int localColumn = column % tileWidth;
                  output[column] = input[localColumn * (-1474554145 * LookupTables.scaleCount) / tileWidth];
               } else {
                  output[column] = input[0];
               }
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahe.i()");
      }
   }

   @Override
   final int[][] computeRows(int row) {
      try {
         int[][] output = this.buffer.getRows(row);
         if(this.buffer.miss) {
            int tileWidth = -1474554145 * LookupTables.scaleCount / (-277601971 * this.patternY);
            int tileHeight;
            int[][] input;
            if((tileHeight = LookupTables.scaleCountB * 461985445 / (1955421883 * this.patternX)) > 0) {
               int localRow = row % tileHeight;
               // One child row set serves all three colour rows, and each output column copies the
               // same source column in red, green and blue.
               input = this.sampleRows(0, localRow * (461985445 * LookupTables.scaleCountB) / tileHeight);
            } else {
               input = this.sampleRows(0, 0);
            }

            int[] inputRed = input[0];
            int[] inputGreen = input[1];
            int[] inputBlue = input[2];
            int[] outputRed = output[0];
            int[] outputGreen = output[1];
            int[] outputBlue = output[2];

            for(int column = 0; column < LookupTables.scaleCount * -1474554145; ++column) {
               int sourceColumn;
               if(tileWidth > 0) {
                  int localColumn = column % tileWidth;
                  sourceColumn = -1474554145 * LookupTables.scaleCount * localColumn / tileWidth;
               } else {
                  sourceColumn = 0;
               }

               outputRed[column] = inputRed[sourceColumn];
               outputGreen[column] = inputGreen[sourceColumn];
               outputBlue[column] = inputBlue[sourceColumn];
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahe.k()");
      }
   }

   @Override
   final void readOption(int option, ByteStream stream) {
      try {
         switch(option) {
         case 0:
            this.patternY = stream.readUnsignedByte() * -637796475;
            break;
         case 1:
            this.patternX = stream.readUnsignedByte() * 853096051;
            return;
         default:
            break;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahe.r()");
      }
   }

   public PatternLayer() {
      super(1, false);
      this.patternX = -882583092;
      this.patternY = 1743781396;
   }

   private int patternX;
   private int patternY;
}
