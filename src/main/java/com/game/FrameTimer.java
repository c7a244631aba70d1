/*
 * Loads parameter tables by id, decoding opcode-tagged records into defaults, a keyed map or an
 * indexed value array. It applies fixed corrections to a few ids and caches results in a 128-entry
 * LRU. An id is split into group id >>> 8 and file id & 255 through BitMask.VALUE_8_8. The class
 * also hosts static helpers that relabel one definition's value, apply the world state to the
 * scene, and forward three script arguments as a widget option.
 */
package com.game;

import com.rs.GameClient;

import com.game.LruCache;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class FrameTimer {
   private Archive archive;
   private LruCache cache = new LruCache(128);

   public FrameTimer(Archive archive) {
      this.archive = archive;
      if(this.archive != null) {
         int last = archive.getGroupCount() - 1;
            (BitMask.VALUE_8_8).getOne();
            archive.getFileCount(last);
      }
   }

   /**
    * Writes slot 3 of definition 680's values, so that array must have at least 4 entries.
    */
   public static void setHitpointsLabel(boolean b) {
      ClientData.definitionLoader.getDefinition(680).values[3] = b ? "Hitpoints" : "Constitution";
   }

   public final ParamTable getDefinition(int id) {
      try {
         synchronized(this.cache) {
            ParamTable csData = (ParamTable)this.cache.get(id);
            if(csData != null) {
               return csData;
            }
         }

            // For id 2279 this reads group 8 and file 231, since 2048 + 231 = 2279.
            byte[] data = this.archive.getArchiveBytes((BitMask.VALUE_8_8).shiftValue(id), (BitMask.VALUE_8_8).maskValue(id));
            ParamTable csData1 = new ParamTable();
            csData1.id = id;
            if(data != null) {
               ByteStream reader = new ByteStream(data);

               try {
                  int op;
                  while((op = reader.readUnsignedByte()) != 0) {
                     ByteStream buffer = reader;
                     ParamTable definition = csData1;

                     try {
                        // Opcodes 1 and 2 read single chars, 3 a default string and 4 a default
                        // int. Any other opcode reads nothing.
                        if(1 == op) {
                           definition.defaultChar = CharMapper.decodeChar(buffer.readByte());
                        } else if(op == 2) {
                           definition.keyType = CharMapper.decodeChar(buffer.readByte());
                        } else if(3 == op) {
                           definition.defaultString = buffer.readObject(1756453424);
                        } else if(4 == op) {
                           definition.defaultInt = buffer.readInt() * -1961153765;
                        } else if(op == 5 || op == 6) {
                           definition.size = buffer.readUnsignedShort() * -1158380671;
                           definition.entries = new HashMap(-1179140991 * definition.size);

                           for(int i = 0; i < definition.size * -1179140991; ++i) {
                              int key = buffer.readInt();
                              Object value;
                              if(op == 5) {
                                 value = buffer.readObject(-968722088);
                              } else {
                                 value = new Integer(buffer.readInt());
                              }

                              ((Map)definition.entries).put(Integer.valueOf(key), value);
                           }
                        } else if(7 == op || 8 == op) {
                           // Reads the array length, then a count of index and value pairs. Slots
                           // with no pair stay null, and an index at or past the length throws.
                           int slot = buffer.readUnsignedShort();
                           definition.size = buffer.readUnsignedShort() * -1158380671;
                           definition.values = new Object[slot];

                           for(int j = 0; j < -1179140991 * definition.size; ++j) {
                              int index = buffer.readUnsignedShort();
                              if(op == 7) {
                                 definition.values[index] = buffer.readObject(1730348772);
                              } else {
                                 definition.values[index] = new Integer(buffer.readInt());
                              }
                           }
                        }
                     } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "tx.f()");
                     }
                  }
               } catch (RuntimeException e) {
                  throw ErrorWrapper.wrapException(e, "tx.a()");
               }
            }

            // Client-side corrections for specific definitions
            if(id == 200) {
               // Corrections run on each cache miss, after decoding and before caching, so cached
               // tables already include them. They require the decoded table to have entries for
               // id 200 and values for the other ids.
               csData1.entries.put(13157, 2444);
               csData1.entries.put(25434, 2445);
               csData1.entries.put(43307, 322);
               csData1.entries.put(25447, 2877);
               csData1.entries.put(25459, 2877);
               csData1.entries.put(25458, 63);
               csData1.entries.put(52820, 43);
               csData1.entries.put(4149, 216);
               csData1.entries.put(1961, 1355);
               csData1.entries.put(25472, 3074);
            } else if(id == 2535) {
               csData1.values[4] = "Myth's  Guild";
            } else if(id == 1446) {
               // Pads with nulls or truncates to exactly 31 slots.
               csData1.values = Arrays.copyOf(csData1.values, 31);
            } else if(id == 2279) {
               // Writes indices 9 to 29, so the decoded array must have at least 30 slots.
               csData1.values[9] = 668;
               csData1.values[10] = 680;
               csData1.values[11] = 681;
               csData1.values[12] = 669;
               csData1.values[13] = 670;
               csData1.values[14] = 671;
               csData1.values[15] = 684;
               csData1.values[16] = 672;
               csData1.values[17] = 673;
               csData1.values[18] = 674;
               csData1.values[19] = 682;
               csData1.values[20] = 683;
               csData1.values[21] = 675;
               csData1.values[22] = 676;
               csData1.values[23] = 677;
               csData1.values[24] = 667;
               csData1.values[25] = 685;
               csData1.values[26] = 1005;
               csData1.values[27] = 686;
               csData1.values[28] = 1029;
               csData1.values[29] = 1006;
            }

            synchronized(this.cache) {
               this.cache.put(csData1, id);
               return csData1;
            }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "to.a()");
      }
   }

   /**
    * World state 0 clears the tiles and allocates 0. State 1 sets level 0, allocates 512, and
    * registers scene objects if a scene is loaded. Any other state sets the level to the marker
    * minus 4 and allocates 2. Every branch then records the cycle.
    */
   public static final void applyWorldState() {
      try {
         int state;
         if((state = Client.localPlayerState.worldState.getState()) == 0) {
            GameClient.worldScene.setTiles((byte[][][])null);
            Startup.allocateArrays(0);
         } else if(state == 1) {
            com.util.scene.LevelState.current.setLevel((byte)0);
            Startup.allocateArrays(512);
            if(GameClient.worldScene.getScene() != null) {
               SpriteCache.registerSceneObjects();
            }
         } else {
            com.util.scene.LevelState.current.setLevel((byte)(GameClient.marker * -1953789277 - 4));
            Startup.allocateArrays(2);
         }

         GameClient.lastCycle = com.rs.GameClient.cycle * 832032973;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "to.it()");
      }
   }

   /**
    * Takes three ints in one step and reads them in push order. The first two are packed as first
    * << 16 | second, so 548 and 12 give 35913740. The second must fit in 16 bits or it overlaps
    * the first.
    */
   static final void pushFrameArgs(ScriptState frame) {
      try {
         frame.intStackPointer -= -1175642067;
         int first = frame.intStack[frame.intStackPointer * 681479919];
         int second = frame.intStack[1 + frame.intStackPointer * 681479919];
         int third = frame.intStack[frame.intStackPointer * 681479919 + 2];
         Scene.sendWidgetOption(3, first << 16 | second, third, "");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "to.alf()");
      }
   }
}
