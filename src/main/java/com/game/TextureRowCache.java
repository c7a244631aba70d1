package com.game;

/**
 * The three-channel counterpart of ScriptExecutor, used by texture nodes that are not dynamic:
 * caches up to rowCapacity rows of red, green and blue values for up to capacity row indices.
 * rowEntries maps a row index to the entry holding its rows, and rowQueue orders entries for
 * eviction, least recently used at the head.
 */
final class TextureRowCache {

   /**
    * One shared marker used in the direct-mapped case; only whether a slot is non-null matters
    * there.
    */
   private static RowCacheEntry placeholder = new RowCacheEntry(0, 0);
   private int capacity;
   int rowCapacity;
   int[][][] rowPixels;
   private int lastIndex = -1;
   private int freeCount = 0;
   LinkedNodeRing rowQueue = new LinkedNodeRing();
   public boolean miss = false;
   RowCacheEntry[] rowEntries;

   /**
    * Returns the three channel rows for index and sets miss when they do not already hold this
    * index's data, so the caller knows it must refill them before use.
    */
   public final int[][] getRows(int index) {
      // count is the number of row sets. When it equals capacity, every index owns a set; when it
      // is 1, all indices share one set; otherwise sets are reused least recently used first.
      int count = this.rowCapacity * -431482401;
      if (count != this.capacity) {
         if (count == 1) {
            // With a single set, any change of index is a miss, because the rows hold only the
            // last index's data.
            this.miss = index != this.lastIndex;
            this.lastIndex = index;
            return this.rowPixels[0];
         }
         RowCacheEntry entry;
         if ((entry = this.rowEntries[index]) == null) {
            this.miss = true;
            // With every set handed out, the head entry's set is reused and its old index is
            // forgotten, so looking that index up again is a miss.
            if (this.freeCount >= count) {
               RowCacheEntry evicted = (RowCacheEntry) this.rowQueue.pollHead();
               entry = new RowCacheEntry(index, evicted.originY * -1113693749);
               this.rowEntries[1544880463 * evicted.originX] = null;
               evicted.unlink();
            } else {
               entry = new RowCacheEntry(index, this.freeCount);
               this.freeCount++;
            }
            this.rowEntries[index] = entry;
         } else {
            this.miss = false;
         }
         // Every lookup, hit or miss, puts the entry at the tail, so the head stays the least
         // recently used.
         this.rowQueue.addTail(entry);
         return this.rowPixels[-1113693749 * entry.originY];
      }
      // In the direct case only the first lookup of an index misses; the placeholder then marks
      // its rows as filled.
      this.miss = null == this.rowEntries[index];
      this.rowEntries[index] = placeholder;
      return this.rowPixels[index];
   }

   /**
    * count sets of three rows of length ints each; capacity is the number of row indices that can
    * be looked up.
    */
   TextureRowCache(int count, int capacity, int length) {
      this.capacity = capacity;
      this.rowCapacity = count * 1934811679;
      this.rowPixels = new int[count][3][length];
      this.rowEntries = new RowCacheEntry[capacity];
   }
}
