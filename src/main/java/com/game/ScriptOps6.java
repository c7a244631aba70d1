/*
 * Holds static helpers for the script interpreter's operand stacks, NPC variant lookup, outgoing
 * packet writes and world-to-screen projection, plus the client's step-by-step startup sequence.
 * The script handlers take their operands from a ScriptState's int or object stack, and some push
 * a result back. pushNpcName and resolveVarbitId resolve NPC variants through
 * Internals.clientHandler, which advanceLoadingState creates during its loader step.
 * advanceLoadingState is meant to be called repeatedly: each call runs only the step named by
 * LoadingState.current, returns early with that step's percentage while it waits, and otherwise
 * moves on to the next step. Each method except decodeSlotMask rethrows a RuntimeException wrapped
 * by ErrorWrapper with a tag string.
 */
package com.game;

import com.a.a.cache.Billboard;
import com.rs.LocationInfo;
import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.GameShell;
import com.rs.NpcDefinition;

import com.util.functional.AnimationLoader;
import com.client.engine.core.ParamArchive;
import com.util.functional.StringUtil.Internals;
import com.client.engine.data.ArchiveHolder;
import com.game.SystemInfo;
import com.game.Triggers;
import com.game.InputState;

import java.util.LinkedList;

final public class ScriptOps6 {

    /**
     * Every method in this class is static, so none of these instance fields is read or written
     * here.
     */
    public int retryCounter;
    public int distance = -118708127;
    public boolean mode;
    public int lastSampleX;
    public int lastSampleY;
    public int pendingFrameTicks;
    public int pendingRequestId;
    public int pendingCycleCount;
    public int queuedActionCount;
    public int activeSlotIndex;
    public int rotation = -233713448;
    // The other fields of a sun definition, as the sky loader reads them.
    public int type;
    public int size;
    public int colour;
    public int angleX;
    public int angleY;
    public int fadeStart;
    public int fadeEnd;
    public int intensity;

    /**
     * Pops two int operands and passes them to SoundEffect3.getStockAmount with true as the third
     * argument, then writes the result back to the int stack. The operands are the slot at the
     * adjusted pointer and the slot after it. The result index is computed from the pointer after
     * the second adjustment, so the two adjustments must stay in this order.
     */
    static final void applyIntOperation(ScriptState frame) {
        try {
            frame.intStackPointer -= -783761378;
            int first = frame.intStack[frame.intStackPointer * 681479919];
            int second = frame.intStack[1 + 681479919 * frame.intStackPointer];
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SoundEffect3.getStockAmount(first, second, true);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.tq()");
        }
    }

    /**
     * Pops a value and a packed coordinate pair and hands them to ClientData.applyCoordinate with
     * false; nothing is pushed back.
     */
    static final void applyCoordinateOperation(ScriptState frame) {
        try {
            frame.intStackPointer -= -783761378;
            int value = frame.intStack[frame.intStackPointer * 681479919];
            int packedCoords = frame.intStack[1 + 681479919 * frame.intStackPointer];
            // Bits 14 to 27 of the packed int give the first coordinate and bits 0 to 13 give the
            // second, each in the range 0 to 16383. For example, packed 16389 splits into 1 and 5.
            // Bits above 27 are dropped by the mask.
            ClientData.applyCoordinate(value, packedCoords >> 14 & 16383, packedCoords & 16383, false);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.aen()");
        }
    }

    /**
     * The low 6 bits pick a slot and bits 6 and 7 pick a mode from 0 to 3, and higher bits are
     * ignored. Slot 18 maps its mode to 1, 2, 4 or 8, and slots 19 and 21 map theirs to 16, 32, 64
     * or 128. For example, 146 gives slot 18 and mode 2, so it returns 4, and 211 gives slot 19
     * and mode 3, so it returns 128.
     */
    static final int decodeSlotMask(int value) {
        int slot = value & 63;
        int mode = value >> 6 & 3;

        if (slot == 18) {
            if (mode == 0)
                return 1;
            if (1 == mode)
                return 2;
            if (2 == mode)
                return 4;
            if (3 == mode)
                return 8;
        } else if (slot == 19 || 21 == slot) {
            if (mode == 0)
                return 16;
            if (1 == mode)
                return 32;
            if (mode == 2)
                return 64;
            if (3 == mode)
                return 128;
        }
        // Any other slot, including 20, gives 0. Because mode is always 0 to 3, slots 18, 19 and
        // 21 never reach this line.
        return 0;
    }

    /**
     * Pushes the display name of the frame's scene source onto the object stack.
     */
    static final void pushNpcName(ScriptState scriptFrame) {
        try {
            // The cast expects the frame's scene source to be a Player. Any other type throws
            // ClassCastException, which the catch wraps.
            Player npc = (Player) scriptFrame.sceneSource;
            String name = npc.lastName;
            NpcDefinition variantDef = npc.definition;
            // When the definition has child ids, the pushed name comes from the variant that
            // resolveVariant picks through Internals.clientHandler, and lastName is not used. A
            // null variant gives an empty name.
            if (variantDef.childIds != null) {
                variantDef = variantDef.resolveVariant(Internals.clientHandler);
                if (variantDef == null)
                    name = "";
                else
                    name = variantDef.name;
            }
            // A null name is replaced, so the object stack receives a String, at worst an empty
            // one.
            if (name == null)
                name = "";
            // The pointer is advanced first and the name goes into the slot just below its new
            // value.
            scriptFrame.objectStack[(scriptFrame.objectStackPointer += 969361751) * -203050393 - 1] = name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.aoq()");
        }
    }

