/*
 * Removes one entry from a config table's parallel extra arrays. decode reads the index to remove,
 * and apply lowers the table's entry count. It then closes the gap in the long-value and
 * string-key arrays, or drops both arrays once the count reaches zero.
 */
package com.game;

import com.rs.GameClient;

public final class BufferShiftCommand extends ScriptCommand {

   private int shiftCount = 977594491;


   BufferShiftCommand() {}

   @Override
   final void decode(ByteStream buffer) {
      try {
         this.shiftCount = buffer.readUnsignedShort() * -977594491;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agr.a()");
      }
   }

   @Override
   final void apply(ConfigTable config) {
      try {
         int shift = -142522035 * this.shiftCount;
         // Remove the entry at the index and move the following ones down
         try {
            config.extraSize -= 324877379;
            if(0 == -1102843797 * config.extraSize) {
               config.extraLongValues = null;
               config.extraStringKeys = null;
               return;
            }

            if(config.extraLongValues != null) {
               // Moves count minus shift elements down one place. With four entries left and shift
               // 1, the items at 2 to 4 move to 1 to 3. The count was already lowered, so the
               // length excludes the removed slot.
               GameClient.copy(config.extraLongValues, shift + 1, config.extraLongValues, shift, -1102843797 * config.extraSize - shift);
            }

            if(config.extraStringKeys != null) {
               GameClient.copy(config.extraStringKeys, shift + 1, config.extraStringKeys, shift, -1102843797 * config.extraSize - shift);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gp.z()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agr.f()");
      }
   }
}
