package com.game;

import com.game.InputState;

/**
 * Base of players and npcs: a scene object that walks a path of tiles, plays a primary and a
 * secondary (movement) animation and spot animations, leans with the ground, can be tinted, and
 * shows overhead text and hit marks. Most int fields are stored multiplied.
 */
public abstract class Actor extends SceneObject2 {

   /** Used when an actor has no render animation set of its own. */
   static final EntityDefinition defaultRenderAnimation = new EntityDefinition();

   /** Index in the player or npc list; read as index * 1888274983. */
   public int index;
   /** Tile path, head first; pathZ holds the z (north) tile of each step. */
   public int[] pathX;
   public int[] pathZ;
   public byte[] pathSpeeds;
   /** Steps queued in the path; read as pathLength * 2050671733. */
   public int pathLength;
   public int movementCycle;
   public int movementTicks;
   /** Footprint in tiles. */
   private int size = 1;

   public MeshBuffer[] meshes = new MeshBuffer[1];
   /** One pick region per drawn mesh. */
   HitSegment[] renderBounds;
   /** The mesh the bounds are taken from. */
   MeshBuffer baseMesh;
   public int modelHeight;
   public boolean modelsPrepared;
   public boolean highlighted;
   public boolean translucent;
   public int lastRenderCycle;
   public byte renderPlane;
   /** Particle effects attached to the actor, if any. */
   public ParticleSystem sceneNode;

   /** Height above the ground, eased towards the ground object's height; * -661498661. */
   public int heightOffset;
   /** Lean computed from the ground under the actor; * -104151209, * -155466425, * -197572281. */
   public int elevation;
   public int pitch;
   public int roll;

   /** Colour overlay (hue, saturation, lightness, amount) shown between two cycles. */
   public int overlayHue;
   public int overlaySaturation;
   public int overlayLightness;
   public int overlayAmount;
   public int overlayStart;
   public int overlayEnd;

   public Animator primaryAnimation;
   public Animator secondaryAnimation;
   /** A primary animation waiting for the current one to end. */
   public Animator pendingAnimation;
   /** Whether the secondary animation is the stance's movement animation. */
   public boolean secondaryIsMovement;
   public SpotAnimation[] spotAnimations;
   /** Animations queued behind a start delay (width), played alongside the others. */
   public ObjectTypeDef[] effects;
   /** Extra yaw per model part, or null. */
   public int[] partRotations;

   /** The current facing in 1/16384ths of a turn; read as facing * 259411823. */
   public int facing;
   /** The facing the actor turns towards; read as orientation * 2145248039. */
   public int orientation;

   /** The ids of the primary animation set last played, or null. */
   public int[] currentAnimations;
   /** Whether the movement animation is a weighted idle pick that should keep running. */
   public boolean animationLocked;
   /** Ticks the actor has stood still; read as idleTicks * -1766897795. */
   public int idleTicks;
   /** Index of the actor this one faces, or -1; read as interactingTarget * 1433412323. */
   public int interactingTarget;
   /** Whether the stand animation replaces the primary animation when it ends. */
   public boolean resetAnimation;
   public int currentCycle;
   public int delayTarget;
   public int tickMarker;

   public WidgetDescriptor overheadChat;
   public int overheadTextCycle;
   public int overheadTextColor;
   public int overheadTextEffects;

   Actor(SceneRenderer2 scene) {
      this(scene, 10);
   }

   Actor(SceneRenderer2 scene, int pathCapacity) {
      super(scene, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, (byte) 0);
      this.pathX = new int[pathCapacity];
      this.pathZ = new int[pathCapacity];
      this.pathSpeeds = new byte[pathCapacity];
      this.primaryAnimation = new PlayerEffectHandler(this);
      this.secondaryAnimation = new PlayerEffectHandler(this);
      // the packets fill slot 0 of the spot animations and up to four queued animations
      this.spotAnimations = new SpotAnimation[] { new SpotAnimation(this) };
      this.effects = new ObjectTypeDef[4];
   }

