/*
 * Holds a fixed set of id descriptors, each pairing a value with a bit width, which are built once
 * during class initialisation and reached through the public static fields. Archive readers use
 * the width to split an id: shifting right gives a group and masking the low bits gives a file.
 * The class also hosts unrelated static helpers: a subtitle lookup for a playing video, an
 * equipment model cache reset, login start-up from a stored buffer, a ground-hit ray march through
 * the scene, and a script opcode that writes a setting. Stored ints are kept multiplied by one
 * constant and multiplied by another wherever they are read, so new code must use the same
 * factors.
 */
package com.game;

import com.rs.GameClient;

public final class BitMask {
   /**
    * Each VALUE_a_b field holds the instance built with value a and width b. A field with only one
    * number holds an instance of width 0.
    */
   public static BitMask VALUE_14_10;
   public static BitMask VALUE_12_7;
   public static BitMask VALUE_9_7;
   public static BitMask VALUE_24;
   public static BitMask VALUE_8_8;
   public static BitMask VALUE_54;
   public static BitMask VALUE_11;
   public static BitMask VALUE_30;
   public static BitMask VALUE_34;
   public static BitMask VALUE_15;
   public static BitMask VALUE_16;
   public static BitMask VALUE_19;
   public static BitMask VALUE_3;
   public static BitMask VALUE_5;
   /**
    * Field initialisers and the static block run in textual order, so this instance already exists
    * before the block below runs.
    */
   public static BitMask VALUE_1 = new BitMask(1);
   public static BitMask VALUE_10_8;
   public static BitMask VALUE_25;
   public static BitMask VALUE_26;
   public static BitMask VALUE_29;
   public static BitMask VALUE_31;
   public static BitMask VALUE_32;
   public static BitMask VALUE_33;
   public static BitMask VALUE_4;
   public static BitMask VALUE_35;
   public static BitMask VALUE_36;
   public static BitMask VALUE_6_8;
   public static BitMask VALUE_13_8;
   public static BitMask VALUE_46;
   public static BitMask VALUE_47;
   /**
    * Kept multiplied by the constructor's factor. Readers such as CustomCursorManager multiply it
    * by -1006924897 before using it as a group id.
    */
   public int value;
   /**
    * Kept multiplied by the constructor's factor. Each method below multiplies it by -82175751
    * before shifting.
    */
   private int shiftBits;
   public static String defaultLabel;
   public static SpriteLoader cacheEntry;

   static {
      new BitMask(2);
      VALUE_3 = new BitMask(3);
      VALUE_4 = new BitMask(4);
      VALUE_5 = new BitMask(5);
      VALUE_6_8 = new BitMask(6, 8);
      new BitMask(7);
      VALUE_8_8 = new BitMask(8, 8);
      VALUE_9_7 = new BitMask(9, 7);
      VALUE_10_8 = new BitMask(10, 8);
      VALUE_11 = new BitMask(11);
      VALUE_12_7 = new BitMask(12, 7);
      VALUE_13_8 = new BitMask(13, 8);
      VALUE_14_10 = new BitMask(14, 10);
      VALUE_15 = new BitMask(15);
      VALUE_16 = new BitMask(16);
      new BitMask(17);
      new BitMask(18);
      VALUE_19 = new BitMask(19);
      new BitMask(20);
      new BitMask(21);
      new BitMask(22);
      new BitMask(23);
      VALUE_24 = new BitMask(24);
      VALUE_25 = new BitMask(25);
      VALUE_26 = new BitMask(26);
      new BitMask(27);
      new BitMask(28);
      VALUE_29 = new BitMask(29);
      VALUE_30 = new BitMask(30);
      VALUE_31 = new BitMask(31);
      VALUE_32 = new BitMask(32);
      VALUE_33 = new BitMask(33);
      VALUE_34 = new BitMask(34);
      VALUE_35 = new BitMask(35);
      VALUE_36 = new BitMask(36);
      new BitMask(37);
      new BitMask(38);
      new BitMask(39);
      new BitMask(40);
      new BitMask(41);
      new BitMask(42);
      new BitMask(43);
      new BitMask(44);
      new BitMask(45);
      VALUE_46 = new BitMask(46);
      VALUE_47 = new BitMask(47);
      new BitMask(48);
      new BitMask(49);
      new BitMask(50);
      new BitMask(51);
      new BitMask(53);
      VALUE_54 = new BitMask(54);
      new BitMask(70);
   }

   // The config groups of the inventory definitions (ContainerConfigLoader) and of the client
   // string variables (NpcSync counts them for ScriptRunner.labels). The code does not fix their
   // ids; they are taken from the named groups that nothing else reads.
   public static BitMask CONTAINER_CONFIG = VALUE_5;
   /**
    * Both aliases must stay below the static block. Java runs static initialisers in textual
    * order, so moving them above it would copy null.
    */
   public static BitMask SYNC_CONFIG = VALUE_15;

   /**
    * Keeps the low width bits of the value. For width 8 and id 1234, 1234 & 255 gives 210. For
    * width 0 the mask is 1 - 1 = 0, so the result is always 0.
    */
   public final int maskValue(int value) {
      try {
         return value & (1 << this.shiftBits * -82175751) - 1;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.b()");
      }
   }

   private BitMask(int value, int shiftBits) {
      this.value = value * -1878339489;
      this.shiftBits = shiftBits * -1094244023;
   }

   /**
    * Returns 2 to the power of the width, so width 8 gives 256.
    */
   public final int getOne() {
      try {
         return 1 << -82175751 * this.shiftBits;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.a()");
      }
   }

