/*
 * Script and lookup helpers. One writes an NPC type field from the script stack, one searches the
 * ignore-name list, and one resets TimerHolder's pending-load fields for a new archive.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class ScriptOps4 {

   static LinkedNodeList pendingTasks = new LinkedNodeList();


   static final void setLinkedId(NpcType cfg, ScriptState ctx) {
      try {
         int id;
         int popped;
         // The popped value is stored only when it is 0 or equals NpcType.cacheKeyA or
         // NpcType.cycle, each taken with its factor. Any other value is still removed from the
         // stack and then dropped.
         if((popped = id = ctx.intStack[681479919 * (ctx.intStackPointer -= -391880689)]) == 0 || -1179480373 * NpcType.cacheKeyA == id || 1432814379 * NpcType.cycle == id) {
            cfg.pad4 = id * 2138287179;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ts.id()");
      }
   }

   /**
    * Does a case-insensitive linear search over the first ignoreCount names and returns the index
    * of the first match, so a duplicate reports its earliest position. Returns -1 for a null name
    * or when there is no match.
    */
   public static final int indexOfName(String name) {
      if(name == null) {
         return -1;
      } else {
         try {
            for(int i = 0; i < -1054937867 * GameClient.ignoreCount; ++i) {
               if(name.equalsIgnoreCase(GameClient.names[i])) {
                  return i;
               }
            }

            return -1;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ts.lg()");
         }
      }
   }

   static void setDataSource(Archive dataSource, int pendingCount, int activeIndex) {
      try {
         int index = activeIndex;
         int count = pendingCount;
         Archive archive = dataSource;

         try {
            // Points the pending queue at the new archive with the given count and index. It
            // clears the limit, sprite, dirty flag and loaded count, so none of these fields keeps
            // a value from the previous source.
            TimerHolder.dayOfWeekCache = -1262101671;
            TimerHolder.pendingQueue = archive;
            TimerHolder.pendingCount = count * -407545223;
            TimerHolder.pendingLimit = 0;
            TimerHolder.pendingSprite = null;
            TimerHolder.activeIndex = index * -2102749749;
            SceneFlags.dirtyFlag = false;
            VorbisDecoder.streamCount = 1446879088;
            ReferenceTable.loadedCount = 0;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "of.i()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ts.p()");
      }
   }
}
