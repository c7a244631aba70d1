/*
 * Reads a scene object from a stream followed by an unsigned short and a byte, which update passes
 * to playJingle. The class also hosts a script opcode that pushes whether the mouse is inside.
 */
package com.game;

import com.rs.GameClient;

public final class PositionedEntity extends SceneObject5 {
   private int width;
   private int height;
   public static ConfigDecoder renderer;

   @Override
   public final void update() {
      try {
         com.util.functional.StringUtil.Internals.playJingle(this.width * 115033111, this.height * -1734052405);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "yl.f()");
      }
   }

   PositionedEntity(ByteStream stream) {
      super(stream);
      // Read after the superclass fields, so stream order is the base data, then the short, then
      // the byte.
      this.width = stream.readUnsignedShort() * 2089431975;
      this.height = stream.readUnsignedByte() * 779683811;
   }

   static final void pushFlag(ScriptState frame) {
      try {
         // Moves the pointer the opposite way to the pops elsewhere and writes into the slot just
         // below it, the new top: 1 when the mouse is inside, else 0.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.mouseInside?1:0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "yl.afb()");
      }
   }
}
