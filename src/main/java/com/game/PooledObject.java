/*
 * Holds a pooled, singly linked node for scene objects, along with several static client routines.
 * advanceFrame is the per-frame update: it eases or snaps the camera focus, draws the interface
 * and overlay, turns dirty-rectangle flags into redraw flags, picks the cursor, and refreshes the
 * position and animation state of every entry in three sound-source pools. The other helpers build
 * a Font from archive bytes, serve a script op that pushes a slot's text, and build a handshake
 * buffer that carries four fresh random seeds. Shared state goes through GameClient statics
 * throughout.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.caldavio.rpc.entities.GatewayPacket;
import com.caldavio.rpc.entities.RichPresence;
import com.util.display.RedrawQueue;

import java.security.SecureRandom;

/**
 * Singly linked node holding one scene object. Recycled nodes are pushed onto a shared free list
 * headed by freeHead.
 */
public final class PooledObject {

    /**
     * Length of the free list. recycle checks it against a limit of 500 before pushing a node.
     */
    static int poolSize = 0;

    /**
     * Link to the next node; while a node sits on the free list, this points to the next free
     * node.
     */
    public PooledObject next;
    public SceneObject2 payload;
    /**
     * Top of the free list; recycle pushes nodes here.
     */
    static PooledObject freeHead;

    PooledObject() { }

    /** A tile node holding one scene object (PathRoute.addToScene hands these to SceneRenderer2.addHandle). */
    PooledObject(SceneObject2 payload) { this.payload = payload; }

