/*
 * Maps indices onto a pool of int pixel arrays, and provides static script handlers that pop
 * arguments from a ScriptState's int or object stack and push results. getPixels returns the array
 * for an index and sets miss when that array did not yet hold the index's data. resizeWindow
 * derives the canvas size, adjusting it under stretched mode. Counts and stack pointers are used
 * only through multiplier constants, and new code must reuse the same constants.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.stretched.StretchedModeConfig;
import utils.plugins.impl.stretched.StretchedModePlugin;

final public class ScriptExecutor {

   static int instanceCount;
   private int cacheSize;
   /**
    * Number of pixel arrays in the pool; when it equals cacheSize, every index has its own array.
    */
   int textureCount;
   int[][] pixels;
   private static RowCacheEntry placeholder = new RowCacheEntry(0, 0);
   /**
    * Index served last in single-array mode, used to tell whether the next request is a miss.
    */
   private int lastIndex = -2063162553;
   private int freeCount = 0;
   /**
    * Served entries are appended at the tail; eviction takes the head.
    */
   LinkedNodeRing lruQueue = new LinkedNodeRing();
   public boolean miss = false;
   RowCacheEntry[] entries;

   public final int[] getPixels(int index) {
      try {
         // When pool size and index range differ, arrays are shared; when they are equal, the last
         // branch maps each index straight to pixels[index].
         if(this.textureCount * -1845310689 != this.cacheSize * 1036538653) {
            // One shared array serves every index; a request is a miss whenever the index differs
            // from the last one, e.g. 3 then 3 hits, 3 then 5 misses.
            if(this.textureCount * -1845310689 == 1) {
               this.miss = index != this.lastIndex * -101586551;
               this.lastIndex = index * 2063162553;
               return this.pixels[0];
            } else {
               RowCacheEntry entry;
               if((entry = this.entries[index]) == null) {
                  this.miss = true;
                  if(this.freeCount * 851327335 >= -1845310689 * this.textureCount) {
                     // no free slot left: reuse the slot of the least recently used entry
                     RowCacheEntry evicted = (RowCacheEntry)this.lruQueue.pollHead();
                     // The new entry takes the evicted entry's pool slot (originY), and the
                     // evicted index (originX) is cleared from entries so a later request for it
                     // misses.
                     entry = new RowCacheEntry(index, evicted.originY * -1113693749);
                     this.entries[1544880463 * evicted.originX] = null;
                     evicted.unlink();
                  } else {
                     entry = new RowCacheEntry(index, this.freeCount * 851327335);
                     this.freeCount -= 1189293481;
                  }

                  this.entries[index] = entry;
               } else {
                  this.miss = false;
               }

               this.lruQueue.addTail(entry);
               return this.pixels[-1113693749 * entry.originY];
            }
         } else {
            // Direct mode: miss is true only on the first request for an index; placeholder marks
            // it as seen without holding a slot.
            this.miss = null == this.entries[index];
            this.entries[index] = placeholder;
            return this.pixels[index];
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.f()");
      }
   }

   public final int[][] getPixelTable() {
      try {
         // Only valid when every index has its own array, otherwise a bare RuntimeException is
         // thrown and wrapped. Marking every entry as seen makes later getPixels calls report
         // hits.
         if(1036538653 * this.cacheSize != -1845310689 * this.textureCount) {
            throw new RuntimeException();
         } else {
            for(int i = 0; i < -1845310689 * this.textureCount; ++i) {
               this.entries[i] = placeholder;
            }

            return this.pixels;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.b()");
      }
   }

   ScriptExecutor(int count, int capacity, int length) {
      // capacity becomes the index range and count the pool size; all count arrays of length ints
      // are allocated up front.
      this.cacheSize = capacity * -1955264715;
      this.textureCount = count * -1906511649;
      this.pixels = new int[-1845310689 * this.textureCount][length];
      this.entries = new RowCacheEntry[this.cacheSize * 1036538653];
   }

   static void opGetField(ScriptState frame) {
      try {
         // Reads the top two ints without popping first: the lower one selects a definition and
         // the top one indexes its varpNames. The name is pushed on the object stack, then two
         // ints are dropped.
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = BufferedStreamReader.loader.lookup(frame.intStack[frame.intStackPointer * 681479919 - 2]).varpNames[frame.intStack[681479919 * frame.intStackPointer - 1]];
         frame.intStackPointer -= -783761378;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.e()");
      }
   }

   public static final void opSetString(NpcType type, ScriptState frame) {
      try {
         String text;
         // Pops a string; when DualRectBounds.readIntArray returns non-null for it, its last
         // character is cut, so that string must be non-empty or substring throws.
         if(DualRectBounds.readIntArray(text = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393], frame) != null) {
            text = text.substring(0, text.length() - 1);
         }

         type.itemNameArray = Startup.buildScriptArgs(text, frame);
         type.hasParams = true;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.ob()");
      }
   }

   static final void opGetObjectParam(ScriptState frame) {
      try {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         ItemDefinition definition = GameState.sharedCache.getDefinition(id, false);
         // Pops an item id and pushes notedId when both notedTemplateId and notedId are
         // non-negative, else the id unchanged; e.g. notedTemplateId -1 pushes back the popped id.
         if(-1673957995 * definition.notedTemplateId >= 0 && 809765849 * definition.notedId >= 0) {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = definition.notedId * 809765849;
         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = id;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.aag()");
      }
   }

   public static final void resizeWindow(boolean refresh) {
      try {
         // Client modes below 2 count as fixed and keep the raw size; only other modes with the
         // stretched plugin active are rescaled.
         boolean fixed = ScriptState2.getClientMode() < 2;
         int width = -2110394505 * NativeLibraries.count;
         int height = ByteIndexAttribute.sharedCount * -1111710645;
         if(!fixed && StretchedModePlugin.active) {
            StretchedModeConfig config = PluginManager.getPlugin(StretchedModePlugin.class) == null?null:(StretchedModeConfig)PluginManager.getPlugin(StretchedModePlugin.class).getConfig();
            double stretchFactor = 0.0D;
            if(config != null) {
               // The plugin's percentage becomes a fraction capped at 0.99; without a config the
               // stretch stays 0.
               stretchFactor = Math.min(0.99D, config.interfaceScalingFactor() / 100);
            }

            // Example: scale factor 2.0 and stretch 0.5 give 1.5, so width 1500 becomes 1000, then
            // 1000 + 1000 * 0.5 / 1.5 = 1333.
            double scaleFactor = ClientConstants.getScaleFactor() - stretchFactor;
            width = (int)((double)width / scaleFactor);
            height = (int)((double)height / scaleFactor);
            double compensationScale = 1.0D / scaleFactor;
            width = (int)((double)width + (double)width * stretchFactor * compensationScale);
            height = (int)((double)height + (double)height * stretchFactor * compensationScale);
         }

         GameClient.canvasWidth = width;
         GameClient.canvasHeight = height;
         GameClient.canvasSize = new float[] {width, height};
         LongCache.resizeCanvas(GameClient.rootInterfaceId * -257444687, width, height, refresh);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.kg()");
      }
   }

   static final void opLookupTile(ScriptState frame) {
      try {
         // Pops one packed coordinate and pushes two ints in every branch: scratchValues[1] then
         // [2] on a match, or -1 twice when there is no cache or no match. For example, (1 << 28)
         // | (3200 << 14) | 3200 is plane 1, x 3200, y 3200.
         int packed = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         MapArea region;
         if((region = PackedLocation.getCache()) != null) {
            // packed coordinate: plane in bits 28-29, x in bits 14-27, y in bits 0-13
            if(region.findLocalOffsetAt(packed >> 28 & 3, packed >> 14 & 16383, packed & 16383, ComponentState.scratchValues)) {
               frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ComponentState.scratchValues[1];
               frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ComponentState.scratchValues[2];
            } else {
               frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
               frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            }

         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
         }
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "kt.aep()");
      }
   }

   // Added (shell-core). Stand-in: the component instruction of the missing half that
   // GameShell.executeWidgetScript hands the active component and its group to; it does nothing.
   public static void execute(NpcType component, EntityConfig config, ScriptState state) {
   }
}
