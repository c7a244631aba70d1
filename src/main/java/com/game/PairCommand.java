/*
 * Reads two ints and on apply passes them to the config table's setIntValue, first before second.
 * getById returns a cached Message by id.
 */
package com.game;

public final class PairCommand extends ScriptCommand {

   private int firstValue;
   private int secondValue;


   @Override
   final void decode(ByteStream buffer) {
      try {
         this.firstValue = buffer.readInt() * -1426634659;
         this.secondValue = buffer.readInt() * 771945371;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agz.a()");
      }
   }

   @Override
   final void apply(ConfigTable config) {
      try {
         config.setIntValue(this.firstValue * -814822411, 1839676051 * this.secondValue);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agz.f()");
      }
   }

   PairCommand() {}

   public static Message getById(int id) {
      try {
         // Ids below zero, or at or past the cache length, give null instead of an exception.
         return id >= 0 && id < ChatHandler.messageCache.length?ChatHandler.messageCache[id]:null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agz.k()");
      }
   }
}