    /**
     * Clears the payload and pushes this node onto the free list, unless the list already holds
     * 500 nodes, in which case nothing changes. Clearing payload first keeps a pooled node from
     * holding on to its scene object.
     */
    final void recycle() {
        try {
            if (poolSize * -1841279503 < 500) {
                this.payload = null;
                this.next = freeHead;
                freeHead = this;
                poolSize -= 1998519535;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nk.f()");
        }
    }

    /**
     * Reads entry 0 of the given slot and builds a Font from those bytes. It returns null when the
     * archive gives no bytes, so callers must handle null; a failure inside Font construction is
     * rewrapped.
     */
    public static Font loadFromArchive(Archive index, int archiveSlot) {
        try {
            byte[] data;
            if ((data = index.getArchiveBytes(archiveSlot, 0)) == null) {
                return null;
            } else {
                return new Font(data);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nk.a()");
        }
    }

    /**
     * Per-frame update driven by the elapsed time. The camera moves only when a scene graph exists
     * and the render mode is 2, 4 or 5. Interface drawing, dirty-rectangle handling, cursor choice
     * and sound-source updates run on every call, and frameTicks is zeroed last.
     */
    public static final void advanceFrame(long deltaTime) {
        try {
            if (GameClient.worldScene.getSceneGraph() != null) {
                // Modes 4 and 5 follow the shared locator's position plus the camera offset. Mode
                // 2 eases toward the explicit camera target. Any other mode leaves the camera as
                // it is.
                if (4 != -863531439 * RenderState.mode && 5 != -863531439 * RenderState.mode) {
                    if (2 == -863531439 * RenderState.mode) {
                        long elapsed = deltaTime;
                        try {
                            int targetX = -2080858977 * GameClient.cameraTargetX;
                            int targetZ = GameClient.cameraTargetZ * 1818837461;
                            // ease the camera focus towards its target, at least one unit per frame
                            if (1103750049 * ModelFaceData.frameCount != targetX) {
                                int distance = targetX - 1103750049 * ModelFaceData.frameCount;
                                // Multiplying by the long elapsed widens the product, so it cannot
                                // overflow int before the division. Example: distance 640 and
                                // elapsed 20 give a step of 12800/320 = 40; distance 10 and
                                // elapsed 20 give 200/320 = 0, which becomes 1.
                                int step = (int) (distance * elapsed / 320L);
                                if (distance > 0) {
                                    if (step == 0) {
                                        step = 1;
                                    } else if (step > distance) {
                                        // Clamping to distance stops the focus from overshooting:
                                        // distance 100 with elapsed 400 computes 125, which is cut
                                        // back to 100.
                                        step = distance;
                                    }
                                } else if (0 == step) {
                                    step = -1;
                                } else if (step < distance) {
                                    step = distance;
                                }

                                // ModelFaceData.frameCount serves as the focus X here, and
                                // cameraFocusZ serves as the focus Z below.
                                ModelFaceData.frameCount += step * -1832337311;
                            }

                            if (1346160791 * com.rs.GameClient.cameraFocusZ != targetZ) {
                                int distance = targetZ - 1346160791 * com.rs.GameClient.cameraFocusZ;
                                int step = (int) (elapsed * distance / 320L);
                                if (distance > 0) {
                                    if (0 == step) {
                                        step = 1;
                                    } else if (step > distance) {
                                        step = distance;
                                    }
                                } else if (0 == step) {
                                    step = -1;
                                } else if (step < distance) {
                                    step = distance;
                                }

                                com.rs.GameClient.cameraFocusZ += step * 1831024423;
                            }

                            // This works out to speed*elapsed/5; with a speed of 1 and elapsed 20,
                            // yaw grows by 20/40*8 = 4.
                            GameClient.cameraYaw += GameClient.cameraYawSpeed * elapsed / 40.0F * 8.0F;
                            GameClient.cameraPitch += 8.0F * (elapsed * GameClient.cameraPitchSpeed / 40.0F);
                            RichPresence.RichPresenceBuilder.updateCameraZoom();
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "qt.hd()");
                        }
                    }
                } else {
                    long elapsed = deltaTime;
                    try {
                        // The follow target is the shared locator's position plus
                        // GameClient.cameraOffsetX and cameraOffsetZ.
                        Position position = SceneConstants.sharedCache.getLocator().position;
                        int targetX = 1734240325 * GameClient.cameraOffsetX + (int) position.x;
                        int targetZ = 1874511679 * GameClient.cameraOffsetZ + (int) position.z;
                        // snap instead of easing when the focus is too far away
                        if ((1103750049 * ModelFaceData.frameCount - targetX < -2000 || 1103750049 * ModelFaceData.frameCount - targetX > 2000 || 1346160791 * com.rs.GameClient.cameraFocusZ - targetZ < -2000 || 1346160791 * com.rs.GameClient.cameraFocusZ - targetZ > 2000)) {
                            // After a snap, both focus values equal their targets, so the easing
                            // steps below find no distance and do nothing this frame.
                            ModelFaceData.frameCount = targetX * -1832337311;
                            com.rs.GameClient.cameraFocusZ = targetZ * 1831024423;
                        }

                        if (1103750049 * ModelFaceData.frameCount != targetX) {
                            int distance = targetX - 1103750049 * ModelFaceData.frameCount;
                            int step = (int) (distance * elapsed / 320L);
                            if (distance > 0) {
                                if (step == 0) {
                                    step = 1;
                                } else if (step > distance) {
                                    step = distance;
                                }
                            } else if (0 == step) {
                                step = -1;
                            } else if (step < distance) {
                                step = distance;
                            }

                            ModelFaceData.frameCount += step * -1832337311;
                        }

                        if (1346160791 * com.rs.GameClient.cameraFocusZ != targetZ) {
                            int distance = targetZ - 1346160791 * com.rs.GameClient.cameraFocusZ;
                            int step = (int) (elapsed * distance / 320L);
                            if (distance > 0) {
                                if (step == 0) {
                                    step = 1;
                                } else if (step > distance) {
                                    step = distance;
                                }
                            } else if (0 == step) {
                                step = -1;
                            } else if (step < distance) {
                                step = distance;
                            }

                            com.rs.GameClient.cameraFocusZ += step * 1831024423;
                        }

                        // Here yaw and pitch advance by speed*elapsed/6, a little slower than mode
                        // 2's /5: with speed 1 and elapsed 30, that is 5 here against 6 in mode 2.
                        GameClient.cameraYaw += elapsed * GameClient.cameraYawSpeed / 6.0F;
                        GameClient.cameraPitch += GameClient.cameraPitchSpeed * elapsed / 6.0F;
                        RichPresence.RichPresenceBuilder.updateCameraZoom();
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "uf.hx()");
                    }
                }
            }

            ChecksumUtil.drawInterface(MemoryTools.renderer, GameClient.tickCount * 443738891);
            if (GameClient.rootInterfaceId * -257444687 != -1) {
                SpriteDef.openModelById(-257444687 * GameClient.rootInterfaceId);
            }

            // Moves this frame's dirty flags into rectangleRedraw and clears them for the next
            // frame; only the first dirtyRectangleCount entries are touched.
            for (int i = 0; i < GameClient.dirtyRectangleCount * -112139815; i++) {
                GameClient.rectangleRedraw[i] = GameClient.rectangleDirty[i];
                GameClient.rectangleDirty[i] = false;
            }

            GameClient.lastRootInterfaceId = GameClient.currentTick * -1390800553;
            Texture.setDimensions(-1, -1);
            // The dirty count is zeroed only after the loop above has used it, so the order of
            // these two blocks matters.
            if (GameClient.rootInterfaceId * -257444687 != -1) {
                GameClient.dirtyRectangleCount = 0;
                RedrawQueue.clear();
            }

            MemoryTools.renderer.resetClip();
            OverlayRenderer.drawOverlay(MemoryTools.renderer);
            // Cursor priority is the hovered menu option, then targetCursorId, then cursorId; -1
            // at each step means none, so the choice falls through to the next.
            int cursor = ContextMenuHandler.getHoveredOptionIndex();
            if (-1 == cursor) {
                cursor = GameClient.targetCursorId * -1808468501;
            }

            if (cursor == -1) {
                cursor = GameClient.cursorId * 1203044105;
            }

            ContainerConfigLoader.setCursor(cursor);
            // The shifted size is added to the locator position to get the listening centre: size
            // 1 at x 3200 gives centreX 3200 + 256 = 3456.
            int halfSize = SceneConstants.sharedCache.getSize() << 8;
            Position position = SceneConstants.sharedCache.getLocator().position;
            byte plane = SceneConstants.sharedCache.plane;
            int centerX = halfSize + (int) position.x;
            int centerZ = (int) position.z + halfSize;
            int cycles = 614680345 * GameClient.frameTicks;

            try {
                // First pool: each entry is updated against the centre as it is, with no state or
                // position changes.
                for (CacheEntry entry = (CacheEntry) CacheEntry.tempPool.first(); entry != null; entry = (CacheEntry) CacheEntry.tempPool.next()) {
                    LinkedRing.updateSoundSource(entry, plane, centerX, centerZ, cycles);
                }

                // Second pool: each entry follows its nodeRef. Its animation state is worked out
                // first; on a state change, its active id and sprite countdown may be replaced,
                // and its bounds are always refreshed.
                for (CacheEntry entry = (CacheEntry) CacheEntry.listPool.first(); entry != null; entry = (CacheEntry) CacheEntry.listPool.next()) {
                    // 0: no animation, 1: other, 2: standing/walking, 3: other movement
                    int state = 1;
                    EntityDefinition anims = entry.nodeRef.getRenderAnimation();
                    int animId = entry.nodeRef.primaryAnimation.getId();
                    // A delayed primary animation counts as state 0, even when its id is valid.
                    if (-1 == animId || entry.nodeRef.primaryAnimation.isDelayed()) state = 0;
                    else if (animId == 230243963 * anims.getIdleAnimId() || 491753731 * anims.walkAnimId == animId || -783166629 * anims.turnLeftAnimId == animId || animId == -2054940183 * anims.readyAnimId) state = 2;
                    else if (328817727 * anims.deathAnimId == animId || -1238642279 * anims.runAnimId == animId || animId == 124010991 * anims.dieAnimId || animId == -907666203 * anims.turnRightAnimId) state = 3;

                    // Only a change of state runs the block below; an unchanged state goes
                    // straight to the position update.
                    if (state != 974385733 * entry.counter) {
                        int attackDelay = ScriptOps6.resolveVarbitId(entry.nodeRef);
                        NpcDefinition definition = entry.nodeRef.definition;
                        // A definition with childIds is replaced by its resolved variant before
                        // the checks below, and those checks include a null test.
                        if (definition.childIds != null) {
                            definition = definition.resolveVariant(com.util.functional.StringUtil.Internals.clientHandler);
                        }

                        boolean reset;
                        // With no definition, or an id of -1, the active id and reversed flag are
                        // reset and only the new state is recorded.
                        if (definition == null || -1 == attackDelay) {
                            entry.activeId = -502744039;
                            entry.reversed = false;
                            entry.counter = 636899469 * state;
                        } else if (attackDelay == 391847895 * entry.activeId && entry.reversed == definition.isAbsolute) {
                            entry.counter = 636899469 * state;
                            entry.spriteIndex = -1283486135 * definition.sizeY;
                        } else {
                            reset = false;
                            // Otherwise an existing spriteCursor counts down once and is removed
                            // from Cache.manager when it reaches zero. The sprites and ids switch
                            // over only then, or at once when there was no cursor.
                            if (entry.spriteCursor != null) {
                                entry.spriteIndex -= 584623616;
                                if (entry.spriteIndex * 43235291 <= 0) {
                                    Cache.manager.remove(entry.spriteCursor);
                                    entry.spriteCursor = null;
                                    reset = true;
                                }
                            } else reset = true;

                            // Until the reset happens, counter keeps the old state, so the next
                            // frame sees the change again and counts down once more.
                            if (reset) {
                                entry.spriteIndex = -1283486135 * definition.sizeY;
                                entry.spriteB = null;
                                entry.spriteA = null;
                                entry.activeId = attackDelay * 502744039;
                                entry.reversed = definition.isAbsolute;
                                entry.counter = 636899469 * state;
                            }
                        }
                    }

                    // The bounds run from x to x plus size<<8 and from z to z plus size<<8, stored
                    // with the plane before the sound update. For example, x 1000 with size 2
                    // gives 1000 to 1512.
                    Position entryPosition = entry.nodeRef.getLocator().position;
                    entry.frameDelay = -7217919 * (int) entryPosition.x;
                    entry.loopStart = 305826635 * ((int) entryPosition.x + (entry.nodeRef.getSize() << 8));
                    entry.lastFrame = (int) entryPosition.z * 584186023;
                    entry.loopEnd = -1647445571 * ((int) entryPosition.z + (entry.nodeRef.getSize() << 8));
                    entry.frameTicks = 2135210127 * entry.nodeRef.plane;
                    LinkedRing.updateSoundSource(entry, plane, centerX, centerZ, cycles);
                }

                // Third pool: the same state logic, applied to sourceDef. The id comes from
                // WorldInfo.selectHitTarget, the flag from isSkulled and the countdown from
                // colorE, and there is no branch for a null or -1 id.
                for (CacheEntry entry = (CacheEntry) CacheEntry.cachePool.beginIteration(); entry != null; entry = (CacheEntry) CacheEntry.cachePool.continueIteration()) {
                    int state = 1;
                    EntityDefinition anims = entry.sourceDef.getRenderAnimation();
                    int animId = entry.sourceDef.primaryAnimation.getId();
                    if (-1 == animId || entry.sourceDef.primaryAnimation.isDelayed()) state = 0;
                    else if (animId == 230243963 * anims.getIdleAnimId() || animId == 491753731 * anims.walkAnimId || animId == -783166629 * anims.turnLeftAnimId || animId == -2054940183 * anims.readyAnimId) state = 2;
                    else if (anims.deathAnimId * 328817727 == animId || animId == -1238642279 * anims.runAnimId || animId == 124010991 * anims.dieAnimId || animId == anims.turnRightAnimId * -907666203) state = 3;

                    if (state != 974385733 * entry.counter) {
                        int target;
                        if ((target = WorldInfo.selectHitTarget(entry.sourceDef)) == 391847895 * entry.activeId && entry.reversed == entry.sourceDef.isSkulled) {
                            entry.spriteIndex = -1138033583 * entry.sourceDef.colorE;
                            entry.counter = 636899469 * state;
                        } else {
                            boolean reset = false;
                            if (entry.spriteCursor != null) {
                                entry.spriteIndex -= 584623616;
                                if (entry.spriteIndex * 43235291 <= 0) {
                                    Cache.manager.remove(entry.spriteCursor);
                                    entry.spriteCursor = null;
                                    reset = true;
                                }
                            } else reset = true;

                            if (reset) {
                                entry.spriteIndex = -1138033583 * entry.sourceDef.colorE;
                                entry.spriteB = null;
                                entry.spriteA = null;
                                entry.activeId = target * 502744039;
                                entry.reversed = entry.sourceDef.isSkulled;
                                entry.counter = 636899469 * state;
                            }
                        }
                    }

                    Position entryPosition = entry.sourceDef.getLocator().position;
                    entry.frameDelay = -7217919 * (int) entryPosition.x;
                    entry.loopStart = 305826635 * ((int) entryPosition.x + (entry.sourceDef.getSize() << 8));
                    entry.lastFrame = 584186023 * (int) entryPosition.z;
                    entry.loopEnd = -1647445571 * ((int) entryPosition.z + (entry.sourceDef.getSize() << 8));
                    entry.frameTicks = 2135210127 * entry.sourceDef.plane;
                    LinkedRing.updateSoundSource(entry, plane, centerX, centerZ, cycles);
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "of.q()");
            }

            // frameTicks is cleared only after every sound source has read it as cycles.
            GameClient.frameTicks = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nk.ia()");
        }
    }

