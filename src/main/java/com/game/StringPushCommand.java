/*
 * Decodes an optional long key and a string, and on apply appends them as one entry to a config
 * table's parallel extra arrays. A positive key is required exactly when the table keeps long
 * values, and a non-empty string exactly when it keeps string keys. Any mismatch throws.
 */
package com.game;

public final class StringPushCommand extends ScriptCommand {

   private long key;
   private String text;
   public static int counter;


   @Override
   final void apply(ConfigTable config) {
      try {
         long entryKey = 5516397286925612321L * this.key;
         String text = this.text;
         // Append the key/text pair, growing the arrays when full
         try {
            // An empty string counts as no string for the layout check and is stored as null.
            if(text != null && text.length() == 0) {
               text = null;
            }

            if(config.hasLongValues != entryKey > 0L) {
               throw new RuntimeException("");
            }

            if(text == null == config.hasStringKeys) {
               throw new RuntimeException("");
            }

            // When a needed array is missing or full, resizeExtraArrays gets the count plus five.
            // A table with 3 entries therefore asks for 8 slots.
            if(entryKey > 0L && (config.extraLongValues == null || -1102843797 * config.extraSize >= config.extraLongValues.length) || text != null && (config.extraStringKeys == null || -1102843797 * config.extraSize >= config.extraStringKeys.length)) {
               config.resizeExtraArrays(5 + config.extraSize * -1102843797);
            }

            if(config.extraLongValues != null) {
               config.extraLongValues[config.extraSize * -1102843797] = entryKey;
            }

            if(config.extraStringKeys != null) {
               config.extraStringKeys[-1102843797 * config.extraSize] = text;
            }

            config.extraSize += 324877379;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gp.s()");
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "afp.f()");
      }
   }

   @Override
   final void decode(ByteStream buffer) {
      try {
         int marker = buffer.readUnsignedByte();
         // Byte 255 means no key, so the constructor default stays. Any other byte is stepped back
         // over and reread as the first byte of the long.
         if(marker != 255) {
            buffer.index -= 116413311;
            this.key = buffer.readLong() * 6229729792981765857L;
         }

         this.text = buffer.readString();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "afp.a()");
      }
   }

   StringPushCommand() {
      this.key = -6229729792981765857L;
      this.text = null;
   }
}
