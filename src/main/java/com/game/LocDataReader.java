/*
 * Reads a count-prefixed list of entries into the parallel arrays typeArray and valueArray; each
 * entry is a one-byte type and a value built from two unsigned shorts. The class also holds two
 * script instructions that work on a ScriptState's stacks.
 */
package com.game;

import com.rs.NpcType;

public final class LocDataReader {

   int[] typeArray;
   int[] valueArray;


   LocDataReader(ByteStream buffer) {
      int locations = buffer.readCount();
      this.typeArray = new int[locations];
      this.valueArray = new int[locations];

      for(int i = 0; i < locations; ++i) {
         int type = buffer.readUnsignedByte();
         this.typeArray[i] = type;
         int highBitFlag = buffer.readUnsignedShort();
         int lowBitFlag = buffer.readUnsignedShort();
         // The first short read becomes the upper 16 bits, so 0x0001 followed by 0x0002 gives
         // 65536 + 2 = 65538.
         this.valueArray[i] = lowBitFlag + (highBitFlag << 16);
      }

   }

   static final void pushObjectValue(ScriptState frame) {
      try {
         NpcType npcType = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = npcType.mouseOver * 457937409;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "df.qn()");
      }
   }

   /**
    * Takes a string from the object stack and two adjacent ints, start then end, from the int
    * stack, and stores string.substring(start, end) back on the object stack. A null string, a
    * non-String object or out-of-range bounds throw, and ErrorWrapper rethrows them.
    */
   static final void substringOp(ScriptState frame) {
      try {
         String string = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
         frame.intStackPointer -= -783761378;
         int start = frame.intStack[681479919 * frame.intStackPointer];
         int end = frame.intStack[681479919 * frame.intStackPointer + 1];
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = string.substring(start, end);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "df.aas()");
      }
   }

}
