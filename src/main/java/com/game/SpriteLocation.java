/*
 * A scene object whose update clears the primary and secondary data of one
 * ClientState2.widgetArray entry and marks it not ready. The entry index is read right after the
 * base class's id.
 */
package com.game;

public final class SpriteLocation extends SceneObject5 {

   private int entryIndex;


   @Override
   public final void update() {
      try {
         Definitions entry = ClientState2.widgetArray[812968099 * this.entryIndex];
         Definitions widget = entry;

         try {
            widget.primaryData = null;
            widget.secondaryData = null;
            widget.ready = false;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "dv.f()");
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "xb.f()");
      }
   }

   SpriteLocation(ByteStream buffer) {
      super(buffer);
      this.entryIndex = buffer.readUnsignedShort() * -1614214389;
   }

}
