/*
 * Reads an int index and a string, and on apply stores that string in the config table at that
 * index. If decode has not run, apply passes index 0 and a null string.
 */
package com.game;

public final class FormatCommand extends ScriptCommand {

   private int index;
   private String format;


   @Override
   final void decode(ByteStream buffer) {
      try {
         this.index = buffer.readInt() * 1400658899;
         this.format = buffer.readCheckedString(951209118);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aga.a()");
      }
   }

   @Override
   final void apply(ConfigTable config) {
      try {
         config.setStringValue(this.index * -419842981, this.format);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aga.f()");
      }
   }

   FormatCommand() {}
}
