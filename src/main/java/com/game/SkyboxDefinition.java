/*
 * Renders a sky background made of a base texture or an optional sky model, plus a set of layer
 * markers, each a ModelFrame, projected onto the sky. update is the preparation step. When the
 * detail value changes it recomputes each layer's direction, on-screen size and angles, and puts
 * the visible layers into sortedLayers, sorted by distance. It then renders any missing marker
 * sprites offscreen and loads the sky model, and it repeats the work for blendTarget. draw and
 * render paint the background and the sorted markers, cross-fading with blendTarget by blendAlpha,
 * so update must run first to fill sortedLayers, layerCount and skyTexture. The class also holds
 * static script helpers that pop and push values on a ScriptState's stacks, and a routine that
 * finds a path and sends it as a walk packet.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.Model;
import com.rs.NpcModelSlot;
import com.rs.NpcType;

import com.rs.GameClient;

/**
 * Describes a skybox/background configuration that drives sky rendering.
 */
public final class SkyboxDefinition {
    /**
     * Layers in definition order. When null, update leaves layerCount at zero, so no markers are
     * drawn. Every int field in this class is written through one constant multiplier and read
     * back through a paired one, so any new read or write must use the same pair.
     */
    private ModelFrame[] layers;
    private int textureId;
    /**
     * The layer used as the light source when marker sprites are built. It is chosen by sunIndex
     * in the constructor and is null when sunIndex is negative.
     */
    private ModelFrame sunSprite;
    private AnimationKind skyType;
    private int blendTargetId;
    private int cameraX;
    private int cameraY;
    private int cameraZ;
    /**
     * Set while marker sprites still need building. update sets it again when any visible layer
     * ends a pass without a sprite, so the next call retries even if the detail value has not
     * changed.
     */
    private boolean layersDirty;
    /**
     * Holds the visible layers from the last recompute in its first layerCount slots, sorted by
     * distance. It has the same length as layers, so it can always take every layer.
     */
    private ModelFrame[] sortedLayers;
    private int layerCount;
    /**
     * The last detail value update saw. A different value triggers the full recompute of layer
     * geometry.
     */
    private int lastHash = -697848799;
    /**
     * Sprite built from the base texture at textureSize. It is set to null when the size changes,
     * and drawLayers rebuilds it once the texture is loaded.
     */
    private Handler skyTexture;
    private int textureSize;
    /**
     * Mesh loaded from the model id in blendTargetId. When it is non-null, drawLayers draws it in
     * place of the tiled texture.
     */
    private MeshBuffer skyModel;
    /**
     * The last alpha applied to skyModel, so drawSkyModel reapplies alpha only when it changes.
     */
    private int modelFrame;
    /**
     * Copy of skyModel's alphas taken when the model loads. It is passed to applyAlpha so each
     * fade starts from the loaded values.
     */
    private byte[] modelCopy;
    /**
     * Colour of the first texture pixel, used in ENABLED mode to fill the area above the texture
     * strip.
     */
    private int topColour;
    /**
     * Colour of the last texture pixel, used in ENABLED mode to fill the area below the texture
     * strip.
     */
    private int bottomColour;
    boolean blending;
    /**
     * The other skybox this one cross-fades with. update recurses into it, and draw paints both.
     */
    SkyboxDefinition blendTarget;
    /**
     * Start value of the fade, read by setBlendProgress.
     */
    int baseValue;
    int blendAlpha;
    static int sharedCounter;
    static TextureSource textureLoader;
    public static Archive panelArchive;

    public SkyboxDefinition(int textureId, ModelFrame[] layers, int sunIndex, int cameraX, int cameraY, int cameraZ,
            AnimationKind skyType, int blendTargetId) {
        this.layersDirty = true;
        this.cameraX = 91665049 * cameraX;
        this.cameraY = -2049962081 * cameraY;
        this.cameraZ = 2095769337 * cameraZ;
        this.textureId = 318980593 * textureId;
        this.layers = layers;
        this.skyType = skyType;
        if (layers != null) {
            this.sortedLayers = new ModelFrame[layers.length];
            this.sunSprite = sunIndex >= 0 ? layers[sunIndex] : null;
        } else {
            this.sortedLayers = null;
            this.sunSprite = null;
        }
        this.blendTargetId = -2035969381 * blendTargetId;
    }

    /**
     * Interpolates linearly from baseValue toward target by progress out of 255, and the division
     * truncates. Example: baseValue 0, target 200 and progress 128 give 25600 / 255 = 100.
     */
    public final void setBlendProgress(int progress, int target) {
        try {
            this.blendAlpha = -1739514523 * (progress * (target - -1519560585 * this.baseValue) / 255
                    + -1519560585 * this.baseValue);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.b()");
        }
    }

    /**
     * Clears the fade state. update calls this on blendTarget before updating it, so the target
     * draws without a nested blend of its own.
     */
    public final void reset() {
        try {
            this.blending = false;
            this.blendTarget = null;
            this.blendAlpha = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.i()");
        }
    }

