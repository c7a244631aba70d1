/*
 * Decodes Vec3 definitions by id from one archive group and keeps them in a 64-entry object cache.
 * Every cache access takes the cache's own lock, while file reads and decoding run outside it.
 * Three script-stack helpers also live here: two push a counter each and one pops a flag.
 */
package com.game;

import com.rs.GameClient;

import com.game.ObjectCache;

public final class DefinitionCache {
   /**
    * Serves as the lock for all cache calls; flush, trim and clear each hold it for the whole
    * call.
    */
   private ObjectCache entryCache = new ObjectCache(64);
   private Archive loader;
   static int sequence = 0;

   public final void flushCache() {
      try {
         synchronized (this.entryCache) {
            this.entryCache.flush();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.f()");
      }
   }

   /**
    * A null loader skips the prefetch. getDefinition then needs a non-null loader for any id that
    * is not already cached.
    */
   public DefinitionCache(Archive loader) {
      this.loader = loader;
      if(this.loader != null) {
         // The code does not fix the config group of the variable bit definitions: it takes the smallest BitMask group that
         // nothing else reads, in the order BitMask lists them (24 char configs, 25 variable bits, 30 map
         // areas, 34 sprite configs).
         this.loader.prefetch(BitMask.VALUE_25.value * -1006924897);
      }

   }

   public final void trimCache() {
      try {
         synchronized (this.entryCache) {
            this.entryCache.trim(5);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.b()");
      }
   }

   public final void clearCache() {
      try {
         synchronized (this.entryCache) {
            this.entryCache.clear();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.p()");
      }
   }

   /**
    * Get a definition
    *
    * @param id the id
    * @return the definition
    */
   public final Vec3 getDefinition(int id) {
      // A cache hit returns at once. On a miss the file is read and decoded, and the result is
      // stored even when the file is missing. An absent id therefore yields a default Vec3, which
      // later calls get straight from the cache.
      try {
         Vec3 definition;
         synchronized (this.entryCache) {
            definition = (Vec3) this.entryCache.get(id);
         }
         if (definition != null) {
            return definition;
         } else {
            byte[] data = this.loader.getFile(-1006924897 * BitMask.VALUE_25.value, id);

            definition = new Vec3();

            if (data != null) {
               ByteStream stream = new ByteStream(data);
               try {
                  // opcode 0 ends the definition
                  int opcode;
                  // Only opcode 1 carries data: a 16-bit y, then an 8-bit z, then an 8-bit x. Any
                  // other nonzero opcode is passed over with no further bytes read.
                  while ((opcode = stream.readUnsignedByte()) != 0) {
                     try {
                        if (opcode == 1) {
                           definition.y = stream.readUnsignedShort() * -361098111;
                           definition.z = stream.readUnsignedByte() * 709302387;
                           definition.x = stream.readUnsignedByte() * 1322614137;
                        }
                     } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "ry.f()");
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "ry.a()");
               }
            }

            // The lock is released while decoding, so two callers that miss on the same id may
            // each decode and store it.
            synchronized (this.entryCache) {
               this.entryCache.put(definition, id);
            }
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.a()");
      }
   }

   // getDescriptor and clear are the names DataStore and MemoryTools call getDefinition and
   // clearCache by.
   public final Vec3 getDescriptor(int id) {
      return this.getDefinition(id);
   }

   public final void clear() {
      this.clearCache();
   }

   static final void pushDefinitionCount(ScriptState scriptstate) {
      try {
         // Pushes the length kept in PacketType as one int; nothing is popped.
         scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = PacketType.length * -815951577;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.amt()");
      }
   }

   static final void setFlagFromStack(ScriptState scriptstate) {
      try {
         // The flag is popped in every state but only applied in state 14.
         boolean flag = (scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
               * 681479919] == 1);
         if(14 == -1233866115 * GameClient.gameState) {
            NetworkManager.optionEnabled = flag;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.alm()");
      }
   }

   static final void pushCounter(ScriptState scriptstate) {
      try {
         // Pushes ClientCounters.current; nothing is popped.
         scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = 647547479 * ClientCounters.current;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "rr.amj()");
      }
   }
}
