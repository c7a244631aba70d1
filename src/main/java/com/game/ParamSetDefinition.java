/*
 * Holds a parameter table decoded from a cache record. Callers read it back by key as ints or
 * strings, falling back to a default they supply. decodeParams fills the LongHashTable, and
 * applyPatch then edits fixed entries for chosen ids, so it expects params to be filled. The
 * static effect-slot updater and the script handler touch no instance state.
 */
package com.game;

public final class ParamSetDefinition extends CacheNode {
   private LongHashTable params;
   private int id;

   final void decodeParams(ByteStream buffer) {
      try {
         // Opcodes are read until a zero byte. Only 249 carries data; any other opcode is passed
         // over without consuming further bytes.
         for (int opcode = buffer.readUnsignedByte(); opcode != 0; opcode = buffer.readUnsignedByte()) {
            try {
               if (opcode == 249) {
                  int count = buffer.readUnsignedByte();
                  // The table is created at the first 249 block and sized from that block's count.
                  // Later blocks add to the same table.
                  if (this.params == null) {
                     this.params = new LongHashTable(BufferPool.nextPowerOfTwo(count));
                  }

                  for (int i = 0; i < count; i++) {
                     // Each entry is a type byte (1 means string), a key, and then either a string
                     // wrapped in ObjectWrapper or an int wrapped in IntParam.
                     boolean isString = buffer.readUnsignedByte() == 1;
                     int key = buffer.readSmart2();
                     LinkedNode value;
                     if (isString) {
                        value = new ObjectWrapper(buffer.readString(281550837));
                     } else {
                        value = new IntParam(buffer.readSmart());
                     }

                     this.params.put(value, key);
                  }
               }
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "aim.f()");
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aim.a()");
      }
   }

   /**
    * Returns defaultValue when nothing was decoded or the key is absent. A key holding a string
    * fails the IntParam cast, and the error is rethrown wrapped.
    */
   public final int getIntParam(int key, int defaultValue) {
      try {
         if (this.params == null) {
            return defaultValue;
         }
         IntParam value;
         if ((value = (IntParam)this.params.get(key)) == null) {
            return defaultValue;
         }
         return value.intValue * -774922497;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aim.b()");
      }
   }

   ParamSetDefinition() {
   }

   public ParamSetDefinition(int id) {
      this.id = id;
   }

   /**
    * Edits the parameters of specific ids in place. Id 667 gets six entries at keys 734–739, two
    * of them offset from CacheSettings.baseId. Ids 1006 and 1029 rewrite the string at key 734.
    * Ids 979, 1030, 1156 and 991–998 multiply the int at key 1072 by five, and other ids are left
    * untouched.
    */
   public static void applyPatch(ParamSetDefinition definition) {
      if (definition.id == 667) {
         // Id 667 replaces all parameters.
         definition.params.clear();
         definition.params.put(new ObjectWrapper("Level 55<br>Preserve<br>Boosted stats last 50% longer."), 734L);
         definition.params.put(new IntParam(CacheSettings.baseId + 947), 735L);
         definition.params.put(new IntParam(CacheSettings.baseId + 951), 736L);
         definition.params.put(new IntParam(55), 737L);
         definition.params.put(new ObjectWrapper("You need a Prayer level of at least 55 to use Preserve."), 738L);
         definition.params.put(new IntParam(1), 739L);
      } else if (definition.id != 979
         && definition.id != 1030
         && definition.id != 1156
         && (definition.id < 991 || definition.id > 998)) {
         if (definition.id == 1006) {
            ((ObjectWrapper)definition.params.get(734L)).value = "Level 77<br>Augury<br>Increases magical accuracy by 25% and Defence by 25%.";
         } else if (definition.id == 1029) {
            ((ObjectWrapper)definition.params.get(734L)).value = "Level 74<br>Rigour<br>Increases your Ranged attack by 20%, and damage by 23% and your Defence by 25%.";
         }
      } else {
         ((IntParam)definition.params.get(1072L)).intValue *= 5;
      }
   }

   /**
    * Works like getIntParam but for string entries, returning defaultValue when there is no table
    * or no entry.
    */
   public final String getStringParam(int key, String defaultValue) {
      try {
         if (this.params == null) {
            return defaultValue;
         }
         ObjectWrapper value;
         if ((value = (ObjectWrapper)this.params.get(key)) == null) {
            return defaultValue;
         }
         return (String)value.value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aim.p()");
      }
   }

   /**
    * For each index i, effectIds[i], delays[i] and slotMasks[i] describe one change, so delays and
    * slotMasks must be at least as long as effectIds.
    */
   public static void applyAnimations(Actor source, int[] effectIds, int[] delays, int[] slotMasks) {
      try {
         for (int i = 0; i < effectIds.length; i++) {
            int effectId = effectIds[i];
            int mask = slotMasks[i];
            int delay = delays[i];

            // Each set bit of the mask selects one effect slot
            for (int slot = 0; mask != 0 && slot < source.effects.length; slot++, mask >>>= 1) {
               // Bit 0 of the mask is slot 0. Mask 5 (binary 101) touches slots 0 and 2, and the
               // loop stops once the mask shifts to zero or the slots run out.
               if ((mask & 1) != 0) {
                  // An effect id of -1 clears every selected slot.
                  if (-1 == effectId) {
                     source.effects[slot] = null;
                  } else {
                     SeqDefinition definition;
                     int mode = (definition = IdentityWeakMap.pulseSink.loadAnimation(effectId)).turnFlag * -1117238071;
                     ObjectTypeDef effect;
                     // An active effect with the same id is handled by the sequence's mode: 0
                     // drops it so a fresh one is created below, 1 only updates its width from the
                     // delay, 2 resets it, and other modes keep it as is. A different id replaces
                     // it only when the new sequence's priority is at least the current one's.
                     if ((effect = source.effects[slot]) != null && effect.isActive()) {
                        if (effectId == effect.getId()) {
                           if (mode == 0) {
                              source.effects[slot] = null;
                              effect = null;
                           } else if (mode == 1) {
                              effect.width = delay * -731066289;
                           } else if (mode == 2) {
                              effect.reset();
                           }
                        } else if (-1445588039 * definition.priority >= effect.getSequence().priority * -1445588039) {
                           source.effects[slot] = null;
                           effect = null;
                        }
                     }

                     // A slot that is empty, was cleared above, or holds an inactive effect gets a
                     // new ObjectTypeDef for the source. The new effect is started on this
                     // animation, with the delay stored in width.
                     if (effect == null || !effect.isActive()) {
                        ObjectTypeDef created = new ObjectTypeDef(source);
                        source.effects[slot] = created;
                        effect = created;
                        created.setAnimation(effectId);
                        effect.width = delay * -731066289;
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aim.ix()");
      }
   }

   /**
    * Script handler that takes a string from the object stack and an int from the int stack. It
    * puts the string followed by Startup.formatInt(number, true) back on the object stack.
    */
   static final void pushConcatenatedString(ScriptState frame) {
      try {
         String text = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
         int number = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = text + Startup.formatInt(number, true);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aim.zy()");
      }
   }
}
