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
      // The position is set through setPosition, which also drops any cached bounds.
      this.setPosition(new Position(x, y, z));
   }

   // The wall's light, visibility and occlusion tests work on its tile, as BaseLocObject's do.

   @Override
   final int collectLights(ModelData[] models) {
      Position position = this.getLocator().position;
      // World x and z are shifted right by the scene's tile shift to get tile coordinates for the
      // light masks.
      return this.pickAt((int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, models);
   }

   @Override
   final boolean isVisible(int flag) {
      Position position = this.getLocator().position;
      // The visibility grid is centred on the camera. A tile's offset from the camera tile is
      // shifted by the chunk size, so the camera's own tile is at index chunkSize on both axes.
      // Tiles farther away than chunkSize fall outside the grid.
      return this.scene.visibleTiles[this.scene.chunkSize * 583010427 + (((int) position.x >> this.scene.tileShift * -1688804109) - this.scene.cameraTileX * -804213305)][(((int) position.z >> this.scene.tileShift * -1688804109) - this.scene.cameraTileY * 465603579) + this.scene.chunkSize * 583010427];
   }

   @Override
   final boolean isOccluded(AbstractRenderer renderer) {
      Position position = this.getLocator().position;
      // The wall's model height is passed along, so taller walls are tested over more of their
      // height.
      return this.scene.rasterizer.isVisibleAt(this.plane, (int) position.x >> this.scene.tileShift * -1688804109, (int) position.z >> this.scene.tileShift * -1688804109, this.getHeight());
   }
}
