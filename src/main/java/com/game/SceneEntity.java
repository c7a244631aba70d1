package com.game;

/**
 * Base of the wall and wall-decoration objects a tile holds: a fixed position on one plane and the
 * wall direction bits it occupies.
 */
public abstract class SceneEntity extends RenderRefresher {
   /** The wall direction bits (see RequirementMatcher.selectDirection). */
   public int wallFlags;

   SceneEntity(SceneRenderer2 scene, int x, int y, int z, int plane, int level, int wallFlags) {
      super(scene);
      this.plane = (byte) plane;
      this.level = (byte) level;
      this.wallFlags = wallFlags;
      this.setPosition(new Position(x, y, z));
   }
}