   public final int getCurrentAngle() {
      return this.facing * 259411823 & 0x3fff;
   }

   public int getSize() {
      return this.size;
   }

   public final void setSize(int size) {
      this.size = size;
   }

   /** The render animation set (stand, walk, run and turn animations) the actor uses now. */
   public final EntityDefinition getRenderAnimation() {
      int id = this.getModelId();
      return id == -1 ? defaultRenderAnimation : Definitions.definitionCache.getDefinition(id);
   }

   /** Id of the actor's render animation set, or -1. */

   public abstract String getName();

   public abstract int getModelId();

   /** The npc or object id the actor shows on the minimap, or -1. */
   public abstract int getDefinitionId();

   /** The height head icons are drawn at: the model's height unless a subclass knows better. */
   public int getRenderPriority() {
      return this.modelHeight * -49760597;
   }

   /** The chat or name text shown above the actor, or null. */
   public abstract WidgetDescriptor getModel();

   public abstract boolean isInMultiZone();

   /** Makes sure there is a pick region for each of count meshes. */
   final void resizeRenderBounds(int count) {
      HitSegment[] regions = new HitSegment[count];
      int kept = 0;
      if (this.renderBounds != null) {
         kept = Math.min(count, this.renderBounds.length);
         System.arraycopy(this.renderBounds, 0, regions, 0, kept);
      }
      for (int i = kept; i < count; i++) {
         regions[i] = new HitSegment();
      }
      this.renderBounds = regions;
      this.hitRegions = regions;
   }

   /** Takes the mesh the actor's bounds and height come from. */
   final void attachModel(MeshBuffer mesh) {
      this.baseMesh = mesh;
      this.cachedModel = null;
   }

   /**
    * Leans the actor with the ground: the terrain heights under the four edges of its footprint,
    * turned by yaw, give the pitch and roll, and their lowest point the elevation.
    */
   final void alignModel(int yaw, int sizeX, int sizeZ, int offsetX, int offsetZ) {
      Position position = this.getLocator().position;
      int halfX = sizeX / 2;
      int halfZ = sizeZ / 2;
      int sin = TrigConstants.SINE[yaw & 0x3fff];
      int cos = TrigConstants.COSINE[yaw & 0x3fff];
      int baseX = (int) position.x + (offsetX * cos + offsetZ * sin >> 14);
      int baseZ = (int) position.z + (offsetZ * cos - offsetX * sin >> 14);
      int frontX = halfZ * sin >> 14;
      int frontZ = halfZ * cos >> 14;
      int sideX = halfX * cos >> 14;
      int sideZ = -(halfX * sin) >> 14;
      int front = InputState.getTileHeight(baseX + frontX, baseZ + frontZ, this.plane);
      int back = InputState.getTileHeight(baseX - frontX, baseZ - frontZ, this.plane);
      int right = InputState.getTileHeight(baseX + sideX, baseZ + sideZ, this.plane);
      int left = InputState.getTileHeight(baseX - sideX, baseZ - sideZ, this.plane);
      int pitch = (int) (Math.atan2(back - front, sizeZ) * 2607.5945876176133) & 0x3fff;
      int roll = (int) (Math.atan2(left - right, sizeX) * 2607.5945876176133) & 0x3fff;
      this.pitch = pitch * 1814320247;
      this.roll = roll * -1037987721;
      int lowest = Math.min(Math.min(front, back), Math.min(left, right));
      int ground = InputState.getTileHeight((int) position.x, (int) position.z, this.plane);
      this.elevation = (lowest - ground) * 1400968295;
   }

   /** Shows text above the actor for the given number of cycles. */
   public final void showOverheadText(String text, int color, int effects, int duration) {
      WidgetDescriptor chat = new WidgetDescriptor();
      chat.name = text;
      this.overheadChat = chat;
      this.overheadTextColor = color;
      this.overheadTextEffects = effects;
      this.overheadTextCycle = duration;
   }
}
