/*
 * Resolves packed component hashes to NpcType entries and holds the RSA exponent and modulus pairs
 * for the master index, the login block and the handshake. lookupByHash takes the upper 16 bits of
 * a hash as an index into AudioHolder.entityConfigs and loads that entry on demand; every alias
 * delegates to it. The static block sets the master pair, and if the client.masterKey property
 * names a file, it replaces the master, login and handshake pairs with the key read from that
 * file. Further static helpers serve script ops, world selection, camera easing and a paired-array
 * quicksort.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.InputState;
import java.math.BigInteger;

public final class EntityLookup {
   /**
    * The default key pair is copied into both the handshake and the login fields. The static block
    * can overwrite those copies but never reassigns these two fields.
    */
   static BigInteger defaultModulus = new BigInteger("110060575265631447101923786815253992178945738364562755331861583043891454539120726746267913616383244413327467043511034310551397053817852661555769650025701194304960959635170278950570715230296629214391567671891214388114836537205087676169077387240710379074347089063181773535425610350287942525494961929440877504679");
   static BigInteger defaultExponent = new BigInteger("65537");
   /** The login key (the one DefinitionLoader.sendHandshake encrypts with) under the names the login handshake reads. */
   static BigInteger handshakeExponent = defaultExponent, handshakeModulus = defaultModulus;
   /**
    * Assigned only in the static block: to the built-in pair when no key file is given, otherwise
    * to the key from the file.
    */
   public static BigInteger modulus;
   public static BigInteger exponent;


   public static NpcType lookupByHash(int hash) {
      try {
         int parentId;
         // The shift is arithmetic, so any negative hash gives a negative parent index and returns
         // null. Hash 0x00050003 selects parent 5, and getFace receives the whole hash.
         if((parentId = hash >> 16) < 0 || parentId >= AudioHolder.entityConfigs.length) {
            return null;
         } else if((null == AudioHolder.entityConfigs[parentId] || AudioHolder.entityConfigs[parentId].getFace(hash) == null) && !ClientModeHolder.loadInterface(parentId, null)) {
            return null;
         } else {
            return AudioHolder.entityConfigs[parentId].getFace(hash);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.f()");
      }
   }

   // The names the script ops look the component up by.
   public static NpcType find(int hash) { return lookupByHash(hash); }
   public static NpcType get(int hash) { return lookupByHash(hash); }
   public static NpcType lookup(int hash) { return lookupByHash(hash); }
   public static NpcType forId(int hash) { return lookupByHash(hash); }
   public static NpcType getEntity(int hash) { return lookupByHash(hash); }

   /** The pair SpriteLoader2 closes the login block with: the login key, as handshakeExponent/handshakeModulus (RSA). */
   public static BigInteger loginExponent = defaultExponent, loginModulus = defaultModulus;

   // Stand-in: the id-to-method lookup of the intrinsic call op (MapRegionCache.callMethodIntrinsic), of the missing half; does nothing (-1, none).
   static int resolve(int id) {
      return -1;
   }

   /**
    * The packet carries -1, not the world number. The world number only goes into the new
    * LongCache that replaces IntList.pool after the packet is queued.
    */
   public static void sendWorldSelect(int world) {
      try {
         ViewportManager packet;
         (packet = ColorScale.createBuffer(AckOpcodes.WORLD_SELECT, GameClient.gameConnection.remoteAddress)).stream.writeInt(-1);
         GameClient.gameConnection.enqueuePacket(packet);
         IntList.pool = new LongCache(ReportTask.fileStore, world);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.ax()");
      }
   }

   static final void decrementTimer() {
      try {
         ComponentState.flushCounter -= -1866863069;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.f()");
      }
   }

   static final void pushLongConstant(ScriptState state) {
      try {
         // Pushes GameClient.scriptValue. The pointer is advanced first, then the slot just below
         // the new pointer is written.
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1168328513 * GameClient.scriptValue;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.abh()");
      }
   }

   // sorts the keys ascending and moves the values along with them
   static void quickSort(long[] keys, int[] values, int low, int high) {
      // Uses a Lomuto partition with the middle element as pivot, swapped to the high end. Bounds
      // are inclusive, so a whole array is sorted with (0, n - 1), and values must be at least as
      // long as keys over that range. Recursion depth can reach the range length.
      try {
         if(low < high) {
            int mid = (low + high) / 2;
            int store = low;
            long pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            int pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            // Equal keys alternate sides: with tieBreak 1, an odd index compares against pivot +
            // 1, so a key equal to the pivot at i = 3 moves left while one at i = 2 stays right.
            // tieBreak is 0 when the pivot is Long.MAX_VALUE, where adding 1 would overflow.
            int tieBreak = Long.MAX_VALUE == pivot?0:1;

            for(int i = low; i < high; ++i) {
               if(keys[i] < (tieBreak & i) + pivot) {
                  long tmpKey = keys[i];
                  keys[i] = keys[store];
                  keys[store] = tmpKey;
                  int tmpValue = values[i];
                  values[i] = values[store];
                  values[store++] = tmpValue;
               }
            }

            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            quickSort(keys, values, low, store - 1);
            quickSort(keys, values, store + 1, high);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.d()");
      }
   }

   /** The name ModelTemplate calls initRandomSeed by (fills the wave table on first use). */
   static void init() { initRandomSeed(); }

   static void initRandomSeed() {
      try {
         // Each call assigns a freshly built table, including repeated calls.
         ErrorWrapper.scratchInts = StaticLocObject.buildIndexTable();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.i()");
      }
   }

   static final void updateCamera(int arg) {
      try {
         int progress;
         // Once at least 100 cycles have passed since fadeStartCycle, the camera is not moved. The
         // mode and marker globals are switched instead.
         if((progress = GameClient.tickCount * 443738891 - GameClient.fadeStartCycle * -1656615113) >= 100) {
            RenderState.mode = 1355934404;
            ClientGlobals.lastMarker = -1001372047;
            Opcode.pendingOpcode = 178575833;
         } else {
            int pitch = (int)GameClient.cameraPitch;
            // Pitch is raised to at least zoomLimit / 256 and, while shake slot 4 is active, to at
            // least 128 plus that slot's amplitude.
            if(GameClient.zoomLimit * -523207831 >> 8 > pitch) {
               pitch = -523207831 * GameClient.zoomLimit >> 8;
            }

            if(GameClient.shakeActive[4] && 128 + GameClient.shakeAmplitude[4] > pitch) {
               pitch = 128 + GameClient.shakeAmplitude[4];
            }

            // The & 16383 keeps yaw in 0..16383, the same range the rotation wrap below treats as
            // a full turn.
            int yaw = (int)GameClient.cameraYaw + GameClient.yawOffset * -1419578297 & 16383;
            Position focus = SceneConstants.sharedCache.getLocator().position;
            // The distance argument grows with pitch: pitch 256 gives (600 + 32 * 3) << 2 = 2784.
            SceneCamera.setCamera(1103750049 * ModelFaceData.frameCount, InputState.getTileHeight((int)focus.x, (int)focus.z, 1855729883 * GameClient.plane) - 200, GameClient.cameraFocusZ * 1346160791, pitch, yaw, (600 + (pitch >> 3) * 3 << 2), arg);
            // cubic ease-out over the first 100 cycles
            float blend = 1.0F - (float)((100 - progress) * (100 - progress) * (100 - progress)) / 1000000.0F;
            Orientation.counter = ((int)((float)(Orientation.counter * -1740717447 - Scene.nameIndex * -1806467999) * blend + (float)(Scene.nameIndex * -1806467999)) * 547882953);
            GraphicsBase.instanceCount = 1078403147 * (int)((float)(1449634147 * GraphicsBase.instanceCount - FullScreenHelper.pendingCount * 2032233737) * blend + (float)(2032233737 * FullScreenHelper.pendingCount));
            ByteUtil.spawnCount = ((int)((float)(ByteUtil.spawnCount * -299812095 - SoundEffect3.pendingSound * 1368015401) * blend + (float)(SoundEffect3.pendingSound * 1368015401)) * 309839105);
            GameClient.cameraTilt = (int)((float)(-104436553 * GameClient.cameraTilt - 827399463 * ActorUtil.regionZ) * blend + (float)(827399463 * ActorUtil.regionZ)) * -648269561;
            int rotationDelta;
            // The delta is wrapped into -8192..8192 so the easing turns the shorter way, so 10000
            // becomes -6384. The result is then masked back into 0..16383.
            if((rotationDelta = CameraRotation.rotation * -1847894591 - EquipmentModelCache.loadCounter * -883946017) > 8192) {
               rotationDelta -= 16384;
            } else if(rotationDelta < -8192) {
               rotationDelta += 16384;
            }

            CameraRotation.rotation = (int)((float)(EquipmentModelCache.loadCounter * -883946017) + (float)rotationDelta * blend) * -1587695039;
            CameraRotation.rotation = -1587695039 * (-1847894591 * CameraRotation.rotation & 16383);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.hz()");
      }
   }

   static final void invokeMethodOp(ScriptState state) {
      try {
         // Pops three ints, read in stack order as first, second and third, then pushes the value
         // returned by eventQueueRef.call.
         state.intStackPointer -= -1175642067;
         int first = state.intStack[state.intStackPointer * 681479919];
         int second = state.intStack[state.intStackPointer * 681479919 + 1];
         int third = state.intStack[2 + 681479919 * state.intStackPointer];
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = state.eventQueueRef.call(first, second, third);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.xr()");
      }
   }

   static final void initArrayOp(ScriptState state) {
      try {
         // The operand packs the local array slot in its upper 16 bits and a type code in its
         // lower 16. For example, 0x00020069 gives slot 2 with type 105, which is zero-filled.
         int arrayIndex = state.currentIntOperands[state.currentIndex * 1883543357] >> 16;
         int arrayType = state.currentIntOperands[1883543357 * state.currentIndex] & '\uffff';
         int length;
         // A length outside 0..5000 throws before any state is touched.
         if((length = state.intStack[(state.intStackPointer -= -391880689) * 681479919]) < 0 || length > 5000) {
            throw new RuntimeException();
         }

         state.frameIntLocals[arrayIndex] = length;
         int fill = -1;
         if(105 == arrayType) {
            fill = 0;
         }

         // The existing array at that slot is filled in place and not reallocated, so it must
         // already hold at least length entries. Type 105 fills with 0 and every other type fills
         // with -1.
         for(int i = 0; i < length; ++i) {
            state.localIntArrays[arrayIndex][i] = fill;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.an()");
      }
   }

   static final void runScriptOp(ScriptState state) {
      try {
         // Runs the entry script of the secondary interface when secondaryActive is set, otherwise
         // that of the primary interface.
         RenderRefresher.runScript((state.secondaryActive?state.secondaryInterface:state.primaryInterface).entry, state);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "c.ih()");
      }
   }

   static {
      exponent = new BigInteger("65537");
      modulus = new BigInteger("167098462282392581711223226389663485540921891164621093300775155947241674921423382984801081525336042193000334737441921033473373056430362366691548230603853826579993756056009761770237462711852124393353715982058807076904032859343637586052236979221384766995499722425167423892454096536582190735323297517617711158867");
      // The client.masterKey setting names a file holding another key, exponent then modulus
      // (the stand-in server writes one), for the master index and the login block.
      String keyFile = System.getProperty("client.masterKey");
      // Static initializers run in textual order, so the login and handshake fields already hold
      // the defaults here. Without the property they keep the defaults.
      if(keyFile != null) {
         try {
            // The file must hold at least two whitespace-separated decimal numbers. Fewer tokens
            // or a bad number throws, and so does an unreadable file through UncheckedIOException.
            // Any of these fails class initialization with ExceptionInInitializerError.
            String[] key = java.nio.file.Files.readString(java.nio.file.Path.of(keyFile)).trim().split("\\s+");
            exponent = new BigInteger(key[0]);
            modulus = new BigInteger(key[1]);
            // The login block and handshake are closed with it too, so that the server holding it reads them.
            loginExponent = exponent;
            loginModulus = modulus;
            handshakeExponent = exponent;
            handshakeModulus = modulus;
         } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
         }
      }
      new BigInteger("10001", 16);
      new BigInteger("bcbc4d92251300b3c4ade65fa1d315d66e370f300925dc949024628fa32b66d253fb8d2813c775c5c97d32a6bc8aeea94bbd3ae869330b2b4bcf7adc5aea89f5", 16);
   }

   // ---- members other classes' callers use ----
   /** The name BroadcastPlugin finds a component by its hash under. */
   public static NpcType getById(int hash) { return lookupByHash(hash); }
}