   /**
    * Unsigned shift by the width, for example 1234 >>> 8 = 4. Paired with maskValue, id 1234
    * becomes group 4, file 210. Because the shift is unsigned, a negative id yields a large
    * positive group.
    */
   public final int shiftValue(int value) {
      try {
         return value >>> -82175751 * this.shiftBits;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.f()");
      }
   }

   /**
    * With width 0, shiftValue returns the id unchanged and maskValue returns 0.
    */
   private BitMask(int value) {
      this(value, 0);
   }

   /**
    * Returns text only when a video node exists for the id, it has a subtitle, and the stream
    * position lies within the subtitle's start and end times, both inclusive. Every other case
    * returns null.
    */
   public static String lookupName(int id) {
      try {
         VideoNode entry;
         TheoraSubtitleDecoder info;
         if ((entry = (VideoNode)ClientState.bufferPool.get(id)) != null && (info = entry.stream.getSubtitle()) != null) {
            double time = entry.stream.getPosition();
            return info.getStartTime() <= time && info.getEndTime() >= time ? info.getText() : null;
         } else {
            return null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.i()");
      }
   }

   static void clearEquipmentCache() {
      try {
         EquipmentModelCache.modelCache.reset();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.z()");
      }
   }

   /**
    * Adds 2 to the string length. A null argument throws, and the error goes out through
    * ErrorWrapper.
    */
   public static int measureLength(String string) {
      try {
         return string.length() + 2;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.y()");
      }
   }

   /**
    * Reads the session id and the server time from GameClient.loginBuffer when that buffer is set.
    * Without it, the previously stored session id is checked instead. A negative session id sets
    * login response 35; otherwise login starts with empty strings and that id.
    */
   static void loadLoginConfig() {
      try {
         ClientState2.gameMode = -1058684408;
         NetworkManager.currentFont = WorldSelection.activeWorld;
         if (GameClient.loginBuffer != null) {
            ByteStream stream = new ByteStream(GameClient.loginBuffer);
            ClientState2.loginSessionId = stream.readLong() * -2742373017286080113L;
            ClientState2.serverTime = stream.readLong() * 3207425516430892907L;
         }

         if (122690138525332847L * ClientState2.loginSessionId < 0L) {
            LoginLogger.setResponse(35);
         } else {
            ChainIterator.startLogin(false, true, "", "", ClientState2.loginSessionId * 122690138525332847L);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.y()");
      }
   }

   /**
    * Marches from start toward end in steps of one tenth of the segment and returns the fraction t
    * of the first sample whose sampled ground height is less than y. It returns -1 when no sample
    * up to t = 1.0 hits.
    */
   static float castLine(float startX, float startY, float startZ, float endX, float endY, float endZ, int depth) {
      float t;
      float dx;
      float dy;
      float dz;
      float prevX;
      float prevY;
      float prevZ;
      float x;
      float y;
      float z;
      SceneRenderer2 sceneObjectsManager;
      RuntimeException e;
      try {
         t = 0.0F;
         dx = endX - startX;
         dy = endY - startY;
         dz = endZ - startZ;
         prevX = 0.0F;
         prevY = 0.0F;
         prevZ = 0.0F;
         sceneObjectsManager = GameClient.worldScene.getScene();
      } catch (RuntimeException ex) {
         e = ex;
         throw ErrorWrapper.wrapException(e, "ew.bn()");
      }

      // The condition t < 1.1 admits t = 1.0 despite float rounding, so the end point itself is
      // tested.
      while(true) {
         try {
            if (!(t < 1.1F)) {
               return -1.0F;
            }

            x = dx * t + startX;
            y = startY + t * dy;
            z = t * dz + startZ;
            // Shifting right by 9 turns world x and z into tile coordinates, 512 units per tile.
            // Tiles on the scene's edge or outside it are skipped.
            int tileX = (int)x >> 9;
            int tileY = (int)z >> 9;
            if (tileX > 0 && tileY > 0 && tileX < GameClient.worldScene.getSizeX() && tileY < GameClient.worldScene.getSizeY()) {
               int plane;
               // Below plane 3, a tile whose plane-1 flags have bit 2 set samples the ground of
               // the next plane up.
               if ((plane = SceneConstants.sharedCache.plane) < 3 && (GameClient.worldScene.getLandscape().flags[1][tileX][tileY] & 2) != 0) {
                  ++plane;
               }

               if (sceneObjectsManager.normalGrounds[plane].sampleHeight((int)x, (int)z) < y) {
                  if (depth < 2) {
                     return t;
                  }

                  // Refines the hit by recursing on the last step and mapping the sub-result into
                  // that step. For a hit at t = 0.5 and a sub-result of 0.3, this gives 0.5 - 0.1
                  // + 0.03 = 0.43. A sub-result of -1 gives t - 0.2.
                  return t - 0.1F + castLine(prevX, prevY, prevZ, x, y, z, depth - 1) * 0.1F;
               }
            }
         } catch (RuntimeException ex) {
            e = ex;
            break;
         }

         prevX = x;
         prevY = y;
         prevZ = z;
         t += 0.1F;
      }

      throw ErrorWrapper.wrapException(e, "ew.bn()");
   }

   /**
    * Takes the top int off the script stack. A value of 1 stores setting 1; any other value stores
    * 0. The method then saves state and clears loginPending.
    */
   static final void applySettingFromStack(ScriptState frame) {
      try {
         Interface state = Client.localPlayerState;
         state.setSetting(state.settingId, frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] == 1 ? 1 : 0);
         WorldUpdater.saveState();
         GameClient.loginPending = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ew.aio()");
      }
   }
}
