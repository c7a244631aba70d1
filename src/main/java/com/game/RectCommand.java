/*
 * Reads four values and on apply hands them to the config table's setBitField. Also holds a cosine
 * interpolation helper.
 */
package com.game;

public final class RectCommand extends ScriptCommand {

   private int left;
   private int right;
   private int top;
   private int bottom;


   @Override
   final void decode(ByteStream buffer) {
      try {
         // Two ints then two unsigned bytes, passed to setBitField in the same order.
         this.left = buffer.readInt() * 1958209175;
         this.right = buffer.readInt() * 7382949;
         this.top = buffer.readUnsignedByte() * -1712778619;
         this.bottom = buffer.readUnsignedByte() * 548598847;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agv.a()");
      }
   }

   @Override
   final void apply(ConfigTable config) {
      try {
         config.setBitField(-1639581401 * this.left, right * -668866515, this.top * -730458547, -1837171777 * this.bottom);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agv.f()");
      }
   }

   RectCommand() {}

   static final int cosineInterpolate(int from, int to, int step, int steps) {
      try {
         // The table index is step*8192/steps, so step equal to steps reads index 8192, and steps
         // of 0 throws ArithmeticException. The weight is half of 65536 minus the table value, and
         // it splits the result between to and from in 16-bit fixed point.
         int weight = 65536 - TrigConstants.COSINE[(step << 13) / steps] >> 1;
         return (to * weight >> 16) + ((65536 - weight) * from >> 16);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agv.j()");
      }
   }
}
