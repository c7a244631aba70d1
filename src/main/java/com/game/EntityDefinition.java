/*
 * Holds a set of animation id fields, an optional weighted list of alternate ids, per-frame
 * keyframe transforms and lighting and translation values, plus static helpers that act on shared
 * client state. The getters for the primary, hand and idle ids each scale a stored field, pass it
 * through ConfigOverrides.ID_REMAP and scale it back, and pickWeightedId, containsId and
 * collectHashes all start from getPrimaryAnimId. buildTransforms turns keyframeTransforms rows
 * into Matrix44 objects once and caches them. The static methods pop and push values on script
 * frame stacks, edit the console line and its history in SceneFlags, use the clipboard, and drain
 * GameClient.typedKeyEvents, resetting the counts afterward so each event is handled once.
 */
package com.game;

import com.rs.GameClient;

import com.game.KeyEvent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;

public final class EntityDefinition {

   /**
    * Read through getPrimaryAnimId, which multiplies it by -809747019 before the remap; getWidth
    * returns it unchanged.
    */
   int width = 512849763;
   /**
    * Parallel to weights: pickWeightedId walks weights with an index and returns the id at that
    * same index, so weights must be at least as long as the range the roll can reach.
    */
   public int[]   secondaryIds = null;
   public int[]   weights = null;
   /**
    * Multiplied by -5125477 in pickWeightedId to give the exclusive upper bound of the random
    * roll.
    */
   int totalWeight = 0;
   public int priority = -241536037;
   public int     scale = 1442268255;
   int height;
   public int     standAnimId;
   public int walkAnimId;
   public int     turnAnimId;
   int ambient;
   public int     altWalkAnimId;
   public int     readyAnimId;
   public int     turnLeftAnimId;
   public int     deathAnimId;
   public int     runAnimId;
   public int     turnRightAnimId;
   public int     dieAnimId;
   public int     hitAnimId;
   public int     emoteAnimId;
   public int attackAnimId;
   public int     weaponAnimId;
   public int     spellAnimId;
   public int     blockAnimId;
   public int[]   colors;
   public int[]   offsets;
   public int     translateY = 0;
   public int translateZ = 0;
   public int     translateX = 0;
   public int     rotationX = 0;
   public int     lightX = 0;
   public int     lightY = 0;
   public int animStart = 0;
   public int     sizeX = 0;
   public int sizeY = 0;
   public int stanceAnimId = 0;
   public int sizeZ = 0;
   public int     opacity = 0;
   public int ambientLight = -1083720273;
   public int modelFlags = -697230329;
   public int fadeSpeed = 853635893;
   public int loopCount = 928434405;
   public boolean looping = true;
   /**
    * Rows of six ints: x, y and z translation followed by three angles; a null row or an all-zero
    * row yields no matrix.
    */
   public int[][] vertexGroups;
   public int[][] keyframeTransforms;
   /**
    * Filled on the first buildTransforms call and returned as is afterward, so later changes to
    * keyframeTransforms do not reach it.
    */
   private Matrix44[] frameMatrices;
   /** The loader this definition came from. */
   DefinitionCache2 owner;
   int[] altModelIds;
   int[] variantIds;
   int[][] positions;
   int shadow;
   int lightModifier;
   int headIcon;
   int weight;
   int light;
   public static CacheEntryGroup renderer;
   static int instanceCount;
   public static String lastMessage;


