/*
 * Holds the render state of one placed scene object: its definition id, footprint, plane,
 * animation player, cached static mesh, ground shadow and particle effects. buildModel resolves
 * the definition through any variant and advances or restarts the animation. It then either builds
 * a fresh animated mesh or reuses the cached static mesh while flags and definition still match,
 * lifting and recasting ground shadows as it goes. applyAnimation chooses the sequence to play,
 * falling back to the definition's own animation when given -1, and drops the cached mesh whenever
 * it starts one. The static methods apart from updateRenderer take a ScriptState and act on it for
 * script instructions.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.caldavio.rpc.entities.GatewayPacket;
import com.util.functional.StringUtil;

public final class SceneObjectModel {
   /**
    * Face count of the last mesh buildModel produced, zeroed when building yields nothing; read
    * back through getCachedSize.
    */
   private int cachedFaceCount;
   /**
    * Set when an explicit sequence is applied. While set, buildModel skips the restart it would
    * otherwise do on a definition change. Cleared once that animation finishes.
    */
   private boolean needsReset;

   private Animator animator;
   /**
    * Tick of the animator's last advance; buildModel passes the ticks elapsed since then to
    * animator.update.
    */
   private int lastUpdateTime;
   private byte effectMode;
   ParticleSystem effects;
   private boolean ignoreGround = false;
   private byte plane;
   /**
    * Static mesh reused by buildModel for non-animated objects. It is nulled whenever render
    * options change, an animation starts or an animated build runs.
    */
   private MeshBuffer cachedMesh;
   private ObjectDefinitionLoader2 definitionLoader;
   private RenderRefresher gameContext;
   int start;
   int end;
   /**
    * Id of the definition the last build used, compared in buildModel and applyAnimation to detect
    * a variant switch. It returns to its initial value when the definition resolves to null.
    */
   private int cachedDefinitionId = -1646192771;
   /**
    * Per-ground flags handed to the shadow cast and lift calls. Allocated with four entries only
    * for animated shadow passes; static shadows use null.
    */
   private boolean[] shadowFlags;
   private ShapeData renderOptions;
   private boolean specialRender;
   private Shadow shadow;
   int definitionId;

   /**
    * Plays the given sequence and sets needsReset, so a later definition change in buildModel does
    * not replace it. Passing -1 lets applyAnimation pick the definition's animation instead.
    */
   public final void setAnimationSequence(int sequence) {
      try {
         this.needsReset = true;
         this.applyAnimation(false, sequence, 1);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.a()");
      }
   }

   /**
    * Nulling the cached mesh makes the next buildModel rebuild with the new options instead of
    * reusing a mesh built with the old ones.
    */
   final void setRenderOptions(ShapeData options) {
      try {
         this.renderOptions = options;
         this.cachedMesh = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.b()");
      }
   }

   /** ItemType.applyWallAction's name for setRenderOptions. */
   final void apply(ShapeData options) {
      this.setRenderOptions(options);
   }

   /** SceneObject4's names for getCachedSize and getNegatedSize (as AnimatedLocObject reads them). */
   final int currentLevel() {
      return this.getCachedSize();
   }

   final int levelCount() {
      return this.getNegatedSize();
   }

   final int getNegatedSize() {
      try {
         return -this.getCachedSize();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.p()");
      }
   }

   /**
    * Returns null when the definition resolves to null, or when forceRebuild is set outside a
    * shadow pass; in that second case it only records the definition id. Animated objects get a
    * new mesh each call. Static ones reuse cachedMesh when possible, and a shadow pass lifts the
    * old shadow before casting the new one.
    */
   final MeshBuffer buildModel(AbstractRenderer renderer, int flags, boolean forceRebuild, boolean shadowPass) {
      try {
         ObjectDefinition objectDefinition = this.definitionLoader.getObjectDefinition(this.definitionId * 1686561661);
         Position position = this.gameContext.getLocator().position;
         SceneRenderer2 sceneObjectsManager = GameClient.worldScene.getSceneRenderer();
         // A definition with a variant resolves through one of two handlers chosen by the scene
         // mode. Resolution may yield null.
         if(objectDefinition.variant != null) {
            objectDefinition = objectDefinition.resolve(0 == GameClient.sceneMode * 1596783995?ClientState2.pluginHook:StringUtil.Internals.clientHandler);
         }

         if(objectDefinition == null) {
            // Lifts any shadow already cast, so an object whose definition vanished leaves no
            // shadow on the ground.
            this.clearShadow();
            this.cachedDefinitionId = -1646192771;
            return null;
         } else {
            if(!this.needsReset) {
               // A resolved id that differs from the last build's (for example after the variant
               // switches) restarts the definition's default animation and forces a mesh rebuild.
               boolean definitionChanged = this.cachedDefinitionId * -72440277 != objectDefinition.id * 1181652947;
               if(definitionChanged) {
                  this.applyAnimation(true, -1, 0);
                  this.cachedMesh = null;
               }
            }

            // Advance the running animation and restart it once it has finished.
            try {
               if(this.animator.isActive()) {
                  // update receives the ticks elapsed since lastUpdateTime. When it reports true
                  // and the animation has finished, the sequence is cleared and the default is
                  // reapplied.
                  if(this.animator.update(GameClient.tickCount * 443738891 - -735091231 * this.lastUpdateTime) && this.animator.isFinished()) {
                     this.animator.setAnimation(-1);
                     this.needsReset = false;
                     this.applyAnimation(false, -1, 0);
                  }
               } else {
                  // With no active animation, applyAnimation(-1) retries starting the definition's
                  // own animation on each build.
                  this.applyAnimation(false, -1, 0);
               }

               this.lastUpdateTime = -803072405 * GameClient.tickCount;
            } catch (RuntimeException e) {
               throw ErrorWrapper.wrapException(e, "ck.r()");
            }

            // Objects that ignore ground tiles never cast shadows.
            if(shadowPass && this.ignoreGround) {
               shadowPass = false;
            }

            if(forceRebuild && !shadowPass) {
               this.cachedDefinitionId = -722933511 * objectDefinition.id;
               return null;
            } else {
               if(shadowPass) {
                  // Lifts the previous shadow with the same call clearShadow uses, so recasting
                  // below does not stack on the old one.
                  sceneObjectsManager.applyShadowGrounds(this.shadow, this.plane, (int)position.x, (int)position.z, this.shadowFlags, 528677416);
               }

               Ground ground = sceneObjectsManager.grounds[this.plane];
               // The neighbour ground is the first normal ground for ground-ignoring objects.
               // Otherwise it is the plane above, or null on plane 3, which has none above it.
               Ground neighbour = this.ignoreGround?sceneObjectsManager.normalGrounds[0]:(this.plane < 3?sceneObjectsManager.grounds[1 + this.plane]:null);
               MeshBuffer model = null;
               ObjectPair meshPair;
               if(this.animator.isActive()) {
                  if(shadowPass) {
                     flags |= 262144;
                  }

                  // A stored width reading 11 is built as width 10 with length increased by 4.
                  // Example: width 11 and length 2 build a 10 by 6 mesh, while width 2 and length
                  // 3 pass through unchanged.
                  int width = 11 != this.start * -1598457753?-1598457753 * this.start:10;
                  int length = 11 == -1598457753 * this.start?4 + this.end * 748228569:748228569 * this.end;
                  model = objectDefinition.createMesh(renderer, flags, width, length, ground, neighbour, (int)position.x, ground.sampleHeight((int)position.x, (int)position.z), (int)position.z, this.animator, this.renderOptions);
                  if(model != null) {
                     if(shadowPass) {
                        // Flags are allocated lazily on the first animated shadow pass and kept
                        // for later passes.
                        if(this.shadowFlags == null) {
                           this.shadowFlags = new boolean[4];
                        }

                        this.shadow = model.createShadow(this.shadow);
                        sceneObjectsManager.castShadowGrounds(this.shadow, this.plane, (int)position.x, (int)position.z, this.shadowFlags, -1719073428);
                     }

                     this.cachedFaceCount = model.getFaceCount() * -1931353415;
                     model.finish();
                  } else {
                     this.shadow = null;
                     this.shadowFlags = null;
                     this.cachedFaceCount = 0;
                  }

                  // Animated meshes are rebuilt every call, so no static mesh is kept for them.
                  this.cachedMesh = null;
               } else {
                  // The cached mesh is reused only if it carries every requested flag bit and was
                  // built for the same definition. Example: cached flags 5 serve a request for 1,
                  // but a request for 2 rebuilds with 7.
                  if(this.cachedMesh != null && (this.cachedMesh.getFlags() & flags) == flags && this.cachedDefinitionId * -72440277 == 1181652947 * objectDefinition.id) {
                     model = this.cachedMesh;
                  } else {
                     if(this.cachedMesh != null) {
                        // Merging the old flags keeps the rebuilt mesh valid for callers that
                        // asked for other bits earlier.
                        flags |= this.cachedMesh.getFlags();
                     }

                     meshPair = objectDefinition.createMeshPair(renderer, flags, this.start * -1598457753 != 11?-1598457753 * this.start:10, 11 == this.start * -1598457753?748228569 * this.end + 4:748228569 * this.end, ground, neighbour, (int)position.x, ground.sampleHeight((int)position.x, (int)position.z), (int)position.z, shadowPass, this.renderOptions);
                     if(meshPair != null) {
                        model = (MeshBuffer)meshPair.first;
                        this.cachedMesh = model;
                        if(shadowPass) {
                           this.shadow = (Shadow)meshPair.second;
                           // Static shadows are cast without per-ground flags, so any left from an
                           // animated build are dropped.
                           this.shadowFlags = null;
                           sceneObjectsManager.castShadowGrounds(this.shadow, this.plane, (int)position.x, (int)position.z, null, -1920595487);
                        }

                        this.cachedFaceCount = model.getFaceCount() * -1931353415;
                        model.finish();
                     } else {
                        this.shadow = null;
                        this.shadowFlags = null;
                        this.cachedMesh = null;
                        this.cachedFaceCount = 0;
                     }
                  }
               }

               // Records the definition just built for, for the reuse check and the change
               // detection at the top.
               this.cachedDefinitionId = objectDefinition.id * -722933511;
               return model;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.i()");
      }
   }

   /**
    * Creates a particle system only when none exists or the old one stopped, the mesh exposes
    * emitters or effectors, and the definition still resolves. When draw is false the system is
    * not updated, only its time is set to the current tick. pendingCount is reset to effectMode on
    * every call while a system exists.
    */
   final void updateEffects(AbstractRenderer renderer, MeshBuffer mesh, Matrix44 matrix, boolean draw) {
      try {
         ParticleEmitter[] particleEmitters = mesh.getParticleEmitters();
         ObjectLoader[] objectLoaders = mesh.getEffectors();
         if((this.effects == null || this.effects.stopped) && (particleEmitters != null || objectLoaders != null)) {
            ObjectDefinition objectDefinition = this.definitionLoader.getObjectDefinition(this.definitionId * 1686561661);
            if(objectDefinition.variant != null) {
               objectDefinition = objectDefinition.resolve(1596783995 * GameClient.sceneMode == 0?ClientState2.pluginHook:StringUtil.Internals.clientHandler);
            }

            if(objectDefinition != null) {
               this.effects = ParticleSystem.create(443738891 * GameClient.tickCount, true);
            }
         }

         if(this.effects != null) {
            mesh.setTransform(matrix);
            if(draw) {
               this.effects.update(renderer, 443738891 * GameClient.tickCount, particleEmitters, objectLoaders);
            } else {
               this.effects.time = 443738891 * GameClient.tickCount;
            }

            this.effects.pendingCount = this.effectMode;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.k()");
      }
   }

   /**
    * needsReset starts true only when an explicit animation id is given. specialRender needs
    * renderer support and the definition's flag, and is off for objects that ignore the ground.
    * The animator must exist before applyAnimation runs at the end.
    */
   SceneObjectModel(AbstractRenderer renderer, ObjectDefinitionLoader2 definitionLoader, ObjectDefinition definition, int width, int height, int effectMode, int level, RenderRefresher gameContext, boolean ignoreGroundTiles, int animationId) {
      this.cachedFaceCount = 0;
      this.needsReset = false;
      this.definitionLoader = definitionLoader;
      this.definitionId = -2096584305 * definition.id;
      this.start = -1523702953 * width;
      this.end = -1809022871 * height;
      this.gameContext = gameContext;
      this.needsReset = -1 != animationId;
      this.effectMode = (byte)effectMode;
      this.plane = (byte)level;
      this.ignoreGround = ignoreGroundTiles;
      this.specialRender = renderer.supportsSpecialRender() && definition.specialRender && !this.ignoreGround;
      this.animator = new PlayerEffectHandler(gameContext);
      this.applyAnimation(false, animationId, 1);
   }

   /**
    * With sequence -1, the animation comes from the resolved definition, or else from the
    * unresolved base definition. durationOverride then becomes 0 for reversed animations and 1
    * otherwise. resetOnComplete is set only when the definition id differs from the last build's
    * and resetOnChange is set. With force, an already playing matching sequence is left running.
    */
   private final void applyAnimation(boolean force, int sequence, int durationOverride) {
      try {
         int effectiveSequence = sequence;
         boolean resetOnComplete = false;
         if(effectiveSequence == -1) {
            ObjectDefinition objectDefinition = this.definitionLoader.getObjectDefinition(this.definitionId * 1686561661);
            ObjectDefinition baseDefinition = objectDefinition;
            if(objectDefinition.variant != null) {
               objectDefinition = objectDefinition.resolve(1596783995 * GameClient.sceneMode == 0?ClientState2.pluginHook:StringUtil.Internals.clientHandler);
            }

            if(objectDefinition == null) {
               // An unresolvable definition leaves the animator untouched.
               return;
            }

            if(objectDefinition == baseDefinition) {
               // Nulling baseDefinition when resolution returned the same definition keeps the
               // fallback from checking it twice.
               baseDefinition = null;
            }

            if(objectDefinition.hasAnimation()) {
               if(force && this.animator.isActive() && objectDefinition.matchesSequence(this.animator.getSequence())) {
                  return;
               }

               resetOnComplete = 1181652947 * objectDefinition.id != this.cachedDefinitionId * -72440277 && objectDefinition.resetOnChange;
               effectiveSequence = objectDefinition.getAnimationId();
               durationOverride = objectDefinition.isReversed()?0:1;
            } else if(baseDefinition != null && baseDefinition.hasAnimation()) {
               if(force && this.animator.isActive() && baseDefinition.matchesSequence(this.animator.getSequence())) {
                  return;
               }

               resetOnComplete = this.cachedDefinitionId * -72440277 != 1181652947 * objectDefinition.id && baseDefinition.resetOnChange;
               effectiveSequence = baseDefinition.getAnimationId();
               durationOverride = baseDefinition.isReversed()?0:1;
            }
         }

         if(effectiveSequence == -1) {
            // No sequence to play, so any running animation is stopped.
            this.animator.setAnimation(-1);
         } else {
            this.animator.play(effectiveSequence, 0, durationOverride, resetOnComplete);
            // Restarting the tick baseline keeps the first update from counting time before play,
            // and the cached mesh is dropped so the animated path takes over.
            this.lastUpdateTime = GameClient.tickCount * -803072405;
            this.cachedMesh = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.q()");
      }
   }

   final int getCachedSize() {
      try {
         return -60718199 * this.cachedFaceCount;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.f()");
      }
   }

   /** Whether the loc's animation has run past its last loop (SceneObject4.isDone). */
   final boolean isFinished() {
      return this.animator.isFinished();
   }

   /** Restarts the loc's animation from its first frame (SceneObject4.reset). */
   final void restart() {
      this.animator.reset();
   }

   final boolean isSpecialRender() {
      try {
         return this.specialRender;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.d()");
      }
   }

   /**
    * Does nothing when no shadow is cast. Otherwise the shadow is lifted at the object's current
    * position and both shadow fields are cleared.
    */
   final void clearShadow() {
      try {
         if(this.shadow != null) {
            Position position = this.gameContext.getLocator().position;
            GameClient.worldScene.getSceneRenderer().applyShadowGrounds(this.shadow, this.plane, (int)position.x, (int)position.z, this.shadowFlags, 677085165);
            this.shadowFlags = null;
            this.shadow = null;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.x()");
      }
   }

   /**
    * Reads a font id and a character code from the int stack. A code of -1 yields -1; otherwise it
    * yields that character's advance width in the font.
    */
   static final void executeRenderModel(ScriptState frame) {
      try {
         frame.intStackPointer -= -783761378;
         int fontId = frame.intStack[frame.intStackPointer * 681479919];
         int character;
         if((character = frame.intStack[frame.intStackPointer * 681479919 + 1]) == -1) {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = UiElement.cursorType.getFontRenderer(MemoryTools.renderer, fontId).charAdvance((char)character);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.acw()");
      }
   }

   /**
    * Writes the gateway packet counter while a game connection exists, otherwise 0.
    */
   static final void isSpecialConnected(ScriptState frame) {
      try {
         if(GameClient.gameConnection != null) {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1801543887 * GatewayPacket.packetCounter;
         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.wx()");
      }
   }

   /**
    * Initialises the renderer when no poller handle exists. A true poll then marks the poller
    * dirty.
    */
   public static void updateRenderer(boolean poll) {
      try {
         if(PollingTask.pollerHandle == null) {
            AbstractRenderer.initialize();
         }

         if(poll) {
            PollingTask.pollerHandle.markDirty();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.b()");
      }
   }

   /**
    * Positions the entry of the secondary interface when it is active, otherwise that of the
    * primary interface, using values on the frame's stack.
    */
   static final void executeScriptCall(ScriptState frame) {
      try {
         CollisionMap2.setPositionFromStack((frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface).entry, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.qo()");
      }
   }

   /**
    * Looks up the item whose id is on the int stack in the shared cache and writes that item's
    * lightDir back onto the stack.
    */
   static final void getScriptIntParam(ScriptState frame) {
      try {
         ItemDefinition metadata = com.game.GameState.sharedCache.get(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919], false);
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1764050979 * metadata.lightDir;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.aby()");
      }
   }

   /**
    * Reads a slot and source and target colours, each colour cut to a short. Only a widget whose
    * hashSeed reads -1, in a container that is not detached, sends the recolour-change notice.
    */
   public static final void setRecolor(NpcType widget, EntityConfig container, ScriptState frame) {
      try {
         frame.intStackPointer -= -1175642067;
         int slot = frame.intStack[681479919 * frame.intStackPointer];
         short source = (short)frame.intStack[frame.intStackPointer * 681479919 + 1];
         short target = (short)frame.intStack[frame.intStackPointer * 681479919 + 2];
         // Only recolour slots 0 to 4 exist.
         if(slot >= 0 && slot < 5) {
            widget.setPrimaryOffset(slot, source, target);
            ObjectRemover.refresh(widget);
            if(widget.hashSeed * -1309843523 == -1 && !container.detached) {
               WidgetNotifier.recolorChanged(widget.packedUid * -440872681, slot);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "ck.gv()");
      }
   }
}
