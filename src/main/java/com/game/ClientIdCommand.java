/*
 * Decodes an optional long id and a string. On apply, it adds them as one entry to a config table,
 * with a final argument of 0. pushClientId writes the cursor image id into a script int stack
 * slot.
 */
package com.game;

public final class ClientIdCommand extends ScriptCommand {

   private long id;
   private String name;


   @Override
   final void apply(ConfigTable config) {
      try {
         config.addEntry(this.id * 31082448682122173L, this.name, 0);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "afd.f()");
      }
   }

   @Override
   final void decode(ByteStream buffer) {
      try {
         int marker = buffer.readUnsignedByte();
         // A byte of 255 means no id follows, and the constructor default is kept. Any other byte
         // is stepped back over and reread as the first byte of the long.
         if(marker != 255) {
            buffer.index -= 116413311;
            this.id = buffer.readLong() * -9050845699687573611L;
         }

         this.name = buffer.readString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "afd.a()");
      }
   }

   ClientIdCommand() {
      this.id = 9050845699687573611L;
      this.name = null;
   }

   static final void pushClientId(ScriptState state) {
      try {
         state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = BlendMode.getCursorImage().getId();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "afd.ahc()");
      }
   }
}
