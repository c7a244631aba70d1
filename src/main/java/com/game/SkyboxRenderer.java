/*
 * Keeps a grid of per-cell sky and lighting settings and, on each update, eases the current
 * settings toward the cell chosen for the viewer. update picks the cell, and transitionTo starts a
 * timed blend by snapshotting currFrame into prevFrame and copying the cell into targetFrame.
 * updateTransition then interpolates by elapsed time, and drawFrame, applyFrameOrientation and
 * applyAmbientLight push the result to the renderer. drawSky instead sets fixed lighting with the
 * default sky node. Two caches keyed from their parameters hold sky nodes and skybox definitions,
 * and several static script ops share the class.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.game.LruCache;
import com.a.a.cache.SkyboxSettings;

public final class SkyboxRenderer {
    /**
     * Settings per grid cell, filled by setFrame; a null cell falls back to defaultFrame in
     * transitionTo.
     */
    SkyboxSettings[][] frameGrid;
    int transitionLength = 0;
    /**
     * Starts at the value updateTransition writes when a blend ends, so a new renderer has no
     * blend running.
     */
    int transitionRemaining = -1117911945;
    SkyboxSettings defaultFrame;
    /**
     * The four settings objects are filled in place by copyFrom and interpolate rather than
     * swapped.
     */
    SkyboxSettings currFrame;
    SkyboxSettings targetFrame;
    SkyboxSettings prevFrame;
    long lastUpdateTime = 0L;
    /**
     * When set, the next transitionTo uses duration 0, so the settings jump instead of blending.
     */
    private boolean needsReset = false;
    private AbstractRenderer renderer;

    /**
     * Light direction that drawFrame passes after multiplying each part by 4: (-50, -60, -50)
     * becomes (-200, -240, -200), the fixed direction drawSky uses.
     */
    Position cameraPos = new Position(-50.0F, -60.0F, -50.0F);
    private LruCache skyNodeCache;
    private LruCache skyboxDefCache;

    public static int[] skyboxBounds = null;

    public static int clearColour = 615272440;
    public static int fogColour = 1373663905;
    /** The sky texture made from skyboxBounds when the renderer is built; default of every SkyboxSettings. */
    public static SceneNodeBase defaultSkyNode;
    private static int defaultBlend = -62602076;

    public SkyboxRenderer(AbstractRenderer renderer, int gridWidth, int gridHeight) {
        skyNodeCache = new LruCache(8);
        skyboxDefCache = new LruCache(8);
        this.renderer = renderer;
        frameGrid = new SkyboxSettings[gridWidth][gridHeight];
        // defaultSkyNode is static, so building another renderer while skyboxBounds is set
        // replaces it for every instance.
        if (skyboxBounds != null)
            defaultSkyNode = getSkyboxTexture(skyboxBounds[0], skyboxBounds[1], skyboxBounds[2], skyboxBounds[3],
                    skyboxBounds[4], skyboxBounds[5]);

        CacheMode.statusSink = null;
        defaultFrame = new SkyboxSettings();
        currFrame = new SkyboxSettings();
        prevFrame = new SkyboxSettings();
        targetFrame = new SkyboxSettings();
        // markReset makes the first update snap to its cell instead of blending from the empty
        // settings.
        markReset();
    }

    static final void execSendName(ScriptState frame) {
        try {
            String name = (String) frame.objectStack[(frame.objectStackPointer -= 969361751)
                    * -203050393];
            PacketWriter socket = CompareMode.selectRenderSurface();
            ViewportManager packet;
            (packet = ColorScale.createBuffer(AckOpcodes.nameCommand,
                    socket.remoteAddress)).stream.writeByte(0);
            // start is taken after the placeholder byte, so the count given to writeSize covers
            // the name, the layout id and the encoded values.
            int start = 385051775 * packet.stream.index;
            packet.stream.writeString(name);
            packet.stream.writeInt(frame.uiSink.layoutId * -2034569943);
            frame.uiSink.definition.encode(packet.stream, frame.uiSink.values);
            packet.stream.writeSize(packet.stream.index * 385051775 - start);
            socket.enqueuePacket(packet);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.acd(" + ')');
        }
    }

    static final void resetView() {
        try {
            ClientContext.logout(false);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.ahb(" + ')');
        }
    }

    public static boolean isAsciiLetter(char c) {
        // Only A-Z and a-z count; digits, accented letters and other characters give false.
        if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
            return false;
        return true;
    }

    static final void execUpdateView(ScriptState frame) {
        try {
            WidgetFrame lookup;
            // The secondary interface is used while secondaryActive is set, else the primary one.
            NpcType npcType = (lookup = (frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface)).entry;
            EntityConfig config = lookup.group;

            ConfigRegistry.applyEntry(npcType, config, frame);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.ir(" + ')');
        }
    }

    public static OpcodeType getActiveState() {
        try {
            // Falls back to OpcodeType.typeNeg2, so callers never get null.
            if (ScriptOps5.frameSource == null)
                return OpcodeType.typeNeg2;
            return (ScriptOps5.frameSource);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.d(" + ')');
        }
    }

    public final SkyboxSettings getCurrentFrame() {
        try {
            return currFrame;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.f(" + ')');
        }
    }

    public final void clearCaches() {
        try {
            // Both caches are emptied; later requests rebuild their entries.
            skyNodeCache.reset();
            skyboxDefCache.reset();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.p(" + ')');
        }
    }

    final void drawFrame() {
        try {
            // Brightness scales the light: with brightness level 3, fog bias 0 and light intensity
            // 1, the intensity is (0.7 + 0.3 + 0) × 1 = 1.0.
            float fogScale = (0.7F + 0.1F * Client.localPlayerState.brightness.getLevel()
                    + GameClient.worldScene.getFogBias())
                    * currFrame.lightIntensity;
            renderer.setAmbientIntensity(fogScale);
            renderer.setLighting((-1951302757 * currFrame.fogColour),
                    currFrame.ambientIntensity, currFrame.shadowIntensity,
                    (int) cameraPos.x << 2, (int) cameraPos.y << 2,
                    (int) cameraPos.z << 2);
            renderer.setSkyNode(currFrame.skyboxTexture);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.s(" + ')');
        }
    }

    public final void setFrame(int gridX, int gridY, SkyboxSettings frame) {
        try {
            // No bounds check here: coordinates outside the grid throw and are wrapped.
            frameGrid[gridX][gridY] = frame;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.d(" + ')');
        }
    }

    private void transitionTo(int gridX, int gridY, int duration) {
        try {
            SkyboxSettings sourceGridCell = null;
            if ((sourceGridCell = frameGrid[gridX][gridY]) == null)
                sourceGridCell = defaultFrame;
            // A pending reset forces an instant change once, then clears itself.
            if (needsReset) {
                needsReset = false;
                duration = 0;
            }
            // Nothing happens while the target already matches, so calling this every update only
            // starts a blend when the cell's settings change.
            if (!targetFrame.matches(sourceGridCell)) {
                targetFrame.copyFrom(sourceGridCell);
                lastUpdateTime = (858881257410153067L * NpcPatcher
                        .nextMonotonicTime());
                transitionLength = (transitionRemaining = duration * 1117911945)
                        * -2145126213;
                // A zero duration skips the snapshot below, and the next updateTransition copies
                // targetFrame straight into currFrame.
                if (0 != 913546523 * transitionLength) {
                    // prevFrame keeps the blend's starting point, since interpolate overwrites
                    // currFrame on each step.
                    prevFrame.copyFrom(currFrame);
                    if (currFrame.skybox != null) {
                        // A skybox still blending is replaced by its blend target in both frames,
                        // so the new blend starts from where the old one was heading.
                        if (currFrame.skybox.isBlending())
                            currFrame.skybox = prevFrame.skybox = (currFrame.skybox
                                    .getBlendTarget());
                        if (null != currFrame.skybox
                                && targetFrame.skybox != currFrame.skybox) {
                            // Start blending the current skybox towards the target one.
                            SkyboxDefinition current = currFrame.skybox;
                            SkyboxDefinition target = targetFrame.skybox;
                            try {
                                // baseValue is seeded from whichever of the two skyboxes is
                                // already blending, else 0, and blendAlpha restarts at 0.
                                if (current.blending)
                                    current.baseValue = 967778107 * current.blendAlpha;
                                else if (target != null && target.blending)
                                    current.baseValue = -910867015 - 967778107 * target.blendAlpha;
                                else
                                    current.baseValue = 0;
                                current.blending = true;
                                current.blendTarget = target;
                                current.blendAlpha = 0;
                            } catch (RuntimeException runtimeexception) {
                                throw ErrorWrapper.wrapException(runtimeexception, "lm.p(" + ')');
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.r(" + ')');
        }
    }

    public final void update(MapRegion mapRegion) {
        try {
            // In game states that are neither kind tested here the cell follows the path;
            // otherwise it comes from Orientation.counter and ByteUtil.spawnCount shifted right by
            // 12.
            if (!ViewMode.isSupportedType(-1233866115 * GameClient.gameState)
                    && !PathRoute.isMovementOp(-1233866115 * GameClient.gameState)) {
                int queueX = -1;
                int queueY = 0;
                // Without a path the cell stays at -1 and is treated as off the grid.
                if (SceneConstants.sharedCache != null) {
                    // Shifting by 3 groups eight path units per grid cell: path x 40 gives cell 5.
                    queueX = SceneConstants.sharedCache.pathX[0] >> 3;
                    queueY = SceneConstants.sharedCache.pathY[0] >> 3;
                }
                // Off the grid, the region's centre cell is chosen and reached instantly: a region
                // 104 wide has 13 cells and centre cell 6.
                if (queueX < 0 || queueX >= mapRegion.getSizeX() >> 3 || queueY < 0
                        || queueY >= mapRegion.getSizeY() >> 3)
                    transitionTo(mapRegion.getSizeX() >> 4,
                            mapRegion.getSizeY() >> 4, 0);
                else
                    transitionTo(queueX, queueY, defaultBlend * -450037889);
            } else
                transitionTo(Orientation.counter * -1740717447 >> 12,
                        -299812095 * ByteUtil.spawnCount >> 12, defaultBlend * -450037889);
            // The blend is advanced before the three pushes below, so the renderer gets this
            // update's settings.
            updateTransition();
            drawFrame();
            applyFrameOrientation();
            applyAmbientLight();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.a(" + ')');
        }
    }

    public final void markReset() {
        try {
            needsReset = true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.n(" + ')');
        }
    }

    private void applyFrameOrientation() {
        try {
            // Passes the current frame's effect scale, bias and gain straight to the renderer.
            renderer.setAtmosphere(currFrame.effectScale, currFrame.effectBias, (currFrame.effectGain));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.y(" + ')');
        }
    }

    public final void drawSky() {
        try {
            float fogScale = (0.7F + 0.1F * Client.localPlayerState.brightness.getLevel()
                    + GameClient.worldScene.getFogBias()) * 1.1523438F;
            // Same brightness formula as drawFrame but with a fixed factor in place of the frame's
            // light intensity, followed by fixed lighting, the static fog colour and the default
            // sky node.
            renderer.setAmbientIntensity(fogScale);
            renderer.setLighting(fogColour * 332664479, 0.69921875F, 1.2F,
                    -200.0F, -240.0F, -200.0F);
            renderer.setFog(clearColour * -1971415573, -1, 0);
            renderer.setSkyNode(defaultSkyNode);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.t(" + ')');
        }
    }

    public final SkyboxDefinition getSkyboxDefinition(int skyboxId, int keyA, int keyB,
                                                      int keyC) {
        try {
            // Packs the low 16 bits of keyA, keyB, keyC and the id, from high to low; id 5 with
            // keyA 1 and the others 0 gives 0x0001000000000005, and values differing only above
            // bit 15 share one entry.
            long key = (((long) keyA & 0xffffL) << 48)
                    | (((long) keyB & 0xffffL) << 32)
                    | (((long) keyC & 0xffffL) << 16) | ((long) skyboxId & 0xffffL);
            SkyboxDefinition skyboxDefinition;
            if ((skyboxDefinition = (SkyboxDefinition) skyboxDefCache
                    .get(key)) == null) {
                skyboxDefinition = ConfigDefinition.textureLoader.loadSkybox(skyboxId,
                        keyA, keyB, keyC, LoaderDefaults.skyboxSource);
                skyboxDefCache.put(skyboxDefinition, key);
            }
            return skyboxDefinition;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.k(" + ')');
        }
    }

    public final SceneNodeBase getSkyboxTexture(int key1, int key2, int key3, int key4,
                                                int key5, int key6) {
        try {
            // Each parameter is multiplied by its own constant and the products are XORed into one
            // long key.
            long key = ((67481L * (long) key1) ^ (97549L * (long) key2)
                    ^ (475427L * (long) key3) ^ (986053L * (long) key4)
                    ^ (32147369L * (long) key5)
                    ^ (76724863L * (long) key6));
            SceneNodeBase node;
            if ((node = (SceneNodeBase) skyNodeCache.get(key)) != null)
                return node;
            node = renderer.createSkybox(key1, key2, key3, key4,
                    key5, key6);
            skyNodeCache.put(node, key);
            return node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.i(" + ')');
        }
    }

    private void updateTransition() {
        try {
            // Runs only while a blend is active; the idle value written at the end stops it.
            if (transitionRemaining * -1051268423 >= 0) {
                long now = NpcPatcher.nextMonotonicTime();
                // The time since the last call is taken off the remainder, so each step uses its
                // own interval.
                transitionRemaining -= (((now
                        - (5777556104771211843L * lastUpdateTime)))
                        * 1117911945L);
                // Progress is the elapsed share of the blend: a length of 1000 with 250 left gives
                // 0.75 of the way from prevFrame to targetFrame.
                if (-1051268423 * transitionRemaining > 0)
                    currFrame.interpolate(
                            renderer,
                            prevFrame,
                            targetFrame,
                            ((float) ((913546523 * transitionLength) - (transitionRemaining * -1051268423)) / (float) (913546523 * transitionLength)));
                else {
                    // At or past the end the target is copied exactly, the skybox blend is reset
                    // and the idle value is restored.
                    currFrame.copyFrom(targetFrame);
                    if (currFrame.skybox != null)
                        currFrame.skybox.reset();
                    transitionRemaining = -1117911945;
                }
                // Stored on every step, so the next call measures only the new interval.
                lastUpdateTime = (858881257410153067L * now);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.q(" + ')');
        }
    }

    public final void applyAmbientLight() {
        try {
            // The fog distance is (256 + the frame's distance) times 4: a distance of 0 gives
            // 1024.
            int light = 0 + ((256 + currFrame.fogDistance * -1939701499) << 2);
            // When the sky option value is not 1, -1 is passed instead of the distance.
            renderer.setFog(currFrame.clearColour * -1269717659,
                    Client.localPlayerState.skyOption.getValue() == 1 ? light : -1, 0);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pd.z(" + ')');
        }
    }
}