    /**
     * With sendPacket true, the id goes to the server as a packet. Otherwise it is scheduled
     * locally on Clock under CODE_18, with -1 as the third argument.
     */
    public static void sendInterfaceOpen(int interfaceId, boolean sendPacket) {
        try {
            if (sendPacket) {
                // The packet is built with the interfaceOpen opcode for the game connection's
                // remote address, carries the id as a 4-byte int, and is then handed to the
                // connection through setView.
                ViewportManager viewport = ColorScale.createBuffer(AckOpcodes.interfaceOpen, GameClient.gameConnection.remoteAddress);
                viewport.stream.writeInt(interfaceId);
                GameClient.gameConnection.setView(viewport);
            } else
                Clock.schedule(ScriptType.CODE_18, interfaceId, -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.p()");
        }
    }

    /**
     * Writes the three shorts in the order first, third, second, using writeShort, writeShortLe
     * and writeShortAdd in turn. The receiver decodes them in this order, so swapping these lines
     * changes the wire format.
     */
    static void writeThreeValues(ViewportManager packet, int first, int second, int third) {
        try {
            packet.stream.writeShort(first);
            packet.stream.writeShortLe(third);
            packet.stream.writeShortAdd(second);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.ka()");
        }
    }

    /**
     * Pops a string from the object stack, builds script arguments from it, and stores them on the
     * given NpcType.
     */
    public static final void setTextValue(NpcType lock, ScriptState frame) {
        try {
            String name = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
            // When DualRectBounds.readIntArray returns non-null for this string and frame, the
            // string's last character is removed before the arguments are built.
            if (DualRectBounds.readIntArray(name, frame) != null)
                name = name.substring(0, name.length() - 1);
            lock.actionArgs = Startup.buildScriptArgs(name, frame);
            // hasParams is set only after actionArgs is assigned, so a failure in buildScriptArgs
            // leaves the flag unchanged.
            lock.hasParams = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.nv()");
        }
    }

    /**
     * Picks one of four varbit ids from the NPC's definition, based on its current secondary
     * animation. Returns -1 when the definition has child ids but no variant resolves.
     */
    public static int resolveVarbitId(Player npc) {
        try {
            NpcDefinition def = npc.definition;
            if (def.childIds != null) {
                def = def.resolveVariant(Internals.clientHandler);
                if (def == null)
                    return -1;
            }
            // This is the default, used when the animation matches none of the render-animation
            // ids checked below.
            int id = def.varbitIdC * 1105496999;
            EntityDefinition seq = npc.getRenderAnimation();
            int anim = npc.secondaryAnimation.getId();
            // The checks run in order and the first match wins. No animation (-1) or a locked
            // animation picks A. Otherwise the idle, walk, turn-left and ready ids pick D, and the
            // death, run, die and turn-right ids pick B.
            if (anim == -1 || npc.animationLocked)
                id = def.varbitIdA * 1945943361;
            else if (seq.getIdleAnimId() * 230243963 == anim || anim == seq.walkAnimId * 491753731
                    || seq.turnLeftAnimId * -783166629 == anim || anim == seq.readyAnimId * -2054940183)
                id = def.varbitIdD * -1390399277;
            else if (seq.deathAnimId * 328817727 == anim || anim == seq.runAnimId * -1238642279
                    || anim == 124010991 * seq.dieAnimId || -907666203 * seq.turnRightAnimId == anim)
                id = def.varbitIdB * -904091095;
            // Apart from the -1 for an unresolved variant, the result is whatever the chosen
            // definition field holds.
            return id;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.x()");
        }
    }

    /**
     * Returns each of Tag.kind0 through Tag.kind36 once, 37 entries in a fixed, non-numeric order.
     * A new array is built on each call, so a caller may reorder or overwrite it without affecting
     * other callers.
     */
    public static Tag[] getAllCacheTypes() {
        try {
            return new Tag[]{Tag.kind17, Tag.kind34, Tag.kind24, Tag.kind23, Tag.kind19, Tag.kind6, Tag.kind28,
                    Tag.kind18, Tag.kind27, Tag.kind14, Tag.kind15, Tag.kind12, Tag.kind20, Tag.kind16, Tag.kind33,
                    Tag.kind30, Tag.kind10, Tag.kind31, Tag.kind26, Tag.kind36, Tag.kind3, Tag.kind5, Tag.kind4,
                    Tag.kind22, Tag.kind32, Tag.kind21, Tag.kind35, Tag.kind0, Tag.kind8, Tag.kind29, Tag.kind1,
                    Tag.kind25, Tag.kind13, Tag.kind2, Tag.kind7, Tag.kind9, Tag.kind11};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.a()");
        }
    }

    /**
     * Projects a world point to screen coordinates relative to the viewport and stores them in the
     * shared GameClient.projectedPoint array, which each call overwrites. The lock flag skips the
     * bounds check and uses the unclipped projection.
     */
    public static final void projectWorldPoint(int plane, int x, int z, int size, int heightOffset,
                                               boolean lock) {
        try {
            // Without lock, x and z must each lie between 512 and (scene size - 2) << 9. For
            // example, a scene size of 104 allows values up to 52224.
            if (!lock && (x < 512 || z < 512 || x > (GameClient.worldScene.getSizeX() - 2) << 9
                    || z > (GameClient.worldScene.getSizeZ() - 2) << 9)) {
                // A value of -1 in both screen coordinates marks a point outside the allowed area,
                // and callers must check for it before drawing.
                GameClient.projectedPoint[1] = GameClient.projectedPoint[0] = -1.0F;
            } else {
                // The projected height is the tile height at the point minus heightOffset.
                int height = InputState.getTileHeight(x, z, plane) - heightOffset;
                // The camera matrix is copied into the shared GameClient.transform, shifted by
                // size along x and installed, so the point is projected as if the camera were
                // offset sideways.
                GameClient.transform.copy(MemoryTools.renderer.getCameraMatrix());
                GameClient.transform.translate(size, 0.0F, 0.0F);
                MemoryTools.renderer.setCameraMatrix(GameClient.transform);
                if (lock)
                    MemoryTools.renderer.projectPointNoClip(x, height, z, GameClient.projectedPoint);
                else
                    MemoryTools.renderer.projectPoint(x, height, z, GameClient.projectedPoint);
                // Translating the same matrix back by -size and installing it again removes the
                // offset. Without this, every later projection would keep the shifted camera.
                GameClient.transform.translate(-size, 0.0F, 0.0F);
                MemoryTools.renderer.setCameraMatrix(GameClient.transform);
                // Subtracting the viewport origin makes both outputs relative to the viewport.
                GameClient.projectedPoint[0] -= GameClient.viewportX * -1868355265;
                GameClient.projectedPoint[1] -= -689948187 * GameClient.viewportY;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.jk()");
        }
    }

    /**
     * Advances the client's loading state machine by one step: opens the cache
     * archives, loads fonts and creates the definition loaders.
     *
     * Returns the current loading progress as a percentage.
     */
    public static int advanceLoadingState() {
        try {
            // While the startup option is still 0, an 's' or 'S' among this tick's typed keys sets
            // it to 1. The finish step reads that value to choose startup mode. Only the first
            // matching key matters, hence the break.
            if (Client.localPlayerState.startupOption.getValue() == 0) {
                for (int i = 0; i < GameClient.typedKeyCount * 1351936279; i++) {
                    if (GameClient.typedKeyEvents[i].getKeyChar() == 's' || GameClient.typedKeyEvents[i].getKeyChar() == 'S') {
                        Client.localPlayerState.setOption(Client.localPlayerState.startupOption, 1);
                        GameClient.startupKeyHeld = true;
                        break;
                    }
                }
            }
            // Only one step runs per call, because every block tests LoadingState.current, which
            // changes only at the end of the method. A step that returns early stays current and
            // runs again from its start on the next call, so each block must tolerate being
            // repeated.
            if (LoadingState.current == LoadingStep.openCache) {
                // The cache is created once and kept across retries, so a retried step reuses the
                // same instance while its index loads.
                if (AnimationLoader.sharedStore == null)
                    AnimationLoader.sharedStore = new ArchiveCache(TaskWorker.js5Client, BaseLocObject.renderCache,
                            EntityLookup.exponent, EntityLookup.modulus);
                // Returning 0 keeps this step current until the index is loaded.
                if (!AnimationLoader.sharedStore.loadIndex())
                    return 0;
                SceneObject4.showLoadingScreen(0, null, true);
                Startup.usePrimaryArchive = true;
                // The font steps read from these archives: primaryBuffer supplies the font ids,
                // and primaryBuffer together with secondaryQueue backs the FontCache.
                NpcPatcher.primaryBuffer = Keyboard.loadSprite(Tag.kind34, false, 1);
                Startup.bootArchive = Keyboard.loadSprite(Tag.kind33, false, 1);
                WorldHelper.secondaryQueue = Keyboard.loadSprite(Tag.kind13, false, 1);
            }
            if (LoadingStep.fetchFonts == LoadingState.current) {
                // The step finishes only when the two progress values add up to exactly 200. Until
                // then the raw sum is returned as this call's progress; for example, 80 and 60
                // return 140.
                int progress = (MemoryTools.shopItems[(Startup.usePrimaryArchive ? Tag.kind34.getValue() : Tag.kind32.getValue())]).getProgress()
                        + (MemoryTools.shopItems[Tag.kind13.getValue()]).getProgress();
                if (progress != 200)
                    return progress;
                ScrollController.counter = NpcPatcher.primaryBuffer.getGroupCount() * -1650604707;
                Archive fonts = NpcPatcher.primaryBuffer;
                try {
                    // Each font id is the index of a named entry in primaryBuffer and is stored in
                    // GraphicsGlobals.
                    GraphicsGlobals.primaryFontId = fonts.findArchiveIndex("p11_full") * 1133798363;
                    GraphicsGlobals.secondaryFontId = fonts.findArchiveIndex("p12_full") * 399685195;
                    GraphicsGlobals.tertiaryFontId = fonts.findArchiveIndex("b12_full") * 1666679073;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "cv.a()");
                }
                Archive secondary = WorldHelper.secondaryQueue;
                new SceneVisibility();
            }
            // The FontCache built here is what the waitFonts step polls.
            if (LoadingStep.createFonts == LoadingState.current)
                UiElement.cursorType = new FontCache(NpcPatcher.primaryBuffer, WorldHelper.secondaryQueue,
                        ClientData.getFontConfig());
            if (LoadingState.current == LoadingStep.waitFonts) {
                int loaded = UiElement.cursorType.countAll();
                int total = UiElement.cursorType.getCapacity();
                // Progress is the share of fonts loaded, rounded down. For example, 30 of 120
                // returns 25.
                if (loaded < total)
                    return loaded * 100 / total;
            }
            if (LoadingState.current == LoadingStep.loadFonts) {
                // Fonts are loaded into MemoryTools.renderer, then media assets, and the game
                // state becomes 11.
                UiElement.cursorType.loadAllFonts(MemoryTools.renderer);
                Base64Codec.loadMediaAssets();
                Bzip2Decoder.setGameState(11);
            }
            if (LoadingStep.openArchives == LoadingState.current) {
                // Each archive is requested by its Tag with a flag and a last argument of 1, or 2
                // for kind36. The flag is true for kind5, kind6, kind23, kind26, kind28, kind30,
                // kind31, kind35 and kind36, and false for the rest.
                Internals.renderQueue = Keyboard.loadSprite(Tag.kind8, false, 1);
                CustomCursorManager.sharedArchive = Keyboard.loadSprite(Tag.kind0, false, 1);
                UiElement.fileStoreA = Keyboard.loadSprite(Tag.kind1, false, 1);
                Billboard.configArchive = Keyboard.loadSprite(Tag.kind2, false, 1);
                InterfaceStore.archive = Keyboard.loadSprite(Tag.kind3, false, 1);
                FontRegistry.defaultTexture = Keyboard.loadSprite(Tag.kind4, false, 1);
                BrowserLauncher.settings = Keyboard.loadSprite(Tag.kind5, true, 1);
                ReportTask.fileStore = Keyboard.loadSprite(Tag.kind6, true, 1);
                LocationInfo.archive = Keyboard.loadSprite(Tag.kind7, false, 1);
                Triggers.instance.archive = Keyboard.loadSprite(Tag.kind9, false, 1);
                NpcPatcher.secondaryBuffer = Keyboard.loadSprite(Tag.kind10, false, 1);
                OverlayRenderer.jingleArchive = Keyboard.loadSprite(Tag.kind11, false, 1);
                ConfigLoader2.configStore = Keyboard.loadSprite(Tag.kind12, false, 1);
                Bzip2Decoder.bzipSink = Keyboard.loadSprite(Tag.kind14, false, 1);
                ArchiveHolder.archive = Keyboard.loadSprite(Tag.kind15, false, 1);
                LruCache.objectArchive = Keyboard.loadSprite(Tag.kind16, false, 1);
                ClientData.loaderArchive = Keyboard.loadSprite(Tag.kind17, false, 1);
                Alignment.npcArchive = Keyboard.loadSprite(Tag.kind18, false, 1);
                DateFormatter.dataStore = Keyboard.loadSprite(Tag.kind19, false, 1);
                SceneResources.archive = Keyboard.loadSprite(Tag.kind20, false, 1);
                ParamArchive.archive = Keyboard.loadSprite(Tag.kind21, false, 1);
                DefinitionCache3.currentArchive = Keyboard.loadSprite(Tag.kind22, false, 1);
                ActiveStateHolder.activeState = Keyboard.loadSprite(Tag.kind23, true, 1);
                UiElement.fileStoreB = Keyboard.loadSprite(Tag.kind24, false, 1);
                GameState.secondaryArchive = Keyboard.loadSprite(Tag.kind25, false, 1);
                DefinitionLoader5.sharedArchive = Keyboard.loadSprite(Tag.kind26, true, 1);
                ClientData.effectArchive = Keyboard.loadSprite(Tag.kind27, false, 1);
                PacketSender.sendQueueA = Keyboard.loadSprite(Tag.kind28, true, 1);
                SkyboxDefinition.panelArchive = Keyboard.loadSprite(Tag.kind29, false, 1);
                PacketSender.sendQueueB = Keyboard.loadSprite(Tag.kind35, true, 1);
                ChatHandler.providerArchive = Keyboard.loadSprite(Tag.kind30, true, 1);
                LoadingState.archive = Keyboard.loadSprite(Tag.kind31, true, 1);
                ObjectDefinitionLoader.detailArchive = Keyboard.loadSprite(Tag.kind36, true, 2);
                // Weights are set only after all archives are requested. waitArchives multiplies
                // each entry's progress by the weight at the same index in Startup.archiveWeights.
                Startup.setArchiveWeights();
            }
            if (LoadingState.current == LoadingStep.waitArchives) {
                // Overall progress is the sum over non-null entries of progress * weight / 100,
                // with integer division applied per entry. The step is done only when the sum is
                // exactly 100.
                int progress = 0;
                for (int index = 0; index < MemoryTools.shopItems.length; index++) {
                    if (null != MemoryTools.shopItems[index])
                        progress += (MemoryTools.shopItems[index]).getProgress() * Startup.archiveWeights[index] / 100;
                }
                if (progress != 100) {
                    // A negative progressBase means no baseline has been recorded yet. The first
                    // waiting call stores the current sum, and later results are rescaled from it
                    // to 0-100; for example, base 40 and sum 70 give 100 * 30 / 60 = 50.
                    if (Startup.progressBase * -1347166103 < 0)
                        Startup.progressBase = progress * 1430761433;
                    return 100 * (progress - Startup.progressBase * -1347166103) / (100 - Startup.progressBase * -1347166103);
                }
                // Once every archive is in, settings are read from renderQueue and cursorType is
                // replaced by a FontCache over renderQueue. The waitLoaders step therefore counts
                // this new cache, not the one from createFonts.
                SpriteCache.loadSettings(Internals.renderQueue);
                UiElement.cursorType = new FontCache(Internals.renderQueue, WorldHelper.secondaryQueue, ClientData.getFontConfig());
            }
            if (LoadingState.current == LoadingStep.initAudio) {
                byte[] data;
                // A null file means the data is not available yet, so the step returns 0 and
                // retries.
                if ((data = PacketSender.sendQueueA.getArchiveFile(-363169051 * ArchiveIndex.archiveFour.index)) == null)
                    return 0;
                byte[] bytes = data;

                try {
                    ByteStream stream = new ByteStream(bytes);
                    int opcode;
                    // The opcode stream ends at 0. Opcode 1 carries a short that is read and
                    // discarded, and it sets SceneQueue.lastValue only if that value still reads
                    // -1.
                    while ((opcode = stream.readUnsignedByte()) != 0) {
                        if (1 == opcode) {
                            stream.readUnsignedShort();
                            if ((SceneQueue.lastValue * 782166935) == -1)
                                SceneQueue.lastValue = -1552496277;
                        }
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "kf.x()");
                }
                try {
                    // configure receives whether the sound setting equals 1. Then two buffers are
                    // allocated (ids 0 and 1, sizes 22050 and 2048), a SoundQueue is attached to
                    // the second, and a Resampler is created from 22050 to
                    // ScriptExecutor2.sampleRate.
                    ScriptExecutor2.configure(Client.localPlayerState.soundOption.getSetting() == 1);
                    SceneQueue.spriteCache = ModelFaceData.allocateBuffer(0, 22050);
                    ObjectLoader.submitScene(SceneFlags.cloneAndReset(null));
                    WorldUpdater.textureCache = ModelFaceData.allocateBuffer(1, 2048);
                    Cache.manager = new SoundQueue();
                    WorldUpdater.textureCache.attach(Cache.manager);
                    BlendMode.menuState = new Resampler(22050, 1164070869 * ScriptExecutor2.sampleRate);
                    ClientData.initAudio();
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "em.a()");
                }
                // The game state becomes 7 once audio setup has run.
                Bzip2Decoder.setGameState(7);
            }
            if (LoadingStep.initProvider == LoadingState.current) {
                // The provider is stored in SceneResources.provider before the check below, so
                // that field is set even if the check throws.
                ResourceProvider provider = SceneResources.provider = new ResourceProvider(ChatHandler.providerArchive);
                try {
                    // ClientData.resourceProvider may be set only once. A second run of this step
                    // throws IllegalStateException, which is wrapped with its own tag.
                    if (ClientData.resourceProvider != null)
                        throw new IllegalStateException("");
                    ClientData.resourceProvider = provider;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "pb.a()");
                }
            }
            if (LoadingStep.loadDefaults == LoadingState.current) {
                int progress;
                // While LruCache reports less than 100, that value is returned and the step
                // repeats.
                if ((progress = LruCache.getLoadProgress()) < 100)
                    return progress;
                ClientData.applyDefaults(PacketSender.sendQueueA.getArchiveFile(ArchiveIndex.archiveOne.index * -363169051));
                // A MapRegionDef is built from sendQueueA, and its tile textures, tile heights and
                // map settings are copied into the globals that use them.
                AppearanceModel.remapTable = (LongHashTable.mapRegion = new MapRegionDef(PacketSender.sendQueueA)).tileTextures;
                GameClient.recolorPalettes = LongHashTable.mapRegion.tileHeights;
                ClientData.mapSettings = LongHashTable.mapRegion.mapSettings;
                // The default client width and height are replaced only when neither the region's
                // sizeX nor its height reads as -1. Otherwise the previous defaults stay.
                if (-1 != 1352949337 * LongHashTable.mapRegion.sizeX && -1 != 133542095 * LongHashTable.mapRegion.height) {
                    GameClient.defaultWidth = -2081728285 * LongHashTable.mapRegion.sizeX;
                    GameClient.defaultHeight = LongHashTable.mapRegion.height * 437692501;
                }
                // The ConfigDecoder must exist before initLoaders, where DefinitionCache2 takes
                // PositionedEntity.renderer.
                PositionedEntity.renderer = new ConfigDecoder(PacketSender.sendQueueA);
                KitManager.mainInterface = new OverlayDefinition(PacketSender.sendQueueA);
                LongHashTable.configs = new ConfigLoader2(PacketSender.sendQueueA);
            }
            if (LoadingStep.initLoaders == LoadingState.current) {
                // If the region names an overlayScale file (not -1) that is not yet ready in
                // LocationInfo.archive, the step reports 99 and retries before any loader below is
                // built.
                if (-1919698893 * LongHashTable.mapRegion.overlayScale != -1
                        && !LocationInfo.archive.isFileReady(-1919698893 * LongHashTable.mapRegion.overlayScale, 0))
                    return 99;
                // This TextureLoader is handed to SkyboxDefinition.textureLoader later in this
                // same step, so it must be created first.
                LruCache.sharedHandler = new TextureLoader(DefinitionLoader5.sharedArchive, Triggers.instance.archive,
                        Internals.renderQueue);
                WorldType mode = GameClient.worldType;
                DateFormatter.configTypes = new ItemDefinitionCache(Billboard.configArchive);
                mode = GameClient.worldType;
                Definitions.definitionCache = new DefinitionCache2(Billboard.configArchive, PositionedEntity.renderer);
                mode = GameClient.worldType;
                Shadow.cursorManager = new CustomCursorManager(Billboard.configArchive, Internals.renderQueue);
                mode = GameClient.worldType;
                ClientData.definitionLoader = new FrameTimer(ClientData.loaderArchive);
                mode = GameClient.worldType;
                ItemDefinitionCache.pageBuffer = new WorldInfo(Billboard.configArchive);
                mode = GameClient.worldType;
                ClientData.secondaryLoader = new DefinitionLoader5(Billboard.configArchive);
                mode = GameClient.worldType;
                CacheLoader.sharedCache = new HitMarkerLoader(Billboard.configArchive, Internals.renderQueue);
                mode = GameClient.worldType;
                Phase.stringPool = Phase.kits = new KitManager(Billboard.configArchive, LocationInfo.archive);
                mode = GameClient.worldType;
                SceneQueue.mapCache = new ContainerConfigLoader(Billboard.configArchive);
                mode = GameClient.worldType;
                TypeCaches.definitionCache = new DefinitionCache3(Billboard.configArchive);
                GameClient.objectDefinitions = new ObjectDefinitionLoader2(GameClient.worldType, ModelTemplate.scriptRuntime,
                        LruCache.objectArchive, LocationInfo.archive);
                GameClient.worldScene.setObjectDefinitions(GameClient.objectDefinitions);
                TaskWorker worker = WidgetDescriptor.sharedBuffer;
                // A second, separate loader instance is handed to the region the worker builds,
                // while the first one serves the scene.
                ObjectDefinitionLoader2 loader = new ObjectDefinitionLoader2(GameClient.worldType,
                        ModelTemplate.scriptRuntime, LruCache.objectArchive, LocationInfo.archive);
                try {
                    worker.mainHandler.setObjectDefinitionLoader(loader);
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "kj.a()");
                }
                mode = GameClient.worldType;
                KeyState.regionCache = new MapRegionCache(Billboard.configArchive, Internals.renderQueue);
                mode = GameClient.worldType;
                BitMask.cacheEntry = new SpriteLoader(Billboard.configArchive, Internals.renderQueue);
                // The NPC and item definition caches take the world type and script runtime, as
                // the object loaders do. The item loader also needs the configTypes created above.
                NpcDefinitionLoader.instance = new NpcDefinitionCache(GameClient.worldType, ModelTemplate.scriptRuntime, Alignment.npcArchive,
                        LocationInfo.archive);
                GameState.sharedCache = new ItemDefinitionLoader(GameClient.worldType, ModelTemplate.scriptRuntime,
                        DateFormatter.configTypes, DateFormatter.dataStore, LocationInfo.archive);
                mode = GameClient.worldType;
                BufferedStreamReader.loader = new InteractionIconConfigStore(Billboard.configArchive);
                mode = GameClient.worldType;
                IdentityWeakMap.pulseSink = new AnimationLoader(SceneResources.archive, CustomCursorManager.sharedArchive,
                        UiElement.fileStoreA);
                mode = GameClient.worldType;
                ConfigDefinition.textureLoader = new CacheFrameLoader(Billboard.configArchive);
                mode = GameClient.worldType;
                ClientDataHolder.instance = new ClientData(Billboard.configArchive);
                mode = GameClient.worldType;
                // The same AudioHolder instance serves as both Startup.cacheState and
                // DefinitionLoader.graphics.
                Startup.cacheState = new AudioHolder(ParamArchive.archive, LocationInfo.archive);
                DefinitionLoader.graphics = Startup.cacheState;
                mode = GameClient.worldType;
                ItemDefinitionLoader.cacheLoader = new CacheLoader(Billboard.configArchive);
                mode = GameClient.worldType;
                OpcodeType.cacheSource = new NpcSync(Billboard.configArchive);
                mode = GameClient.worldType;
                PacketFlag.handler = new ConfigLoader(Billboard.configArchive);
                mode = GameClient.worldType;
                TileKey.sharedTable = new DefinitionLoader3(DefinitionCache3.currentArchive);
                mode = GameClient.worldType;
                ValueProvider.itemCache = new ItemCache(Billboard.configArchive);
                mode = GameClient.worldType;
                PowerMode.sharedPanel = new SharedPanel(Billboard.configArchive);
                mode = GameClient.worldType;
                DataTable.table = new DefinitionCache(Billboard.configArchive);
                mode = GameClient.worldType;
                ClientData.objectLoader = new ObjectDefinitionLoader(Billboard.configArchive);
                mode = GameClient.worldType;
                PathRoute.renderHelper = new DefinitionLoader2(Billboard.configArchive);
                Archive fontArchive = InterfaceStore.archive;
                Archive textureArchive = LocationInfo.archive;
                Archive mapFileArchive = Internals.renderQueue;
                Archive gameFileArchive = WorldHelper.secondaryQueue;

                try {
                    Resampler.cache = fontArchive;
                    CacheStateHolder.textureArchive = textureArchive;
                    HostPinger.sharedHandle = mapFileArchive;
                    // All three arrays get one slot per archive in Resampler.cache, which now
                    // refers to InterfaceStore.archive, so any archive index there is valid in
                    // each array.
                    AudioHolder.entityConfigs = new EntityConfig[Resampler.cache.getArchiveCount()];
                    SeqFrameLoader.mirroredFlags = new boolean[Resampler.cache.getArchiveCount()];
                    // So does the table of ids kept loaded (NewsFetcher.releaseEntry).
                    Preloaded.pinned = new boolean[Resampler.cache.getArchiveCount()];
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "abi.a()");
                }
                UtilityBase.setCurrentPanel(SkyboxDefinition.panelArchive);
                AbstractRenderer.definitionLoader = new DefinitionLoader(UiElement.fileStoreB, GameState.secondaryArchive);
                QueueIterator2.sharedInstance = new DefinitionCache4(UiElement.fileStoreB, GameState.secondaryArchive,
                        new TextureNameResolver());
                // pushNpcName and resolveVarbitId resolve NPC variants through this store, so they
                // depend on this step having run.
                Internals.clientHandler = new ConfigVarStore();
                FrameHelper.init();
                AnimationRegistry.register(IdentityWeakMap.pulseSink);
                Archive effectStore = ClientData.effectArchive;
                try {
                    // Particle state is reset before use: counters are zeroed, the pending list is
                    // fresh, the pool holds 1024 particles, and emitterSpaces is one longer than
                    // the smallMasks entry at currentIndex.
                    ParticleRegistry.activeCount = 0;
                    ParticleRegistry.pendingCount = 0;
                    ParticleRegistry.pendingList = new LinkedList<>();
                    ParticleRegistry.particlePool = new Particle[1024];
                    ParticleRegistry.emitterSpaces = new ParticleSystem[1 + BrowserLauncher.smallMasks[1197525581 * ParticleRegistry.currentIndex]];
                    ParticleRegistry.tickCounter = 0;
                    ParticleRegistry.frameCounter = 0;
                    Archive configSource = effectStore;
                    Archive assetSource;
                    try {
                        // ActorState.sharedHelper and EffectAssets.archive both end up referring
                        // to the same effect archive.
                        ActorState.sharedHelper = configSource;
                        assetSource = effectStore;
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "eo.a()");
                    }
                    try {
                        EffectAssets.archive = assetSource;
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "ek.a()");
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "ui.a()");
                }
                Archive textureArchive1 = LocationInfo.archive;
                TextureSource textureLoader = LruCache.sharedHandler;
                try {
                    ChecksumKey.cachedSlot = textureArchive1;
                    SkyboxDefinition.textureLoader = textureLoader;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "cn.a()");
                }
                // The Huffman table is built from the file named huffman in secondaryBuffer and
                // stored in ClientData.huffman.
                ClientModeHolder huffman = new ClientModeHolder(NpcPatcher.secondaryBuffer.getFileByName("huffman", ""));
                try {
                    ClientData.huffman = huffman;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "acy.a()");
                }
                GameShell.handler = HandlerFactory.create();
                SystemInfo.profile = new HardwareProfile();
            }
            if (LoadingStep.waitLoaders == LoadingState.current) {
                // Counts ready files in renderQueue plus fonts loaded in the FontCache created in
                // waitArchives, against ArchiveTotals plus that cache's capacity. For example, 150
                // of 200 returns 75.
                int loaded = (ArchiveCounter.countReady(Internals.renderQueue) + UiElement.cursorType.getLoadedCount(true));
                int total = ArchiveTotals.getTotal() + UiElement.cursorType.getCapacity();
                if (loaded < total)
                    return loaded * 100 / total;
            }
            // The scene builder receives definition stores created in initLoaders, so this step
            // must come after it.
            if (LoadingStep.initScene == LoadingState.current)
                MapSceneBuilder.initialize(ActiveStateHolder.activeState, ItemDefinitionCache.pageBuffer, ClientData.secondaryLoader,
                        GameClient.worldScene.getMapData(), KeyState.regionCache, BitMask.cacheEntry, Internals.clientHandler);
            if (LoadingState.current == LoadingStep.initState) {
                // Both tables have 3000 slots and are indexed by config id in the loop below.
                UpdateSync.scratch = new int[3000];
                CacheMode.visibleFlags = new boolean[3000];
                ScriptRunner.labels = new String[1127111807 * OpcodeType.cacheSource.archiveVersion];
                // Configs whose mode reads 0 are marked visible and counted in
                // GameClient.visibleCount, and every config's scratch slot starts at -1.
                for (int i = 0; i < PacketFlag.handler.configCount * -2088092255; i++) {
                    if (PacketFlag.handler.getConfig(i).mode * 1043657149 == 0) {
                        CacheMode.visibleFlags[i] = true;
                        GameClient.visibleCount += 1273319593;
                    }
                    UpdateSync.scratch[i] = -1;
                }
                ClientUtil.loadDataFile();
                // Caching is turned off for the settings archive and on for the four archives
                // below.
                BrowserLauncher.settings.setCaching(false);
                ReportTask.fileStore.setCaching(true);
                Internals.renderQueue.setCaching(true);
                WorldHelper.secondaryQueue.setCaching(true);
                NpcPatcher.secondaryBuffer.setCaching(true);
                // GameClient.loaded is set only after the tables and caching flags above are in
                // place.
                GameClient.loaded = true;
            }
            if (LoadingStep.loadInterface == LoadingState.current) {
                // The step waits until the interface at the region's blendSize loads; while
                // ClientModeHolder.loadInterface returns false, it reports 0 and retries.
                if (!ClientModeHolder.loadInterface(LongHashTable.mapRegion.blendSize * 747461259, null))
                    return 0;
                boolean ready = true;
                for (int i = 0; i < AudioHolder.entityConfigs[747461259 * LongHashTable.mapRegion.blendSize].faces.length; i++) {
                    NpcType lock = AudioHolder.entityConfigs[LongHashTable.mapRegion.blendSize
                            * 747461259].faces[i];
                    // A face of type 5 whose sprite id is not -1 holds the step until that
                    // sprite's file is ready in renderQueue. The loop checks every face before
                    // deciding.
                    if ((-1215239439 * lock.type) == 5 && -1 != lock.spriteId * 1411971043
                            && !Internals.renderQueue.isFileReady(1411971043 * lock.spriteId, 0))
                        ready = false;
                }
                if (!ready)
                    return 0;
            }
            if (LoadingStep.resetSession == LoadingState.current)
                IdentityWeakMap.resetSession(true, -1028404543);
            if (LoadingStep.finish == LoadingState.current) {
                // The poller is stopped and its owner thread joined before the boot archives are
                // dropped. An interrupted join returns 0, so the whole step, stop call included,
                // runs again.
                PollingTask.pollerHandle.stop();
                try {
                    ClientMode.ownerThread.join();
                } catch (InterruptedException e) {
                    return 0;
                }
                // The boot-time archives and data are released by clearing their references.
                NpcPatcher.primaryBuffer = null;
                Startup.bootArchive = null;
                HudState.loader = null;
                Startup.bootData = null;
                try {
                    ViewportState.state.release();
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "uy.a()");
                }
                // Startup mode comes from the startup option, which the 's' key check may have
                // set. The option is then set to 1 regardless.
                GameClient.startupMode = Client.localPlayerState.startupOption.getValue() == 1;
                Client.localPlayerState.setOption(Client.localPlayerState.startupOption, 1);
                // Graphics is forced to 0 in startup mode, or when the graphics option is
                // initialized and the hardware profile's cpuCache reads nonzero and below 512.
                if (GameClient.startupMode)
                    Client.localPlayerState.setOption(Client.localPlayerState.graphicsOption, 0);
                else if (Client.localPlayerState.graphicsOption.initialized
                        && 399637415 * SystemInfo.profile.cpuCache < 512
                        && 399637415 * SystemInfo.profile.cpuCache != 0)
                    Client.localPlayerState.setOption(Client.localPlayerState.graphicsOption, 0);
                // Options are saved before the graphics level and display mode are applied, and
                // startup mode always applies level 0.
                WorldUpdater.saveState();
                if (GameClient.startupMode)
                    DefinitionLoader2.applyLevel(0, false);
                else
                    DefinitionLoader2.applyLevel(Client.localPlayerState.graphicsOption.getLevel(), false);
                GameClient.setDisplayMode(Client.localPlayerState.displayOption.getMode(), -1, -1, false);
                // Fonts, media assets and sprites are loaded again into MemoryTools.renderer after
                // the display mode is set.
                UiElement.cursorType.loadAllFonts(MemoryTools.renderer);
                Base64Codec.loadMediaAssets();
                ErrorWrapper.loadSprites(MemoryTools.renderer, Internals.renderQueue);
                SpriteLoader2.loadNativeSprites(ParticlePass.spriteTable);
                // Dropped last, so a step that throws above runs again whole on the next call.
                PollingTask.pollerHandle = null;
                ClientMode.ownerThread = null;
            }
            // A step that ran to here is done: the next one runs from the next call on.
            LoadingState.current = LoadingSteps.steps[LoadingState.current.order * -861845079 + 1];
            // The early returns above give a step's own percentage. A finished step instead moves
            // on and returns ConfigRegistry.getProgress().
            return ConfigRegistry.getProgress();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fb.d()");
        }
    }
}
