package com.game;

import com.rs.NpcModelSlot;

import com.game.InputState;
import com.rs.GameClient;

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
   /** Tile path, head first; pathY holds the z (north) tile of each step. */
   public int[] pathX;
   public int[] pathY;
   public byte[] pathSpeeds;
   /** Steps queued in the path; read as pathLength * 2050671733. */
   public int pathLength;
   public int movementCycle;
   public int movementTicks;
   /** Footprint in tiles. */
   private int size = 1;

   public MeshBuffer[] meshes;
   /** One pick region per drawn mesh. */
   public HitSegment[] renderBounds;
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
   public NpcModelSlot[] spotAnimations;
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

   /** Forced movement: start and end tiles (offsets), the cycles it runs between and the facing. */
   public int lerpStartX;
   public int lerpStartY;
   public int lerpEndX;
   public int lerpEndY;
   /** Read as moveStartCycle * -412225079. */
   public int moveStartCycle;
   /** Read as moveEndCycle * 1450943713. */
   public int moveEndCycle;
   /** Read as forceMoveDirection * -251594591. */
   public int forceMoveDirection;
   /** The scene draw priority the update picks; read as priority * 648883167. */
   public int priority;
   /** Whether another actor stands on the same tiles, so this one is not drawn. */
   public boolean overlapping;
   /** Whether the actor is drawn and can be picked. */
   public boolean visible = true;
   /** The cycle a menu entry was last added for the actor. */
   public int menuCycle;
   /** The cycle the actor was last hit; read as lastHitCycle * -1472450313. */
   public int lastHitCycle;
   public int lastSeenCycle;
   /** Turn speed in angle units per tick; read as turnRate * 907865649. */
   public int turnRate;
   public int spawnTick;
   /** Ticks the actor could not move; read as blockedTicks * -1531994851. */
   public int blockedTicks;
   /** Steps left during which the primary animation holds movement; read as waitTicks * 1888275831. */
   public int waitTicks;
   /** Current walk speed when the render animation accelerates; read as moveSpeed * -1520103925. */
   public int moveSpeed;

   public WidgetDescriptor overheadChat;
   public int overheadTextCycle;
   public int overheadTextColor;
   public int overheadTextEffects;

   /**
    * Ten path steps unless a subclass asks for another capacity.
    */
   Actor(SceneRenderer2 scene) {
      this(scene, 10);
   }

   Actor(SceneRenderer2 scene, int pathCapacity) {
      super(scene, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, (byte) 0);
      this.pathX = new int[pathCapacity];
      this.pathY = new int[pathCapacity];
      this.pathSpeeds = new byte[pathCapacity];
      this.primaryAnimation = new PlayerEffectHandler(this);
      this.secondaryAnimation = new PlayerEffectHandler(this);
      // four spot animation slots (the player update fills slots 0 to 3) and up to four queued animations
      this.spotAnimations = new NpcModelSlot[] { new NpcModelSlot(this), new NpcModelSlot(this), new NpcModelSlot(this), new NpcModelSlot(this) };
      // the actor's own model, then one slot per spot animation
      this.meshes = new MeshBuffer[1 + this.spotAnimations.length];
      // Up to four queued animations; the array is not grown.
      this.effects = new ObjectTypeDef[4];
      // faces nobody until an update names a target
      this.interactingTarget = -283914955;
   }

   @Override
   public final int getHeight() {
      return this.modelHeight * -49760597;
   }

   /** Sets the facing the actor turns towards, in 1/16384ths of a turn. */
   public final void setTurnDirection(int angle) {
      // The mask wraps any angle into 0 to 16383, so -1 becomes 16383 and 16384 becomes 0.
      this.orientation = (angle & 0x3fff) * 1874549911;
   }

   /** Faces angle, turning there at once when instant is set. */
   public final void setFacing(int angle, boolean instant) {
      this.setTurnDirection(angle);
      if (instant) {
         // Without instant, only the target changes and the current facing keeps its value.
         this.facing = (angle & 0x3fff) * 852488079;
      }
   }

   public final int getCurrentAngle() {
      // Masked after the multiply, so the result is always 0 to 16383.
      return this.facing * 259411823 & 0x3fff;
   }

   public int getSize() {
      // Defaults to 1. updateBounds expects at least 1, since a size of 0 makes its extent
      // negative and min exceeds max.
      return this.size;
   }

   public final void setSize(int size) {
      this.size = size;
   }

   /** The render animation set (stand, walk, run and turn animations) the actor uses now. */
   public final EntityDefinition getRenderAnimation() {
      int id = this.getModelId();
      // Every actor without its own set shares one defaultRenderAnimation instance, so changes to
      // it show on all of them.
      return id == -1 ? defaultRenderAnimation : Definitions.definitionCache.getDefinition(id);
   }

   /** Id of the actor's render animation set, or -1. */

   public abstract String getName();

   public abstract int getModelId();

   /** The npc or object id the actor shows on the minimap, or -1. */
   public abstract int getDefinitionId();

   /** The height head icons are drawn at: the model's height unless a subclass knows better. */
   public int getRenderPriority() {
      // Same value as getHeight unless a subclass overrides it.
      return this.modelHeight * -49760597;
   }

   /** The chat or name text shown above the actor, or null. */
   public abstract WidgetDescriptor getModel();

   public abstract boolean isInMultiZone();

   /** Makes sure there is a pick region for each of count meshes. */
   final void resizeRenderBounds(int count) {
      // Existing regions are kept up to count and new ones are made past them. Growing from 2 to 5
      // keeps 2 and adds 3, and shrinking drops the extras.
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
      // Both fields refer to the same array, so picking sees the resized regions.
      this.hitRegions = regions;
   }

   /**
    * Builds the models of the spot animations playing on the actor into the mesh slots after the
    * actor's own, turned by yaw and raised by their height.
    */
   final void prepareAttachedModels(AbstractRenderer renderer, EntityDefinition renderAnimation, int flags, int sizeX, int sizeZ, int yaw) {
      for (int i = 0; i < this.spotAnimations.length; i++) {
         NpcModelSlot slot = this.spotAnimations[i];
         // Cleared first, so a slot that is skipped below does not keep the model from an earlier
         // call.
         this.meshes[1 + i] = null;
         int id = slot.id * -967533709;
         // -1 is an empty slot; a delayed one has not started yet and gets no model.
         if (id == -1 || slot.renderer.isDelayed()) {
            continue;
         }
         ChatManager definition = Startup.cacheState.loadModel(id);
         // An inactive renderer is passed as null.
         MeshBuffer model = definition.buildModel(renderer, flags, slot.renderer.isActive() ? slot.renderer : null, (byte) 0);
         if (model == null) {
            continue;
         }
         // The rotation and the translation are skipped when they would change nothing.
         if (yaw != 0) {
            model.rotateY(yaw);
         }
         if (slot.height != 0) {
            // The height is negated because negative y raises the model.
            model.translate(0, -slot.height, 0);
         }
         this.meshes[1 + i] = model;
      }
   }

   /**
    * Places the particle emitters and effectors of the meshes with the transform and keeps the
    * actor's particle system running while any of them has some.
    */
   final void renderAttachedModels(AbstractRenderer renderer, MeshBuffer[] meshes, Matrix44 matrix, boolean prepared) {
      // The first pass counts so the arrays are sized exactly, and the second copies in mesh
      // order. A count of zero leaves the array null.
      int emitterCount = 0;
      int effectorCount = 0;
      for (MeshBuffer mesh : meshes) {
         if (mesh != null) {
            // A prepared mesh already has its transform, so the matrix is applied only when
            // prepared is false.
            if (!prepared) {
               mesh.setTransform(matrix);
            }
            ParticleEmitter[] emitters = mesh.getParticleEmitters();
            ObjectLoader[] effectors = mesh.getEffectors();
            emitterCount += emitters == null ? 0 : emitters.length;
            effectorCount += effectors == null ? 0 : effectors.length;
         }
      }
      ParticleEmitter[] emitters = emitterCount == 0 ? null : new ParticleEmitter[emitterCount];
      ObjectLoader[] effectors = effectorCount == 0 ? null : new ObjectLoader[effectorCount];
      emitterCount = 0;
      effectorCount = 0;
      for (MeshBuffer mesh : meshes) {
         if (mesh != null) {
            ParticleEmitter[] meshEmitters = mesh.getParticleEmitters();
            ObjectLoader[] meshEffectors = mesh.getEffectors();
            if (meshEmitters != null) {
               // The copies assume each mesh returns the same arrays as in the counting pass;
               // otherwise the offsets overrun or leave null entries.
               System.arraycopy(meshEmitters, 0, emitters, emitterCount, meshEmitters.length);
               emitterCount += meshEmitters.length;
            }
            if (meshEffectors != null) {
               System.arraycopy(meshEffectors, 0, effectors, effectorCount, meshEffectors.length);
               effectorCount += meshEffectors.length;
            }
         }
      }
      int tick = GameClient.tickCount * 443738891;
      // A new system is made only when none is running and there is something to run. A stopped
      // system with no emitters or effectors is kept as it is.
      if ((this.sceneNode == null || this.sceneNode.stopped) && (emitters != null || effectors != null)) {
         this.sceneNode = ParticleSystem.create(tick, true);
      }
      if (this.sceneNode != null) {
         this.sceneNode.update(renderer, tick, emitters, effectors);
         // Refreshed on every call, so it follows the actor's plane.
         this.sceneNode.pendingCount = this.plane;
      }
   }

   /** Takes the mesh the actor's bounds and height come from. */
   final void attachModel(MeshBuffer mesh) {
      this.baseMesh = mesh;
      // Reset whenever the base mesh changes, so a model cached from the old mesh is not used with
      // the new one.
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
      // The offset is turned by yaw before it is added, so it stays fixed relative to the actor's
      // facing.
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
      // 16384 / (2π) ≈ 2607.59 turns radians into 1/16384ths of a turn; atan2(1, 1) = π/4 gives
      // 2048. The mask makes negative leans positive, so -2048 becomes 14336.
      int pitch = (int) (Math.atan2(back - front, sizeZ) * 2607.5945876176133) & 0x3fff;
      // Roll compares the left and right edges over the width, as pitch compares the back and
      // front over the depth.
      int roll = (int) (Math.atan2(left - right, sizeX) * 2607.5945876176133) & 0x3fff;
      this.pitch = pitch * 1814320247;
      this.roll = roll * -1037987721;
      int lowest = Math.min(Math.min(front, back), Math.min(left, right));
      int ground = InputState.getTileHeight((int) position.x, (int) position.z, this.plane);
      // The elevation is taken relative to the ground under the actor's own position, not the
      // lowest edge's absolute height.
      this.elevation = (lowest - ground) * 1400968295;
   }

   /** Shows text above the actor for the given number of cycles. */
   public final void showOverheadText(String text, int color, int effects, int duration) {
      // A new descriptor each call, so text handed out earlier is not changed.
      WidgetDescriptor chat = new WidgetDescriptor();
      chat.name = text;
      this.overheadChat = chat;
      this.overheadTextColor = color;
      this.overheadTextEffects = effects;
      // Holds the duration as given, not an end cycle.
      this.overheadTextCycle = duration;
   }
   /** The interface attached to the actor: its id (read * 1097409519, -1 none), the id asked for next (read * 1992528251) and the loaded one. */
   public int activeEntryId = -441346831;
   public int requestedEntryId = -543663539;
   public EntityConfig activeEntry;
   /** Per model part, what the part turns to face: -1 none, else a packed tile, a player (0x8000 | index) or an npc key. */
   public int[] faceTargets;
   /** The movement animation per movement speed (BlendMode index), or null. */
   public int[] stanceAnimations;
   /** How many actors share this one's tiles; counted each pass, read * -152681609. */
   public int overlapCount;
   public int currentHP;
   /** The map (instance) the actor is in; actors of other maps get fewer menu options. */
   public int mapId;

   /**
    * Turns model part index to face angle (-1: back to the body's facing) and reports whether the
    * part now follows the body (ClientUtil.updateTargetFacing drops the targets once all do).
    */
   public final boolean updateFacing(int index, int angle) {
      // Returns true even when no part rotations exist yet, since the part then already follows
      // the body.
      if (angle == -1) {
         if (this.partRotations != null) {
            this.partRotations[index] = -1;
         }
         return true;
      }
      if (this.partRotations == null) {
         // At least 12 entries, or as many as there are face targets. All start at -1, so the
         // other parts keep following the body. An index past the end throws.
         this.partRotations = new int[Math.max(12, this.faceTargets == null ? 0 : this.faceTargets.length)];
         java.util.Arrays.fill(this.partRotations, -1);
      }
      this.partRotations[index] = angle;
      return false;
   }
   /** Sets minX..maxX by minZ..maxZ to the tiles the actor covers, with the 60 unit margin markEntityTiles uses. */
   public final void updateBounds() {
      Position position = this.getLocator().position;
      // Tiles are 512 units wide (>> 9). With size 1 at x = 1000, the extent is 60, so minX = 940
      // >> 9 = 1 and maxX = 1060 >> 9 = 2. Size 2 adds 256 for an extent of 316.
      int extent = (this.getSize() - 1 << 8) + 60;
      this.minX = (short) ((int) position.x - extent >> 9);
      this.minZ = (short) ((int) position.z - extent >> 9);
      this.maxX = (short) ((int) position.x + extent >> 9);
      this.maxZ = (short) ((int) position.z + extent >> 9);
   }
   /**
    * Starts spot animation id (-1 clears the slot) in slot index, packed holding its height (high
    * 16 bits) and start delay in cycles (low 16). A new one does not replace a running one whose
    * sequence has a higher priority, as ChatManager.addGraphic decides. Rotation, part and flag
    * are not used by the slot.
    */
   public final void applyPathStep(int id, int packed, int rotation, int part, boolean flag, int index) {
      NpcModelSlot slot = this.spotAnimations[index];
      int previous = slot.id * -967533709;
      // Priority is compared only when both the new and the old graphic have a sequence. Any other
      // case replaces the old one, and the same id restarts it.
      if (id != -1 && previous != -1 && id != previous) {
         ChatManager next = DefinitionLoader.graphics.getDefinition(id);
         ChatManager current = DefinitionLoader.graphics.getDefinition(previous);
         if (next.overrideId * 1505778629 != -1 && current.overrideId * 1505778629 != -1
               && IdentityWeakMap.pulseSink.loadAnimation(next.overrideId * 1505778629).priority * -1445588039
                  < IdentityWeakMap.pulseSink.loadAnimation(current.overrideId * 1505778629).priority * -1445588039) {
            // The new graphic is dropped, and the slot keeps its id, height and anchors.
            return;
         }
      }
      slot.id = id * 1313669563;
      // An arithmetic shift, so a set top bit gives a negative height.
      slot.height = packed >> 16;
      // A new or cleared graphic always starts from anchor 0, 0.
      slot.anchorX = 0;
      slot.anchorY = 0;
      if (id == -1) {
         slot.renderer.setAnimation(-1);
         return;
      }
      ChatManager definition = DefinitionLoader.graphics.getDefinition(id);
      // The low 16 bits give the start delay; 0x0005000a plays after 10 cycles at height 5.
      slot.renderer.play(definition.overrideId * 1505778629, packed & 0xffff, definition.enabled ? 0 : 2, false);
   }
   /** Plays sequence id as the primary animation after delay cycles (cutscene AnimationEffect); the other values are not used by it. */
   public final void startAnimation(int id, int flags, int duration, int delay, boolean keepFrame, int priority) {
      // Only id, delay and keepFrame reach the animator.
      this.primaryAnimation.play(id, delay, 0, keepFrame);
   }

   // Stand-in: what an actor does with the seven values ActorState.broadcastToActors hands every actor, of the missing half; does nothing.
   final void applyBroadcast(int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
   }

   // Stand-in: the scripted (cutscene) move to x, y, z with angle, start cycle and opacity (MoveEffect), of the missing half; does nothing.
   public final void moveTo(int x, int y, int z, int angle, int startCycle, int duration, int opacity, boolean instant) {
   }

   // Stand-in: the hover test of the actor against a scene widget's bounds and the mouse (GameClient), of the missing half; does nothing.
   public final void checkMouseOver(int left, int top, int right, int bottom, int originX, int originY, int mouseX, int mouseY) {
   }

   // Stand-in: a hitmark from the player update (RequestScheduler), of the missing half; does nothing.
   public final void addHitmark(int type, int damage, int secondaryType, int secondaryDamage, int cycle, int delay, int soak, boolean critical) {
   }

   // Stand-in: the param keys and values of the player update (RequestScheduler), of the missing half; does nothing.
   public final void setParams(int[] keys, int[] values) {
   }

   // Stand-in: the value the script op TextUtils.opPushCurrentValue pushes for the actor, of the missing half; does nothing.
   public final int currentValue() {
      return 0;
   }

   // Stand-in: the icon sprite group NpcPatcher.drawEntityIcon draws for the actor, of the missing half; does nothing (-1, no icon).
   public final int getIconId() {
      return -1;
   }
}
