/*
 * Loads cursor definitions from archive group VALUE_33 and caches them, with a second small cache
 * for sprites that CustomCursor fills. Each cache is guarded by locking on the cache object
 * itself, and the archive by locking on the loader. Resetting, clearing and age trimming each
 * touch both caches. The class also hosts unrelated script helpers for retexturing an NPC model
 * and firing a pulse event, plus a fixed list of helper instances.
 */
package com.game;

import com.rs.NpcDefinition;
import com.rs.NpcType;

import com.game.LruCache;

public final class CustomCursorManager {
   private Archive loader;
   Archive spriteLoader;
   LruCache spriteCache;
   private LruCache cursorCache = new LruCache(64);
   public static Archive sharedArchive;

   public final void flushCaches() {
      try {
         synchronized(this.cursorCache) {
            this.cursorCache.reset();
         }

         synchronized(this.spriteCache) {
            this.spriteCache.reset();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.f()");
      }
   }

   /**
    * Checks the cache under its lock, then reads file i outside that lock. Two threads that miss
    * on the same id may both decode it and both put their result.
    */
   public final CustomCursor getCursor(int i) {
      try {
         CustomCursor customCursor;
         synchronized(this.cursorCache) {
            customCursor = (CustomCursor)this.cursorCache.get(i);
            if(customCursor != null) {
               return customCursor;
            }
         }

         byte[] data;
         synchronized(this.loader) {
            data = this.loader.getArchiveBytes(-1006924897 * (BitMask.VALUE_33).value, i);
         }
         customCursor = new CustomCursor();
         customCursor.owner = this;
         // Missing data still yields a default cursor, and that cursor is cached like any other.
         if(data != null) {
            ByteStream reader = new ByteStream(data);

               try {
                  int op;
                  // Opcode 0 ends the record. Opcode 1 reads a smart-int sprite id. Opcode 2 reads
                  // two unsigned bytes, hotspot x and then hotspot y.
                  while((op = reader.readUnsignedByte()) != 0) {
                     ByteStream buffer = reader;
                     CustomCursor cursor = customCursor;

                     try {
                        if(op == 1) {
                           cursor.sprite = buffer.readSmartInt() * -1732871629;
                        } else if(2 == op) {
                           cursor.hotspotX = buffer.readUnsignedByte() * -1845194875;
                           cursor.hotspotY = buffer.readUnsignedByte() * -1430050043;
                        }
                     } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "ug.f()");
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "ug.a()");
               }
         }

         synchronized(this.cursorCache) {
            this.cursorCache.put(customCursor, i);
            return customCursor;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.a()");
      }
   }

   public final void clearCaches() {
      try {
         synchronized(this.cursorCache) {
            this.cursorCache.clear();
         }

         synchronized(this.spriteCache) {
            this.spriteCache.clear();
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.p()");
      }
   }

   public final void trimCaches() {
      try {
         synchronized(this.cursorCache) {
            this.cursorCache.trimAged(5);
         }

         synchronized(this.spriteCache) {
            this.spriteCache.trimAged(5);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.b()");
      }
   }

   public CustomCursorManager(Archive loader, Archive spriteLoader) {
      // The sprite cache holds only 2 entries, while the cursor cache holds 64.
      this.spriteCache = new LruCache(2);
      this.loader = loader;
      this.spriteLoader = spriteLoader;
      this.loader.getFileCount(-1006924897 * (BitMask.VALUE_33).value);
   }

   public static Helper[] getCursorTypes() {
      try {
         return new Helper[]{Helper.selfInstance, Helper.secondInstance, Helper.firstInstance};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.a()");
      }
   }

   /**
    * Takes the value first and then a one-based slot, so a stack ending in 3, 500 stores 500 at
    * index 2. The model type must be 2 or 6, and the slot must lie inside the definition's
    * retexture list; otherwise the method throws.
    */
   static final void setTransmitData(NpcType npc, ScriptState frame) {
      try {
         int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         int index = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] - 1;
         if(6 == 1548853569 * npc.modelType || npc.modelType * 1548853569 == 2) {
            NpcDefinition definition = NpcDefinitionLoader.instance.getDefinition(npc.modelId * 572201537);
            if(npc.animationSet == null) {
               npc.animationSet = new MeshModifiers(definition, 6 == 1548853569 * npc.modelType);
            }

            // The fresh cacheId is assigned before the range check, so a call that then throws has
            // still replaced it.
            npc.animationSet.cacheId = com.util.functional.Joiner.nextLongId() * 3177550440302969639L;
            if(definition.retextureTo != null && index >= 0 && index < definition.retextureTo.length) {
               npc.animationSet.retextures[index] = (short)value;
               ObjectRemover.refresh(npc);
            } else {
               throw new RuntimeException("");
            }
         } else {
            throw new RuntimeException("");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.ql()");
      }
   }

   /**
    * The event is activated before primaryValue is set.
    */
   public static void triggerPulseEvent(int key, int value) {
      try {
         PulseEvent pulseEvent;
         (pulseEvent = EventBus.getOrCreateEvent(7, key)).activate();
         pulseEvent.primaryValue = value * 1274450087;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uf.ap()");
      }
   }
}
