package com.game;

import com.rs.GameClient;
import com.rs.LocationInfo;

/**
 * Client-wide statics of the shell's input handling: the mouse the client polls, the cursor it
 * shows, and the minimap's walk flag and compass.
 */
public final class Globals {

   /** The mouse polled once per client tick (ComponentGraphics in the AWT shell). */
   public static ContextMenuBase mouse;

   /** The cursor set by the game; null shows the default (BlendMode.getCursorImage). */
   public static CursorImage cursorImage;

   /** The tile x the minimap flag points at, stored times -938951349; y and plane are in SceneInput. */
   public static int destinationX;

   private Globals() {
   }

   /** Per-tick update run before the keyboard and mouse are polled; nothing is held here to advance. */
   public static void update() {
   }

   /** True when a minimap click may send the local player walking: the player is in a loaded scene. */
   public static boolean canWalk() {
      return SceneConstants.sharedCache != null && GameClient.worldScene != null && GameClient.gameConnection != null;
   }

   /**
    * Walks the local player to the tile flagged by the minimap press at pressX, pressY: the flag's
    * world tile is made scene-relative and sent as a minimap walk (AckOpcodes.WALK_ALTERNATE).
    */
   public static void walkTo(int pressX, int pressY) {
      // walkTo assumes canWalk held, because worldScene is read here without a null check.
      LocationInfo base = GameClient.worldScene.getBase();
      // Per axis, the flag tile minus the scene base gives the scene-relative tile that the walk
      // is sent with.
      int sceneX = destinationX * 924378211 - base.x * -1760580017;
      int sceneY = SceneInput.destinationY * -537916961 - base.y * 283514611;
      SkyboxDefinition.sendStepsPacketOfType(1, BlendMode.getCursorTarget(sceneX, sceneY));
   }

   /** A click at x, y inside the compass of the given size turns the camera back to north. */
   public static void handleCompassClick(int x, int y, int width, int height) {
      // Integer halves: a width of 101 gives radius 50, so the compass centre is at 50.
      int radiusX = width / 2;
      int radiusY = height / 2;
      int dx = x - radiusX;
      // The ellipse test multiplies up to radius to the fourth power, so it uses long. Radius 300
      // gives 8.1 billion, past int range.
      int dy = y - radiusY;
      // Inside the ellipse the compass fills: (dx/rx)^2 + (dy/ry)^2 <= 1.
      if (radiusX > 0 && radiusY > 0 && (long) dx * dx * radiusY * radiusY + (long) dy * dy * radiusX * radiusX <= (long) radiusX * radiusX * radiusY * radiusY) {
         GameClient.cameraYaw = 0.0F;
      }
   }
}