    /**
     * Script op: pops one int slot and pushes one string. The string is the slot's text from
     * ObjectTypeTable.sharedSlots, or an empty string when loadedSlots is null or the slot is at
     * or past the packet counter limit.
     */
    static final void pushInterfaceText(ScriptState frame) {
        try {
            // The pointer is lowered before the read, so this takes the current top int off the
            // stack.
            int slot = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            if (GameClient.loadedSlots == null || slot >= -1801543887 * GatewayPacket.packetCounter) {
                // The pointer is raised first and the value written at pointer minus one, which
                // pushes it on top.
                frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = "";
            } else {
                frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = ObjectTypeTable.sharedSlots[slot].text;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nk.wv()");
        }
    }

    /**
     * Builds a handshake buffer: byte 10, followed by the four seeds in the order they were drawn.
     */
    static ByteStream createHandshakePacket() {
        try {
            ByteStream os = new ByteStream(518);
            // seeds for the session cipher
            SecureRandom random = new SecureRandom();
            // A new array is created on every call, so any earlier seeds are replaced.
            InterfaceData.sessionSeeds = new int[4];
            // nextInt's bound is exclusive, so each seed falls between 0 and 99999998.
            InterfaceData.sessionSeeds[0] = random.nextInt(99999999);
            InterfaceData.sessionSeeds[1] = random.nextInt(99999999);
            InterfaceData.sessionSeeds[2] = random.nextInt(99999999);
            InterfaceData.sessionSeeds[3] = random.nextInt(99999999);
            os.writeByte(10);
            os.writeInt(InterfaceData.sessionSeeds[0]);
            os.writeInt(InterfaceData.sessionSeeds[1]);
            os.writeInt(InterfaceData.sessionSeeds[2]);
            os.writeInt(InterfaceData.sessionSeeds[3]);
            return os;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "nk.m()");
        }
    }
}
