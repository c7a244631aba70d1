/*
 * Reads a short, an int and two bytes, and on apply passes them to the config table's
 * setBitFieldRaw in the order read. setMusicMode pops two ints and writes the first to the mode
 * option of the local player state. It then saves the state and clears the pending-save flag.
 */
package com.game;

import com.rs.GameClient;

public final class VolumeCommand extends ScriptCommand {

   private int channelA;
   private int channelB;
   private int channelC;
   private int channelD;


   @Override
   final void decode(ByteStream buffer) {
      try {
         this.channelD = buffer.readUnsignedShort() * 703557345;
         this.channelB = buffer.readInt() * -2070878551;
         this.channelA = buffer.readUnsignedByte() * 1472973945;
         this.channelC = buffer.readUnsignedByte() * -2026849051;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agp.a()");
      }
   }

   @Override
   final void apply(ConfigTable config) {
      try {
         config.setBitFieldRaw(this.channelD * 1553093921, this.channelB * 1564286361, -549921335 * this.channelA, -815095571 * this.channelC);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agp.f()");
      }
   }

   VolumeCommand() {
      this.channelD = -703557345;
   }

   static final void setMusicMode(ScriptState state) {
      try {
         state.intStackPointer -= -783761378;
         int mode = state.intStack[state.intStackPointer * 681479919];
         // Only a second value of exactly 1 keeps the reset option as it is. 0, 2 or any other
         // value sets it to 0.
         boolean keepOther = 1 == state.intStack[state.intStackPointer * 681479919 + 1];
         Interface settings = Client.localPlayerState;
         settings.setOption(settings.modeOption, mode);
         if(!keepOther) {
            Interface options = Client.localPlayerState;
            options.setOption(options.resetOption, 0);
         }

         WorldUpdater.saveState();
         GameClient.savePending = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agp.aiz()");
      }
   }
}
