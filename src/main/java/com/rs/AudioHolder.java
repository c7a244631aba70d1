/*
 * Loads graphic definitions from an archive by id, decoding each one from an opcode stream into a
 * ChatManager and caching it so later lookups skip the archive. Ids at or above
 * ClientConstants.osrsIdThreshold are read with one opcode layout, and lower ids with another.
 * loadModel and the cache methods touch each cache and the archive only while holding a lock on
 * that object. Static helpers let script ops read and write ScriptState stacks for label text,
 * clickability, random values and animation values.
 */
package com.rs;

import com.game.ClientConstants;

import com.game.ObjectCache;
import com.game.Client;
import com.game.AbstractRenderer;
import com.game.RenderTarget;

import com.game.ErrorWrapper;

import com.game.Archive;
import com.game.BitMask;
import com.game.ByteStream;
import com.game.ChatManager;
import com.game.DisplayModeManager;
import com.game.EntityConfig;
import com.game.LruCache;
import com.game.ScriptState;
import com.game.Startup;

import com.util.functional.StringUtil;

public final class AudioHolder {
   /** The height of the open submenu (read and written through its multipliers). */
   public static int panelHeight;
   public static EntityConfig[] entityConfigs;
   static int counter = 0;
   /**
    * Source of the encoded definitions; loadModel reads it only while holding its monitor, after
    * the cache lock has already been released.
    */
   private Archive archive;
   /**
    * Parsed definitions keyed by plain id; within this class only loadModel puts into it, and it
    * is created with 64 as its size argument.
    */
   private ObjectCache modelCache;
   /**
    * Created with 60 as its size argument; this class never puts into it, only clears, resets and
    * trims it alongside modelCache, and setStamp resets it on its own.
    */
   public ObjectCache secondaryCache;
   public Archive auxArchive;
   public int stamp;
   public static DisplayModeManager displayManager;

   /**
    * Both caches start empty. The group count and file count read below are not kept; the object
    * only holds the two archive references.
    */
   public AudioHolder(Archive archive, Archive auxArchive) {
      this.modelCache = new ObjectCache(64);
      this.secondaryCache = new ObjectCache(60);
      this.archive = archive;
      this.auxArchive = auxArchive;
      int lastGroup = this.archive.getGroupCount() - 1;
      BitMask.VALUE_13_8.getOne();
      this.archive.getFileCount(lastGroup);
   }

