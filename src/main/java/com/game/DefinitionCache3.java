/*
 * Loads CharMapper definitions by id from an Archive and keeps them in a 64-entry LruCache.
 * getDefinition checks the cache, reads the bytes under the archive's own lock on a miss, decodes
 * them as an opcode stream and stores the result. flush, clear and purgeOld act on the same cache
 * under its lock. Static helpers queue a keep-alive packet, turn a popped script string into an
 * NpcType's argument data, and list five world types.
 */
package com.game;

import com.rs.NpcType;
import com.game.LruCache;

public final class DefinitionCache3 {
   private Archive archive;
   /**
    * Every access in this class, whether lookup, insert, reset, clear or trim, synchronizes on
    * this object, so the cache can be shared across threads.
    */
   private LruCache cache = new LruCache(64);
   public static Archive currentArchive;


   public DefinitionCache3(Archive archive) {
      this.archive = archive;
      archive.getFileCount(BitMask.VALUE_31.value * -1006924897);
   }

   public final void flush() {
      try {
         synchronized (this.cache) {
            this.cache.reset();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.f()");
      }
   }

   public final void clear() {
      try {
         synchronized (this.cache) {
            this.cache.clear();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.p()");
      }
   }

   public final CharMapper getDefinition(int id) {
      try {
         CharMapper definition;
         // The cache lock and the archive lock are taken one after the other and never nested. The
         // cache lock covers only the lookup and the insert, and the archive lock covers only the
         // byte read.
         synchronized (this.cache) {
            definition = (CharMapper)this.cache.get(id);
            if(definition != null) {
               return definition;
            }
         }

         byte[] data;
         synchronized (this.archive) {
            data = this.archive.getArchiveBytes(-1006924897 * BitMask.VALUE_31.value, id);
         }

         // When the archive has no bytes for the id, a default CharMapper is built and cached the
         // same way. Later lookups for that id are then served from the cache while it still holds
         // the entry.
         if(data != null) {
            ByteStream stream = new ByteStream(data);

            definition = new CharMapper();
            try {
               // opcode 0 ends the definition
               while(true) {
                  int opcode;
                  // Each pass reads one opcode byte. Opcode 1 reads a byte, 2 and 3 read an
                  // unsigned short, and 4 reads an int, each stored scaled by a fixed multiplier.
                  // Any other non-zero opcode reads nothing more. For example, bytes 01 07 00 set
                  // counter from 7 and then stop at the 0.
                  if((opcode = stream.readUnsignedByte()) != 0) {
                     try {
                        if(opcode == 1) {
                           definition.counter = 248827265 * stream.readUnsignedByte();
                        } else if(2 == opcode) {
                           definition.seedC = 258319417 * stream.readUnsignedShort();
                        } else if(3 == opcode) {
                           definition.seedA = -819060847 * stream.readUnsignedShort();
                        } else if(opcode == 4) {
                           definition.seedB = stream.readInt() * -1244481247;
                        }
                     } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "ui.f()");
                     }
                     continue;
                  }
                  break;
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "ui.a()");
            }
         } else {
            definition = new CharMapper();
         }

         synchronized (this.cache) {
            // The put takes the value first and the key second.
            this.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.a()");
      }
   }

   public final void purgeOld() {
      try {
         synchronized (this.cache) {
            this.cache.trimAged(5);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.b()");
      }
   }

   /**
    * Builds a KEEP_ALIVE packet addressed to the selected writer's remote address and queues it on
    * that same writer.
    */
   static final void sendKeepAlive() {
      try {
         try {
            PacketWriter writer = CompareMode.selectRenderSurface();
            ViewportManager packet;
            packet = ColorScale.createBuffer(AckOpcodes.KEEP_ALIVE, writer.remoteAddress);
            writer.enqueuePacket(packet);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nh.ml()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.wg()");
      }
   }

   static final void pushStringOp(NpcType target, ScriptState state) {
      try {
         String text;
         // Pops one string from the script object stack. When DualRectBounds.readIntArray returns
         // non-null for it, the last character is dropped, so "abc" becomes "ab". An empty string
         // on that path makes substring throw, and the exception is wrapped.
         if(DualRectBounds.readIntArray(text = (String)state.objectStack[-203050393 * (state.objectStackPointer -= 969361751)], state) != null) {
            text = text.substring(0, text.length() - 1);
         }

         target.dataArray = Startup.buildScriptArgs(text, state);
         // Set only after dataArray has been built, so a failure in buildScriptArgs leaves
         // hasParams unchanged.
         target.hasParams = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.lu()");
      }
   }

   static WorldType[] getHintTypes() {
      try {
         // A new array is built on each call, so a caller may change its copy without affecting
         // others.
         return new WorldType[]{WorldType.game3Type, WorldType.rspsType, WorldType.stellarDawnType, WorldType.game4Type, WorldType.game5Type};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "uq.a()");
      }
   }
}
