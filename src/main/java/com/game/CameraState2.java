/*
 * Holds a pair of origin coordinates as a linked node and carries two static routines.
 * updateCamera moves the camera position toward a point above a target tile, then turns pitch and
 * yaw toward a look-at point, writing every result into static fields of other classes.
 * executeStringCommand pops a string from a script object stack and stores argument data built
 * from it on an NPC type.
 */
package com.game;

import com.rs.NpcType;

import com.rs.GameClient;
import com.game.InputState;

public final class CameraState2 extends LinkedNode {

   int originX;
   int originY;


   CameraState2(int x, int y) {
      this.originX = x * 1518695855;
      this.originY = y * -1654604829;
   }

   public static final void updateCamera() {
      try {
         // The target point is 256 added to scaled tile coordinates. Its height is getTileHeight
         // at that point on the current plane, minus an offset.
         int centerX = ChatFlags.frameCount * -712176128 + 256;
         int centerZ = MoveEffect.lastX * 1953388032 + 256;
         int centerY = InputState.getTileHeight(centerX, centerZ, 1855729883 * GameClient.plane) - ColorBlock.heightOffset * -1439836243;
         // A rate of 100 or more sets the position straight from the target coordinates instead of
         // easing toward them.
         if(ActorUtil.regionY * 1534163843 >= 100) {
            Orientation.counter = ChatFlags.frameCount * -1222509056 + -1475884800;
            ByteUtil.spawnCount = MoveEffect.lastX * 1453086208 + 2009399552;
            GraphicsBase.instanceCount = (InputState.getTileHeight(Orientation.counter * -1740717447, ByteUtil.spawnCount * -299812095, 1855729883 * GameClient.plane) - ColorBlock.heightOffset * -1439836243) * 1078403147;
         } else {
            // Ease the camera position toward the target, clamping at the target
            if(Orientation.counter * -1740717447 < centerX) {
               // Each step is rate times the remaining distance over 1000, plus a fixed speed, and
               // is clamped so it never passes the target. With rate 50, distance 400 and speed 2,
               // the step is 50*400/1000+2 = 22.
               Orientation.counter += (ActorUtil.regionY * 1534163843 * (centerX - Orientation.counter * -1740717447) / 1000 + GameClient.cameraSpeed * -170273947) * 547882953;
               if(Orientation.counter * -1740717447 > centerX) {
                  Orientation.counter = centerX * 547882953;
               }
            }

            if(Orientation.counter * -1740717447 > centerX) {
               Orientation.counter -= 547882953 * (GameClient.cameraSpeed * -170273947 + (Orientation.counter * -1740717447 - centerX) * (ActorUtil.regionY * 1534163843) / 1000);
               if(Orientation.counter * -1740717447 < centerX) {
                  Orientation.counter = centerX * 547882953;
               }
            }

            // Height follows the same easing and clamping as the x axis, and depth follows it
            // below.
            if(GraphicsBase.instanceCount * 1449634147 < centerY) {
               GraphicsBase.instanceCount += 1078403147 * ((centerY - GraphicsBase.instanceCount * 1449634147) * (ActorUtil.regionY * 1534163843) / 1000 + GameClient.cameraSpeed * -170273947);
               if(GraphicsBase.instanceCount * 1449634147 > centerY) {
                  GraphicsBase.instanceCount = centerY * 1078403147;
               }
            }

            if(GraphicsBase.instanceCount * 1449634147 > centerY) {
               GraphicsBase.instanceCount -= 1078403147 * ((GraphicsBase.instanceCount * 1449634147 - centerY) * (ActorUtil.regionY * 1534163843) / 1000 + GameClient.cameraSpeed * -170273947);
               if(GraphicsBase.instanceCount * 1449634147 < centerY) {
                  GraphicsBase.instanceCount = centerY * 1078403147;
               }
            }

            if(ByteUtil.spawnCount * -299812095 < centerZ) {
               ByteUtil.spawnCount += 309839105 * (GameClient.cameraSpeed * -170273947 + 1534163843 * ActorUtil.regionY * (centerZ - ByteUtil.spawnCount * -299812095) / 1000);
               if(ByteUtil.spawnCount * -299812095 > centerZ) {
                  ByteUtil.spawnCount = centerZ * 309839105;
               }
            }

            if(ByteUtil.spawnCount * -299812095 > centerZ) {
               ByteUtil.spawnCount -= 309839105 * (GameClient.cameraSpeed * -170273947 + (ByteUtil.spawnCount * -299812095 - centerZ) * (ActorUtil.regionY * 1534163843) / 1000);
               if(ByteUtil.spawnCount * -299812095 < centerZ) {
                  ByteUtil.spawnCount = centerZ * 309839105;
               }
            }
         }

         // The look-at point is built the same way from a second tile position and a second height
         // offset.
         centerX = 256 + Ground.instanceCount * -589460992;
         centerZ = 256 + World.lastTickB * 1647476224;
         centerY = InputState.getTileHeight(centerX, centerZ, 1855729883 * GameClient.plane) - PacketFactory2.viewZ * 771695069;
         int deltaX = centerX - Orientation.counter * -1740717447;
         int deltaY = centerY - GraphicsBase.instanceCount * 1449634147;
         int deltaZ = centerZ - ByteUtil.spawnCount * -299812095;
         // Horizontal distance uses only x and z, so the pitch compares the height difference with
         // the ground distance.
         int horizontal = (int)Math.sqrt((double)(deltaX * deltaX + deltaZ * deltaZ));
         // Angles in 1/16384 turn units
         int pitch = (int)(Math.atan2((double)deltaY, (double)horizontal) * 2607.5945876176133D) & 16383;
         // Yaw uses the negated factor, and the mask wraps negative angles into 0 to 16383.
         int yaw = (int)(Math.atan2((double)deltaX, (double)deltaZ) * -2607.5945876176133D) & 16383;
         // Pitch is kept between 1024 and 3072, which is a sixteenth to three sixteenths of a
         // turn, before the tilt eases toward it.
         if(pitch < 1024) {
            pitch = 1024;
         }

         if(pitch > 3072) {
            pitch = 3072;
         }

         if(GameClient.cameraTilt * -104436553 < pitch) {
            // The tilt moves by an eighth of the gap times a rate over 1000, plus a base speed.
            // The whole sum is shifted left by 3, and the result is clamped at the target.
            GameClient.cameraTilt += -648269561 * ((pitch - GameClient.cameraTilt * -104436553 >> 3) * (DefinitionCache.sequence * 1179258959) / 1000 + 298687157 * Startup.loadStep << 3);
            if(-104436553 * GameClient.cameraTilt > pitch) {
               GameClient.cameraTilt = pitch * -648269561;
            }
         }

         if(-104436553 * GameClient.cameraTilt > pitch) {
            GameClient.cameraTilt -= -648269561 * ((GameClient.cameraTilt * -104436553 - pitch >> 3) * (1179258959 * DefinitionCache.sequence) / 1000 + 298687157 * Startup.loadStep << 3);
            if(-104436553 * GameClient.cameraTilt < pitch) {
               GameClient.cameraTilt = pitch * -648269561;
            }
         }

         // The yaw gap is wrapped into -8192 to 8192 so the camera turns the short way. For a
         // target of 100 and a rotation of 16000, the raw -15900 becomes 484.
         int yawDelta = yaw - -1847894591 * CameraRotation.rotation;
         if(yawDelta > 8192) {
            yawDelta -= 16384;
         }

         if(yawDelta < -8192) {
            yawDelta += 16384;
         }

         // An eighth of the wrapped gap drives the step. The new rotation is masked back into 0 to
         // 16383.
         yawDelta >>= 3;
         if(yawDelta > 0) {
            CameraRotation.rotation += (DefinitionCache.sequence * 1179258959 * yawDelta / 1000 + 298687157 * Startup.loadStep << 3) * -1587695039;
            CameraRotation.rotation = -1587695039 * (CameraRotation.rotation * -1847894591 & 16383);
         }

         if(yawDelta < 0) {
            CameraRotation.rotation -= -1587695039 * (298687157 * Startup.loadStep + -yawDelta * (1179258959 * DefinitionCache.sequence) / 1000 << 3);
            CameraRotation.rotation = -1587695039 * (CameraRotation.rotation * -1847894591 & 16383);
         }

         // The gap is measured again after the step. A sign opposite to the first gap shows that
         // the target was passed.
         int remainingDelta = yaw - -1847894591 * CameraRotation.rotation;
         if(remainingDelta > 8192) {
            remainingDelta -= 16384;
         }

         if(remainingDelta < -8192) {
            remainingDelta += 16384;
         }

         // Snap to the target yaw when the step overshot it
         if(remainingDelta < 0 && yawDelta > 0 || remainingDelta > 0 && yawDelta < 0) {
            CameraRotation.rotation = -1587695039 * yaw;
         }

         ViewportState.mode = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "abx.ho()");
      }
   }

   static final void executeStringCommand(NpcType npc, ScriptState state) {
      try {
         // The object stack pointer is lowered first, so the popped value is the former top of the
         // stack.
         String text = (String)state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
         // When readIntArray returns non-null, the last character is cut off before the arguments
         // are built.
         if(DualRectBounds.readIntArray(text, state) != null) {
            text = text.substring(0, text.length() - 1);
         }

         npc.modelData = Startup.buildScriptArgs(text, state);
         npc.hasParams = true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "abx.lg()");
      }
   }
}
