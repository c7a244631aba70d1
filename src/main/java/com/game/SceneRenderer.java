/*
 * Draws one frame of the 3D game view into a screen rectangle, with small helpers that send
 * pending command text, run the active interface's entry and pick the menu font. drawScene works
 * mostly on static state held by GameClient and other classes. It places entities and projectiles
 * in the scene graph, sets up and shakes the camera for the current render mode, and marks
 * occluded tiles. It then builds the view and projection matrices, draws sky and scene, and paints
 * the 2D overlays on top. Shaken camera values and added projectiles are undone after drawing, so
 * each frame starts from the unshaken camera.
 */
package com.game;

import com.a.a.cache.SkyboxSettings;

import com.rs.CollisionMap;
import com.rs.GameClient;
import com.rs.LocationInfo;

import utils.plugins.PluginManager.PluginManager;

/**
 * Holds static helpers apart from getBackground, the only instance method; the constructor is
 * package-private, so instances can only be made from inside com.game.
 */
public final class SceneRenderer {
    SceneRenderer() {
    }

    /**
     * The sky of the area the camera is in, which the scene widget pass updates for the widget's
     * height (SkyboxDefinition.render); null while the area has none or no area is built yet.
     */
    public final SkyboxDefinition getBackground() {
        // Only the environment is null-checked here; GameClient.worldScene itself must already
        // exist or this call throws. The current frame is read on every call, so the result
        // follows whatever frame the environment holds at that moment.
        SkyboxRenderer environment = GameClient.worldScene.getEnvironment();
        return environment == null ? null : environment.getCurrentFrame().getSkybox();
    }