   public static final void applyLabelText(ScriptState state) {
      try {
         // Uses secondaryInterface while secondaryActive is set and primaryInterface otherwise,
         // and passes that interface's entry together with the state to the label setter.
         StringUtil.Internals.setLabelText((state.secondaryActive?state.secondaryInterface:state.primaryInterface).entry, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.ly(" + ')');
      }
   }

   public static final void setClickableFromStack(NpcType camera, ScriptState state) {
      try {
         // Pops one int through the scaled int stack pointer; clickable becomes true only when it
         // is exactly 1, so 0, 2 or -1 all give false.
         camera.clickable = state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.cr(" + ')');
      }
   }

   public static final void pushRandomValue(ScriptState state) {
      try {
         // Moving the pointer the opposite way from a pop makes room for one value, and the slot
         // one below the new pointer receives the generator's next value.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.rng.nextValue();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.ajk(" + ')');
      }
   }

   public static final void pushAnimValue(ScriptState state) {
      try {
         // The step here is twice the single-slot constant, so both arguments are taken at once:
         // key lies at the new pointer and index one slot above it.
         state.intStackPointer -= -783761378;
         int key = state.intStack[state.intStackPointer * 681479919];
         int index = state.intStack[1 + state.intStackPointer * 681479919];
         // The result is written through a single-slot push; an index outside values throws, and
         // that exception is wrapped with this method's tag like every other failure here.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = AbstractRenderer.registry.lookup(key).values[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.acp(" + ')');
      }
   }

   public static RenderTarget getRenderTarget() {
      try {
         return GameShell.renderTarget;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.as(" + ')');
      }
   }

   public final void clearCaches() {
      try {
         // Each cache is locked only while it is cleared, so the two clears are not one atomic
         // step and other threads may use one cache while the other is cleared.
         synchronized(this.modelCache) {
            this.modelCache.clear();
         }

         synchronized(this.secondaryCache) {
            this.secondaryCache.clear();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.i(" + ')');
      }
   }

    public static void debugPrintModels() {
        // Walks ids 0 to 14999 through the global cacheState loader and prints the id of every
        // definition whose model id is nonzero.
        for (int x = 0; x < 15000; x++) {
            ChatManager model = Startup.cacheState.loadModel(x);
            // Model id 238964 gets its own line; other nonzero ids print the gfx id then the model
            // id, and a zero model id prints nothing.
            if (model.modelId * -283549117 == 238964) {
                System.out.println("Model: 238964 - gfx " + x);
            }
            else if (model.modelId * -283549117 != 0) {
                System.out.println("gfx " + x + " model " + model.modelId * -283549117);
            }
        }
    }

   public final ChatManager loadModel(int id) {
      try {
         ChatManager gfx;
         // Checks the cache first; the lock is dropped before the archive is read, so the decode
         // runs without holding it.
         synchronized(this.modelCache) {
            gfx = (ChatManager)this.modelCache.get(id);
         }

         if (gfx != null) {
            return gfx;
         } else {
            byte[] data;
            synchronized(this.archive) {
               // The id is split by BitMask.VALUE_13_8 into the group (shiftValue) and the file
               // within that group (maskValue).
               data = this.archive.getArchiveBytes(BitMask.VALUE_13_8.shiftValue(id), BitMask.VALUE_13_8.maskValue(id));
            }

            gfx = new ChatManager();
            gfx.modelLoader = this;
            // The definition keeps a reference back to this loader and stores its id in scaled
            // form; gfxId below recovers the plain id.
            gfx.id = id * 1757755963;
            // With no bytes the definition keeps its default fields but is still overridden and
            // cached, so a missing file is not read again while the cache keeps it.
            if (data != null) {
               ByteStream buffer = new ByteStream(data);

               try {
                  int gfxId = gfx.id * -559444237;

                  while(true) {
                     // Each record is one opcode byte followed by its operands; a zero opcode ends
                     // the definition.
                     int opcode = buffer.readUnsignedByte();
                     if (opcode == 0) {
                        break;
                     }

                     // ids from the threshold on use the OSRS opcode layout
                     if (gfxId >= ClientConstants.osrsIdThreshold) {
                        try {
                           if (1 == opcode) {
                              // In this layout, model and override ids are unsigned shorts shifted
                              // by fixed offsets from ClientConstants, e.g. a stored 100 becomes
                              // 100 plus osrsModelOffset before scaling.
                              gfx.modelId = (buffer.readUnsignedShort() + ClientConstants.osrsModelOffset) * 422607467;
                           } else if (opcode == 2) {
                              gfx.overrideId = (buffer.readUnsignedShort() + ClientConstants.osrsOverrideOffset) * 761293581;
                           } else if (4 == opcode) {
                              gfx.scaleX = buffer.readUnsignedShort() * -1420991257;
                           } else if (opcode == 5) {
                              gfx.scaleY = buffer.readUnsignedShort() * -586540739;
                           } else if (opcode == 6) {
                              gfx.rotation = buffer.readUnsignedShort() * -79411937;
                           } else if (7 == opcode) {
                              gfx.offsetX = buffer.readUnsignedByte() * 1905965041;
                           } else if (8 == opcode) {
                              gfx.offsetY = buffer.readUnsignedByte() * -241990007;
                           } else if (40 == opcode) {
                              // Opcodes 40 and 41 read a one-byte count and then that many from/to
                              // pairs of unsigned shorts, so count 2 consumes 8 more bytes. The
                              // short cast turns values above 32767 negative, e.g. 40000 becomes
                              // -25536.
                              int count = buffer.readUnsignedByte();
                              gfx.recolorFrom = new short[count];
                              gfx.recolorTo = new short[count];

                              for(int i = 0; i < count; ++i) {
                                 gfx.recolorFrom[i] = (short)buffer.readUnsignedShort();
                                 gfx.recolorTo[i] = (short)buffer.readUnsignedShort();
                              }
                           } else if (41 == opcode) {
                              int count = buffer.readUnsignedByte();
                              gfx.retextureFrom = new short[count];
                              gfx.retextureTo = new short[count];

                              for(int i = 0; i < count; ++i) {
                                 gfx.retextureFrom[i] = (short)buffer.readUnsignedShort();
                                 gfx.retextureTo[i] = (short)buffer.readUnsignedShort();
                              }
                           } else {
                              System.out.println("missing graphics osrs opcode " + opcode);
                           }
                        } catch (RuntimeException e) {
                           throw ErrorWrapper.wrapException(e, "qm.f(" + ')');
                        }
                     } else {
                        try {
                           if (1 == opcode) {
                              // This layout reads model and override ids with readSmart and adds
                              // no offset.
                              gfx.modelId = buffer.readSmart() * 422607467;
                           } else if (opcode == 2) {
                              gfx.overrideId = buffer.readSmart() * 761293581;
                           } else if (4 == opcode) {
                              gfx.scaleX = buffer.readUnsignedShort() * -1420991257;
                           } else if (opcode == 5) {
                              gfx.scaleY = buffer.readUnsignedShort() * -586540739;
                           } else if (opcode == 6) {
                              gfx.rotation = buffer.readUnsignedShort() * -79411937;
                           } else if (7 == opcode) {
                              gfx.offsetX = buffer.readUnsignedByte() * 1905965041;
                           } else if (8 == opcode) {
                              gfx.offsetY = buffer.readUnsignedByte() * -241990007;
                           } else if (9 == opcode) {
                              // Opcodes 9 and 11 to 16 pick shadowType values 1 to 5. Opcode 9
                              // also sets a fixed brightness, while 14, 15 and 16 read brightness
                              // as a byte, an unsigned short or an int.
                              gfx.shadowType = 3;
                              gfx.brightness = -1485189472;
                           } else if (10 == opcode) {
                              gfx.enabled = true;
                           } else if (opcode == 11) {
                              gfx.shadowType = 1;
                           } else if (12 == opcode) {
                              gfx.shadowType = 4;
                           } else if (opcode == 13) {
                              gfx.shadowType = 5;
                           } else if (14 == opcode) {
                              gfx.shadowType = 2;
                              gfx.brightness = buffer.readUnsignedByte() * -497453824;
                           } else if (opcode == 15) {
                              gfx.shadowType = 3;
                              gfx.brightness = buffer.readUnsignedShort() * 48388469;
                           } else if (16 == opcode) {
                              gfx.shadowType = 3;
                              gfx.brightness = buffer.readInt() * 48388469;
                           } else if (40 == opcode) {
                              int count = buffer.readUnsignedByte();
                              gfx.recolorFrom = new short[count];
                              gfx.recolorTo = new short[count];

                              for(int i = 0; i < count; ++i) {
                                 gfx.recolorFrom[i] = (short)buffer.readUnsignedShort();
                                 gfx.recolorTo[i] = (short)buffer.readUnsignedShort();
                              }
                           } else if (41 == opcode) {
                              int count = buffer.readUnsignedByte();
                              gfx.retextureFrom = new short[count];
                              gfx.retextureTo = new short[count];

                              for(int i = 0; i < count; ++i) {
                                 gfx.retextureFrom[i] = (short)buffer.readUnsignedShort();
                                 gfx.retextureTo[i] = (short)buffer.readUnsignedShort();
                              }
                           }
                        } catch (RuntimeException e) {
                           throw ErrorWrapper.wrapException(e, "qm.f(" + ')');
                        }
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "qm.a(" + ')');
               }
            }

            // The override is applied after parsing and before caching, so the cached object is
            // already overridden.
            gfx.applyOverride(id, gfx);
            synchronized(this.modelCache) {
               // The definition is cached under its plain id.
               this.modelCache.put(gfx, id);
               return gfx;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.a(" + ')');
      }
   }

   public final void resetCaches() {
      try {
         synchronized(this.modelCache) {
            this.modelCache.reset();
         }

         synchronized(this.secondaryCache) {
            this.secondaryCache.reset();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.b(" + ')');
      }
   }

   public final void trimCaches() {
      try {
         synchronized(this.modelCache) {
            // Both caches are trimmed with the same argument 5, each under its own lock.
            this.modelCache.trim(5);
         }

         synchronized(this.secondaryCache) {
            this.secondaryCache.trim(5);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.p(" + ')');
      }
   }

   public final void setStamp(int stamp) {
      try {
         // The new stamp is stored scaled, and secondaryCache is reset right after while
         // modelCache keeps its entries.
         this.stamp = stamp * -1451688935;
         synchronized(this.secondaryCache) {
            this.secondaryCache.reset();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qc.f(" + ')');
      }
   }

   // ---- members other parts' callers use (added by input-menus-chat) ----
   /** The name ChatManager and Actor load a definition by (DefinitionLoader.graphics). */
   public final ChatManager getDefinition(int id) {
      return this.loadModel(id);
   }
}
