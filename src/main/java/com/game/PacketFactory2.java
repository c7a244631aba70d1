package com.game;

/**
 * Holds the camera height that WorldHelper stores and reads back, and CameraState2 subtracts from
 * the ground height.
 */
public final class PacketFactory2 {
   public static int viewZ;

   private PacketFactory2() {
   }
}
