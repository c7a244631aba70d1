/*
 * Abstract base for scene objects decoded from a ByteStream, which begin with an object id;
 * subclasses supply update and may override onRelease and isDrawable. Static helpers draw an
 * object definition's map sprite with rotation and set PathRoute.scale. Script instructions here
 * resolve components, write longs in base 36, change a display option and report message counts.
 */
package com.game;

import com.rs.NpcType;

public abstract class SceneObject5 {

   /**
    * Holds the read short multiplied by a fixed constant, not the raw value.
    */
   public int objectId;


   public abstract void update();

   void onRelease() {}

   SceneObject5(ByteStream buffer) {
      this.objectId = buffer.readUnsignedShort() * 349693613;
   }

   boolean isDrawable() {
      return true;
   }

   /**
    * Draws nothing when the sprite id check fails or createSprite returns null.
    */
   public static void drawObject(AbstractRenderer renderer, ObjectDefinition objectDefinition, int rotation, int x, int y) {
      try {
         SpriteInfo spriteDefinition = BitMask.cacheEntry.getSpriteInfo(objectDefinition.mapSpriteId * -1204256389);
         if(1690480405 * spriteDefinition.spriteId != -1) {
            // Rotation folds into 0..3 only when rotateMapSprite is set and is forced to 0
            // otherwise. A minimapRot product of 3 plus rotation 2 gives 5 & 3 = 1.
            rotation = objectDefinition.rotateMapSprite?-1382013163 * objectDefinition.minimapRot + rotation & 3:0;
            Handler nativeSprite;
            if((nativeSprite = spriteDefinition.createSprite(renderer, rotation, objectDefinition.mapSpriteVariant != 0)) != null) {
               int sizeX = objectDefinition.sizeX * -1125834887;
               int sizeY = -565161399 * objectDefinition.sizeY;
               // odd rotations swap the footprint's dimensions
               if((rotation & 1) == 1) {
                  sizeX = -565161399 * objectDefinition.sizeY;
                  sizeY = objectDefinition.sizeX * -1125834887;
               }

               int width = nativeSprite.getWidth();
               int height = nativeSprite.getHeight();
               // Low-detail sprites are stretched to four units per footprint cell, so a 2x3
               // footprint becomes 8x12.
               if(spriteDefinition.lowDetail) {
                  width = sizeX << 2;
                  height = 4 * sizeY;
               }

               // y is raised by 4*(sizeY-1), so a footprint with sizeY 3 is drawn 8 units higher.
               // A non-zero xOffset is ORed with -16777216, which sets the top eight bits, and
               // used as the tint colour.
               if(0 != spriteDefinition.xOffset * -2012904123) {
                  nativeSprite.drawTinted(x, y - (sizeY - 1 << 2), width, height, 0, -16777216 | spriteDefinition.xOffset * -2012904123, 1);
               } else {
                  nativeSprite.drawScaled(x, y - 4 * (sizeY - 1), width, height);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.x()");
      }
   }

   public static void setCurrentSpeed(int currentSpeed) {
      try {
         PathRoute.scale = currentSpeed * 1684929947;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.i()");
      }
   }

   /**
    * Resolves a component from a hash on the int stack and passes it with the frame to
    * CameraState2.executeStringCommand.
    */
   static final void runLinkedScript(ScriptState frame) {
      try {
         int hash = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         NpcType component = EntityLookup.lookupByHash(hash);
         CameraState2.executeStringCommand(component, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.md()");
      }
   }

   static final void pushBase36String(ScriptState frame) {
      try {
         // The long stack is indexed through sleepTicks. -1 becomes an empty string, and any other
         // value is written in upper-case base 36, so 35 gives "Z", 36 gives "10" and -5 gives
         // "-5".
         long unsignedInt = frame.longStack[(frame.sleepTicks -= -682569305) * 1685767703];
         frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = unsignedInt == -1L?"":Long.toString(unsignedInt, 36).toUpperCase();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.aab()");
      }
   }

   static final void openWelcomeScreen(ScriptState frame) {
      try {
         Interface channel = Client.localPlayerState;
         // First sets displayOption from the int stack, then requests a load with the display
         // mode's value, then saves the state.
         channel.setOption(channel.displayOption, frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         LoadQueue.request(Client.localPlayerState.displayMode.getValue(), false);
         WorldUpdater.saveState();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.aia()");
      }
   }

   static final void pushMessageCount(ScriptState frame) {
      try {
         Message chatMessage = PairCommand.getById(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         int messageCount = 0;
         // An unknown message id gives a count of 0 instead of failing.
         if(chatMessage != null) {
            messageCount = chatMessage.count * 1016049299;
         }

         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = messageCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "di.acf()");
      }
   }

}