    public final boolean isBlending() {
        try {
            return this.blending;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.k()");
        }
    }

    public final SkyboxDefinition getBlendTarget() {
        try {
            return this.blendTarget;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.d()");
        }
    }

    /**
     * Returns true when at least one visible layer has a marker sprite ready, or when the same
     * holds for blendTarget. Work that cannot finish yet, such as an unloaded texture, model or
     * archive, is left for a later call.
     */
    public final boolean update(AbstractRenderer renderer, int detail, int useModel) {
        try {
            // The geometry recompute runs only when detail changes. Otherwise the method goes
            // straight to the sprite pass.
            if (this.lastHash * -51566561 != detail) {
                this.lastHash = detail * 697848799;
                int size;
                // The texture size comes from detail through LevelGatedMode.clearHighestBit and is
                // then clamped to the range 1 to 512.
                if ((size = LevelGatedMode.clearHighestBit(detail)) > 512) {
                    size = 512;
                }

                if (size <= 0) {
                    size = 1;
                }

                // A new size discards skyTexture so that drawLayers rebuilds it at the new size.
                if (size != this.textureSize * -1994130525) {
                    this.textureSize = 285085707 * size;
                    this.skyTexture = null;
                }

                if (this.layers != null) {
                    this.layerCount = 0;
                    // The distances array runs parallel to sortedLayers and is used as the sort
                    // key.
                    int[] distances = new int[this.layers.length];

                    for (int index = 0; index < this.layers.length; ++index) {
                        ModelFrame layer = this.layers[index];
                        int eyeX = this.cameraX * 1173193129;
                        int eyeY = this.cameraY * 796478559;
                        int eyeZ = this.cameraZ * -226559159;
                        int detailLevel = this.lastHash * -51566561;
                        int dirX;
                        int dirY;
                        int dirZ;
                        // Positioned layers point from the camera, fixed layers use their own direction
                        if (!layer.visible) {
                            // The vector from the camera to the layer is scaled to a length of
                            // about 256. Example: a delta of (300, 0, 400) has distance 500, which
                            // gives direction (153, 0, 204). A distance of zero is raised to 1 to
                            // avoid division by zero.
                            int deltaX = layer.posX - eyeX;
                            int deltaY = layer.posY - eyeY;
                            int deltaZ = layer.posZ - eyeZ;
                            layer.unusedD = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                            if (layer.unusedD == 0) {
                                layer.unusedD = 1;
                            }

                            dirX = (deltaX << 8) / layer.unusedD;
                            dirY = (deltaY << 8) / layer.unusedD;
                            dirZ = (deltaZ << 8) / layer.unusedD;
                        } else {
                            // Fixed layers take their direction straight from posX/Y/Z and get a
                            // very large distance, so they rank past the positioned layers in the
                            // sort.
                            layer.unusedD = 1073741823;
                            dirX = layer.posX;
                            dirY = layer.posY;
                            dirZ = layer.posZ;
                        }

                        int length;
                        // length is the vector's magnitude times 256. When it exceeds 128 the
                        // direction is rescaled to a magnitude of about 256, and markerSize =
                        // startFrame * detail / (1024 for fixed layers, otherwise the distance).
                        // Example: startFrame 100, detail 512 and distance 500 give 102.
                        if ((length = (int) (Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ) * 256.0D)) > 128) {
                            dirX = (dirX << 16) / length;
                            dirY = (dirY << 16) / length;
                            dirZ = (dirZ << 16) / length;
                            layer.markerSize = layer.startFrame * detailLevel
                                    / (layer.visible ? 1024 : layer.unusedD);
                        } else {
                            // A direction of magnitude 0.5 or less gets a size of 0, so the layer
                            // is hidden.
                            layer.markerSize = 0;
                        }

                        boolean shown;
                        // Markers below 8 pixels get no sprite and are left out of sortedLayers.
                        if (layer.markerSize < 8) {
                            layer.markerSprite = null;
                            shown = false;
                        } else {
                            int spriteSize;
                            // The sprite side is the next power of two of markerSize, capped
                            // through clearHighestBit when it exceeds detail and then capped at
                            // 512. Example: a markerSize of 102 gives 128.
                            if ((spriteSize = BufferPool.nextPowerOfTwo(layer.markerSize)) > detailLevel) {
                                spriteSize = LevelGatedMode.clearHighestBit(detailLevel);
                            }

                            if (spriteSize > 512) {
                                spriteSize = 512;
                            }

                            if (spriteSize != layer.spriteCount) {
                                layer.spriteCount = spriteSize;
                            }

                            // asin and atan2 give radians, and 2607.59 is 16384 / (2 * pi), so the
                            // result is in trig-table units of 16384 per turn. lifeFrames holds
                            // the pitch from dirY, and unusedF holds the yaw from dirX against
                            // -dirZ. Setting markerSprite to null forces a rebuild at the new
                            // size.
                            layer.lifeFrames = (int) (Math.asin(dirY / 256.0F) * 2607.5945876176133D) & 16383;
                            layer.unusedF = (int) (Math.atan2(dirX, -dirZ) * 2607.5945876176133D) & 16383;
                            layer.markerSprite = null;
                            shown = true;
                        }

                        if (shown) {
                            // Appends the layer and its distance. layerCount is incremented
                            // through its encoded step, so the new count minus one is the slot
                            // just filled.
                            distances[this.layerCount * 1858024591] = layer.unusedD;
                            this.sortedLayers[(this.layerCount += 400255599) * 1858024591 - 1] = layer;
                        }
                    }

                    // Sorts only the filled prefix. When no layer is visible the end index is -1.
                    ClientCommands.quickSort(distances, this.sortedLayers, 0, this.layerCount * 1858024591 - 1);
                }

                // Any recompute forces the sprite pass below.
                this.layersDirty = true;
            }

            boolean drawn = false;
            if (this.layersDirty) {
                this.layersDirty = false;

                for (int index = this.layerCount * 1858024591 - 1; index >= 0; --index) {
                    ModelFrame layer = this.sortedLayers[index];
                    ModelFrame sun = this.sunSprite;
                    boolean ready;
                    // Only layers without a sprite are rendered. layer.id selects the kind: 0 is a
                    // texture, 2 is a loaded model and 1 is the shared sphere.
                    if (layer.markerSprite == null) {
                        if (layer.id == 0) {
                            // The sprite is built only after the texture has loaded. Otherwise
                            // markerSprite stays null and the layer is retried on the next update.
                            if (textureLoader.isLoaded(layer.colour)) {
                                layer.markerSprite = renderer.createSprite(
                                        textureLoader.getPoints(layer.colour, layer.spriteCount, layer.spriteCount),
                                        layer.spriteCount, layer.spriteCount, layer.spriteCount);
                            }
                        } else if (layer.id == 2) {
                            Model model;
                            // A null model means the model is not available yet, so the sprite
                            // stays null and is retried later.
                            if ((model = Model.loadModel(ChecksumKey.cachedSlot, layer.colour)) != null) {
                                renderer.getClip(ModelFrame.markerPalette);
                                renderer.clear(0, 0, layer.spriteCount, layer.spriteCount);
                                renderer.clearBuffers(2, 0);
                                renderer.fillRect(0, 0, layer.spriteCount, layer.spriteCount, 0, 0);
                                // Without a sun, the light points along +Z.
                                int lightX = 0;
                                int lightY = 0;
                                int lightZ = 256;
                                // A fixed sun uses its negated direction. A positioned sun uses
                                // the vector from the sun to this layer.
                                if (sun != null) {
                                    if (sun.visible) {
                                        lightX = -sun.posX;
                                        lightY = -sun.posY;
                                        lightZ = -sun.posZ;
                                    } else {
                                        lightX = layer.posX - sun.posX;
                                        lightY = layer.posY - sun.posY;
                                        lightZ = layer.posZ - sun.posZ;
                                    }
                                }

                                // Rotate the light into the layer's local orientation
                                if (layer.lifeFrames != 0) {
                                    // Both rotations use the negated layer angle masked into the
                                    // range 0 to 16383. The products are shifted right by 14 to
                                    // return to the light's fixed-point scale.
                                    int angle = -layer.lifeFrames & 16383;
                                    int sin = TrigConstants.SINE[angle];
                                    int cos = TrigConstants.COSINE[angle];
                                    int rotated = lightY * cos - lightZ * sin >> 14;
                                    lightZ = lightY * sin + lightZ * cos >> 14;
                                    lightY = rotated;
                                }

                                if (layer.unusedF != 0) {
                                    int angle = -layer.unusedF & 16383;
                                    int sin = TrigConstants.SINE[angle];
                                    int cos = TrigConstants.COSINE[angle];
                                    int rotated = lightZ * sin + lightX * cos >> 14;
                                    lightZ = lightZ * cos - lightX * sin >> 14;
                                    lightX = rotated;
                                }

                                renderer.setAmbientIntensity(1.0F);
                                renderer.setLighting(layer.endFrame, 1.0F, 1.0F, lightX, lightY, lightZ);
                                // The model is turned by its own angles from sizeLimit, duration
                                // and fadeRate, each masked into one turn.
                                model.rotate(layer.sizeLimit & 16383, layer.duration & 16383,
                                        layer.fadeRate & 16383);
                                MeshBuffer mesh;
                                int width = (mesh = renderer.createMesh(model, 2048, 0, 64, 768)).getMaxX()
                                        - mesh.getMinX();
                                int height = mesh.getMaxY() - mesh.getMinY();
                                int extent = width > height ? width : height;
                                // The scale fits the larger of the mesh's width and height into
                                // the sprite. Example: spriteCount 128 and an extent of 512 give a
                                // scale of 256.
                                int scale = 1024 * layer.spriteCount / extent;
                                Matrix previousProjection = renderer.getProjection();
                                Matrix projection;
                                (projection = renderer.createProjection())
                                        .configure(layer.spriteCount / 2, layer.spriteCount / 2, scale, scale, 50.0F,
                                                50000.0F, renderer.getSurface().getWidth(),
                                                renderer.getSurface().getHeight(), 1024.0F);
                                renderer.setProjection(projection);
                                renderer.setCameraMatrix(new Matrix44());
                                Matrix44 matrix;
                                (matrix = renderer.getScratchMatrix()).setTranslation(0.0F, 0.0F, 50 - mesh.getMinZ());
                                mesh.draw(matrix, null, 1);
                                // Copies the rendered square at the origin into the layer's
                                // sprite.
                                layer.markerSprite = renderer.captureSprite(0, 0, layer.spriteCount,
                                        layer.spriteCount, true);
                                layer.markerSprite.resetClip();
                                renderer.setProjection(previousProjection);
                                renderer.clear(ModelFrame.markerPalette[0], ModelFrame.markerPalette[1],
                                        ModelFrame.markerPalette[2], ModelFrame.markerPalette[3]);
                            }
                        } else if (layer.id == 1) {
                            // Build the shared sphere mesh once
                            if (ModelFrame.renderCache == null) {
                                // The sphere is built once into ModelFrame.renderCache and reused
                                // by every later sphere marker. Capacity check: 2 poles + 25 rings
                                // * 23 vertices = 577 vertices, within 580, and 24 rings * 46
                                // faces = 1104 faces, matching the second argument.
                                Model sphere = new Model(580, 1104, 1);
                                // One textured-face slot is appended for the sphere, so a model
                                // already holding 255 throws.
                                if (sphere.texturedFaceCount >= 255) {
                                    throw new IllegalStateException();
                                }

                                sphere.texturedFaceTypes[sphere.texturedFaceCount] = 3;
                                sphere.texTriangleA[sphere.texturedFaceCount] = 0;
                                sphere.texTriangleB[sphere.texturedFaceCount] = 32767;
                                sphere.texTriangleC[sphere.texturedFaceCount] = 0;
                                sphere.texPosX[sphere.texturedFaceCount] = 1024;
                                sphere.texPosY[sphere.texturedFaceCount] = 1024;
                                sphere.texPosZ[sphere.texturedFaceCount] = 1024;
                                sphere.texRotations[sphere.texturedFaceCount] = 0;
                                sphere.texMapTypes[sphere.texturedFaceCount] = 0;
                                sphere.texMapScales[sphere.texturedFaceCount] = 0;
                                ++sphere.texturedFaceCount;
                                sphere.addVertex(0, 128, 0);
                                sphere.addVertex(0, -128, 0);

                                // Ring longitudes step from 0 to 8192 units, half a turn, and
                                // segment latitudes run between the poles. Shifting right by 7, or
                                // by 21 for the products, brings the table values down to a radius
                                // of 128.
                                for (int ring = 0; ring <= 24; ++ring) {
                                    int ringAngle = (ring << 13) / 24;
                                    int ringSin = TrigConstants.SINE[ringAngle];
                                    int ringCos = TrigConstants.COSINE[ringAngle];

                                    for (int segment = 1; segment < 24; ++segment) {
                                        int segmentAngle = (segment << 13) / 24;
                                        int vertexY = TrigConstants.COSINE[segmentAngle] >> 7;
                                        int vertexZ = TrigConstants.SINE[segmentAngle] * ringSin >> 21;
                                        sphere.addVertex(TrigConstants.SINE[segmentAngle] * ringCos >> 21, vertexY,
                                                -vertexZ);
                                    }

                                    if (ring > 0) {
                                        int current;
                                        // current is the index of the first vertex of this ring,
                                        // ring * 23 + 2, and previous is the matching index one
                                        // ring back. Example: ring 1 gives current 25 and previous
                                        // 2.
                                        int previous = (current = ring * 23 + 2) - 23;
                                        // Each ring pair closes with a triangle to the top pole,
                                        // 22 quads split into two triangles each, and a triangle
                                        // to the bottom pole, which is 46 faces.
                                        sphere.addFace(0, previous, current, (byte) 0, (byte) 0, (short) 127,
                                                (byte) 0, (short) 0);

                                        for (int segment = 1; segment < 23; ++segment) {
                                            int nextPrevious = previous + 1;
                                            int nextCurrent = current + 1;
                                            sphere.addFace(previous, nextPrevious, current, (byte) 0, (byte) 0,
                                                    (short) 127, (byte) 0, (short) 0);
                                            sphere.addFace(nextPrevious, nextCurrent, current, (byte) 0, (byte) 0,
                                                    (short) 127, (byte) 0, (short) 0);
                                            previous = nextPrevious;
                                            current = nextCurrent;
                                        }

                                        sphere.addFace(current, previous, 1, (byte) 0, (byte) 0, (short) 127,
                                                (byte) 0, (short) 0);
                                    }
                                }

                                // Marks the vertices added so far as the model's limit and drops
                                // the label and priority arrays before the mesh is created.
                                sphere.vertexLimit = sphere.vertexCount;
                                sphere.faceLabels = null;
                                sphere.vertexLabels = null;
                                sphere.facePriorities = null;
                                ModelFrame.renderCache = renderer.createMesh(sphere, 51200, 33, 64, 768);
                            }

                            ModelFrame.buildMarkerTextures(renderer);
                            renderer.getClip(ModelFrame.markerPalette);
                            renderer.clear(0, 0, layer.spriteCount, layer.spriteCount);
                            renderer.clearBuffers(2, 0);
                            // The background is filled with endFrame as an opaque colour, since
                            // the alpha byte is set to 0xFF.
                            renderer.fillRect(0, 0, layer.spriteCount, layer.spriteCount,
                                    -16777216 | layer.endFrame, 0);
                            int lightX = 0;
                            int lightY = 0;
                            int lightZ = 256;
                            if (sun != null) {
                                if (sun.visible) {
                                    lightX = -sun.posX;
                                    lightY = -sun.posY;
                                    lightZ = -sun.posZ;
                                } else {
                                    // Unlike the model branch, this branch uses the vector from
                                    // the layer to the sun, and it indexes the trig tables with
                                    // the layer angles directly, without negating them.
                                    lightX = sun.posX - layer.posX;
                                    lightY = sun.posY - layer.posY;
                                    lightZ = sun.posZ - layer.posZ;
                                }
                            }

                            if (layer.lifeFrames != 0) {
                                int sin = TrigConstants.SINE[layer.lifeFrames];
                                int cos = TrigConstants.COSINE[layer.lifeFrames];
                                int rotated = lightY * cos - lightZ * sin >> 14;
                                lightZ = lightY * sin + lightZ * cos >> 14;
                                lightY = rotated;
                            }

                            if (layer.unusedF != 0) {
                                int sin = TrigConstants.SINE[layer.unusedF];
                                int cos = TrigConstants.COSINE[layer.unusedF];
                                int rotated = lightZ * sin + lightX * cos >> 14;
                                lightZ = lightZ * cos - lightX * sin >> 14;
                                lightX = rotated;
                            }

                            MeshBuffer mesh;
                            (mesh = ModelFrame.renderCache.copy((byte) 0, 51200, true)).recolour((short) 0,
                                    (short) layer.colour);
                            renderer.setAmbientIntensity(1.0F);
                            renderer.setLighting(16777215, 1.0F, 1.0F, lightX, lightY, lightZ);
                            // The scale fits the sphere's X extent into the sprite. It is reduced
                            // to 13/16 when endFrame is non-zero. Example: spriteCount 64 and an
                            // extent of 256 give 256, reduced to 208.
                            int scale = 1024 * layer.spriteCount / (mesh.getMaxX() - mesh.getMinX());
                            if (layer.endFrame != 0) {
                                scale = scale * 13 / 16;
                            }

                            Matrix previousProjection = renderer.getProjection();
                            Matrix projection;
                            (projection = renderer.createProjection())
                                    .configure(layer.spriteCount / 2, layer.spriteCount / 2, scale, scale, 50.0F,
                                            50000.0F, renderer.getSurface().getWidth(),
                                            renderer.getSurface().getHeight(), 1024.0F);
                            renderer.setProjection(projection);
                            renderer.setCameraMatrix(new Matrix44());
                            Matrix44 matrix;
                            (matrix = new Matrix44()).setTranslation(0.0F, 0.0F, 50 - mesh.getMinZ());
                            mesh.draw(matrix, null, 1);
                            // The overlay square is 13/16 of the sprite and centred. Example:
                            // spriteCount 64 gives a side of 52 at offset 6.
                            int innerSize = layer.spriteCount * 13 / 16;
                            int innerOffset = (layer.spriteCount - innerSize) / 2;
                            ModelFrame.markerTextureAlt.drawScaled(innerOffset, innerOffset, innerSize, innerSize, 0,
                                    -16777216 | layer.endFrame, 1);
                            layer.markerSprite = renderer.captureSprite(0, 0, layer.spriteCount, layer.spriteCount,
                                    true);
                            renderer.clearBuffers(2, 0);
                            renderer.fillRect(0, 0, layer.spriteCount, layer.spriteCount, 0, 0);
                            ModelFrame.markerTexture.drawScaled(0, 0, layer.spriteCount, layer.spriteCount, 1, 0, 0);
                            layer.markerSprite.resetClip();
                            renderer.setProjection(previousProjection);
                            renderer.clear(ModelFrame.markerPalette[0], ModelFrame.markerPalette[1],
                                    ModelFrame.markerPalette[2], ModelFrame.markerPalette[3]);
                        }

                        ready = layer.markerSprite != null;
                    } else {
                        ready = true;
                    }

                    // A missing sprite keeps layersDirty set so the next update tries again. drawn
                    // becomes true once any layer is ready.
                    this.layersDirty |= !ready;
                    drawn |= ready;
                }
            }

            // The sky model is kept only when the caller asks for it and the renderer supports it.
            // Otherwise it is dropped, and drawLayers falls back to the texture.
            if (useModel != 0 && renderer.supportsSkyModels()) {
                // Loaded once. A negative model id means there is no sky model.
                if (this.skyModel == null && this.blendTargetId * -680590445 >= 0) {
                    try {
                        try {
                            // Waits until the archive is loaded, so the load is retried on each
                            // update until then.
                            if (ChecksumKey.cachedSlot.isArchiveLoaded(-680590445 * this.blendTargetId)) {
                                renderer.setLighting(16777215, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
                                this.skyModel = renderer.createMesh(Model.loadModel(ChecksumKey.cachedSlot,
                                        -680590445 * this.blendTargetId), 1099776, 0, 255, 1);
                                byte[] alphas;
                                // A mesh without alphas leaves modelCopy null.
                                if ((alphas = this.skyModel.getAlphas()) == null) {
                                    this.modelCopy = null;
                                } else {
                                    this.modelCopy = new byte[alphas.length];
                                    System.arraycopy(alphas, 0, this.modelCopy, 0, alphas.length);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "lm.x()");
                    }
                }
            } else {
                this.skyModel = null;
            }

            // The target's fade state is reset, then it is updated with the same arguments and its
            // result is ORed in. The self check stops a skybox that targets itself from recursing
            // forever.
            if (this.blendTarget != null && this.blendTarget != this) {
                this.blendTarget.reset();
                drawn |= this.blendTarget.update(renderer, detail, useModel);
            }

            return drawn;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.u()");
        }
    }

    /** The name GameClient's scene widget pass calls update by, with the widget height as detail. */
    public final boolean render(AbstractRenderer renderer, int detail, int useModel) {
        return this.update(renderer, detail, useModel);
    }

    /**
     * Calls draw with yawOffset 0, roll 0 and colour 0, passing its six ints in order as draw's x,
     * y, width, height, pitch and yaw.
     */
    public final void render(AbstractRenderer renderer, int width, int height, int mouseX, int mouseY, int offsetX,
            int offsetY) {
        try {
            this.draw(renderer, 0, width, height, mouseX, mouseY, offsetX, offsetY, 0, 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.r()");
        }
    }

    /**
     * The skybox drawn first gets blendSkybox true and clears the background, and the second is
     * layered over it. Their alphas add up to 255, so each drawLayers opacity is 255 minus the
     * alpha it receives.
     */
    public final void draw(AbstractRenderer renderer, int yawOffset, int x, int y, int width, int height, int pitch,
            int yaw, int roll, int colour) {
        try {
            int alpha = 0;
            if (this.blending) {
                // alpha stays 0 unless this skybox is fading, which draws it at full opacity.
                alpha = this.blendAlpha * 1447218285;
            }

            if (this.blendTarget != null) {
                SkyboxDefinition first = this;
                SkyboxDefinition second = this.blendTarget;
                // Draw the pair in a stable order regardless of which one is blending
                if (this.hashCode() > this.blendTarget.hashCode()) {
                    first = this.blendTarget;
                    second = this;
                    alpha = 255 - alpha;
                }

                first.drawLayers(renderer, yawOffset, x, y, width, height, pitch, yaw, roll, colour, true, alpha);
                second.drawLayers(renderer, yawOffset, x, y, width, height, pitch, yaw, roll, colour, false,
                        255 - alpha);
            } else {
                this.drawLayers(renderer, yawOffset, x, y, width, height, pitch, yaw, roll, colour, true, alpha);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.q()");
        }
    }

    /**
     * Builds a camera rotation from yaw, then pitch, then roll, each negated and masked into one
     * turn. It draws the model under that rotation and then restores the previous camera matrix.
     */
    private void drawSkyModel(AbstractRenderer renderer, int pitch, int yaw, int roll, int alpha) {
        try {
            Matrix44 previousMatrix = renderer.getCameraMatrix();
            Matrix44 rotation;
            (rotation = new Matrix44()).setTranslation(0.0F, 0.0F, 0.0F);
            rotation.rotate(0.0F, -1.0F, 0.0F, TrigConstants.toRadians(-yaw & 16383));
            rotation.rotate(-1.0F, 0.0F, 0.0F, TrigConstants.toRadians(-pitch & 16383));
            rotation.rotate(0.0F, 0.0F, -1.0F, TrigConstants.toRadians(-roll & 16383));
            renderer.setCameraMatrix(rotation);
            Matrix44 modelMatrix = new Matrix44();
            // The alpha is reapplied from modelCopy only when it differs from the last one
            // applied.
            if (738421895 * this.modelFrame != alpha) {
                this.skyModel.applyAlpha((byte) alpha, this.modelCopy);
                this.modelFrame = alpha * -299787977;
            }

            this.skyModel.draw(modelMatrix, null, 0);
            renderer.setCameraMatrix(previousMatrix);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.s()");
        }
    }

    /**
     * draw passes its arguments so that x is a yaw offset, y and z are the screen origin, rotate
     * is the pitch, mode is the yaw, colour is the roll used by drawSkyModel and texture is the
     * background fill colour.
     */
    private void drawLayers(AbstractRenderer renderer, int x, int y, int z, int screenWidth, int screenHeight, int rotate, int mode,
            int colour, int texture, boolean blendSkybox, int alpha) {
        try {
            int opacity = 255 - alpha;
            if (this.skyModel == null) {
                renderer.clearBuffers(2, 0);
                // Adds the yaw offset to the yaw and wraps the result into the range 0 to 16383.
                mode = mode + x & 16383;
                // Without a texture id or texture size, the area is filled with the fill colour,
                // with opacity in its alpha byte. Example: opacity 255 and colour 0x336699 give
                // 0xFF336699.
                if (this.textureId * 1461948177 == -1 || this.textureSize * -1994130525 == 0) {
                    renderer.fillRect(y, z, screenWidth, screenHeight, texture | opacity << 24, 1);
                } else {
                    TextureDef definition = textureLoader.getTexture(this.textureId * 1461948177);
                    if (this.skyTexture == null && textureLoader.isLoaded(this.textureId * 1461948177)) {
                        // A texture whose blendMode is 2 is read through getPoints, and any other
                        // is built through buildMesh. Both produce a square of textureSize pixels.
                        int[] pixels = 2 == -2138060883 * definition.blendMode ? textureLoader.getPoints(
                                this.textureId * 1461948177, -1994130525 * this.textureSize,
                                this.textureSize * -1994130525)
                                : textureLoader.buildMesh(this.textureId * 1461948177, 0.7F,
                                        this.textureSize * -1994130525, this.textureSize * -1994130525, false);
                        this.topColour = pixels[0] * 1667694183;
                        this.bottomColour = pixels[pixels.length - 1] * 918308719;
                        this.skyTexture = renderer.createSprite(pixels, this.textureSize * -1994130525,
                                this.textureSize * -1994130525, this.textureSize * -1994130525);
                    }

                    // Plain drawing, mode 0, is used only when the skybox is fully opaque and the
                    // texture's blendMode is not 2. Otherwise blended mode 1 is used.
                    int blendMode = opacity == 255 && -2138060883 * definition.blendMode != 2 ? 0 : 1;
                    // In blended mode only the first skybox of a pair lays down the background
                    // fill.
                    if (blendMode == 1 && blendSkybox) {
                        renderer.fillRect(y, z, screenWidth, screenHeight, texture, 0);
                    }

                    if (this.skyTexture != null) {
                        // The vertical offset follows the pitch. Example: screenHeight 512 and
                        // rotate 1024 give -128.
                        int offsetY = screenHeight * rotate / -4096;
                        int offsetX;

                        // Wrap the horizontal offset into one texture width
                        for (offsetX = (screenWidth - screenHeight) / 2 + mode * screenHeight / 4096; offsetX > screenHeight; offsetX -= screenHeight) {
                            ;
                        }

                        for (; offsetX < 0; offsetX += screenHeight) {
                            ;
                        }

                        // ENABLED mode tiles the texture in one horizontal strip and fills above
                        // and below it with the edge colours. Other modes wrap offsetY as well and
                        // tile in both directions.
                        if (this.skyType == AnimationKind.ENABLED) {
                            for (int tileX = offsetX - screenHeight; tileX < screenWidth; tileX += screenHeight) {
                                this.skyTexture.drawScaled(y + tileX, offsetY + z, screenHeight, screenHeight, 0,
                                        opacity << 24 | 16777215, blendMode);
                            }

                            // The edge fills are drawn only when the stored colour's alpha byte is
                            // non-zero.
                            if ((150420823 * this.topColour & -16777216) != 0) {
                                renderer.fillRect(0, 0, screenWidth, offsetY + z + 1, 150420823 * this.topColour);
                            }

                            if (0 != (this.bottomColour * 1184429967 & -16777216)) {
                                renderer.fillRect(0, z + offsetY + screenHeight, screenWidth,
                                        screenHeight - (offsetY + z + screenHeight), this.bottomColour * 1184429967);
                            }
                        } else {
                            for (; offsetY > screenHeight; offsetY -= screenHeight) {
                                ;
                            }

                            for (; offsetY < 0; offsetY += screenHeight) {
                                ;
                            }

                            for (int tileX = offsetX - screenHeight; tileX < screenWidth; tileX += screenHeight) {
                                for (int tileY = offsetY - screenHeight; tileY < screenHeight; tileY += screenHeight) {
                                    this.skyTexture.drawScaled(y + tileX, z + tileY, screenHeight, screenHeight, 0,
                                            opacity << 24 | 16777215, blendMode);
                                }
                            }
                        }
                    }
                }
            } else {
                // With a sky model, only the first skybox of a pair clears the buffers to the fill
                // colour.
                if (blendSkybox) {
                    renderer.clearBuffers(3, texture);
                }

                this.drawSkyModel(renderer, rotate, mode, colour, alpha);
            }

            // Markers are drawn from the last sorted slot down to the first, at the camera
            // position and with this skybox's opacity.
            for (int index = this.layerCount * 1858024591 - 1; index >= 0; --index) {
                this.sortedLayers[index].drawMarker(renderer, screenWidth, screenHeight, this.cameraX * 1173193129,
                        this.cameraY * 796478559, this.cameraZ * -226559159, opacity);
            }

            renderer.clearBuffers(2, 0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.n()");
        }
    }

    /**
     * Pops the top int from intStack, writes it into npcType.hover through hover's multiplier, and
     * then refreshes the type through ObjectRemover.refresh.
     */
    static final void pushSkyboxValue(NpcType npcType, ScriptState frame) {
        try {
            npcType.hover = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] * -216431639;
            ObjectRemover.refresh(npcType);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.dv()");
        }
    }

    static final void invokeOnTarget(ScriptState frame) {
        try {
            // The secondary interface is used while secondaryActive is set, otherwise the primary
            // one is used, and its entry is handed on with the frame.
            WidgetFrame widget = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
            NpcModelSlot.opcodeSetComponentIntArray(widget.entry, frame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.jw()");
        }
    }

    static final void invokeOnTargetAlt(ScriptState frame) {
        try {
            WidgetFrame widget = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
            OptionSetting.queueActionEvent(widget.entry, frame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.qk()");
        }
    }

    static final void pushClockTime(ScriptState frame) {
        try {
            // Pushes the clock value onto intStack. The long millisecond count is cast to int
            // before the shift, so only its low 32 bits are kept and the result can be negative,
            // and the arithmetic shift by 3 divides by 8, rounding down.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (int) GameClient.clock.getMillis() >> 3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.agv()");
        }
    }

    /**
     * Hands both arrays to EntityLookup.quickSort over the full index range of keys, so values
     * must be at least as long as keys.
     */
    public static void sortByKeys(long[] keys, int[] values) {
        try {
            EntityLookup.quickSort(keys, values, 0, keys.length - 1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.k()");
        }
    }

    /**
     * Sends the route with action 0, the WALK opcode.
     */
    public static void sendStepsPacket(CollisionTest target) {
        sendStepsPacketOfType(0, target);
    }

    public static void sendStepsPacketOfType(int action, CollisionTest location) {
        // Finds a route from the first point of the local path, using its size, to the target,
        // within the collision map of its plane. The steps go into GameClient.pathBufferX/Y, and
        // the return value is the step count.
        int length = CacheNode.findPath(SceneConstants.sharedCache.pathX[0],
                SceneConstants.sharedCache.pathY[0], SceneConstants.sharedCache.getSize(), location,
                GameClient.worldScene.getCollisionMap(SceneConstants.sharedCache.plane), true,
                GameClient.pathBufferX, GameClient.pathBufferY);

        // Clamp the route to at most 25 steps
        if (length < 0) {
            length = 0;
        } else if (length > 25) {
            length = 25;
        }

        ViewportManager packet = null;

        // Action 0 selects WALK and action 1 selects WALK_ALTERNATE.
        if (action == 0) {
            packet = ColorScale.createBuffer(AckOpcodes.WALK,
                    GameClient.gameConnection.remoteAddress);
        }

        if (action == 1) {
            packet = ColorScale.createBuffer(AckOpcodes.WALK_ALTERNATE,
                    GameClient.gameConnection.remoteAddress);
        }

        // The length byte counts 5 fixed bytes (two 2-byte coordinates and a 1-byte flag) plus 2
        // bytes per step. Example: 3 steps give 11.
        packet.stream.writeByte(5 + (length << 1));

        LocationInfo destination = GameClient.worldScene.getBase();

        // Writes the scene base x, a flag set while the modifier is held, and the base y.
        packet.stream.writeShortAlt(destination.x * -1760580017);
        packet.stream.writeByteAlt(GameClient.isModifierHeld() ? 1 : 0);
        packet.stream.writeShortAlt(destination.y * 283514611);

        // Steps are written from the last buffer entry back to the first, one x byte and one y
        // byte each.
        for (int i = length - 1; i >= 0; --i) {
            packet.stream.writeByte(GameClient.pathBufferX[i]);
            packet.stream.writeByte(GameClient.pathBufferY[i]);
        }

        // Clears the ready flag and stores the last step's coordinates in WorldUpdater. When there
        // are no steps those fields keep their old values.
        WorldUpdater.ready = false;

        if (length > 0) {
            WorldUpdater.cacheVersion = GameClient.pathBufferY[length - 1] * -1835291189;
            WorldUpdater.countMarker = GameClient.pathBufferX[length - 1] * -1129029761;
        }

        GameClient.gameConnection.send(packet);
    }

    /**
     * Pops an int holding a count of minutes, converts it to milliseconds as a long so the product
     * cannot overflow int, formats it in the script runtime's language, adds " UTC" and pushes the
     * string onto objectStack.
     */
    static final void pushUtcDate(ScriptState frame) {
        try {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = ChecksumKey
                    .formatTimestamp((long) (frame.intStack[(frame.intStackPointer -= -391880689) * 681479919])
                            * 60000L, ModelTemplate.scriptRuntime.getLanguage()) + " UTC";
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lm.aam()");
        }
    }
}
