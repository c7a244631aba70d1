package com.game;

/**
 * Base of everything placed in the scene (locs, walls, dynamic objects, actors): its scene, plane
 * and level, its placement, the links the scene keeps it in, and the hooks the scene calls to
 * light, build, draw and pick it.
 */
public abstract class RenderRefresher {
   /** Its scene: the one it was made for, or the one whose multi-tile list took it last. */
   SceneRenderer2 scene;
   /**
    * The plane selects the light mask layer in pickAt, so it must be a valid index into the
    * scene's lightMasks.
    */
   public byte plane;
   public byte level;
   public byte sizeType;
   /** The plane the entity is drawn on. */
   public byte drawLevel;
   /** Next entity in the scene's draw list. */
   RenderRefresher nextLink;
   /** Screen depth of the entity, stored multiplied; -1 when it is not on screen. */
   public int screenDepth;
   /** Bounds kept until the entity changes; rebuilt on demand. */
   public CircleRegion cachedModel;
   /** Hit regions of the last draw; the scene tests the cursor against them. */
   public HitSegment[] hitRegions;
   /** Drawing order among entities on one tile; higher draws later. */
   public byte drawPriority;
   /**
    * The locator is final and changed in place, so callers holding it see every move.
    */
   private final Transform locator = new Transform();
   /** The entity this one is drawn relative to (SceneRenderer's projectile step), or null. */
   public RenderRefresher linkedModel;
   /** Set while source must be rebuilt from the locator. */
   public boolean pending;
   /** The inverse of the locator, as entities linked to this one use it. */
   public final Transform source = new Transform();
   /** Where entities linked to this one sit relative to it. */
   public Transform offset;
   /**
    * One matrix per entity, overwritten by every getWorldMatrix call.
    */
   private final Matrix44 worldMatrix = new Matrix44();

   RenderRefresher(SceneRenderer2 scene) {
      this.scene = scene;
   }

   /** Where the entity is and how it is turned. */
   public final Transform getLocator() {
      return this.locator;
   }

   /** The placement as a transform, rebuilt from the locator on each call. */
   public final Matrix44 getWorldMatrix() {
      // Rebuilt on each call, so a caller holding the returned matrix sees it change on the next
      // call.
      this.worldMatrix.setFromLocator(this.locator);
      return this.worldMatrix;
   }

   public final void setPosition(Position position) {
      this.locator.position.set(position);
      // Moving the entity drops the cached bounds so getBounds builds them again at the new place.
      this.cachedModel = null;
   }

   final void setDrawPriority(int priority) {
      this.drawPriority = (byte) priority;
   }

   /** Moves and turns the entity to the given transform. */
   public final void setRenderTransform(Transform transform) {
      this.locator.set(transform);
      this.cachedModel = null;
   }

   public final void setPosition(float x, float y, float z) {
      Position position = Position.create(x, y, z);
      this.setPosition(position);
      // The temporary position is released once setPosition has used it.
      position.release();
   }

   /** The shift applied to hit region radii; models of size 0 are not scaled. */
   public final int getRadiusShift() {
      return 0;
   }

   /**
    * Puts the lights that reach the tile into lights, up to four, clears the slots after them and
    * returns how many there are. Each tile packs up to four 16-bit light ids, one-based.
    */
   final int pickAt(int tileX, int tileZ, ModelData[] lights) {
      // Four 16-bit ids packed low to high. For example, mask 0x0003_0001 gives the lights at
      // indexes 0 and 2, because ids are one-based.
      long mask = this.scene.lightMasks[this.plane][tileX][tileZ];
      int count = 0;
      for (long shift = 0L; shift <= 48L && count < 4; shift += 16L) {
         int id = (int) (mask >>> (int) shift & 0xffffL);
         // An id of 0 ends the list, so later slots of the mask are never read.
         if (id == 0) {
            break;
         }
         lights[count++] = this.scene.lights[id - 1].model;
      }
      // Slots past the count are cleared, so the caller never sees lights left from an earlier
      // call.
      for (int n = count; n < 4; n++) {
         lights[n] = null;
      }
      return count;
   }

   /** Counts the lights near the entity into lights and returns how many there are. */
   abstract int collectLights(ModelData[] lights);

   /** Whether a tile the entity covers is in view; flag is the caller's marker. */
   abstract boolean isVisible(int flag);

   /** Whether the entity is hidden behind occluders. */
   abstract boolean isOccluded(AbstractRenderer renderer);

   /** Builds what the scene needs before drawing the entity. */
   abstract void prefetch(AbstractRenderer renderer);

   /** Draws the entity and returns what the cursor can be tested against, or null. */
   abstract WidgetInputHandler getInteractable(AbstractRenderer renderer);

   abstract boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY);

   /** Bounds for occlusion tests, or null. */
   public abstract CircleRegion getBounds(AbstractRenderer renderer);

   /** Height of the entity's model. */
   public abstract int getHeight();

   /** Whether the entity stays where it is placed. */
   boolean isStatic() {
      return false;
   }

   /** Whether the entity is drawn after the opaque ones. */
   boolean isTranslucent() {
      return false;
   }

   /** Whether the entity's model can share normals with the walls it touches. */
   boolean canMerge() {
      return false;
   }

   /** Whether the entity must be redrawn. */
   boolean isDirty() {
      return false;
   }

   /** Shares normals with another entity placed at the given offset. */
   void mergeWith(RenderRefresher other, int x, int y, int z, boolean first) {
   }

   /**
    * Set on entities that lift what stands on their tile (TileEntity.isOccluded and SwayingEntity
    * add their getDefaultOffset to the height of things on the same tile).
    */
   public boolean hasOffset;

   /** The height offset this entity gives or takes on its tile; 0 by default. */
   public int getDefaultOffset() {
      return 0;
   }

   /** Height relative to the tile's default offset; 0 by default. */
   public int getRelativeHeight() {
      return 0;
   }

   /** How strongly fog covers the entity; 0 uses the scene's fog. */
   int getFogDensity() {
      return 0;
   }

   /** The height head icons and overhead text are drawn at; 0 unless a subclass knows one. */
   public int getRenderPriority() {
      return 0;
   }

   /** Turns the entity to the given rotation (GameClient sets each npc's from its facing and lean). */
   public final void setRotation(Quaternion rotation) {
      this.locator.rotation.copyFrom(rotation);
   }

   /** Called when the scene drops the entity. */
   void onRemove() {
   }

   // Stand-in: the scene refresh of debug commands 21/23 (ModelTemplate.runDebugCommand) of the missing half; does nothing.
   static void refresh() {
   }

   // Stand-in: the component script op 799 (EntityLookup.runScriptOp) of the missing half; does nothing.
   static void runScript(com.rs.NpcType component, ScriptState state) {
   }
}
