package com.game;

/**
 * A texture that inverts its child, mapping each value v to 4096 - v. 0 becomes 4096 and 4096
 * becomes 0.
 */
public final class GameState extends Texture {
   @Override
   final void readOption(int option, ByteStream stream) {
      try {
         if(option == 0) {
            // Only option 0 is read. Any other option leaves the stream unread here.
            this.dynamic = stream.readUnsignedByte() == 1;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahc.r()");
      }
   }

   @Override
   final int[][] computeRows(int row) {
      try {
         int[][] output = this.buffer.getRows(row);
         // Rows are recomputed only when the buffer marks them invalid. Otherwise the cached rows
         // are returned as they are.
         if(this.buffer.miss) {
            int[][] input = this.sampleRows(0, row);
            int[] inputRed = input[0];
            int[] inputGreen = input[1];
            int[] inputBlue = input[2];
            int[] outputRed = output[0];
            int[] outputGreen = output[1];
            int[] outputBlue = output[2];

            for(int column = 0; column < -1474554145 * LookupTables.scaleCount; ++column) {
               outputRed[column] = 4096 - inputRed[column];
               outputGreen[column] = 4096 - inputGreen[column];
               outputBlue[column] = 4096 - inputBlue[column];
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahc.k()");
      }
   }

   public GameState() {
      super(1, false);
   }

   public static ItemDefinitionLoader sharedCache;
   /** The cache archive of group 25 (ScriptOps6 loads it with the interface archives). */
   public static Archive secondaryArchive;

   @Override
   final int[] computeRow(int row, int ignored) {
      try {
         int[] output = this.dynamicBuffer.getPixels(row);
         if(this.dynamicBuffer.miss) {
            int[] input = this.sampleChildRow(0, row);

            for(int column = 0; column < LookupTables.scaleCount * -1474554145; ++column) {
               output[column] = 4096 - input[column];
            }
         }

         return output;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "ahc.i()");
      }
   }

    // Stand-in: instruction handler of the missing half; does nothing.
    static void opcode804(ScriptState state) {}

    // Added (shell-core): members other files use.
    /** A cache of the missing half that the world reset empties (GameResetTask.resetWorld). */
    static final CacheStandIn current = new CacheStandIn();

    /**
     * Draws the world map's elements, as MapSceneBuilder.projectSceneObjects placed them: each
     * with its map element definition (by the element id it holds), skipped when off screen.
     */
    static void drawMarkers(AbstractRenderer renderer, LinkedNodeList markers) {
        MapOverlays.visibleBounds.clear();
        for (SceneObject marker = (SceneObject) markers.first(); marker != null; marker = (SceneObject) markers.next()) {
            MapChunk definition = KeyState.regionCache.getMapChunk(marker.readValue());
            if (definition != null) {
                ScrollController.drawOverlayIfVisible(renderer, marker, definition);
            }
        }
    }
}
