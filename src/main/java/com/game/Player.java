/*
 * Draws and moves a game actor whose look and identity come from an NpcDefinition. prepareMeshes
 * builds the animated mesh into meshes[0] from the definition and the active animators.
 * getInteractable, containsPoint and prefetch each call it, use the result for drawing, picking or
 * attached models, and then null every meshes slot so the next call starts empty. shiftTrail and
 * teleportTo keep a tile path history in pathX, pathY and pathSpeeds, with slot 0 as the newest
 * tile. Each instance gets a random tint in its constructor, and getInteractable applies it only
 * to collidable definitions.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.util.functional.StringUtil;

public final class Player extends Actor {


    /**
     * Set once per instance by randomizeTint and passed to applyTint in getInteractable, together
     * with tintSaturation and tintAmount, only when definition.isCollidable.
     */
    private int tintHue;
    private int tintLightness;

    private int tintSaturation;


    /**
     * Copied from definition.name in setDefinition and returned by getName, so it keeps the last
     * name when the definition is later set to null.
     */
    public String lastName;

    /**
     * May be null. getModelId, getDefinitionId, getRenderPriority, hasOverlay, getPrimaryOffset
     * users aside, those first four read it without a check, so they must only run once a
     * definition is set.
     */
    public NpcDefinition definition;


    private int tintAmount;

    /**
     * Set in setDefinition from definition.fogDistance, not from any other field.
     */
    public int combatLevel;


    public DataStore entityFactory = new DataStore();




    /**
     * Draws hue 32–35 (Math.random() * 4 truncates to 0..3, then 32 is added), saturation 3–4,
     * lightness 16–18 and amount 0–5, or 0–11 when detailSetting is not 1. Each value is
     * multiplied by a fixed constant before it is stored, and the matching reads happen in
     * getInteractable.
     */
    private void randomizeTint() {
        try {
            tintHue = ((int) (Math.random() * 4.0D) + 32) * -1382184985;
            tintSaturation = ((int) (Math.random() * 2.0D) + 3) * -1827850421;
            tintLightness = ((int) (Math.random() * 3.0D) + 16) * -1891288283;
            if ((Client.localPlayerState.detailSetting.getValue()) == 1) {
                tintAmount = (int) (Math.random() * 6.0D) * 818502475;
            } else {
                tintAmount = (int) (Math.random() * 12.0D) * 818502475;
            }
        } catch (RuntimeException exception) {
            // Any RuntimeException is rethrown as whatever ErrorWrapper.wrapException returns,
            // tagged with a short label for this method. The same pattern wraps every method
            // below.
            throw ErrorWrapper.wrapException(exception, "ake.gf()");
        }
    }

    /**
     * Always reports no bounding circle for this actor.
     */
    @Override
    public final CircleRegion getBounds(AbstractRenderer renderer) {
        return null;
    }

    /**
     * Draws the actor for the current frame and returns the handle from DataStore.obtainEntity. It
     * returns null without drawing when there is no definition or prepareMeshes cannot build a
     * mesh. The order of steps is: build meshes, ease the height offset, draw the optional shadow
     * cylinder, tint and draw each mesh, flush the scene node, then clear meshes.
     */
    @Override
    final WidgetInputHandler getInteractable(AbstractRenderer renderer) {
        try {
            if(definition ==null) return null;
            // Flags 526336 are widened inside prepareMeshes when the render definition has
            // offsets, size or opacity. A false result means meshes[0] is null.
            if (!this.prepareMeshes(renderer, 526336)) {
                return null;
            }
            Matrix44 worldMatrix = getWorldMatrix();
            Transform locator = getLocator();
            Matrix44 matrix = renderer.getScratchMatrix();
            getCurrentAngle();
            Tile tile;
            // ease the height offset towards the ground object's height
            if ((tile = scene.tiles[plane][(int) locator.position.x >> 9][(int) locator.position.z >> 9]) != null && tile.groundItem != null) {
                // Worked example: an offset of 100 with a ground item of height 40 gives a delta
                // of 60, and the new offset is 100 - 60 / 10 = 94. The gap shrinks by a tenth on
                // each call.
                int heightDelta = heightOffset * -661498661 - tile.groundItem.height;
                heightOffset = (int) (-661498661 * heightOffset - (float) heightDelta / 10.0F) * 1394444115;
            } else {
                // With no tile or no ground item, the offset decays toward zero by a tenth per
                // call, so 50 becomes 45.
                heightOffset = (int) (-661498661 * heightOffset - (float) (heightOffset * -661498661) / 10.0F) * 1394444115;
            }
            matrix.copy(worldMatrix);
            // Only the scratch copy is moved, by -(20 + offset) on y, so the actor's world matrix
            // itself stays unchanged.
            matrix.translate(0.0F, (float) (-20 - heightOffset * -661498661), 0.0F);
            EntityDefinition renderDef = this.getRenderAnimation();
            // A definition with childIds draws whichever variant resolveVariant picks. Otherwise
            // the base definition is used.
            NpcDefinition activeDef = definition.childIds != null ? definition.resolveVariant(StringUtil.Internals.clientHandler) : this.definition;

            // Reset every frame. It becomes true if the shadow is drawn or if any mesh reports
            // isLoaded in the clearing loop.
            this.translucent = false;
            WidgetInputHandler entity = null;
            // The cylinder mesh is drawn only when shadowSetting mode is 1, the active variant has
            // hasAnimLoop and the render definition loops.
            if (1 == (Client.localPlayerState.shadowSetting.getMode()) && activeDef.hasAnimLoop) {
                if (renderDef.looping) {
                    // Same animator choice as prepareMeshes: primary only if active and not
                    // delayed, secondary only if active and either not a movement animation or
                    // there is no primary. The cylinder follows the secondary when there is one.
                    Animator primary;
                    if (this.primaryAnimation.isActive() && !this.primaryAnimation.isDelayed()) {
                        primary = this.primaryAnimation;
                    } else {
                        primary = null;
                    }

                    Animator secondary;
                    if (this.secondaryAnimation.isActive() && (!this.secondaryIsMovement || null == primary)) {
                        secondary = this.secondaryAnimation;
                    } else {
                        secondary = null;
                    }

                    MeshBuffer shadowMesh;
                    if ((shadowMesh = MapRegion.createCylinderMesh(renderer, this.pitch * -155466425, -197572281 * this.roll, -104151209 * this.elevation, -2095128707 * this.definition.size, this.meshes[0], this.definition.lightDirX & '\uffff', this.definition.lightDirY & '\uffff', this.definition.ambientLight & 255, 255 & this.definition.contrast, null != secondary ? secondary : primary)) != null) {
                        // The shadow draws into the slot just past the last mesh, so renderBounds
                        // needs meshes.length + 1 entries.
                        if (this.renderBounds == null || this.renderBounds.length < this.meshes.length + 1) {
                            this.resizeRenderBounds(this.meshes.length + 1);
                        }

                        // Obtained here so that the null check after the shadow block does not
                        // fetch a second handle.
                        entity = DataStore.obtainEntity(this.hasOverlay());
                        this.translucent = true;
                        // The depth buffer is off only for the shadow draw and back on before any
                        // actor mesh is drawn.
                        renderer.setDepthBufferEnabled(false);
                        shadowMesh.draw(matrix, this.renderBounds[this.meshes.length], 0);
                        renderer.setDepthBufferEnabled(true);
                    }
                }
            }

            // Without a shadow, one bounds slot per mesh is enough. A longer array left from an
            // earlier shadow frame is kept as it is.
            if (null == this.renderBounds || this.renderBounds.length < this.meshes.length) {
                this.resizeRenderBounds(this.meshes.length);
            }

            if (null == entity) {
                entity = DataStore.obtainEntity(this.hasOverlay());
            }

            this.renderAttachedModels(renderer, this.meshes, matrix, false);

            int index;
            for (index = 0; index < this.meshes.length; ++index) {
                if (null != this.meshes[index]) {
                    // Only collidable definitions get the per-instance tint values that
                    // randomizeTint picked.
                    if (this.definition.isCollidable) {
                        this.meshes[index].applyTint(tintHue * 1611045847, 1427249763 * tintSaturation, tintLightness * 376465581, tintAmount * 332650083);
                    }

                    // Each mesh writes its screen bounds into the renderBounds slot with its own
                    // index.
                    this.meshes[index].draw(matrix, this.renderBounds[index], 0);
                }
            }

            // The window mode returned by flushToBuffer is handed to the renderer after all meshes
            // are drawn.
            if (this.sceneNode != null) {
                WindowMode mode;
                mode = this.sceneNode.flushToBuffer();
                renderer.setWindowMode(mode);
            }

            // Every slot is nulled, including empty ones, so stale meshes never carry into the
            // next prepareMeshes call.
            for (index = 0; index < this.meshes.length; ++index) {
                if (null != this.meshes[index]) {
                    this.translucent |= this.meshes[index].isLoaded();
                }

                this.meshes[index] = null;
            }

            // Stamps the frame of the last draw from GameClient.renderCycle.
            this.lastRenderCycle = GameClient.renderCycle * -815465993;
            return entity;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bo()");
        }
    }




    /**
     * Builds meshes[0] through definition.getAnimatedMesh and then aligns, rotates and tints it.
     * It returns false only when no mesh comes back, and in that case attached models are not
     * prepared. Callers pass 526336 (draw), 131072 (picking) or 0 (prefetch).
     */
    private boolean prepareMeshes(AbstractRenderer renderer, int flags) {
        try {
            int requestedFlags = flags;
            EntityDefinition renderDef = this.getRenderAnimation();
            Animator primary = null;
            Animator secondary = null;
            if (this.primaryAnimation.isActive() && !this.primaryAnimation.isDelayed()) {
                primary = this.primaryAnimation;
            }

            if (this.secondaryAnimation.isActive() && (!this.secondaryIsMovement || null == primary)) {
                secondary = this.secondaryAnimation;
            }

            int offsetY = 250567115 * renderDef.translateY;
            int offsetZ = 1110265995 * renderDef.translateZ;
            // Any translation, size or opacity on the render definition forces the low three flag
            // bits on. The caller's original flags are still passed to prepareAttachedModels
            // through requestedFlags.
            if (offsetY != 0 || offsetZ != 0 || renderDef.sizeY * 1185872679 != 0 ||  -330229359 * renderDef.opacity != 0) {
                flags |= 7;
            }

            boolean tinted = false;
            if (this.overlayAmount != 0) {
                // The overlay applies only while the tick count lies in the half-open window
                // [overlayStart, overlayEnd). Inside it, bit 524288 is added so that the mesh can
                // take the tint applied further down.
                tinted = 443738891 * GameClient.tickCount >= this.overlayStart * 1920148979 && GameClient.tickCount * 443738891 < this.overlayEnd * 1953154657;
                if (tinted) {
                    flags |= 524288;
                }
            }

            // The same angle feeds getAnimatedMesh, alignModel and prepareAttachedModels, so all
            // of them share one facing.
            int angle = getCurrentAngle();
            this.meshes[0] = this.definition.getAnimatedMesh(renderer, flags, Definitions.definitionCache, StringUtil.Internals.clientHandler, primary, secondary, this.effects, this.partRotations, angle, this.lodContext, this.getModelId(), false);

            MeshBuffer mesh = this.meshes[0];
            if (mesh == null) {
                return false;
            }

            // modelHeight is taken before computeBounds and any alignment.
            this.modelHeight = mesh.getHeight() * -49760597;
            mesh.computeBounds();
            this.attachModel(mesh);
            // With no y or z translation, the model is aligned using the actor's size on both
            // axes. For example, size 2 gives 2 << 9 = 1024. Otherwise the render definition's
            // offsets and x rotation are used, and pitch, roll and elevation are applied on top.
            if (offsetY == 0 && offsetZ == 0) {
                this.alignModel(angle, getSize() << 9, getSize() << 9, 0, 0);
            } else {
                this.alignModel(angle, offsetY, offsetZ, renderDef.translateX *  -947990311, renderDef.rotationX * 1869548445);
                if (0 != pitch * -155466425) {
                    this.meshes[0].rotateZ(this.pitch * -155466425);
                }

                if (0 != roll * -197572281) {
                    this.meshes[0].rotateX(-197572281 * this.roll);
                }

                if (elevation * -104151209 != 0) {
                    this.meshes[0].translate(0, elevation * -104151209, 0);
                }
            }

            // The tint is applied last, after every rotation and translation of the mesh.
            if (tinted) {
                mesh.applyTint(overlayHue, overlaySaturation, overlayLightness, overlayAmount & 255);
            }

            this.prepareAttachedModels(renderer, renderDef, requestedFlags, offsetY, offsetZ, angle);
            return true;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gx()");
        }
    }

    /**
     * Renders only the attached models, 5 units along -y from the world matrix. It reuses the
     * existing meshes when modelsPrepared is set, or else builds them with flags 0. It does
     * nothing when there is no definition or the build fails.
     */
    @Override
    final void prefetch(AbstractRenderer renderer) {
        try {
            // modelsPrepared skips the rebuild, and that state is passed on to renderAttachedModels.
            if (this.definition != null && (this.modelsPrepared || this.prepareMeshes(renderer, 0))) {
                Matrix44 mat;
                (mat = renderer.getScratchMatrix()).copy(this.getWorldMatrix());
                mat.translate(0.0F, -5.0F, 0.0F);
                this.renderAttachedModels(renderer, this.meshes, mat, this.modelsPrepared);

                // Clears every slot, as getInteractable and containsPoint also do.
                for (int index = 0; index < this.meshes.length; ++index) {
                    this.meshes[index] = null;
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bb()");
        }
    }


    /**
     * Always reports this actor as not static.
     */
    @Override
    final boolean isStatic() {
        return false;
    }


    /**
     * Passes 25 to the Actor constructor. Both constructors allocate six-entry offset arrays and
     * draw a fresh random tint.
     */
    public Player(SceneRenderer2 sceneObjectsManager) {
        super(sceneObjectsManager, 25);
        this.primaryOffsets = new int[6];
        this.secondaryOffsets = new int[6];
        randomizeTint();
    }

    /**
     * Same setup as the other constructor, but it goes through the Actor constructor that takes
     * only the scene renderer.
     */
    public Player(SceneRenderer2 sceneObjectsManager, byte marker) {
        super(sceneObjectsManager);
        this.primaryOffsets = new int[6];
        this.secondaryOffsets = new int[6];
        randomizeTint();
    }


    /**
     * Pushes one step onto the tile path. The new head is the old head moved by the direction that
     * facing.sizeIndex selects, and stance is stored as its speed byte. For example, case 3 turns
     * a head of (10, 20) into (11, 21). An index outside 0–7 repeats the old head.
     */
    public final void shiftTrail(ScreenSize facing, int stance) {
        try {
            int nextX = this.pathX[0];
            int nextY = this.pathY[0];
             switch (facing.sizeIndex * 495490839) {
                case 0:
                    ++nextX;
                    --nextY;
                    break;
                case 1:
                    --nextX;
                    break;
                case 2:
                    --nextY;
                    break;
                case 3:
                    ++nextX;
                    ++nextY;
                    break;
                case 4:
                    --nextX;
                    ++nextY;
                    break;
                case 5:
                    --nextX;
                    --nextY;
                    break;
                case 6:
                    ++nextX;
                    break;
                case 7:
                    ++nextY;
                        }

            // A primary animation whose sequence's runFlag works out to 1 is stopped, and the
            // pending animation is dropped before the move.
            if (primaryAnimation.isActive() && primaryAnimation.getSequence().runFlag * -882531177 == 1) {
                pendingAnimation = null;
                primaryAnimation.setAnimation(-1);
            }

            int index;
            // Each spot animation slot with an id, whose definition is enabled and whose override
            // animation has runFlag 1, is stopped and has its id overwritten.
            for (index = 0; index < this.spotAnimations.length; ++index) {
                ChatManager spotDef;
                if (-1 != this.spotAnimations[index].id * -967533709) {
                    spotDef = Startup.cacheState.loadModel(-967533709 * this.spotAnimations[index].id);
                    if (spotDef.enabled && -1 != 1505778629 * spotDef.overrideId && IdentityWeakMap.pulseSink.loadAnimation(spotDef.overrideId * 1505778629).runFlag * -882531177 == 1) {
                        this.spotAnimations[index].renderer.setAnimation(-1);
                        this.spotAnimations[index].id = -1313669563;
                    }
                }
            }

            // The length is adjusted only while it is below the last index of pathX, which keeps
            // the shift below inside the array.
            if (this.pathLength * 2050671733 < this.pathX.length - 1) {
                this.pathLength -= 1013322787;
            }

            // Copies each entry from the one before it, from the end back to index 1, so every
            // older step moves back one slot and slot 0 is free for the new head.
            for (index = this.pathLength * 2050671733; index > 0; --index) {
                this.pathX[index] = this.pathX[index - 1];
                this.pathY[index] = this.pathY[index - 1];
                this.pathSpeeds[index] = this.pathSpeeds[index - 1];
            }

            this.pathX[0] = nextX;
            this.pathY[0] = nextY;
            this.pathSpeeds[0] = (byte) stance;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gk()");
        }
    }

    /**
     * Places the actor on a level and tile. A non-instant target within 8 tiles of the current
     * head on both axes is queued as a walking step with speed BlendMode.ONE.value. Any other move
     * clears the path and the movement counters and sets the world position directly.
     */
    public final void teleportTo(int level, int tileX, int tileZ, boolean instant, int offset) {
        try {
            // renderPlane starts equal to plane and goes up one on bridge tiles, so drawing can
            // use a different level than logic.
            this.plane = this.renderPlane = (byte) level;
            if (GameClient.worldScene.getBridgeFlags().isBridge(tileX, tileZ)) {
                ++this.renderPlane;
            }

            if (this.primaryAnimation.isActive() && this.primaryAnimation.getSequence().runFlag * -882531177 == 1) {
                this.pendingAnimation = null;
                this.primaryAnimation.setAnimation(-1);
            }

            for (int slot = 0; slot < this.spotAnimations.length; ++slot) {
                ChatManager spotDef;
                if (-1 != this.spotAnimations[slot].id * -967533709) {
                    spotDef = Startup.cacheState.loadModel(-967533709 * this.spotAnimations[slot].id);
                    if (spotDef.enabled && -1 != 1505778629 * spotDef.overrideId && IdentityWeakMap.pulseSink.loadAnimation(spotDef.overrideId * 1505778629).runFlag * -882531177 == 1) {
                        this.spotAnimations[slot].renderer.setAnimation(-1);
                        this.spotAnimations[slot].id = -1313669563;
                    }
                }
            }

            if (!instant) {
                // The deltas are measured from the newest path tile, not the drawn position. For
                // example, (8, -8) is still queued, while (9, 0) snaps.
                int deltaX = tileX - this.pathX[0];
                int deltaZ = tileZ - this.pathY[0];
                // short moves are appended to the walking path
                if (deltaX >= -8 && deltaX <= 8 && deltaZ >= -8 && deltaZ <= 8) {
                    if (2050671733 * this.pathLength < this.pathX.length - 1) {
                        this.pathLength -= 1013322787;
                    }

                    for (int step = this.pathLength * 2050671733; step > 0; --step) {
                        this.pathX[step] = this.pathX[step - 1];
                        this.pathY[step] = this.pathY[step - 1];
                        this.pathSpeeds[step] = this.pathSpeeds[step - 1];
                    }

                    this.pathX[0] = tileX;
                    this.pathY[0] = tileZ;
                    this.pathSpeeds[0] = BlendMode.ONE.value;
                    return;
                }
            }

            this.pathLength = 0;
            this.movementCycle = 0;
            this.movementTicks = 0;
            this.pathX[0] = tileX;
            this.pathY[0] = tileZ;
            Position position;
            position = Position.copyOf(this.getLocator().position);
            // World coordinates are tile << 9 plus offset << 8. For example, tile 10 with offset 1
            // gives 5120 + 256 = 5376.
            position.x = (offset << 8) + (this.pathX[0] << 9);
            position.z = (this.pathY[0] << 9) + (offset << 8);
            this.setPosition(position);
            // The scratch Position from copyOf is released once setPosition has been called with
            // it.
            position.release();
            // Marks the scene node active so the new position is picked up.
            if (this.sceneNode != null) {
                this.sceneNode.active = true;
            }

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gr()");
        }
    }


    /**
     * Gives the same answer as isDefined.
     */
    public final boolean hasDefinition() {
        try {
            if (definition != null) {
                return true;
            }
            return false;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gy()");
        }
    }


    /**
     * overrideValue wins unless it reads -1. After that comes a resolved variant's stanceId if it
     * is not -1, and finally the base definition's stanceId.
     */
    @Override
    public final int getModelId() {
        try {
             if(-1 != -1317338937 * this.overrideValue) {
                   return this.overrideValue *  -1317338937;
             } else {
                 NpcDefinition def;
                 if(null != this.definition.childIds && null != (def = this.definition.resolveVariant(StringUtil.Internals.clientHandler))&& 525312939 * def.stanceId != -1) {
                     return 525312939 * def.stanceId;
                 } else {
                     return this.definition.stanceId * 525312939;
                 }
        }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.t()");
        }
    }


    /**
     * Prefers a resolved variant's seedOffset unless it is -1, and otherwise falls back to the
     * base definition's.
     */
    @Override
    public final int getDefinitionId() {
        try {
            NpcDefinition def;
            if(null != this.definition.childIds && null != (def = this.definition.resolveVariant(StringUtil.Internals.clientHandler)) && -1 !=  363729791 * def.seedOffset) {
                 return  363729791 * def.seedOffset;
        } else {
                 return  363729791 * this.definition.seedOffset;
        }           } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.h(" + ')');
        }
    }

    /**
     * Passed to DataStore.obtainEntity to choose the kind of handle getInteractable returns.
     */
    private boolean hasOverlay() {
        try {
            return definition.interactable;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gu()");
        }
    }

    /**
     * Returns 0 when there is no definition.
     */
    @Override
    final int getFogDensity() {
        try {
            if (definition == null) {
                return 0;
            }
            return definition.fogDensity * -226722581;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.dh()");
        }
    }


    /**
     * Checks the resolved variant's headIconHeight first (resolveVariant may return null), then
     * the base definition's, then Actor's default. A value of -1 means not set at each level.
     */
    @Override
    public final int getRenderPriority() {
        try {

            NpcDefinition definition;

            if (this.definition.childIds == null)
                definition = this.definition;
            else
                definition = this.definition.resolveVariant(StringUtil.Internals.clientHandler);

            if (definition != null && definition.headIconHeight*-1575020259 != -1) {
                return (definition.headIconHeight*-1575020259);
            }

            if (this.definition.headIconHeight * -1575020259 != -1) {
                return (this.definition.headIconHeight * -1575020259);
            }

            return super.getRenderPriority();

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bx(" + ')');
        }
    }

    /**
     * When the definition actually changes during ScriptOps.isUpdating and this actor's index has
     * a context option, MenuBuilder.reset runs before the swap.
     */
    public final void setDefinition(NpcDefinition def) {
        try {
            if (def != this.definition && ScriptOps.isUpdating && ContainerConfigLoader.hasContextOption(this.index * 1888274983)) {
                MenuBuilder.reset();
            }
            this.definition = def;
            // A null definition leaves lastName and combatLevel at their previous values.
            if (this.definition != null) {
                this.lastName = this.definition.name;
                this.combatLevel = this.definition.fogDistance * 1520279523;
            }
            // Marks the scene node active so the new definition is picked up.
            if (this.sceneNode != null) {
                 this.sceneNode.active = true;
            }

        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gb()");
        }
    }

    /**
     * Always fails: the IllegalStateException is caught by the handler below and rethrown wrapped.
     */
    @Override
    final void mergeWith(RenderRefresher effect, int x, int y, int z, boolean flag) {
        try {
            throw new IllegalStateException();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bk()");
        }
    }


    /**
     * Always fails in the same way as mergeWith.
     */
    @Override
    final void onRemove() {
        try {
            throw new IllegalStateException();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bq()");
        }
    }



    /**
     * Builds the meshes with flags 131072 and tests each one with pick, stopping at the first hit.
     * All slots are cleared before returning, whether or not anything was hit. It returns false
     * without building when there is no definition.
     */
    @Override
    final boolean containsPoint(AbstractRenderer renderer, int mouseX, int mouseY) {
        try {
            if (this.definition != null && this.prepareMeshes(renderer, 131072)) {
                Matrix44 worldMatrix = this.getWorldMatrix();
                boolean hit = false;

                for (int index = 0; index < this.meshes.length; ++index) {
                    if (null != this.meshes[index]) {
                        boolean precise;
                        // A positive fogDensity forces precise picking. Otherwise, alphaValue -1
                        // falls back to size being 1, and any other alphaValue is precise only
                        // when it is 1.
                        if (-226722581 * this.definition.fogDensity > 0) {
                            precise = true;
                        } else if ( 286060383 * this.definition.alphaValue == -1) {
                            precise = 1 == this.definition.size * -2095128707;
                        } else {
                            precise = 1 ==  286060383 * this.definition.alphaValue;
                        }

                        if (this.meshes[index].pick(mouseX, mouseY, worldMatrix, precise, definition.fogDensity * -226722581)) {
                            hit = true;
                            break;
                        }
                    }
                }

                for (int index = 0; index < this.meshes.length; ++index) {
                    this.meshes[index] = null;
                }

                return hit;
            } else {
                return false;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bu()");
        }
    }

    /**
     * Reads the flag of the current map region, so every actor gives the same answer.
     */
    @Override
    public final boolean isInMultiZone() {
        try {
            return LongHashTable.mapRegion.multiCombat;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.by()");
        }
    }

    @Override
    public final WidgetDescriptor getModel() {
        try {
            // A overheadChat with a null name is reported as no model.
            return null != this.overheadChat && this.overheadChat.name == null ? null : this.overheadChat;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.bl()");
        }
    }

    /**
     * Valid slots are 0–5 for the arrays the constructors allocate. Any other slot throws, and the
     * exception is wrapped.
     */
    public final int getPrimaryOffset(int slot) {
        try {
            return primaryOffsets[slot];
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.gh()");
        }
    }

    public final int getSecondaryOffset(int slot) {
        try {
            return secondaryOffsets[slot];
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "ake.ga()");
        }
    }
    /**
     * Static, so it is shared across all instances.
     */
    public static Player cachedInstance = null;














    public int[] pathIndices = new int[0];
    public int[] primaryOffsets;
    public int[] secondaryOffsets;
    public int flagMaskA = -230300471;
    public static int sequenceNumber;
    public int overrideValue = 312753929;
    public int hashKeyA = -1312461425;
    public int flagMaskB = 55499771;
    public MeshModifiers lodContext;
    /** Hitpoints the server reports for the npc (the entity hider's dead check). */
    public int maxHitpoints;
    /** A pet's perk item ids and its owner's name (NpcIndicatorsPlugin); the local player's pet. */
    public int[] perks = new int[0];
    public String ownerName;
    public static Player localPet;

    /** Whether the npc has its definition yet. */
    public final boolean isDefined() {
        return this.definition != null;
    }
    public int hashKeyB = -2139727009;
    public static int sequenceLimit;
    public String sourceName = null;


    /**
     * Returns lastName, which is set only from a non-null definition.
     */
    @Override
    public final String getName() {
        return this.lastName;
    }
}