   /**
    * The guard argument only matters for rows with no translation or rotation: above 12 the slot
    * is left null, at 12 or below an IllegalStateException is thrown and wrapped below.
    */
   public final Matrix44[] buildTransforms(byte guard) {
      try {
            if(this.frameMatrices != null) {
               return this.frameMatrices;
            } else if(this.keyframeTransforms == null) {
               return null;
            } else {
               // Same length as keyframeTransforms; slots for empty rows stay null, so callers
               // must handle null entries.
               this.frameMatrices = new Matrix44[this.keyframeTransforms.length];

               for(int index = 0; index < this.keyframeTransforms.length; ++index) {
                  int x = 0;
                  int y = 0;
                  int z = 0;
                  int pitch = 0;
                  int yaw = 0;
                  int roll = 0;
                  if(this.keyframeTransforms[index] != null) {
                     x = this.keyframeTransforms[index][0];
                     y = this.keyframeTransforms[index][1];
                     z = this.keyframeTransforms[index][2];
                     // Each angle is shifted left by three before conversion, so a stored 256
                     // reaches TrigConstants.toRadians as 2048.
                     pitch = this.keyframeTransforms[index][3] << 3;
                     yaw = this.keyframeTransforms[index][4] << 3;
                     roll = this.keyframeTransforms[index][5] << 3;
                  }

                  if(x != 0 || y != 0 || z != 0 || pitch != 0 || yaw != 0 || roll != 0) {
                     Matrix44 matrix = this.frameMatrices[index] = new Matrix44();
                     // Rotations are applied around Z, then X, then Y
                     if(roll != 0) {
                        matrix.rotate(0.0F, 0.0F, 1.0F, TrigConstants.toRadians(roll));
                     }

                     if(pitch != 0) {
                        matrix.rotate(1.0F, 0.0F, 0.0F, TrigConstants.toRadians(pitch));
                     }

                     if(yaw != 0) {
                        matrix.rotate(0.0F, 1.0F, 0.0F, TrigConstants.toRadians(yaw));
                     }

                     matrix.translate(x, y, z);
                  } else if(guard <= 12) {
                     throw new IllegalStateException();
                  }
               }

               return this.frameMatrices;
            }
      } catch (RuntimeException e) {
         // Runtime exceptions are rethrown through ErrorWrapper with a short tag naming this
         // method.
         throw ErrorWrapper.wrapException(e, "op.i()");
      }
   }

