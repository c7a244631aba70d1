/*
 * Loads ChatFlags definitions by id from an Archive and keeps them in a 64-entry LruCache, along
 * with unrelated static helpers for the session queue, login reset and a timer queue. A lookup
 * checks the cache first. On a miss it reads the raw bytes from the archive, decodes them as an
 * opcode stream into a new ChatFlags, and stores the result. Every method that touches the cache
 * locks on the cache object, and the archive read locks on the loader. RuntimeExceptions are
 * rethrown through ErrorWrapper.wrapException with a per-method tag.
 */
package com.game;

import com.game.LruCache;

public final class DefinitionLoader2 {

   /**
    * Capped at 64 entries by the constructor and only touched inside synchronized(cache) blocks.
    */
   private LruCache cache;
   private Archive loader;


   /**
    * The three clearing methods take the same cache lock as getDefinition, so a clear cannot
    * interleave with a cached lookup or insert.
    */
   public final void clearCacheEntries() {
      try {
         synchronized(this.cache) {
            this.cache.trimAged(5);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.b()");
      }
   }

   public final void clearCache() {
      try {
         synchronized(this.cache) {
            this.cache.reset();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.f()");
      }
   }

   public final void clearAll() {
      try {
         synchronized(this.cache) {
            this.cache.clear();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.p()");
      }
   }

   /**
    * Returns the cached instance when one exists; otherwise it decodes the archive bytes for id
    * and caches the result, so later calls with the same id return the same object until it is
    * evicted or cleared.
    */
   public final ChatFlags getDefinition(int id) {
      try {
         ChatFlags definition;
         synchronized(this.cache) {
            definition = (ChatFlags)this.cache.get(id);
         }

         if(definition != null) {
            return definition;
         }

         // The cache lock is released before the archive read, so decoding holds only the loader
         // lock and other cache lookups are not blocked meanwhile.
         byte[] data;
         synchronized(this.loader) {
            data = this.loader.getArchiveBytes(BitMask.VALUE_54.value * -1006924897, id);
         }

         // A definition is built even when the archive returns null, so an absent id yields a
         // ChatFlags with default fields that is still cached.
         definition = new ChatFlags();
         if(data != null) {
            ByteStream stream = new ByteStream(data);

            try {
               int opcode;
               // opcode 0 ends the definition
               while((opcode = stream.readUnsignedByte()) != 0) {
                  // Opcode 1 reads one byte mapped through CharMapper.decodeChar, and opcode 2
                  // reads a short and two bytes. Any other nonzero opcode reads no payload, and
                  // the loop moves straight on to the next byte.
                  try {
                     if(opcode == 1) {
                        definition.keyChar = CharMapper.decodeChar(stream.readByteValue());
                     } else if(opcode == 2) {
                        definition.offsetX = stream.readUnsignedShort() * -1304139699;
                        definition.offsetY = stream.readUnsignedByte() * 480047535;
                        definition.sizeMode = stream.readUnsignedByte() * -1977314169;
                     }
                  } catch (RuntimeException e) {
                     throw ErrorWrapper.wrapException(e, "pq.f()");
                  }
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "pq.a()");
            }
         }

         synchronized(this.cache) {
            this.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.a()");
      }
   }

   public DefinitionLoader2(Archive loader) {
      this.cache = new LruCache(64);
      this.loader = loader;
      // The archive may be null here; the file-count call is then skipped.
      if (this.loader != null) {
         this.loader.getFileCount(-1006924897 * BitMask.VALUE_54.value);
      }

   }

   /**
    * True when ScriptOps4.pendingTasks has a first element. If that element is not a
    * PlayerMenuBuilder, the cast fails and the error is rethrown wrapped.
    */
   public static boolean hasActiveSession() {
      try {
         return (PlayerMenuBuilder)ScriptOps4.pendingTasks.getFirst() != null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.f()");
      }
   }

   // get and clear are the names SpawnFlag and MemoryTools call getDefinition and clearAll by.
   public final ChatFlags get(int id) {
      return this.getDefinition(id);
   }

   public final void clear() {
      this.clearAll();
   }

   // applyLevel is the name the loading step calls LoadQueue.request by: it starts the renderer of
   // the graphics option (0, the software renderer, in startup mode).
   public static void applyLevel(int renderer, boolean force) {
      LoadQueue.request(renderer, force);
   }

   public static void setFlag(int value, boolean flag) {
      try {
         // The resolved runtime string is passed, with value and flag unchanged, to
         // MapRegionDef.resetToLogin.
         String runtime = ObjectRemover.runtimeResolver.resolve(ModelTemplate.scriptRuntime);
         MapRegionDef.resetToLogin(value, runtime, flag);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.fw()");
      }
   }

   /**
    * Finds the timer-queue entry whose widgetId, groupId, childId and slot all match, or appends a
    * new one, and then sets its timing and shape. The linear scan stops at the first match, so
    * only one entry per key exists as long as entries are added only through this method.
    */
   static void addOrUpdateEntry(int widgetId, int groupId, int childId, int slot, int interval, int remaining, ShapeData shape) {
      try {
         ColorMath entry = null;

         for(ColorMath candidate = (ColorMath)ColorMath.timerQueue.getFirst(); candidate != null; candidate = (ColorMath)ColorMath.timerQueue.getNext()) {
            if(widgetId == candidate.widgetId * 2108312995 && groupId == 634196087 * candidate.groupId && childId == candidate.childId * -2146829167 && -431456739 * candidate.slot == slot) {
               entry = candidate;
               break;
            }
         }

         // Key fields are written only when the entry is new; a found entry keeps its key and has
         // only its timing, shape and state replaced below.
         if(entry == null) {
            (entry = new ColorMath()).widgetId = widgetId * -196260341;
            entry.slot = slot * 1088435253;
            entry.groupId = groupId * 656787783;
            entry.childId = childId * 284247153;
            ColorMath.timerQueue.add(entry);
         }

         entry.interval = interval * 240885009;
         entry.remaining = remaining * 998055383;
         entry.shape = shape;
         // Calling this for an existing key restarts that entry: it becomes active and unpaused
         // whatever its earlier state.
         entry.active = true;
         entry.paused = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pj.f()");
      }
   }
}