    /**
     * Sends the text held in SceneFlags.lastName through ClientCommands.dispatch after logging it
     * with a "--> " prefix; an empty text does nothing. counterB is reset on every send, but
     * stateB and the text are cleared only when local is false, so after a local send the same
     * text is still pending and a later call sends it again.
     */
    static void flushMessage(boolean local) {
        try {
            if (SceneFlags.lastName.length() != 0) {
                LogWriter.print("--> " + SceneFlags.lastName);
                ClientCommands.dispatch(SceneFlags.lastName, false, local);
                SceneFlags.counterB = 0;
                if (!local) {
                    SceneFlags.stateB = 0;
                    SceneFlags.lastName = "";
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions are rewrapped with a tag naming this step and rethrown, the same
            // pattern every try block in this file follows, so callers see one wrapped exception
            // rather than the bare one.
            throw ErrorWrapper.wrapException(e, "ft.q()");
        }
    }

    /**
     * Runs the entry of whichever interface is active, the secondary one while secondaryActive is
     * set and the primary one otherwise, passing the same state along; the chosen interface must
     * be non-null.
     */
    static final void dispatchPending(ScriptState state) {
        try {
            PacketType.process((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ft.jf()");
        }
    }

    /**
     * Draws the world view into the rectangle at x, y of the given size. When cycle is true the
     * projectile pass is skipped, so projectiles are neither expired, moved nor added to the scene
     * graph for this draw. The four rectangle arguments are only used until setViewport; after it
     * they are replaced by GameClient's viewport fields.
     */
    static final void drawScene(int x, int y, int width, int height, boolean cycle) {
        // Reset before any early exit, so the plugin's per-tile item bookkeeping is cleared even
        // on frames where only a solid fill is drawn.
        PluginManager.resetItemsDrawnAtTile();

        try {
            // With no scene graph built yet, the whole rectangle is filled with one solid colour
            // and nothing else in this method runs.
            if (null == GameClient.worldScene.getSceneGraph()) {
                MemoryTools.renderer.fillRect(x, y, width, height, -16777216);
            } else {
                Transform tx = SceneConstants.sharedCache.getLocator();
                Position position = tx.position;
                boolean outside = false;
                // In scene mode 3 the view is blanked when the local player's position lies
                // outside the built area; the extent is the size in tiles shifted left by 9, as
                // positions are 512 units per tile, so a 104-tile area spans 0 to 53247. In every
                // other mode the view is blanked unless cameraFixed is set.
                if (3 == 1596783995 * GameClient.sceneMode) {
                    outside = (int) position.x < 0 || (int) position.x >= GameClient.worldScene.getSizeX() << 9 || (int) position.z < 0 || (int) position.z >= GameClient.worldScene.getSizeY() << 9;
                } else {
                    outside = !GameClient.cameraFixed;
                }

                if (outside) {
                    MemoryTools.renderer.fillRect(x, y, width, height, -16777216);
                } else {
                    // Stepped once per drawn frame; both the column stamp in the visibility map
                    // and the marker handed to the scene graph's render further down derive from
                    // it.
                    GameClient.marker += 859732235;
                    // The player's footprint is centred by subtracting (size - 1) << 8, half the
                    // footprint in units, before turning the position into a tile with >> 9; for
                    // size 2 at x 1280 that gives (1280 - 256) >> 9 = 2. When both tile
                    // coordinates match the stored WorldUpdater pair, the pair is overwritten and
                    // the cache timer is cleared.
                    if (SceneConstants.sharedCache != null && ((int) position.x - (SceneConstants.sharedCache.getSize() - 1 << 8) >> 9) == 2076926079 * WorldUpdater.countMarker && (((int) position.z - (SceneConstants.sharedCache.getSize() - 1 << 8)) >> 9) == -376303645 * WorldUpdater.cacheVersion) {
                        WorldUpdater.countMarker = 1129029761;
                        WorldUpdater.cacheVersion = 1835291189;
                        ContextMenuBase.clearCacheTimer();
                    }

                    try {
                        DeferredOp queued;
                        // The deferred queue is drained completely each frame. Every op has its
                        // pending reference cleared, but it is handed to deferredHandler only
                        // while the count read from deferredCount is below 20; past that the op is
                        // just taken off the queue and not kept.
                        for (queued = (DeferredOp) GameClient.deferredQueue.poll(); queued != null; queued = (DeferredOp) GameClient.deferredQueue.poll()) {
                            DeferredOp op = queued;

                            try {
                                op.pending = null;
                                if (1585762285 * DeferredOp.deferredCount < 20) {
                                    DeferredOp.deferredHandler.add(op);
                                    DeferredOp.deferredCount += 1704977893;
                                }
                            } catch (RuntimeException e) {
                                throw ErrorWrapper.wrapException(e, "ge.p()");
                            }
                        }

                        // Scene mode 0 adds the entities of levels 0 to 3 straight away. Other
                        // modes first update entity priorities and, for each level, clear and
                        // refill the entity tile map before adding, so marks from the previous
                        // level do not carry into the next; overlapping NPCs are then collected.
                        // Misaligned entities are added last in both cases.
                        if (0 == GameClient.sceneMode * 1596783995) {
                            for (int level = 0; level <= 3; ++level) {
                                GameClient.addEntitiesToScene(level);
                            }

                            GameClient.addMisalignedEntities();
                        } else {
                            GameClient.updateEntityPriorities();

                            for (int level = 0; level <= 3; ++level) {
                                GameClient.clearEntityTileMap();
                                GameClient.markEntityTiles(level);
                                GameClient.addEntitiesToScene(level);
                            }

                            GameClient.collectOverlappingNpcs();
                            GameClient.addMisalignedEntities();
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "df.ii()");
                    }

                    if (!cycle) {
                        try {
                            // Walks every projectile node. One whose lifetime is below the current
                            // tick is unlinked and its particle effect stopped; one whose start
                            // frame has been reached is attached, steered, moved and added to the
                            // scene graph; one not yet started is left alone and not drawn this
                            // frame.
                            EffectEntry node = (EffectEntry) GameClient.entityList.first();

                            for (; node != null; node = (EffectEntry) GameClient.entityList.next()) {
                                ProjectileObject entity = node.entity;
                                if (443738891 * GameClient.tickCount > entity.lifetime * -1349988959) {
                                    node.unlink();
                                    ProjectileObject expired = entity;

                                    try {
                                        if (expired.particleEffect != null) {
                                            expired.particleEffect.stopped = true;
                                        }
                                    } catch (RuntimeException e) {
                                        throw ErrorWrapper.wrapException(e, "aka.k()");
                                    }
                                } else if (GameClient.tickCount * 443738891 >= entity.startFrame * 1113390887) {
                                    ProjectileObject tracked = entity;

                                    try {
                                        // Runs only while finished is false, and the movement step
                                        // below sets finished, so this snap to the source actor
                                        // happens on a projectile's first active frame only. A
                                        // nonzero spawnDelay names the source: in scene mode 0 a
                                        // 1-based widget index; otherwise -5 means player slot 4,
                                        // with the local player resolved to sharedCache, and 7
                                        // means NPC table key 6. A missing NPC leaves target null
                                        // and skips the snap.
                                        if (!tracked.finished && 0 != tracked.spawnDelay * 132125965) {
                                            Actor target = null;
                                            if (GameClient.sceneMode * 1596783995 == 0) {
                                                target = ClientState2.widgetArray[tracked.spawnDelay * 132125965 - 1].getActor();
                                            } else if (tracked.spawnDelay * 132125965 < 0) {
                                                int index = -(tracked.spawnDelay * 132125965) - 1;
                                                if (-442628795 * GameClient.localPlayerIndex == index) {
                                                    target = SceneConstants.sharedCache;
                                                } else {
                                                    target = GameClient.players[index];
                                                }
                                            } else {
                                                int index = tracked.spawnDelay * 132125965 - 1;
                                                ObjectWrapper cached;
                                                if ((cached = (ObjectWrapper) GameClient.npcTable.get(index)) != null) {
                                                    target = (Actor) cached.value;
                                                }
                                            }

                                            if (target != null) {
                                                Position targetPosition = target.getLocator().position;
                                                // Places the projectile at the source's x and z,
                                                // with y taken as the ground height at that spot on
                                                // the projectile's plane minus heightOffset.
                                                tracked.setPosition(targetPosition.x, InputState.getTileHeight((int) targetPosition.x, (int) targetPosition.z, tracked.plane) - 1403412253 * tracked.heightOffset, targetPosition.z);
                                                // A non-negative variant picks an attachment point
                                                // on the source's render animation: the x and z
                                                // entries, indices 0 and 2, of its positions row and
                                                // its keyframeTransforms row for that variant are
                                                // summed, and a missing row adds nothing.
                                                if (tracked.variant * -1955698847 >= 0) {
                                                    EntityDefinition definition = target.getRenderAnimation();
                                                    int offsetX = 0;
                                                    int offsetZ = 0;
                                                    if (definition.positions != null && null != definition.positions[tracked.variant * -1955698847]) {
                                                        offsetX += definition.positions[-1955698847 * tracked.variant][0];
                                                        offsetZ += definition.positions[tracked.variant * -1955698847][2];
                                                    }

                                                    if (definition.keyframeTransforms != null && definition.keyframeTransforms[-1955698847 * tracked.variant] != null) {
                                                        offsetX += definition.keyframeTransforms[-1955698847 * tracked.variant][0];
                                                        offsetZ += definition.keyframeTransforms[tracked.variant * -1955698847][2];
                                                    }

                                                    if (offsetX != 0 || offsetZ != 0) {
                                                        int baseYaw = target.getCurrentAngle();
                                                        int facingYaw = baseYaw;
                                                        // A part rotation of -1 means the part follows the
                                                        // actor's own facing; any other value replaces
                                                        // facingYaw for the rotation below.
                                                        if (target.partRotations != null && target.partRotations[tracked.variant * -1955698847] != -1) {
                                                            facingYaw = target.partRotations[-1955698847 * tracked.variant];
                                                        }

                                                        // Rotate the attachment offset by the facing difference
                                                        int angle = facingYaw - baseYaw & 16383;
                                                        // Angles use 16384 steps per turn, and the & 16383
                                                        // wraps negative differences into range: a facing of
                                                        // 1000 against a base of 15000 gives -14000 & 16383
                                                        // = 2384. The sums of table products are shifted
                                                        // right by 14 before they are added to the
                                                        // projectile's x and z.
                                                        int sin = TrigConstants.SINE[angle];
                                                        int cos = TrigConstants.COSINE[angle];
                                                        int rotatedX = cos * offsetX + sin * offsetZ >> 14;
                                                        int rotatedZ = cos * offsetZ - sin * offsetX >> 14;
                                                        int shiftX = rotatedX;
                                                        Position shifted = Position.copyOf(tracked.getLocator().position);
                                                        shifted.x += shiftX;
                                                        shifted.z += rotatedZ;
                                                        tracked.setPosition(shifted);
                                                        shifted.update();
                                                    }
                                                }
                                            }
                                        }
                                    } catch (RuntimeException e) {
                                        throw ErrorWrapper.wrapException(e, "aka.f()");
                                    }

                                    // A positive hitDelay names an actor to steer toward: in scene
                                    // mode 0 the widget at index hitDelay - 1, otherwise the NPC
                                    // table entry with key hitDelay - 1. The steer happens only
                                    // while that actor stands inside the built area; the aim
                                    // height is ground height minus soundId, read on the actor's
                                    // plane in mode 0 and on the projectile's plane otherwise.
                                    if (entity.hitDelay * 1894383945 > 0) {
                                        if (1596783995 * GameClient.sceneMode == 0) {
                                            Actor anchor;
                                            if ((anchor = ClientState2.widgetArray[entity.hitDelay * 1894383945 - 1].getActor()) != null) {
                                                Position anchorPosition;
                                                if ((int) (anchorPosition = anchor.getLocator().position).x >= 0 && (int) anchorPosition.x < GameClient.worldScene.getSizeX() << 9 && (int) anchorPosition.z >= 0 && (int) anchorPosition.z < GameClient.worldScene.getSizeY() << 9) {
                                                    entity.moveToward((int) anchorPosition.x, (int) anchorPosition.z, InputState.getTileHeight((int) anchorPosition.x, (int) anchorPosition.z, anchor.plane) - 2134079017 * entity.soundId, 443738891 * GameClient.tickCount);
                                                }
                                            }
                                        } else {
                                            ObjectWrapper cached;
                                            if ((cached = (ObjectWrapper) GameClient.npcTable.get(1894383945 * entity.hitDelay - 1)) != null) {
                                                Position anchorPosition;
                                                if ((int) (anchorPosition = ((Player) cached.value).getLocator().position).x >= 0 && (int) anchorPosition.x < GameClient.worldScene.getSizeX() << 9 && (int) anchorPosition.z >= 0 && (int) anchorPosition.z < GameClient.worldScene.getSizeY() << 9) {
                                                    entity.moveToward((int) anchorPosition.x, (int) anchorPosition.z, InputState.getTileHeight((int) anchorPosition.x, (int) anchorPosition.z, entity.plane) - entity.soundId * 2134079017, GameClient.tickCount * 443738891);
                                                }
                                            }
                                        }
                                    }

                                    // A negative hitDelay names a player slot the way spawnDelay
                                    // does, -1 for slot 0, with the local player resolved to
                                    // sharedCache; an empty slot or a player outside the area
                                    // leaves the projectile's course unchanged.
                                    if (1894383945 * entity.hitDelay < 0) {
                                        int anchorSlot;
                                        PlayerActor anchor;
                                        Position anchorPosition;
                                        if ((anchorSlot = -(entity.hitDelay * 1894383945) - 1) == -442628795 * GameClient.localPlayerIndex) {
                                            anchor = SceneConstants.sharedCache;
                                        } else {
                                            anchor = GameClient.players[anchorSlot];
                                        }

                                        if (anchor != null && (int) (anchorPosition = anchor.getLocator().position).x >= 0 && (int) anchorPosition.x < GameClient.worldScene.getSizeX() << 9 && (int) anchorPosition.z >= 0 && (int) anchorPosition.z < GameClient.worldScene.getSizeY() << 9) {
                                            entity.moveToward((int) anchorPosition.x, (int) anchorPosition.z, InputState.getTileHeight((int) anchorPosition.x, (int) anchorPosition.z, entity.plane) - 2134079017 * entity.soundId, 443738891 * GameClient.tickCount);
                                        }
                                    }

                                    // step is the number of frame ticks elapsed, and every
                                    // velocity below is multiplied by it, so a longer frame moves
                                    // the projectile further in one go. velocityX drives x and
                                    // velocityY drives z.
                                    int step = 614680345 * GameClient.frameTicks;
                                    ProjectileObject moving = entity;

                                    try {
                                        // Setting finished here is what keeps the first-frame snap
                                        // to the source actor above from running again.
                                        moving.finished = true;
                                        Transform moved;
                                        Position movedPosition = (moved = new Transform(moving.getLocator())).position;
                                        movedPosition.x = (float) (movedPosition.x + moving.velocityX * step);
                                        movedPosition = moved.position;
                                        movedPosition.z = (float) (movedPosition.z + moving.velocityY * step);
                                        // Height has three cases. A homing projectile sits at
                                        // ground height minus heightOffset. With a launch angle
                                        // other than -1 it follows an arc: y grows by velocityZ *
                                        // step + 0.5 * acceleration * step², then velocityZ grows
                                        // by acceleration * step, so velocityZ 2, acceleration 0.5
                                        // and step 2 raise y by 4 + 1 = 5 and leave velocityZ at
                                        // 3. Otherwise y moves linearly by velocityZ * step.
                                        if (moving.homing) {
                                            moved.position.y = InputState.getTileHeight((int) moved.position.x, (int) moved.position.z, moving.plane) - 1403412253 * moving.heightOffset;
                                        } else if (moving.launchAngle * 1575706083 != -1) {
                                            movedPosition = moved.position;
                                            movedPosition.y = (float) (movedPosition.y + (step * (step * (0.5 * moving.acceleration)) + step * moving.velocityZ));
                                            moving.velocityZ += step * moving.acceleration;
                                        } else {
                                            movedPosition = moved.position;
                                            movedPosition.y = (float) (movedPosition.y + moving.velocityZ * step);
                                        }

                                        // Orientation is a pitch about the x axis from
                                        // atan2(velocityZ, distance), multiplied by a yaw about
                                        // the y axis from atan2(velocityX, velocityY) minus pi;
                                        // the temporary yaw quaternion is released right after the
                                        // multiply and is not touched again.
                                        moved.rotation.setAxisAngle(1.0F, 0.0F, 0.0F, (float) Math.atan2(moving.velocityZ, moving.distance));
                                        Quaternion yawRotation;
                                        (yawRotation = Quaternion.create()).setAxisAngle(0.0F, 1.0F, 0.0F, (float) Math.atan2(moving.velocityX, moving.velocityY) - 3.1415927F);
                                        moved.rotation.multiply(yawRotation);
                                        yawRotation.release();
                                        Transform renderTransform = moved;
                                        RenderRefresher model = moving;
                                        // For a linked projectile the parent's source transform is
                                        // refreshed from its locator only while the parent is
                                        // marked pending, then inverted: rotation inverted,
                                        // position negated and rotated by it. Clearing pending
                                        // keeps that inverse until the parent is marked again. The
                                        // render transform is a new transform built from the moved
                                        // one, with the parent's offset merged in.
                                        if (moving.linkedModel != null) {
                                            Transform linked = new Transform(renderTransform);
                                            RenderRefresher parent;
                                            if ((parent = model.linkedModel).pending) {
                                                parent.pending = false;
                                                parent.source.update(parent.getLocator());
                                                Transform source;
                                                (source = parent.source).rotation.invert();
                                                Position inverted = source.position;
                                                inverted.x = -inverted.x;
                                                inverted.y = -inverted.y;
                                                inverted.z = -inverted.z;
                                                source.position.applyRotation(source.rotation);
                                            }

                                            linked.mergeOffset(parent.offset);
                                            model.setRenderTransform(linked);
                                        } else {
                                            model.setRenderTransform(renderTransform);
                                        }

                                        // The animator steps on only when it stands at frame 1 and
                                        // has a next frame.
                                        if (moving.animator.isAtFrame(1) && moving.animator.hasNext()) {
                                            moving.animator.advance();
                                        }
                                    } catch (RuntimeException e) {
                                        throw ErrorWrapper.wrapException(e, "aka.b()");
                                    }

                                    // Added on every active frame, because the scene graph's
                                    // multi-tile entities are cleared again after rendering near
                                    // the end of this method.
                                    GameClient.worldScene.getSceneGraph().addMultiTileEntity(entity, true);
                                }
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "ao.ie()");
                        }
                    }

                    // From here on x, y, width and height come from GameClient's viewport fields
                    // instead of the arguments, and the 2D origin is moved to that corner.
                    ViewportManager.setViewport(x, y, width, height, true);
                    x = GameClient.viewportX * -1868355265;
                    y = GameClient.viewportY * -689948187;
                    width = GameClient.viewportWidth * -505673857;
                    height = 1387083365 * GameClient.height;
                    Viewport.setOrigin(x, y);
                    // Render mode 4 follows the local player. Pitch is raised to at least
                    // zoomLimit >> 8, and while shake axis 4 is active to at least 128 plus its
                    // amplitude; yaw adds yawOffset and wraps to 0..16383. The focus height is the
                    // ground under the player minus 200, and the distance argument is ((pitch >>
                    // 3) * 3 + pitchScale) << 2, since + binds tighter than <<: pitch 256 with
                    // pitchScale 200 gives (96 + 200) * 4 = 1184.
                    if (RenderState.mode * -863531439 == 4) {
                        int pitch = (int) GameClient.cameraPitch;
                        if (-523207831 * GameClient.zoomLimit >> 8 > pitch) {
                            pitch = GameClient.zoomLimit * -523207831 >> 8;
                        }

                        if (GameClient.shakeActive[4] && GameClient.shakeAmplitude[4] + 128 > pitch) {
                            pitch = 128 + GameClient.shakeAmplitude[4];
                        }

                        int yaw = -1419578297 * GameClient.yawOffset + (int) GameClient.cameraYaw & 16383;
                        SceneCamera.setCamera(1103750049 * ModelFaceData.frameCount, InputState.getTileHeight((int) position.x, (int) position.z, GameClient.plane * 1855729883) - 200, GameClient.cameraFocusZ * 1346160791, pitch, yaw, (pitch >> 3) * 3 + GameClient.pitchScale << 2, height);
                    } else if (2 == -863531439 * RenderState.mode) {
                        int pitch = (int) GameClient.cameraPitch;
                        if (-523207831 * GameClient.zoomLimit >> 8 > pitch) {
                            pitch = -523207831 * GameClient.zoomLimit >> 8;
                        }

                        if (GameClient.shakeActive[4] && 128 + GameClient.shakeAmplitude[4] > pitch) {
                            pitch = 128 + GameClient.shakeAmplitude[4];
                        }

                        int yaw = (int) GameClient.cameraYaw & 16383;
                        SceneCamera.setCamera(ModelFaceData.frameCount * 1103750049, InputState.getTileHeight(-2080858977 * GameClient.minimapCenterX, 1818837461 * GameClient.minimapCenterY, GameClient.plane * 1855729883) - 200, GameClient.cameraFocusZ * 1346160791, pitch, yaw, 3 * (pitch >> 3) + 600 << 2, height);
                    } else if (5 == -863531439 * RenderState.mode) {
                        EntityLookup.updateCamera(height);
                    }

                    // The five camera values are saved before shake is applied and written back
                    // after drawing, so shake only offsets this frame and never accumulates into
                    // the real camera.
                    int savedCameraX = Orientation.counter * -1740717447;
                    int savedCameraHeight = GraphicsBase.instanceCount * 1449634147;
                    int savedCameraDepth = -299812095 * ByteUtil.spawnCount;
                    int savedPitch = GameClient.cameraTilt * -104436553;
                    int savedYaw = CameraRotation.rotation * -1847894591;

                    // Each active axis gets a random value in [-r, r + 1), where r is shakeRandom,
                    // plus sin(shakeSpeed * shakeCycle / 100) * shakeAmplitude, the sum truncated
                    // to an int. Axes 0, 1 and 2 move camera x, height and depth by four times
                    // that value; axis 3 adds it to yaw wrapped to 0..16383; axis 4 adds it to
                    // pitch, which is reset to a fixed value when it falls below 1024 or rises
                    // above 3072.
                    for (int axis = 0; axis < 5; ++axis) {
                        if (GameClient.shakeActive[axis]) {
                            int shake = (int) (Math.random() * (2 * GameClient.shakeRandom[axis] + 1) - GameClient.shakeRandom[axis] + Math.sin(GameClient.shakeSpeed[axis] * (GameClient.shakeCycle[axis] / 100.0)) * GameClient.shakeAmplitude[axis]);
                            if (axis == 0) {
                                Orientation.counter += (shake << 2) * 547882953;
                            }

                            if (axis == 1) {
                                GraphicsBase.instanceCount += 1078403147 * (shake << 2);
                            }

                            if (2 == axis) {
                                ByteUtil.spawnCount += 309839105 * (shake << 2);
                            }

                            if (axis == 3) {
                                CameraRotation.rotation = (shake + CameraRotation.rotation * -1847894591 & 16383) * -1587695039;
                            }

                            if (4 == axis) {
                                if ((GameClient.cameraTilt += shake * -648269561) * -104436553 < 1024) {
                                    GameClient.cameraTilt = 1891900416;
                                } else if (-104436553 * GameClient.cameraTilt > 3072) {
                                    GameClient.cameraTilt = 1380733952;
                                }
                            }
                        }
                    }

                    // Camera x and depth are clamped after shaking to 0 up to (regionWidth << 9) -
                    // 1 and (regionHeight << 9) - 1, so a region 104 tiles wide allows x up to
                    // 53247 and the tile lookups with >> 9 below stay inside the region.
                    if (-1740717447 * Orientation.counter < 0) {
                        Orientation.counter = 0;
                    }

                    if ((Orientation.counter * -1740717447) > (GameClient.worldScene.getSceneGraph().regionWidth * 1988988347 << 9) - 1) {
                        Orientation.counter = ((GameClient.worldScene.getSceneGraph().regionWidth * 1988988347 << 9) - 1) * 547882953;
                    }

                    if (-299812095 * ByteUtil.spawnCount < 0) {
                        ByteUtil.spawnCount = 0;
                    }

                    if (-299812095 * ByteUtil.spawnCount > ((GameClient.worldScene.getSceneGraph().regionHeight * 1340714547 << 9) - 1)) {
                        ByteUtil.spawnCount = ((GameClient.worldScene.getSceneGraph().regionHeight * 1340714547 << 9) - 1) * 309839105;
                    }

                    try {
                        // Occlusion work runs only while the local transport state is 2. It first
                        // stamps one column of the visibility map on all four levels with the
                        // frame marker minus 4, cast to a byte; the column is marker % sizeX, so a
                        // marker of 250 in a 104-wide area stamps column 42.
                        if (Client.localPlayerState.transport.getState() == 2) {
                            byte[][][] tileHeights = GameClient.worldScene.getVisibilityMap();
                            byte marker = (byte) (-1953789277 * GameClient.marker - 4);
                            int column = -1953789277 * GameClient.marker % GameClient.worldScene.getSizeX();

                            for (int level = 0; level < 4; ++level) {
                                for (int row = 0; row < GameClient.worldScene.getSizeY(); ++row) {
                                    tileHeights[level][column][row] = marker;
                                }
                            }

                            // Skipped on plane 3. Otherwise the two edge slots are reset to wide
                            // defaults and the scene is flood-filled from the first tile found
                            // whose collision flags carry bit 4; positions become tiles with >> 9.
                            if (GameClient.plane * 1855729883 != 3) {
                                for (int edge = 0; edge < 2; ++edge) {
                                    GameClient.topEdges[edge] = -1000000;
                                    GameClient.bottomEdges[edge] = 1000000;
                                    GameClient.leftEdges[edge] = 0;
                                    GameClient.rightEdges[edge] = 1000000;
                                    GameClient.edgeFlags[edge] = 0;
                                }

                                Position playerPosition = SceneConstants.sharedCache.getLocator().position;
                                int targetX = (int) playerPosition.x;
                                int targetZ = (int) playerPosition.z;
                                CollisionMap2 collision = GameClient.worldScene.getCollisionMap();
                                SceneRenderer2 graph = GameClient.worldScene.getSceneGraph();
                                // In mode 4, or when a pending opcode is set, the target is the
                                // local player, or outside mode 4 the point given by pendingOpcode
                                // and lastMarker. A flagged target tile floods from there with 0;
                                // otherwise, while pitch is below 2560, the line from camera tile
                                // to target tile is walked. Outside both cases the camera's own
                                // tile floods when flagged and its ground height minus camera
                                // height is under 3200.
                                if (RenderState.mode * -863531439 == 4 || -1 != Opcode.pendingOpcode * 1329981847) {
                                    if (-863531439 * RenderState.mode != 4) {
                                        targetX = 1329981847 * Opcode.pendingOpcode;
                                        targetZ = ClientGlobals.lastMarker * -1106950801;
                                    }

                                    if (0 != (collision.flags[GameClient.plane * 1855729883][targetX >> 9][targetZ >> 9] & 4)) {
                                        SceneVisibility.floodVisibility(graph.tiles, 0, targetX >> 9, targetZ >> 9, false);
                                    } else if (GameClient.cameraTilt * -104436553 < 2560) {
                                        // Walk the tiles from the camera towards the target and stop at the first flagged one
                                        int cameraTileX = -1740717447 * Orientation.counter >> 9;
                                        int cameraTileZ = ByteUtil.spawnCount * -299812095 >> 9;
                                        int targetTileX = targetX >> 9;
                                        int targetTileZ = targetZ >> 9;
                                        int deltaX;
                                        if (targetTileX > cameraTileX) {
                                            deltaX = targetTileX - cameraTileX;
                                        } else {
                                            deltaX = cameraTileX - targetTileX;
                                        }

                                        int deltaZ;
                                        if (targetTileZ > cameraTileZ) {
                                            deltaZ = targetTileZ - cameraTileZ;
                                        } else {
                                            deltaZ = cameraTileZ - targetTileZ;
                                        }

                                        if ((deltaX != 0 || deltaZ != 0) && deltaX > -GameClient.worldScene.getSizeX() && deltaX < GameClient.worldScene.getSizeX() && deltaZ > -GameClient.worldScene.getSizeY() && deltaZ < GameClient.worldScene.getSizeY()) {
                                            // A line walk in 16.16 fixed point along the longer
                                            // axis, starting at half a step, 32768. Camera tile
                                            // (10, 10) to target (14, 12) gives slope (2 << 16) /
                                            // 4 = 32768; the walk checks (11, 10), (11, 11), (12,
                                            // 11), (13, 11), (13, 12), then (14, 12), testing
                                            // after every single move and flooding from the first
                                            // flagged tile.
                                            if (deltaX > deltaZ) {
                                                int slope = (deltaZ << 16) / deltaX;
                                                int fraction = 32768;

                                                while (targetTileX != cameraTileX) {
                                                    if (cameraTileX < targetTileX) {
                                                        ++cameraTileX;
                                                    } else if (cameraTileX > targetTileX) {
                                                        --cameraTileX;
                                                    }

                                                    if (0 != (collision.flags[GameClient.plane * 1855729883][cameraTileX][cameraTileZ] & 4)) {
                                                        SceneVisibility.floodVisibility(graph.tiles, 1, cameraTileX, cameraTileZ, false);
                                                        break;
                                                    }

                                                    fraction += slope;
                                                    if (fraction >= 65536) {
                                                        fraction -= 65536;
                                                        if (cameraTileZ < targetTileZ) {
                                                            ++cameraTileZ;
                                                        } else if (cameraTileZ > targetTileZ) {
                                                            --cameraTileZ;
                                                        }

                                                        if (0 != (collision.flags[GameClient.plane * 1855729883][cameraTileX][cameraTileZ] & 4)) {
                                                            SceneVisibility.floodVisibility(graph.tiles, 1, cameraTileX, cameraTileZ, false);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Mirror of the walk above for the case where the z
                                                // distance is at least the x distance, including
                                                // equal distances: z moves every step and x whenever
                                                // the fraction reaches 65536.
                                                int slope = (deltaX << 16) / deltaZ;
                                                int fraction = 32768;

                                                while (targetTileZ != cameraTileZ) {
                                                    if (cameraTileZ < targetTileZ) {
                                                        ++cameraTileZ;
                                                    } else if (cameraTileZ > targetTileZ) {
                                                        --cameraTileZ;
                                                    }

                                                    if (0 != (collision.flags[GameClient.plane * 1855729883][cameraTileX][cameraTileZ] & 4)) {
                                                        SceneVisibility.floodVisibility(graph.tiles, 1, cameraTileX, cameraTileZ, false);
                                                        break;
                                                    }

                                                    fraction += slope;
                                                    if (fraction >= 65536) {
                                                        fraction -= 65536;
                                                        if (cameraTileX < targetTileX) {
                                                            ++cameraTileX;
                                                        } else if (cameraTileX > targetTileX) {
                                                            --cameraTileX;
                                                        }

                                                        if (0 != (collision.flags[GameClient.plane * 1855729883][cameraTileX][cameraTileZ] & 4)) {
                                                            SceneVisibility.floodVisibility(graph.tiles, 1, cameraTileX, cameraTileZ, false);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            LocationInfo location = GameClient.worldScene.getLocationInfo();
                                            (new StringBuilder()).append(cameraTileX).append(TextUtils.separator).append(cameraTileZ).append(" ").append(targetTileX).append(TextUtils.separator).append(targetTileZ).append(" ").append(location.x * -1760580017).append(TextUtils.separator).append(location.y * 283514611);
                                            (new RuntimeException()).printStackTrace();
                                        }
                                    }
                                } else if (InputState.getTileHeight(Orientation.counter * -1740717447, ByteUtil.spawnCount * -299812095, GameClient.plane * 1855729883) - GraphicsBase.instanceCount * 1449634147 < 3200 && (collision.flags[GameClient.plane * 1855729883][Orientation.counter * -1740717447 >> 9][-299812095 * ByteUtil.spawnCount >> 9] & 4) != 0) {
                                    SceneVisibility.floodVisibility(graph.tiles, 1, Orientation.counter * -1740717447 >> 9, -299812095 * ByteUtil.spawnCount >> 9, false);
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "aeg.io()");
                    }

                    // The environment's current frame supplies one colour, used as the fog colour
                    // for the skybox and as the clear colour when there is no skybox.
                    MemoryTools.renderer.setViewport(x, y, width, height);
                    MemoryTools.renderer.clear(x, y, x + width, y + height);
                    SkyboxSettings atmosphere = GameClient.worldScene.getEnvironment().getCurrentFrame();
                    int fogColor = atmosphere.getClearColour();
                    // The view matrix is set to the negated camera position and then rotated by
                    // yaw about -y, pitch about -x and cameraZoom about -z; each angle is negated
                    // and wrapped to 0..16383 before being turned into radians.
                    GameClient.viewMatrix.setTranslation(-(Orientation.counter * -1740717447), -(1449634147 * GraphicsBase.instanceCount), -(ByteUtil.spawnCount * -299812095));
                    GameClient.viewMatrix.rotate(0.0F, -1.0F, 0.0F, TrigConstants.angleToRadians(-(CameraRotation.rotation * -1847894591) & 16383));
                    GameClient.viewMatrix.rotate(-1.0F, 0.0F, 0.0F, TrigConstants.angleToRadians(-(GameClient.cameraTilt * -104436553) & 16383));
                    GameClient.viewMatrix.rotate(0.0F, 0.0F, -1.0F, TrigConstants.angleToRadians(-(-1466297851 * ViewportState.cameraZoom) & 16383));
                    MemoryTools.renderer.setCameraMatrix(GameClient.viewMatrix);
                    // The projection is centred on the middle of the viewport in viewport-relative
                    // coordinates, with the same scale, projectionScale << 1, on both axes; it is
                    // rebuilt with the screen offset added after the scene has been drawn.
                    ProjectionUtil.apply(GameClient.projection, width / 2, height / 2, -2134375937 * GameClient.projectionScale << 1, -2134375937 * GameClient.projectionScale << 1, width, height);
                    MemoryTools.renderer.setProjection(GameClient.projection);
                    // With a skybox the lighting is set first and the skybox is drawn with camera
                    // pitch, yaw and roll plus the fog colour; without one, the buffers are
                    // cleared to the fog colour.
                    if (null != atmosphere.getSkybox()) {
                        MemoryTools.renderer.setAmbientIntensity(1.0F);
                        MemoryTools.renderer.setLighting(16777215, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
                        atmosphere.getSkybox().draw(MemoryTools.renderer, TextCodec.staticCountB * -1285178091 << 3, x, y, width, height, GameClient.cameraTilt * -104436553, CameraRotation.rotation * -1847894591, ViewportState.cameraZoom * -1466297851, fogColor);
                    } else {
                        MemoryTools.renderer.clearBuffers(3, fogColor);
                    }

                    Matrix44 sceneView = GameClient.viewMatrix;
                    Matrix sceneProjection = GameClient.projection;
                    int viewHeight = height;
                    int viewWidth = width;
                    Matrix projection = sceneProjection;
                    Matrix44 view = sceneView;

                    try {
                        // ScriptOps keeps its own projection, allocated on first use and
                        // overwritten on later frames, but the view matrix is stored as a
                        // reference to GameClient.viewMatrix, so later changes to that matrix also
                        // show through ScriptOps.viewMatrix.
                        if (null == ScriptOps.projectionMatrix) {
                            ScriptOps.projectionMatrix = new Matrix(projection);
                        } else {
                            ScriptOps.projectionMatrix.copyFrom(projection);
                        }

                        ScriptOps.viewMatrix = view;
                        ScriptOps.viewportWidth = viewWidth * 2082905543;
                        ScriptOps.viewportHeight = viewHeight * -130447475;
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "agz.aw()");
                    }

                    // The environment is updated before the scene graph renders. The marker passed
                    // to render derives from the same frame marker as the visibility stamp above
                    // only while transport state is 2; in any other state render gets 1.
                    GameClient.worldScene.getEnvironment().update(GameClient.worldScene);
                    byte drawMarker = Client.localPlayerState.transport.getState() == 2 ? (byte) (-1953789277 * GameClient.marker) : 1;
                    // render gets the tick, the shaken camera position, the visibility map and
                    // edge arrays filled above, the local player's plane plus one, the marker, and
                    // whether the local player's queue is empty.
                    GameClient.worldScene.getSceneGraph().render(GameClient.tickCount * 443738891, Orientation.counter * -1740717447, 1449634147 * GraphicsBase.instanceCount, ByteUtil.spawnCount * -299812095, GameClient.worldScene.getVisibilityMap(), GameClient.topEdges, GameClient.bottomEdges, GameClient.leftEdges, GameClient.edgeFlags, GameClient.rightEdges, 1 + SceneConstants.sharedCache.plane, drawMarker, Client.localPlayerState.queue.available() == 0);
                    GameClient.ticksRemaining -= 2109562397;
                    ClientState.update();
                    // Overlays are drawn only in game state 0, in painting order so later calls
                    // land on top: plugin scene overlay, message overlay, minimap, plugin overlay
                    // under the interfaces, the interfaces, then the click marker.
                    if (-1233866115 * GameClient.gameState == 0) {
                        PluginManager.drawSceneOverlay(x, y);
                        GameResetTask.drawMessageOverlay(x, y);
                        MinimapRenderer.drawMinimap(x, y, width, height);
                        PluginManager.drawOverlayUnderInterfaces();
                        InterfaceRenderer.drawInterfaces(x, y);

                        try {
                            // The click marker sprite is drawn 8 pixels up and left of the mouse;
                            // its index is actionFlag / 100 in action state 1 and that plus 4 in
                            // state 2, so a value of 250 picks sprite 2 or 6. Other states draw no
                            // marker.
                            int markerX = -933698717 * GameClient.mouseX;
                            int markerY = 1036219865 * GameClient.mouseY;
                            if (1 == GameClient.actionState * -392325587) {
                                FrameManager.frameSprites[1347929875 * GameClient.actionFlag / 100].draw(markerX - 8, markerY - 8);
                            }

                            if (2 == GameClient.actionState * -392325587) {
                                FrameManager.frameSprites[4 + 1347929875 * GameClient.actionFlag / 100].draw(markerX - 8, markerY - 8);
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "km.jr()");
                        }
                    }

                    // The projectiles added during the pass above are dropped here, and the camera
                    // values saved before shaking are restored.
                    GameClient.worldScene.getSceneGraph().clearMultiTileEntities();
                    GameClient.dirty = false;
                    Orientation.counter = savedCameraX * 547882953;
                    GraphicsBase.instanceCount = savedCameraHeight * 1078403147;
                    ByteUtil.spawnCount = savedCameraDepth * 309839105;
                    GameClient.cameraTilt = savedPitch * -648269561;
                    CameraRotation.rotation = savedYaw * -1587695039;
                    // The loading overlay stays up until the js5 client reports status 0; while it
                    // is up, the view is painted over with a solid fill and the loading text in
                    // the current language.
                    if (GameClient.overlayActive && TaskWorker.js5Client.getStatus() == 0) {
                        GameClient.overlayActive = false;
                    }

                    if (GameClient.overlayActive) {
                        MemoryTools.renderer.fillRect(x, y, width, height, -16777216);
                        Helper.drawTooltip(Strings.LOADING.get(CompareMode.language), false, MemoryTools.renderer, Fonts.plain, Fonts.defaultFont);
                    }

                    // The projection is rebuilt with its centre moved by x and y, so what draws
                    // after this method projects in screen coordinates, and copied into
                    // ScriptOps.overlayBuffer, which, unlike ScriptOps.projectionMatrix, is never
                    // allocated here and must already exist.
                    ProjectionUtil.apply(GameClient.projection, width / 2 + x, height / 2 + y, -2134375937 * GameClient.projectionScale << 1, -2134375937 * GameClient.projectionScale << 1, width, height);
                    MemoryTools.renderer.setProjection(GameClient.projection);
                    Matrix overlayProjection = GameClient.projection;

                    try {
                        ScriptOps.overlayBuffer.copyFrom(overlayProjection);
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "kn.ab()");
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ft.in()");
        }
    }

    /**
     * Uses the login font only when the custom font is enabled and both fonts exist. In every
     * other case the default font is used. Each call also sets the menu's row height from the
     * chosen font (its top and bottom padding).
     */
    static Font getFontRenderer() {
        try {
            Font font;
            // The check tests BrowserLauncher.resourceLoader yet returns SlotType.lookupTable, so
            // the flag and both of those fields must be set for the custom font to be chosen.
            if (!ScriptOps.useCustomFont || BrowserLauncher.resourceLoader == null || SlotType.lookupTable == null) {
                font = Fonts.defaultFont;
            } else {
                font = SlotType.lookupTable;
            }

            ScriptOps.nextId = font.bottomPadding * 1791243901 + 2030544143 * font.topPadding;
            return font;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ft.n()");
        }
    }

    /** The menu font, as getFontRenderer picks it. */
    public static Font getFont() {
        // Because it delegates, a call here also rewrites ScriptOps.nextId, exactly as
        // getFontRenderer does.
        return getFontRenderer();
    }
}