   /**
    * Seeds the id fields with fixed values; the getters multiply these by their own factors before
    * use.
    */
   EntityDefinition() {
      this.height = 1216995793;
      this.standAnimId = -564296781;
      this.walkAnimId = 1440097851;
      this.turnAnimId = -1270333873;
      this.ambient = 1261244237;
      this.altWalkAnimId = 1711775317;
      this.readyAnimId = 1593946535;
      this.turnLeftAnimId = -1566713043;
      this.deathAnimId = 1201368129;
      this.runAnimId = -1316025001;
      this.turnRightAnimId = 1511636755;
      this.dieAnimId = -1034489103;
      this.hitAnimId = -537960313;
      this.emoteAnimId = -1019547381;
      this.attackAnimId = 1402060193;
      this.weaponAnimId = 549936551;
      this.spellAnimId = 71356649;
      this.blockAnimId = 1236000399;
   }

   
   /**
    * Returns the primary id when it is not -1, otherwise -1 when there is no alternate list,
    * otherwise a weighted random pick from secondaryIds.
    */
   public final int pickWeightedId() {
      try {
         if(this.getPrimaryAnimId() * -809747019 != -1) {
            return this.getPrimaryAnimId() * -809747019;
         } else if(this.secondaryIds == null) {
            return -1;
         } else {
            // Math.random is below 1, so roll falls in zero up to but not including the scaled
            // total.
            int roll = (int)(Math.random() * (double)(-5125477 * this.totalWeight));

            int index;
            // Subtracts weights until what remains is smaller than the current weight; with
            // weights {3, 5} and roll 4, step one leaves 1, which is below 5, so index 1 is
            // chosen.
            for(index = 0; roll >= this.weights[index]; ++index) {
               roll -= this.weights[index];
            }

            return this.secondaryIds[index];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.b()");
      }
   }

   /**
    * An id of -1 never matches; otherwise the scaled primary id is tried first, then a linear scan
    * of secondaryIds.
    */
   public final boolean containsId(int id) {
      try {
         if(-1 == id) {
            return false;
         } else if(id == -809747019 * this.getPrimaryAnimId()) {
            return true;
         } else if(this.secondaryIds != null) {
            for(int i = 0; i < this.secondaryIds.length; ++i) {
               if(id == this.secondaryIds[i]) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.p()");
      }
   }

   /**
    * Feeds every id this definition refers to into a hash table, each multiplied by its own
    * factor, then reads the table back into an int array.
    */
   public final int[] collectHashes() {
      try {
         LongHashTable table = new LongHashTable(16);
         // The primary, hand and idle entries go through their getters, so ID_REMAP overrides
         // apply to those three; the other fields are used as stored.
         BufferedStreamReader.ensureEntry(-809747019 * this.getPrimaryAnimId(), table);
         if(this.secondaryIds != null) {
            int[] ids = this.secondaryIds;

            for(int i = 0; i < ids.length; ++i) {
               BufferedStreamReader.ensureEntry(ids[i], table);
            }
         }

         BufferedStreamReader.ensureEntry(844607405 * this.priority, table);
         BufferedStreamReader.ensureEntry(1061677153 * this.scale, table);
         BufferedStreamReader.ensureEntry(-129111857 * this.getHandAnimId(), table);
         BufferedStreamReader.ensureEntry(this.standAnimId * -277799803, table);
         BufferedStreamReader.ensureEntry(315374861 * this.walkAnimId, table);
         BufferedStreamReader.ensureEntry(this.turnAnimId * -1532631215, table);
         BufferedStreamReader.ensureEntry(230243963 * this.getIdleAnimId(), table);
         BufferedStreamReader.ensureEntry(491753731 * this.altWalkAnimId, table);
         BufferedStreamReader.ensureEntry(-2054940183 * this.readyAnimId, table);
         BufferedStreamReader.ensureEntry(-783166629 * this.turnLeftAnimId, table);
         BufferedStreamReader.ensureEntry(this.deathAnimId * 328817727, table);
         BufferedStreamReader.ensureEntry(this.runAnimId * -1238642279, table);
         BufferedStreamReader.ensureEntry(this.turnRightAnimId * -907666203, table);
         BufferedStreamReader.ensureEntry(124010991 * this.dieAnimId, table);
         BufferedStreamReader.ensureEntry(this.hitAnimId * 371497673, table);
         BufferedStreamReader.ensureEntry(this.emoteAnimId * -279532195, table);
         BufferedStreamReader.ensureEntry(this.attackAnimId * 1885772191, table);
         BufferedStreamReader.ensureEntry(this.weaponAnimId * 914130409, table);
         BufferedStreamReader.ensureEntry(this.spellAnimId * 250017959, table);
         BufferedStreamReader.ensureEntry(this.blockAnimId * -119373935, table);
         // Sized from the table count so the iterator loop below fills it exactly; each node key
         // is multiplied by a long factor and truncated to int.
         int[] hashes = new int[table.count()];
         int index = 0;

         LinkedNode node;
         for(Iterator<?> iterator = table.iterator(); iterator.hasNext(); hashes[index++] = (int)(node.key * 7051297995265073167L)) {
            node = (LinkedNode)iterator.next();
         }

         return hashes;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.k()");
      }
   }

   /**
    * Pops one int and two strings from the frame and passes them to CounterState.applyPair unless
    * either string is longer than 500 characters.
    */
   static final void sendPair(ScriptState frame) {
      try {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         // After moving the object stack pointer back, the two strings are read from consecutive
         // slots starting at the new position; a null string fails at length() and is wrapped.
         frame.objectStackPointer -= 1938723502;
         String first = (String)frame.objectStack[frame.objectStackPointer * -203050393];
         String second = (String)frame.objectStack[1 + frame.objectStackPointer * -203050393];
         if(first.length() > 500 || second.length() > 500) {
            return;
         }

         CounterState.applyPair(id, first, second);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.aps()");
      }
   }

   static final void clearClickState() {
      try {
         CacheSourceBase.clickCount = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.abp()");
      }
   }

   /**
    * Writes into the single shared ScenePacketRenderer.scratchBuffer and returns it, so each call
    * overwrites what an earlier caller was given.
    */
   public static CollisionTest configureDisplay(int drawX, int drawY) {
      try {
         ScenePacketRenderer.scratchBuffer.localX = drawX * -760677635;
         ScenePacketRenderer.scratchBuffer.localY = drawY * 167105303;
         ScenePacketRenderer.scratchBuffer.sizeX = -1544157451;
         ScenePacketRenderer.scratchBuffer.sizeY = -1468199503;
         return ScenePacketRenderer.scratchBuffer;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.a()");
      }
   }

   public static int interpolate(int offset, int target, float current) {
      try {
         // The float is cast toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
         return Interpolator.interpolate(offset, target, (int)current);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.x()");
      }
   }

   static final void clearAnimState() {
      try {
         Interface state = Client.localPlayerState;
         // Zeroes the active slot before saving so the saved state already holds the reset, then
         // clears the pending flag.
         state.assign(state.activeIndex, 0);
         WorldUpdater.saveState();
         GameClient.animStatePending = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.anv()");
      }
   }

   static final void pushAnimInfo(ScriptState frame) {
      try {
         int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         // This adjustment undoes the pop above, so the result lands in the slot the id came from.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.statusTable.getStatus(id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.aoc()");
      }
   }

   /**
    * Runs once per call: advances stateA toward its limit, replays queued command lines, applies
    * scrolling, then handles each typed key against the console line and its cursor.
    */
   static void handleConsoleInput() {
      try {
         if(SceneFlags.stateA * 256666041 < 102) {
            SceneFlags.stateA += 879545142;
         }

         // Resume a queued command sequence once its pause has elapsed
         if(-917301319 * SceneFlags.seedValue != -1 && 3224865510845692061L * ByteUtil.timestamp < NpcPatcher.nextMonotonicTime()) {
            // Each line before a pause is copied into lastName and submitted with
            // flushMessage(false).
            for(int lineIndex = SceneFlags.seedValue * -917301319; lineIndex < SceneFlags.nameListB.length; ++lineIndex) {
               if(SceneFlags.nameListB[lineIndex].startsWith("pause")) {
                  // Five seconds is kept when parsing fails: "pause" alone throws on substring(6)
                  // and "pausex" yields an empty string, while "pause 10" gives 10.
                  int seconds = 5;

                  try {
                     seconds = Integer.parseInt(SceneFlags.nameListB[lineIndex].substring(6));
                  } catch (Exception ignored) {
                     ;
                  }

                  LogWriter.print(new StringBuilder("Pausing for ").append(seconds).append(" seconds...").toString());
                  // Replay resumes on the line after the pause once the deadline of now plus
                  // seconds times 1000 has passed.
                  SceneFlags.seedValue = (lineIndex + 1) * -1428832631;
                  ByteUtil.timestamp = (NpcPatcher.nextMonotonicTime() + (long)(seconds * 1000)) * 6717445677357895093L;
                  // Returning here also skips scroll and key handling for this call.
                  return;
               }

               SceneFlags.lastName = SceneFlags.nameListB[lineIndex];
               SceneRenderer.flushMessage(false);
            }

            SceneFlags.seedValue = 1428832631;
         }

         int keyCode;
         int modifiers;
         // The scroll delta moves counterB, which is clamped below a bound derived from counterA
         // and at zero, then the delta is consumed.
         if(0 != 1170859143 * GameClient.scrollDelta) {
            SceneFlags.counterB -= GameClient.scrollDelta * 1787831191;
            if(SceneFlags.counterB * -1731316011 >= SceneFlags.counterA * -2035787443) {
               SceneFlags.counterB = SceneFlags.counterA * -1477098343 - 205738621;
            }

            if(-1731316011 * SceneFlags.counterB < 0) {
               SceneFlags.counterB = 0;
            }

            GameClient.scrollDelta = 0;
         }

         int eventIndex;
         for(eventIndex = 0; eventIndex < 1351936279 * GameClient.typedKeyCount; ++eventIndex) {
            KeyEvent event;
            handled: {
               event = GameClient.typedKeyEvents[eventIndex];
               keyCode = event.getKeyCode();
               char keyChar = event.getKeyChar();
               modifiers = event.getModifiers();
               // Key 84 submits the line but carries on to the checks below, while key 80 submits
               // with true and stops there.
               if(84 == keyCode) {
                  SceneRenderer.flushMessage(false);
               }

               if(keyCode == 80) {
                  SceneRenderer.flushMessage(true);
                  break handled;
               }

               // Key 66 with modifier bit 4 copies every non-empty nameList line to the clipboard,
               // from the highest index down, each followed by a newline.
               if(keyCode == 66 && 0 != (modifiers & 4)) {
                  if(SceneObject4.clipboard != null) {
                     String text = "";

                     for(int line = SceneFlags.nameList.length - 1; line >= 0; --line) {
                        if(SceneFlags.nameList[line] != null && SceneFlags.nameList[line].length() > 0) {
                           text = text + SceneFlags.nameList[line] + '\n';
                        }
                     }

                     SceneObject4.clipboard.setContents(new StringSelection(text), null);
                  }
                  break handled;
               }

               // Key 67 with modifier bit 4 splits the clipboard text on newlines and runs the
               // lines; any failure, such as non-text content, is ignored.
               if(67 == keyCode && 0 != (modifiers & 4)) {
                  if(SceneObject4.clipboard != null) {
                     pasted: {
                        try {
                           Transferable transferable;
                           if((transferable = SceneObject4.clipboard.getContents((Object)null)) != null) {
                              String clipText = (String)transferable.getTransferData(DataFlavor.stringFlavor);
                              if(clipText != null) {
                                 String[] lines = AnimatedLocObject.splitString(clipText, '\n');
                                 PixelFormat.processCommands(lines);
                              }
                           }
                           break pasted;
                        } catch (Exception ignored) {
                           ;
                        }
                     }
                  }

                  break handled;
               }

               // Removes the character before the cursor and moves the cursor back: "abc" with the
               // cursor at 2 becomes "ac" with the cursor at 1.
               if(keyCode == 85 && -1182747927 * SceneFlags.stateB > 0) {
                  SceneFlags.lastName = SceneFlags.lastName.substring(0, -1182747927 * SceneFlags.stateB - 1) + SceneFlags.lastName.substring(-1182747927 * SceneFlags.stateB);
                  SceneFlags.stateB -= 1914783065;
                  break handled;
               }

               // Key 101 deletes the character at the cursor without moving it; 96 and 97 step the
               // cursor within the line, 102 puts it at zero and 103 at the end.
               if(101 == keyCode && -1182747927 * SceneFlags.stateB < SceneFlags.lastName.length()) {
                  SceneFlags.lastName = SceneFlags.lastName.substring(0, -1182747927 * SceneFlags.stateB) + SceneFlags.lastName.substring(1 + -1182747927 * SceneFlags.stateB);
               } else if(keyCode == 96 && -1182747927 * SceneFlags.stateB > 0) {
                  SceneFlags.stateB -= 1914783065;
               } else if(keyCode == 97 && -1182747927 * SceneFlags.stateB < SceneFlags.lastName.length()) {
                  SceneFlags.stateB += 1914783065;
               } else if(102 == keyCode) {
                  SceneFlags.stateB = 0;
               } else if(103 == keyCode) {
                  SceneFlags.stateB = 1914783065 * SceneFlags.lastName.length();
               } else if(104 == keyCode && -1217082313 * SceneFlags.stateC < SceneFlags.nameList.length) {
                  SceneFlags.stateC -= 1305958009;
                  PixelFormat.selectConsoleLine();
                  SceneFlags.stateB = 1914783065 * SceneFlags.lastName.length();
               } else if(105 == keyCode && -1217082313 * SceneFlags.stateC > 0) {
                  SceneFlags.stateC -= -1305958009;
                  PixelFormat.selectConsoleLine();
                  SceneFlags.stateB = 1914783065 * SceneFlags.lastName.length();
               } else if(ObjectDefinition.isLetterOrDigit(keyChar) || "\\/.:, _-+[]~@".indexOf(keyChar) != -1) {
                  SceneFlags.lastName = SceneFlags.lastName.substring(0, -1182747927 * SceneFlags.stateB) + GameClient.typedKeyEvents[eventIndex].getKeyChar() + SceneFlags.lastName.substring(-1182747927 * SceneFlags.stateB);
                  SceneFlags.stateB += 1914783065;
               }
            }

            ;
         }

         // Counts are reset after the loop so the same events are not processed again on the next
         // call.
         GameClient.typedKeyCount = 0;
         GameClient.pendingKeyCount = 0;
         KeyState.flushEvents();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "op.u()");
      }
   }
   /**
    * Scales height, swaps in an ID_REMAP value when one is registered for that result, and scales
    * back; without a mapping the value passes through unchanged.
    */
   public final int getHandAnimId() {
      int anim = this.height * -129111857;
      return ConfigOverrides.ID_REMAP.getOrDefault(anim, anim) * -1216995793;
   }

   // The names the indicator plugins use for getIdleAnimId and getWidth (they multiply the
   // results by the same factors).
   public final int getRange() {
      return this.getIdleAnimId();
   }

   public final int getRunAnimation() {
      return this.getIdleAnimId();
   }

   public final int getWalkAnimation() {
      return this.getWidth();
   }

   // Stand-ins: the stance name the indicator plugins show is not in this half; they show null.
   public final String getStance() {
      return null;
   }

   public final String getStanceName() {
      return null;
   }

   /**
    * Same remap pattern as getHandAnimId, applied to ambient.
    */
   public final int getIdleAnimId() {
      int anim = this.ambient * 230243963;
      return ConfigOverrides.ID_REMAP.getOrDefault(anim, anim) * -1261244237;
   }
   // The stored values (multiplied, not remapped) of width, height and ambient.

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getAmbient() {
      return this.ambient;
   }

   /**
    * Same remap pattern applied to width; pickWeightedId, containsId and collectHashes all read
    * the primary id through here.
    */
   public final int getPrimaryAnimId() {
      int anim = this.width * -809747019;
      return ConfigOverrides.ID_REMAP.getOrDefault(anim, anim) * -512849763;
   }
}
