package com.game;

import com.rs.Model;

import jaclib.memory.DirectBufferHelper;
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeap;
import jaclib.memory.heap.NativeHeapBuffer;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import sun.misc.Unsafe;

import com.util.functional.Splitter.RenderListener;

public abstract class NativeRenderer2 extends AbstractRenderer {
    RenderListener quadBuffer;
    /**
     * Nodes registered through addTask and removeTask; destroyContext calls release on each node
     * still queued.
     */
    private RenderNodeSet taskQueue = new RenderNodeSet();
    Matrix scratchMatrix;
    /**
     * Built by updateMatrices as projectionMatrix times worldMatrix; projectPoint,
     * projectPointNoClip and computeOutcode read its rows to get clip-space x, y, z and w, so it
     * is stale until setCameraMatrix or setProjection runs.
     */
    Matrix combinedMatrix;
    /**
     * Points at defaultMatrix, screenMatrix or worldMatrix according to renderMode;
     * updateViewProjection copies whichever one it points at.
     */
    private Matrix activeMatrix;
    WaterTile waterTile;
    protected boolean fallbackMode;
    int[] vertexLayout;
    /**
     * Reused staging area for vertex data. Each fill starts with clear(), so position() afterwards
     * is the byte count of that fill alone, and that count is passed with scratchBufferAddress to
     * upload.
     */
    public ByteBuffer scratchBuffer;
    public long scratchBufferAddress;
    public Unsafe unsafe;
    private RenderStateCache stateCache;
    NativeHeap nativeHeap;
    /**
     * Holds the heaps made by createHeap so destroyContext can walk them from the last one back to
     * the first.
     */
    private LinkedNodeList objectPool = new LinkedNodeList();
    public int extraOffset;
    public int frameOffset;
    static Matrix identityMatrix;
    private Matrix44 modelTransform = new Matrix44();
    Matrix viewMatrixDefault = new Matrix();
    Matrix44 viewTransform = new Matrix44();
    Matrix44 modelViewTransform = new Matrix44();
    public Matrix projectionMatrix = new Matrix();
    Matrix modelViewProjection = new Matrix();
    private Matrix44 viewTransformAlt = new Matrix44();
    protected int depthCueStart;
    protected int clipRight;
    Matrix44 auxTransform;
    protected Matrix auxMatrix;
    protected boolean lightingEnabled;
    Position meshBuilder;
    protected int viewportHeightCache;
    /**
     * True means viewMatrixCache and viewTransformAlt are current; false makes computeViewMatrix
     * rebuild them, so the flag works the opposite way to its name.
     */
    private boolean viewDirty;
    protected int clipBottom;
    /**
     * True once screenMatrix and screenMatrixOut are built for the current surface size;
     * clearPendingState sets it false to force a rebuild.
     */
    private boolean screenDirty;
    private Matrix screenMatrix;
    private Matrix screenMatrixOut;
    protected boolean transparencyEnabled;
    Matrix worldMatrix;
    private Matrix defaultMatrix;
    protected float[] lightDirNeg;
    RenderPass spriteBatch;
    private Matrix44 cameraTransform;
    public Matrix frustumMatrix;
    /**
     * Six planes taken from combinedMatrix in the order left, right, bottom, top, near, far;
     * refreshed only by updateMatrices.
     */
    float[][] frustumPlanes;
    /**
     * centerX, centerY, halfWidth and halfHeight map normalized x and y to screen pixels in
     * projectPoint; updateViewport computes them from originX, originY, viewWidth and viewHeight.
     */
    float centerX;
    /**
     * True while a clip set by clear or narrowClip is in force; updateClipRect runs only when this
     * flips, while updateScissorState runs on each clip change.
     */
    protected boolean clipDirty;
    float centerY;
    float halfHeight;
    TextureManager textureCache;

    /** The surface drawn to (sprites size their quads by it). */
    final FontRegistry getRenderTarget() {
        return this.getSurface();
    }

    /**
     * The per-tick call (AbstractRenderer.setTime). The device toolkits free the objects whose
     * release they deferred in their overrides before calling this; the base holds nothing timed.
     */
    @Override
    public void setTime(int time) {
    }

    /** D3DDevice.finalize calls up to here; nothing is freed at collection (releaseResources does that). */
    @Override
    protected void finalize() {
    }

    /** Undoes the native set-up of a construction that failed (ReportTask.applyFlags). */
    final void releaseNative() {
        ClientContext.resetPending(false, true);
    }
    protected float appliedScale;
    private float viewOffset;
    private float viewScale;
    protected float nearPlane;
    /**
     * Starts as modeA; enterDefaultMode, enterAltMode and enterRenderMode are the only places it
     * changes, and several methods branch on whether it is modeC.
     */
    ModeFlag renderMode;
    protected int clipTop;
    protected boolean fogEnabled;
    protected int clipLeft;
    ShadowMapRenderer shadowMap;
    /**
     * lightsBack and lightsFront each hold seven Light objects built in initializeDevice;
     * releaseResources frees the device buffers of lightsBack only.
     */
    Light[] lightsBack;
    protected ConnectionState blendFunction;
    private int viewWidth;
    private int viewHeight;
    int maxBatchSize;
    protected int viewOffsetY;
    protected int viewWidthCache;
    protected int textureFilter;
    protected boolean blendEnabled;
    protected boolean depthEnabled;
    protected boolean alphaEnabled;
    private PaddedSprite overlayBatch;
    protected boolean initialized;
    public float[] lightDir;
    private NativeSceneNode overlay;
    private float[] lightPos;
    /**
     * Filled by setLights; its length, textureCapacity - 2, is also what getMaxLights reports.
     */
    protected ModelData[] textureSlots;
    private int ambientColor;
    Light[] lightsFront;
    public float colorGreen;
    public float colorBlue;
    protected float alpha;
    protected float reservedScale;
    protected float shadowStrength;
    protected RequestType[] blendSrc;
    protected int textureCountPrev;
    protected int textureCount;
    int tileSize;
    private int originX;
    int shadowOffsetX;
    private RenderListener blackTexture;
    private RenderNode[] listeners;
    protected Matrix[] textureMatrices;
    protected Priority[] samplerStates;
    ShaderProgram vertexProgram;
    protected RequestType[] blendDst;
    protected float farPlane;
    protected boolean alphaTestEnabled;
    public RenderListener whiteTexture;
    /**
     * Records the last preset applied: 8 after setDefaultState, 2 after setOverlayState. Each
     * setter clears the bits of the presets it can undo, so that preset's guard runs again. For
     * example, setRenderMode clears 0xc: 8 becomes 0, re-arming setDefaultState, while 2 stays 2
     * because the overlay preset does not set a render mode.
     */
    private int dirtyFlags;
    float[] tempVector;
    int shift;
    private FixedShader[] shaders;
    BatchRenderer batchRenderer;
    int shadowOffsetY;
    protected int lastOffset;
    TerrainRenderer terrainRenderer;
    private PaddedSprite quadBatch;
    private PostProcessPipeline renderPipeline;
    /**
     * Index 1 holds the TintEffect when the device is not in fallback mode; hasAudio, isActive,
     * activate and deactivate all test that slot.
     */
    private PostEffect[] postEffects;
    /**
     * Index into the per-slot arrays (listeners, textureMatrices, samplerStates, blendSrc,
     * blendDst); setActiveSlot changes it.
     */
    protected int activeSlot;
    /**
     * Set by beginWaterPass and cleared by exitWater; setWaterTile throws unless it is set.
     */
    boolean waterPending;
    int waterId;
    float halfWidth;
    private boolean dirtyFlag;
    protected boolean enableTextures;
    protected int depthCueColor;
    public Matrix worldViewProjection;
    protected int depthCueEnd;
    protected float appliedOffset;
    protected float reservedOffset;
    private ShaderProgram lineProgram;
    private Matrix viewMatrixCache = new Matrix();
    protected int viewportLeft;
    private float[] invertedLightPos;
    public int mode;
    public int renderFlags;
    private RenderListener lineBuffer;
    private boolean disposed;
    private QuadBatchRenderer resourceManager;
    int platformType;
    public int slotCount;
    protected int textureCapacity;
    public boolean active;
    protected boolean visible;
    DisplayContext displayContext;
    /**
     * Last id applied by setRenderMode. It starts at 1, which matches the constructor's CLOSED
     * blend function with alpha test and transparency on, so a first setRenderMode(1) changes
     * nothing.
     */
    private int renderModeCache;
    private RenderListener circleBuffer;
    ShaderProgram quadProgram;
    private int originY;
    ShaderProgram texturedProgram;
    ShaderProgram texturedQuadProgram;
    private RenderListener indexBuffer;
    private Archive archive;
    public float colorRed;
    private Matrix identityCache;
    public float intensity;
    protected boolean reservedFlag;
    /**
     * beginPostProcessing zeroes it and calls updateBlendFunction whenever it is nonzero; the
     * constructor sets -1, so the first post-processing frame forces that update.
     */
    protected int stateCookie;

    static {
        new Object();
        // Static and shared by all instances; getProjectionMatrix hands it out whenever the mode
        // is not modeC.
        identityMatrix = new Matrix();
    }

    abstract void applyStateMask(int mask);

    /**
     * Queued nodes stay owned by the queue until removeTask or destroyContext.
     */
    public final void addTask(RenderNode node) {
        taskQueue.add(node);
    }

    public abstract boolean isSupported();

    public abstract Technique loadTexture(String name);

    final byte[] readResource(String group, String name) {
        // Reads from the archive passed to the constructor.
        return archive.read(group, name);
    }

    /**
     * Returns null both for null data and when the TechniqueDefinition constructor throws any
     * Exception, so callers cannot tell a missing resource from a malformed one.
     */
    static TechniqueDefinition parseModel(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            TechniqueDefinition model = new TechniqueDefinition(data);
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public abstract void setMatrices(Matrix first, Matrix second, Matrix third);

    /**
     * slotCount and textureCapacity must be set before this runs, and textureCapacity must be at
     * least 2 or the textureSlots array gets a negative size. The order of steps matters: the slot
     * arrays are used by setActiveSlot and setBlendFactors inside initializeRenderer, the 1×1
     * textures by the PaddedSprite batches, and renderPipeline by rebuildBuffers.
     */
    public final void initializeDevice() {
        listeners = new RenderNode[slotCount];
        textureMatrices = new Matrix[slotCount];
        samplerStates = new Priority[slotCount];
        blendSrc = new RequestType[slotCount];
        blendDst = new RequestType[slotCount];
        // Each slot starts with both blend factors URGENT (what setBlendMode(0) sets), HIGH
        // sampler state and its own texture matrix.
        for (int i = 0; i < slotCount; i++) {
            blendDst[i] = RequestType.URGENT;
            blendSrc[i] = RequestType.URGENT;
            samplerStates[i] = Priority.HIGH;
            textureMatrices[i] = new Matrix();
        }
        textureSlots = new ModelData[textureCapacity - 2];
        // One pixel with all bits set (-1, 0xFFFFFFFF) makes whiteTexture; setTaskListener binds
        // it whenever a slot is given a null node.
        int[] pixels = {-1};
        whiteTexture = createTextureBuffer(1, 1, false, pixels, 0, 0);
        // The same one-element array is reused with 0xFF000000 for blackTexture, which
        // overlayBatch draws with.
        pixels[0] = -16777216;
        blackTexture = createTextureBuffer(1, 1, false, pixels, 0, 0);
        // Replaces the 131072-sized heap chosen in the constructor with a 262144-sized one, so
        // allocateHeapBuffer draws from this heap afterwards.
        setHeap(new NativeHeapBufferB(262144));
        texturedQuadProgram = createProgram(new SlotPacker[]{new SlotPacker(new VertexFormat[]{VertexFormat.POSITION, VertexFormat.TEXCOORD})});
        createProgram(new SlotPacker[]{new SlotPacker(new VertexFormat[]{VertexFormat.POSITION, VertexFormat.COLOR})});
        texturedProgram = createProgram(new SlotPacker[]{new SlotPacker(VertexFormat.POSITION), new SlotPacker(VertexFormat.COLOR), new SlotPacker(VertexFormat.TEXCOORD), new SlotPacker(VertexFormat.NORMAL)});
        vertexProgram = createProgram(new SlotPacker[]{new SlotPacker(VertexFormat.POSITION), new SlotPacker(VertexFormat.COLOR), new SlotPacker(VertexFormat.TEXCOORD)});
        // Seven entries on each side, matching the length-7 arrays made in the constructor; front
        // lights get false flags, back lights true.
        for (int i = 0; i < 7; i++) {
            lightsFront[i] = new Light(this, 0, 0, false, false);
            lightsBack[i] = new Light(this, 0, 0, true, true);
        }
        // Made before the try block because TerrainRenderer and ShadowMapRenderer both take it.
        stateCache = new RenderStateCache(this);
        fallbackMode = false;
        // If any of these five constructors throws, all five are redone: BatchRenderer and
        // TextureManager again, QuadPass in place of ParticlePass, no terrain or shadow renderers,
        // and fallbackMode set. Later, commitTextureSlots uploads textures only in fallback mode,
        // and no tint effect is added.
        try {
            batchRenderer = new BatchRenderer(this);
            textureCache = new TextureManager(this);
            spriteBatch = new ParticlePass(this);
            terrainRenderer = new TerrainRenderer(this, stateCache);
            shadowMap = new ShadowMapRenderer(this, stateCache);
        } catch (Exception e) {
            e.printStackTrace();
            batchRenderer = new BatchRenderer(this);
            textureCache = new TextureManager(this);
            spriteBatch = new QuadPass(this);
            terrainRenderer = null;
            shadowMap = null;
            fallbackMode = true;
        }
        int width;
        int height;
        // With no draw surface the pipeline is sized 0 by 0.
        if (drawSurface != null) {
            width = drawSurface.getWidth();
            height = drawSurface.getHeight();
        } else {
            height = 0;
            width = 0;
        }
        renderPipeline = new PostProcessPipeline(this, width, height);
        // postEffects[1] stays null in fallback mode, so hasAudio and isActive then return false
        // and activate does nothing.
        if (!fallbackMode) {
            postEffects[1] = new TintEffect(this);
            renderPipeline.addEffect(postEffects[1]);
        }
        // Must follow the pipeline's creation, because rebuildBuffers calls
        // renderPipeline.createTargets and reads postEffects.
        rebuildBuffers();
        // Grown on demand by ensureBufferCapacity; releaseResources frees it.
        indexBuffer = createRenderTarget(true);
        // Pushes the cached state to the device before the mode, viewport and clip are set up, and
        // those need drawSurface for their sizes.
        initializeRenderer();
        resetViewport();
        resetClip();
        enterDefaultMode();
        // Both batches wrap the textures created above, so they must come after them.
        quadBatch = new PaddedSprite(this, whiteTexture);
        overlayBatch = new PaddedSprite(this, blackTexture);
        clearBuffers(3, 0);
    }

    abstract void updateTransparency();

    /**
     * Frees what rebuildBuffers allocates (pipeline targets, quad, line and circle buffers, the
     * QuadBatchRenderer's vertex buffer) plus indexBuffer and the per-light buffers of lightsBack.
     */
    public void releaseResources() {
        renderPipeline.releaseTargets();
        quadBuffer.release();
        lineBuffer.release();
        circleBuffer.release();
        for (int i = 0; i < 7; i++) {
            Light light;
            if ((light = lightsBack[i]).positionBuffer != null) {
                light.positionBuffer.release();
            }
            if (light.normalBuffer != null) {
                light.normalBuffer.release();
            }
            if (light.colorBuffer != null) {
                light.colorBuffer.release();
            }
            if (light.texCoordBuffer != null) {
                light.texCoordBuffer.release();
            }
            // Clearing uploaded after releasing the index buffer records that the light's index
            // data is no longer on the device.
            if (light.indexData != null) {
                MeshIndexData indexData;
                if ((indexData = light.indexData).buffer != null) {
                    indexData.buffer.release();
                }
                indexData.uploaded = false;
            }
        }
        resourceManager.vertexBuffer.release();
        indexBuffer.release();
    }

    /**
     * Calls renderPipeline.createTargets, re-creates enabled post effects, then builds the shared
     * quad, line and circle vertex buffers through scratchBuffer; initializeDevice calls it once,
     * and releaseResources frees what it makes.
     */
    void rebuildBuffers() {
        renderPipeline.createTargets();
        for (int i = 0; i < postEffects.length; i++) {
            if (postEffects[i] != null && postEffects[i].enabled) {
                postEffects[i].recreate();
            }
        }
        // A new QuadBatchRenderer on each rebuild; its vertexBuffer is sized at the end of this
        // method and drawn by setWindowMode.
        resourceManager = new QuadBatchRenderer(this);
        quadBuffer = createShadowTarget(false);
        quadBuffer.allocate(160, 32);
        // Five 32-byte vertices, each a position of three floats, a packed colour -1, and two
        // texcoord pairs, matching quadProgram's POSITION, COLOR, TEXCOORD, TEXCOORD layout. The
        // corners run (0,0), (0,1), (1,1), (1,0) and back to (0,0), and 5 × 32 = 160, the size
        // given to allocate.
        scratchBuffer.clear();
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putInt(-1);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putInt(-1);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putInt(-1);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putInt(-1);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(1.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putInt(-1);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        // position() here is 160, the bytes written since clear().
        quadBuffer.upload(0, scratchBuffer.position(), scratchBufferAddress);
        quadProgram = createProgram(new SlotPacker[]{new SlotPacker(new VertexFormat[]{VertexFormat.POSITION, VertexFormat.COLOR, VertexFormat.TEXCOORD, VertexFormat.TEXCOORD})});
        lineBuffer = createShadowTarget(true);
        // 24 bytes holds two 12-byte positions, exactly what drawDashedLine uploads per dash.
        lineBuffer.allocate(24, 12);
        lineProgram = createProgram(new SlotPacker[]{new SlotPacker(VertexFormat.POSITION)});
        circleBuffer = createShadowTarget(false);
        // 3096 = 258 vertices × 12 bytes: one centre vertex at the origin plus 257 ring points.
        circleBuffer.allocate(3096, 12);
        scratchBuffer.clear();
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        scratchBuffer.putFloat(0.0F);
        // The loop runs 257 times because i = 256 gives angle 2π, repeating the first point and
        // closing the ring.
        for (int i = 0; i <= 256; i++) {
            double angle;
            // The angle is i × 2π / 256, stored as (sin, cos, 0); for example i = 64 gives π/2 and
            // the point (1, 0, 0), and i = 128 gives (0, -1, 0) up to float rounding.
            float cos = (float) Math.cos(angle = (i << 1) * 3.141592653589793 / 256.0);
            float sin = (float) Math.sin(angle);
            scratchBuffer.putFloat(sin);
            scratchBuffer.putFloat(cos);
            scratchBuffer.putFloat(0.0F);
        }
        circleBuffer.upload(0, scratchBuffer.position(), scratchBufferAddress);
        // 24-byte stride for the quad batch's vertices.
        resourceManager.vertexBuffer.allocate(786336, 24);
    }

    @Override
    protected void destroyContext() {
        // disposed makes teardown run at most once per instance.
        if (!disposed) {
            releaseResources();
            displayContext.monitor.reset();
            // Walks objectPool from its last node back to the first, calling b() on each heap made
            // by createHeap.
            for (LinkedNode node = objectPool.prevNode(); node != null; node = objectPool.cursorPrev()) {
                ((NativeHeapBufferB) node).heap.b();
            }
            ClientContext.resetPending(false, true);
            // Shader and post-effect slots are only dropped here, not released.
            for (int i = 0; i < shaders.length; i++) {
                if (shaders[i] != null) {
                    shaders[i] = null;
                }
            }
            for (int i = 0; i < postEffects.length; i++) {
                if (postEffects[i] != null) {
                    postEffects[i] = null;
                }
            }
            for (RenderNode node : (ArrayList<RenderNode>) (ArrayList) taskQueue.toList()) {
                node.release();
            }
            // Besides clearing the flags this signals the display monitor, since setRenderFlags
            // does so whenever displayContext is non-null.
            setRenderFlags(0);
            disposed = true;
        }
    }

    @Override
    public final boolean supportsCanvas() {
        return true;
    }

    @Override
    public final boolean supportsHeap() {
        return true;
    }

    /**
     * The buffer is resized when its size is under count × 2; for example count 300 needs at least
     * 600, and resize is handed the count 300.
     */
    final RenderListener ensureBufferCapacity(int count) {
        if (indexBuffer.getSize() < count << 1) {
            indexBuffer.resize(count);
        }
        return indexBuffer;
    }

    @Override
    public final boolean hasAudio() {
        // True exactly when the tint effect was created, that is, when initializeDevice did not
        // fall back.
        if (postEffects[1] != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean supportsTextures() {
        return true;
    }

    @Override
    public final boolean supportsSkyModels() {
        return true;
    }

    /**
     * Copies the mode's active matrix, lets the device adjust it through applyMatrix, then reads
     * near and far values back out of the adjusted matrix before updateProjectionParams pushes
     * them.
     */
    private void updateViewProjection() {
        worldViewProjection.copyFrom(activeMatrix);
        applyMatrix(worldViewProjection);
        // farPlane is (m[14] - m[15]) / (m[11] - m[10]) and nearPlane is -m[14] / m[10], both read
        // from the adjusted worldViewProjection.
        farPlane = (worldViewProjection.values[14] - worldViewProjection.values[15]) / (worldViewProjection.values[11] - worldViewProjection.values[10]);
        nearPlane = -worldViewProjection.values[14] / worldViewProjection.values[10];
        updateProjectionParams();
    }

    @Override
    public final boolean isLost() {
        return false;
    }

    @Override
    public final boolean supportsSpecialRender() {
        return visible;
    }

    public abstract float getPixelOffset();

    @Override
    public void setRenderFlags(int flags) {
        if (displayContext != null) {
            displayContext.monitor.signal(5);
        }
        // The sign bit is masked off, so -1 is stored as 0x7fffffff.
        renderFlags = flags & 0x7fffffff;
    }

    final Matrix getTextureMatrix() {
        return textureMatrices[activeSlot];
    }

    /**
     * clearPendingState forces the screen matrix to rebuild for the current surface size,
     * beginFrame refreshes the world projection in modeC, and then mode, viewport and clip are
     * reset to full-surface defaults.
     */
    final void resetFrame() {
        clearPendingState();
        beginFrame();
        enterDefaultMode();
        resetViewport();
        resetClip();
    }

    @Override
    public final boolean activate() {
        // Returns true only when the tint effect exists and was not already enabled; adding it
        // also resets the display monitor.
        if (postEffects[1] != null && !postEffects[1].enabled) {
            renderPipeline.addEffect(postEffects[1]);
            displayContext.monitor.reset();
            return true;
        }
        return false;
    }

    @Override
    public final void deactivate() {
        if (postEffects[1] != null && postEffects[1].enabled) {
            renderPipeline.removeEffect(postEffects[1]);
            displayContext.monitor.reset();
        }
    }

    @Override
    public final boolean isActive() {
        if (postEffects[1] != null && postEffects[1].enabled) {
            return true;
        }
        return false;
    }

    @Override
    public final void setAtmosphere(float red, float green, float blue) {
        TintEffect.tintRed = red;
        TintEffect.tintGreen = green;
        TintEffect.tintBlue = blue;
        TintEffect.tintAlpha = 1.0F;
    }

    @Override
    public final void beginPostProcessing(int x, int y, int width, int height) {
        PostProcessPipeline pipeline = this.renderPipeline;
        if (!pipeline.effects.isEmpty()) {
            if (pipeline.width != width || pipeline.height != height && pipeline.renderer instanceof D3DDevice) {
                pipeline.width = width;
                pipeline.height = height;
                pipeline.releaseTargets();
                pipeline.createTargets();
            }
            // Colour target on attachment 0, and the depth target only when the pipeline has one.
            pipeline.frameBuffer.setTarget(0, pipeline.colorTarget);
            if (pipeline.depthTarget != null) {
                pipeline.frameBuffer.setTarget(pipeline.depthTarget);
            }
            pipeline.renderer.pushTarget(pipeline.frameBuffer);
            // Clears with 0xFF000000 as the colour.
            pipeline.renderer.clearBuffers(3, -16777216);
            pipeline.renderer.applyStateMask(15);
            NativeRenderer2 renderer;
            // Zeroing stateCookie after a nonzero value makes the next beginPostProcessing skip
            // this update unless something sets the cookie again.
            if ((renderer = pipeline.renderer).stateCookie != 0) {
                renderer.stateCookie = 0;
                renderer.updateBlendFunction();
            }
            // Throws a RuntimeException with an empty message when the frame buffer is not
            // complete; active is then left false, so endPostProcessing does nothing.
            if (!pipeline.frameBuffer.isComplete()) {
                throw new RuntimeException("");
            }
            pipeline.active = true;
        }
    }

    @Override
    public final void endPostProcessing() {
        PostProcessPipeline pipeline;
        if ((pipeline = this.renderPipeline).active) {
            pipeline.renderer.setOverlayState();
            pipeline.renderer.setRenderMode(0);
            pipeline.renderer.setBlendMode(1);
            pipeline.renderer.resetClip();
            pipeline.frameBuffer.setTarget(null);
            NativeRenderer2 renderer;
            (renderer = pipeline.renderer).updateViewportBounds();
            renderer.updateScissorState();
            int count = pipeline.effects.size();
            // The rendered scene is captured once; each effect's first pass reads it, so an
            // effect's pass 0 does not see the previous effect's output.
            pipeline.sceneTexture.capture();
            for (int i = 0; i < count; i++) {
                PostEffect effect;
                int passCount = (effect = pipeline.effects.elementAt(i)).passCount();
                // Only for the last effect does the final pass pop the frame buffer; every other
                // pass renders into currentTarget.
                int lastEffect = i == count - 1 ? 1 : 0;
                for (int pass = 0; pass < passCount; pass++) {
                    // the final pass of the last effect renders straight to the screen
                    if (lastEffect != 0 && pass == passCount - 1) {
                        pipeline.renderer.popTarget(pipeline.frameBuffer);
                    } else {
                        pipeline.frameBuffer.setTarget(0, pipeline.currentTarget);
                    }
                    RenderListener source = pipeline.currentTexture;
                    if (pass == 0) {
                        source = pipeline.sceneTexture;
                    }
                    effect.preparePass(pass, pipeline.frameBuffer, source, pipeline.sceneTexture);
                    pipeline.renderer.setRenderTarget(0, pipeline.quadVertices);
                    pipeline.renderer.setProgram(pipeline.quadFormat);
                    pipeline.renderer.drawLines(CompositeMode.multiply, 0, 1);
                    effect.finishPass();
                    // After each pass the texture pair and the target pair swap, so the next pass
                    // reads what this pass wrote. For example, with effects of 1 and 2 passes, the
                    // second effect's pass 1 reads its own pass 0 output and then goes to the
                    // screen.
                    RenderListener swapTexture = pipeline.currentTexture;
                    pipeline.currentTexture = pipeline.nextTexture;
                    pipeline.nextTexture = swapTexture;
                    RenderNode swapTarget = pipeline.previousTarget;
                    pipeline.previousTarget = pipeline.currentTarget;
                    pipeline.currentTarget = swapTarget;
                }
            }
            pipeline.renderer.setRenderMode(1);
            pipeline.renderer.setBlendMode(0);
            pipeline.active = false;
        }
    }

    @Override
    public final HeapHandle createHeap(int size) {
        NativeHeapBufferB heap = new NativeHeapBufferB(size);
        objectPool.linkLast(heap);
        return heap;
    }

    /**
     * In modeC this also recomputes near and far from the world matrix.
     */
    private void beginFrame() {
        dirtyFlag = false;
        markDirty();
        if (renderMode == ModeFlag.modeC) {
            updateViewProjection();
        }
    }

    @Override
    public final int getAvailableMemory() {
        // Sum of frameOffset, extraOffset and lastOffset; nothing here bounds or resets these
        // fields.
        return frameOffset + extraOffset + lastOffset;
    }

    @Override
    public final RectBase createSprite(Sprite source, boolean flag) {
        RectBase sprite;
        if (source.width != 0 && source.height != 0) {
            int[] pixels = new int[source.width * source.height];
            int srcIndex = 0;
            int dstIndex = 0;
            if (source.alphas != null) {
                for (int y = 0; y < source.height; y++) {
                    for (int x = 0; x < source.width; x++) {
                        // With a per-pixel alpha array, alpha goes in the top byte over the
                        // palette colour, for example alpha 0x80 over 0x123456 gives 0x80123456.
                        pixels[dstIndex++] = source.alphas[srcIndex] << 24 | source.palette[source.pixels[srcIndex] & 0xff];
                        srcIndex++;
                    }
                }
            } else {
                for (int y = 0; y < source.height; y++) {
                    for (int x = 0; x < source.width; x++) {
                        int color = source.palette[source.pixels[srcIndex++] & 0xff];
                        // Without alphas, palette colour 0 becomes fully transparent and any other
                        // colour is forced opaque, for example 0x123456 becomes 0xFF123456.
                        pixels[dstIndex++] = color != 0 ? 0xff000000 | color : 0;
                    }
                }
            }
            sprite = createSprite(pixels, source.width, source.width, source.height);
        } else {
            // A sprite with zero width or height becomes a single transparent pixel, so the
            // viewport call below still has an object to act on.
            sprite = createSprite(new int[]{0}, 1, 1, 1);
        }
        sprite.setViewport(source.offsetX, source.offsetY, source.paddingRight, source.paddingBottom);
        return sprite;
    }

    @Override
    public final RectBase createSprite(int[] pixels, int offset, int width, int height, boolean flag) {
        return new PaddedSprite(this, width, height, pixels, offset);
    }

    @Override
    public final ClipMask createShape(int width, int height, int[] first, int[] second) {
        return TexturedPaint.create(this, width, height, first, second);
    }

    @Override
    public final void clearCaches() {}

    abstract void updateLightingUniforms();

    @Override
    public final Ground createGround(int unitSize, int scale, int[][] heights, int[][] shading, int width, int length) {
        return new Region(this, width, length, unitSize, scale, heights, shading);
    }

    @Override
    public final Matrix createProjection() {
        return identityCache;
    }

    @Override
    public final Matrix44 getScratchMatrix() {
        return cameraTransform;
    }

    @Override
    public final SceneNodeBase createSkybox(int a, int b, int c, int d, int e, int f) {
        return new NativeSceneNode(this, a, b, c, d, e, f);
    }

    public final RenderListener getOverlayBuffer() {
        // Null until setSkyNode has supplied a node.
        if (overlay != null) {
            return overlay.getTexture();
        }
        return null;
    }

    @Override
    public final void resetViewport() {
        originX = 0;
        originY = 0;
        viewWidth = drawSurface.getWidth();
        viewHeight = drawSurface.getHeight();
        updateViewport();
    }

    private void updateViewport() {
        // In modeC the viewport and depth range come from setViewport and setDepthRange; in the
        // other modes the whole surface is used with offset 0 and scale 1.
        if (renderMode == ModeFlag.modeC) {
            viewportLeft = originX;
            viewOffsetY = originY;
            viewWidthCache = viewWidth;
            viewportHeightCache = viewHeight;
            appliedOffset = viewOffset;
            appliedScale = viewScale;
        } else {
            viewportLeft = 0;
            viewOffsetY = 0;
            viewWidthCache = drawSurface.getWidth();
            viewportHeightCache = drawSurface.getHeight();
            appliedOffset = 0.0F;
            appliedScale = 1.0F;
        }
        updateViewportBounds();
        // These use the stored view rectangle whatever the mode; for example setViewport(100, 50,
        // 400, 300) gives halfWidth 200, halfHeight 150, centerX 300, centerY 200.
        halfWidth = viewWidth / 2.0F;
        halfHeight = viewHeight / 2.0F;
        centerX = originX + halfWidth;
        centerY = originY + halfHeight;
    }

    public final void removeTask(RenderNode node) {
        taskQueue.remove(node);
    }

    abstract void updateViewportBounds();

    abstract void updateScissorState();

    abstract void updateClipRect();

    final Matrix getProjectionMatrix() {
        // Outside modeC callers get the shared static identityMatrix, not the camera-derived
        // matrix.
        if (renderMode == ModeFlag.modeC) {
            return projectionMatrix;
        }
        return identityMatrix;
    }

    @Override
    public final void setCameraMatrix(Matrix44 transform) {
        // The caller's Matrix44 is kept by reference, so later edits to it show through
        // getViewTransform. modelViewTransform holds an inverted copy.
        viewTransform = transform;
        projectionMatrix.setFrom(viewTransform);
        modelViewTransform.copy(transform);
        modelViewTransform.invert();
        modelViewProjection.setFrom(modelViewTransform);
        updateMatrices();
        if (renderMode == ModeFlag.modeC) {
            viewDirty = false;
        }
    }

    @Override
    public final void setProjection(Matrix matrix) {
        // The caller's matrix is copied, and combinedMatrix and the frustum planes are rebuilt
        // from it; in modeC the near and far planes are re-read as well.
        worldMatrix.copyFrom(matrix);
        updateMatrices();
        if (renderMode == ModeFlag.modeC) {
            updateViewProjection();
        }
    }

    final void setDepthEnabled(boolean enabled) {
        // Clearing the low four bits re-arms both presets: 8 and 2 both become 0.
        if (enabled != depthEnabled) {
            depthEnabled = enabled;
            updateDepthState();
            dirtyFlags &= ~0xf;
        }
    }

    @Override
    public final Matrix getProjection() {
        return worldMatrix;
    }

    public final void resetState() {
        resetFrame();
    }

    public abstract void applyMatrix(Matrix matrix);

    final void enterDefaultMode() {
        // No-op when already in modeA. Leaving modeC invalidates the cached view matrix, and
        // clearing 0xf re-arms both presets.
        if (renderMode != ModeFlag.modeA) {
            ModeFlag previous = renderMode;
            renderMode = ModeFlag.modeA;
            if (previous == ModeFlag.modeC) {
                viewDirty = false;
            }
            activeMatrix = defaultMatrix;
            updateViewProjection();
            updateViewport();
            dirtyFlags &= ~0xf;
        }
    }

    final void enterAltMode() {
        // Builds the screen-space orthographic matrix if needed. Clearing only bit 8 re-arms
        // setDefaultState, while an overlay preset (2) survives, since setOverlayState itself
        // enters this mode.
        if (renderMode != ModeFlag.modeB) {
            ModeFlag previous = renderMode;
            renderMode = ModeFlag.modeB;
            if (previous == ModeFlag.modeC) {
                viewDirty = false;
            }
            updateScreenMatrix();
            activeMatrix = screenMatrix;
            updateViewProjection();
            updateViewport();
            dirtyFlags &= ~8;
        }
    }

    private void enterRenderMode() {
        // World mode uses worldMatrix. Clearing bits 1, 2 and 4 drops the overlay preset (2
        // becomes 0), but 8 survives because setDefaultState enters this mode.
        if (renderMode != ModeFlag.modeC) {
            renderMode = ModeFlag.modeC;
            viewDirty = false;
            markDirty();
            activeMatrix = worldMatrix;
            updateViewProjection();
            updateViewport();
            dirtyFlags &= ~7;
        }
    }

    @Override
    public final TextPainter createTextPainter(Font fontData, Sprite[] glyphs, boolean flag) {
        return new NativeFont(this, fontData, glyphs, flag);
    }

    @Override
    public final void setDepthBufferEnabled(boolean enabled) {
        // Despite the method name, the value is stored in blendEnabled and pushed through
        // updateBlend; fillRect and fillShape toggle it around their draws.
        blendEnabled = enabled;
        updateBlend();
    }

    final void setAlphaEnabled(boolean enabled) {
        // The cached flag goes to the device through updateCullFace.
        if (enabled != alphaEnabled) {
            alphaEnabled = enabled;
            updateCullFace();
            dirtyFlags &= ~0xf;
        }
    }

    abstract void updateCullFace();

    @Override
    public final void projectPointNoClip(float x, float y, float z, float[] out) {
        // Projects without clipping, so off-screen points still get coordinates and w near zero
        // gives huge or infinite values. Depth comes from projectionMatrix, not combinedMatrix.
        float w = combinedMatrix.values[15] + combinedMatrix.values[3] * x + combinedMatrix.values[7] * y + combinedMatrix.values[11] * z;
        float projectedX = combinedMatrix.values[12] + combinedMatrix.values[0] * x + combinedMatrix.values[4] * y + combinedMatrix.values[8] * z;
        float projectedY = combinedMatrix.values[13] + combinedMatrix.values[1] * x + combinedMatrix.values[5] * y + combinedMatrix.values[9] * z;
        float depth = projectionMatrix.values[14] + projectionMatrix.values[2] * x + projectionMatrix.values[6] * y + projectionMatrix.values[10] * z;
        out[0] = centerX + halfWidth * projectedX / w;
        out[1] = centerY + halfHeight * projectedY / w;
        out[2] = depth;
    }

    @Override
    public final int computeOutcode(int x1, int y1, int z1, int x2, int y2, int z2) {
        // bits 1/2: outside in x, 4/8: outside in y, 16/32: outside in z
        int flags = 0;
        float clipZ1 = combinedMatrix.values[14] + combinedMatrix.values[2] * x1 + combinedMatrix.values[6] * y1 + combinedMatrix.values[10] * z1;
        float clipZ2 = combinedMatrix.values[14] + combinedMatrix.values[2] * x2 + combinedMatrix.values[6] * y2 + combinedMatrix.values[10] * z2;
        float w1 = combinedMatrix.values[15] + combinedMatrix.values[3] * x1 + combinedMatrix.values[7] * y1 + combinedMatrix.values[11] * z1;
        float w2 = combinedMatrix.values[15] + combinedMatrix.values[3] * x2 + combinedMatrix.values[7] * y2 + combinedMatrix.values[11] * z2;
        if (clipZ1 < -w1 && clipZ2 < -w2) {
            flags = 16;
        } else if (clipZ1 > w1 && clipZ2 > w2) {
            flags = 32;
        }
        float clipX1 = combinedMatrix.values[12] + combinedMatrix.values[0] * x1 + combinedMatrix.values[4] * y1 + combinedMatrix.values[8] * z1;
        float clipX2 = combinedMatrix.values[12] + combinedMatrix.values[0] * x2 + combinedMatrix.values[4] * y2 + combinedMatrix.values[8] * z2;
        if (clipX1 < -w1 && clipX2 < -w2) {
            flags |= 1;
        }
        if (clipX1 > w1 && clipX2 > w2) {
            flags |= 2;
        }
        float clipY1 = combinedMatrix.values[13] + combinedMatrix.values[1] * x1 + combinedMatrix.values[5] * y1 + combinedMatrix.values[9] * z1;
        float clipY2 = combinedMatrix.values[13] + combinedMatrix.values[1] * x2 + combinedMatrix.values[5] * y2 + combinedMatrix.values[9] * z2;
        if (clipY1 < -w1 && clipY2 < -w2) {
            flags |= 4;
        }
        if (clipY1 > w1 && clipY2 > w2) {
            flags |= 8;
        }
        return flags;
    }

    @Override
    public final int getMaxLights() {
        // Same bound as the textureSlots array that setLights fills.
        return textureCapacity - 2;
    }

    @Override
    public final void narrowClip(int left, int top, int right, int bottom) {
        int surfaceWidth;
        int surfaceHeight;
        if (drawSurface != null) {
            surfaceWidth = drawSurface.getWidth();
            surfaceHeight = drawSurface.getHeight();
        } else {
            surfaceHeight = 0;
            surfaceWidth = 0;
        }
        left = left >= 0 ? left : 0;
        right = right <= surfaceWidth ? right : surfaceWidth;
        top = top >= 0 ? top : 0;
        bottom = bottom <= surfaceHeight ? bottom : surfaceHeight;
        boolean changed = false;
        if (clipLeft < left) {
            clipLeft = left;
            changed = true;
        }
        if (clipRight > right) {
            clipRight = right;
            changed = true;
        }
        if (clipTop < top) {
            clipTop = top;
            changed = true;
        }
        if (clipBottom > bottom) {
            clipBottom = bottom;
            changed = true;
        }
        if (changed) {
            if (!clipDirty) {
                clipDirty = true;
                updateClipRect();
            }
            updateScissorState();
        }
    }

    @Override
    public final void setLights(int count, ModelData[] slots) {
        for (int i = 0; i < count; i++) {
            textureSlots[i] = slots[i];
        }
        textureCount = count;
        if (renderMode == ModeFlag.modeC) {
            commitTextureSlots();
        }
    }

    @Override
    public final void setAmbientIntensity(float value) {
        if (alpha != value) {
            alpha = value;
            updateColorState();
            updateLightingUniforms();
        }
    }

    @Override
    public final void setLighting(int color, float newIntensity, float newShadowStrength, float x, float y, float z) {
        boolean colorChanged;
        if ((colorChanged = ambientColor != color) || intensity != newIntensity || shadowStrength != newShadowStrength) {
            ambientColor = color;
            intensity = newIntensity;
            shadowStrength = newShadowStrength;
            if (colorChanged) {
                // Each channel is masked and divided by the mask's full value, giving 0..1; for
                // example 0xFF8000 gives red 1.0, green 32768/65280 ≈ 0.502 and blue 0.
                colorRed = (ambientColor & 0xff0000) / 1.671168E07F;
                colorGreen = (ambientColor & 0xff00) / 65280.0F;
                colorBlue = (ambientColor & 0xff) / 255.0F;
                updateColorState();
            }
            updateLightColor();
        }
        if (lightPos[0] != x || lightPos[1] != y || lightPos[2] != z) {
            lightPos[0] = x;
            lightPos[1] = y;
            lightPos[2] = z;
            invertedLightPos[0] = -x;
            invertedLightPos[1] = -y;
            invertedLightPos[2] = -z;
            // A zero vector makes invLength infinite, and the direction components then become
            // NaN.
            float invLength = (float) (1.0 / Math.sqrt(x * x + y * y + z * z));
            lightDir[0] = x * invLength;
            lightDir[1] = y * invLength;
            lightDir[2] = z * invLength;
            lightDirNeg[0] = -lightDir[0];
            lightDirNeg[1] = -lightDir[1];
            lightDirNeg[2] = -lightDir[2];
            updateLightDirection();
            // The offsets are the x and z slope over y scaled by 256; for example (1, 2, 0.5)
            // gives shadowOffsetX 128 and shadowOffsetY 64.
            shadowOffsetX = (int) (x * 256.0F / y);
            shadowOffsetY = (int) (z * 256.0F / y);
        }
        updateLightingUniforms();
    }

    @Override
    public final void setTileSize(int size) {
        shift = 0;
        for (; size > 1; size >>= 1) {
            shift++;
        }
        tileSize = 1 << shift;
    }

    abstract void updateFogParams();

    abstract void updateLightColor();

    abstract void updateShadow();

    private void commitTextureSlots() {
        // Textures are uploaded here only in fallback mode. The count is then moved to
        // textureCountPrev and reset, so slots must be set again by setLights before the next
        // commit.
        if (fallbackMode) {
            uploadTextures();
        }
        textureCountPrev = textureCount;
        textureCount = 0;
    }

    abstract void uploadTextures();

    abstract boolean drawModel(PixelFormat format, UsageFlag usage);

    abstract boolean drawModelBatch(PixelFormat format, UsageFlag usage);

    final RenderListener createTexture(int width, int height, boolean flag, int[] pixels) {
        return createTextureBuffer(width, height, flag, pixels, 0, 0);
    }

    final RenderListener createBufferFromBytes(PixelFormat format, int width, int height, boolean flag, byte[] data) {
        return createModelBufferWithFlags(format, width, height, flag, data);
    }

    abstract RenderListener createModelBuffer(PixelFormat format, UsageFlag usage, int width, int height);

    abstract RenderListener createTextureBuffer(int width, int height, boolean flag, int[] pixels, int offset, int stride);

    abstract RenderListener createModelBufferAlt(PixelFormat format, UsageFlag usage, int width, int height);

    @Override
    public final void flushPending() {}

    public final void setActiveSlot(int slot) {
        // The device hook runs only when the slot actually changes.
        if (activeSlot != slot) {
            activeSlot = slot;
            updateTextureUnit();
        }
    }

    public final void setTaskListener(RenderNode node) {
        // Binds the node on the active slot, or whiteTexture when the node is null. Clearing bit 1
        // leaves both preset values 8 and 2 unchanged.
        if (listeners[activeSlot] != node) {
            listeners[activeSlot] = node;
            if (node != null) {
                node.bind();
            } else {
                whiteTexture.bind();
            }
            dirtyFlags &= ~1;
        }
    }

    public abstract void presentFrame();

    public final void setBlendMode(int blendMode) {
        // Maps a mode id to a source/destination factor pair on the active slot: 0 and 1 use
        // URGENT and DEFERRED twice, 2 uses NONE/DEFERRED, 3 BACKGROUND/URGENT, and 4 NORMAL
        // twice. Other ids change nothing.
        switch (blendMode) {
            case 0:
                {
                    RequestType factor = RequestType.URGENT;
                    setBlendFactors(factor, factor);
                    return;
                }
            case 1:
                {
                    RequestType factor = RequestType.DEFERRED;
                    setBlendFactors(factor, factor);
                    return;
                }
            case 2:
                setBlendFactors(RequestType.NONE, RequestType.DEFERRED);
                break;
            case 3:
                setBlendFactors(RequestType.BACKGROUND, RequestType.URGENT);
                return;
            case 4:
                {
                    RequestType factor = RequestType.NORMAL;
                    setBlendFactors(factor, factor);
                    return;
                }
            default:
                break;
        }
    }

    public final void setBlendFactors(RequestType src, RequestType dst) {
        // Each factor hook runs only for a factor that changed. Clearing 0xd re-arms
        // setDefaultState (8 becomes 0) but keeps an overlay preset of 2.
        boolean changed = false;
        if (blendSrc[activeSlot] != src) {
            blendSrc[activeSlot] = src;
            updateSrcBlend();
            changed = true;
        }
        if (blendDst[activeSlot] != dst) {
            blendDst[activeSlot] = dst;
            updateDstBlend();
            changed = true;
        }
        if (changed) {
            dirtyFlags &= ~0xd;
        }
    }

    abstract void bindTarget(int index, RenderMode renderMode);

    public final Matrix currentTextureMatrix() {
        return textureMatrices[activeSlot];
    }

    public final void setSamplerState(Priority state) {
        // Unlike the other setters there is no change check, so updateSamplers runs on each call.
        samplerStates[activeSlot] = state;
        updateSamplers();
    }

    abstract void updateTextureFilter();

    abstract void updateTextureUnit();

    abstract void updateSrcBlend();

    @Override
    public final int mergeFlags(int flags, int mask) {
        return flags | mask;
    }

    @Override
    public final void exitWater() {
        waterPending = false;
    }

    final void setRenderMode(int modeId) {
        // Only a new id does work, and within it only the alpha test, transparency and blend
        // function that differ reach the device. Id 1 turns both on with CLOSED, 2 transparency
        // only with CONNECTING, 128 both with CONNECTED, and anything else both off with UNKNOWN.
        if (renderModeCache != modeId) {
            // derive alpha test, transparency and blend function from the mode id
            ConnectionState function;
            boolean alphaTest;
            boolean transparency;
            if (modeId == 1) {
                function = ConnectionState.CLOSED;
                alphaTest = true;
                transparency = true;
            } else if (modeId == 2) {
                function = ConnectionState.CONNECTING;
                alphaTest = false;
                transparency = true;
            } else if (modeId == 128) {
                function = ConnectionState.CONNECTED;
                alphaTest = true;
                transparency = true;
            } else {
                function = ConnectionState.UNKNOWN;
                alphaTest = false;
                transparency = false;
            }
            if (alphaTest != alphaTestEnabled) {
                alphaTestEnabled = alphaTest;
                updateAlphaTest();
            }
            if (transparency != transparencyEnabled) {
                transparencyEnabled = transparency;
                updateTransparency();
            }
            if (function != blendFunction) {
                blendFunction = function;
                updateBlendFunction();
            }
            renderModeCache = modeId;
            // 0xc re-arms the world preset (8 becomes 0) while an overlay preset of 2 is kept.
            dirtyFlags &= ~0xc;
        }
    }

    abstract void updateAlphaTest();

    abstract void updateBlendFunction();

    @Override
    public final void setFog(int color, int start, int end) {
        // Any change among colour, start and end refreshes both the projection parameters and the
        // depth state.
        if (depthCueColor != color || depthCueStart != start || depthCueEnd != end) {
            depthCueColor = color;
            depthCueStart = start;
            depthCueEnd = end;
            updateProjectionParams();
            updateDepthState();
        }
    }

    abstract void updateProjectionParams();

    abstract void updateDepthState();

    abstract void setDepthWrite(boolean enabled);

    abstract RenderListener createRenderTarget(boolean dynamic);

    abstract RenderListener createShadowTarget(boolean dynamic);

    public abstract void setRenderTarget(int stream, RenderListener buffer);

    abstract void bindRenderTarget(RenderListener buffer);

    @Override
    public final void drawRect(int x, int y, int width, int height, int color, int alphaType) {
        drawLineSegment(x, y, x + width, y, color, alphaType);
        drawLineSegment(x, y + height, x + width, y + height, color, alphaType);
        drawLineSegment(x, y, x, y + height, color, alphaType);
        drawLineSegment(x + width, y, x + width, y + height, color, alphaType);
    }

    @Override
    public final void drawMask(int a, int b, int c, int d, int e, int f, byte[] data, int g, int h) {}

    @Override
    public final void syncDisplay() {}

    public final int getActiveSlot() {
        return activeSlot;
    }

    @Override
    public final void drawLine(int x, int y, int length, int rgba, int alphaType) {
        // Horizontal run of length pixels from (x, y).
        drawLineSegment(x, y, x + length, y, rgba, alphaType);
    }

    @Override
    public final void drawTransparentLine(int x, int y, int length, int rgba, int alphaType) {
        // Vertical run of length pixels from (x, y).
        drawLineSegment(x, y, x, y + length, rgba, alphaType);
    }

    @Override
    public final void drawLineSegment(int startX, int startY, int endX, int endY, int rgba, int alphaType) {
        drawLine(startX, startY, endX, endY, rgba, 1, alphaType);
    }

    @Override
    public final void drawDashedLine(int startX, int startY, int endX, int endY, int color, int dashLength, int gapLength, int offset) {
        float dirX = (float) endX - startX;
        float dirY = (float) endY - startY;
        // A zero-length line gets direction (1, 0) so the normalisation never divides by zero.
        if (dirX == 0.0F && dirY == 0.0F) {
            dirX = 1.0F;
        } else {
            float invLength = (float) (1.0 / Math.sqrt(dirX * dirX + dirY * dirY));
            dirX *= invLength;
            dirY *= invLength;
        }
        enterAltMode();
        FixedShader shader;
        (shader = shaders[13]).enable();
        setRenderMode(1);
        shader.apply();
        setDepthWrite(false);
        // dashLength + gapLength must be nonzero, since % by zero throws ArithmeticException.
        offset %= gapLength + dashLength;
        float dashX = dirX * dashLength;
        float dashY = dirY * dashLength;
        float startOffsetX = 0.0F;
        float startOffsetY = 0.0F;
        float segmentX = dashX;
        float segmentY = dashY;
        // With dash 4 and gap 2, offset 5 starts inside a gap, so the cursor moves 4 + 2 - 5 = 1
        // along the line before a full dash; offset 1 instead shortens the first dash to 3.
        if (offset > dashLength) {
            startOffsetX = dirX * (dashLength + gapLength - offset);
            startOffsetY = dirY * (dashLength + gapLength - offset);
        } else {
            segmentX = dirX * (dashLength - offset);
            segmentY = dirY * (dashLength - offset);
        }
        float x = startX + startOffsetX;
        float y = startY + startOffsetY;
        float gapX = dirX * gapLength;
        float gapY = dirY * gapLength;
        // Each axis is checked in the direction of travel: the loop stops once x or y passes its
        // end, and a dash that would overshoot is cut to end exactly there.
        while (true) {
            if (endX > startX) {
                if (x > endX) {
                    break;
                }
                if (x + segmentX > endX) {
                    segmentX = endX - x;
                }
            } else {
                if (x < endX) {
                    break;
                }
                if (x + segmentX < endX) {
                    segmentX = endX - x;
                }
            }
            if (endY > startY) {
                if (y > endY) {
                    break;
                }
                if (y + segmentY > endY) {
                    segmentY = endY - y;
                }
            } else {
                if (y < endY) {
                    break;
                }
                if (y + segmentY < endY) {
                    segmentY = endY - y;
                }
            }
            float segmentEndY = y + segmentY;
            float segmentEndX = x + segmentX;
            scratchBuffer.clear();
            scratchBuffer.putFloat(x);
            scratchBuffer.putFloat(y);
            scratchBuffer.putFloat(0.0F);
            scratchBuffer.putFloat(segmentEndX);
            scratchBuffer.putFloat(segmentEndY);
            scratchBuffer.putFloat(0.0F);
            // A failed upload ends the method at once.
            if (!lineBuffer.upload(0, scratchBuffer.position(), scratchBufferAddress)) {
                return;
            }
            setRenderTarget(0, lineBuffer);
            setProgram(lineProgram);
            drawLines(CompositeMode.overlay, 0, 1);
            // The next dash starts one gap beyond the end of this one, and its length is reset
            // from a possibly shortened one to a full dash.
            x += gapX + segmentX;
            y += gapY + segmentY;
            segmentX = dashX;
            segmentY = dashY;
        }
        setDepthWrite(true);
        shader.disable();
    }

    @Override
    public final void drawDashedLine(int a, int b, int c, int d, int e, ClipMask paint, int f, int g, int h, int i, int j) {}

    @Override
    public final void drawLine(int a, int b, int c, int d, int e, ClipMask paint, int f, int g) {}

    final Matrix getViewMatrix() {
        // In modeC the cached view matrix is rebuilt first if it is stale; the other modes get
        // viewMatrixDefault.
        if (renderMode == ModeFlag.modeC) {
            if (!viewDirty) {
                computeViewMatrix();
            }
            return viewMatrixCache;
        }
        return viewMatrixDefault;
    }

    @Override
    public final void setWindowMode(WindowMode windowMode) {
        resourceManager.drawSortedQuads(this, windowMode);
    }

    final void drawQuad(CompositeMode compositeMode) {
        // Draws the five-vertex unit quad built in rebuildBuffers, with two primitives from vertex
        // 0.
        setRenderTarget(0, quadBuffer);
        setProgram(quadProgram);
        drawLines(compositeMode, 0, 2);
    }

    public abstract void drawBatch(CompositeMode compositeMode, int first, int count, int start, int end);

    final void setDefaultState() {
        // Skipped while the world preset is still in force. Otherwise it enters modeC with depth,
        // cull, blend and render mode 1 on, then sets dirtyFlags to 8, overwriting the zero that
        // setDepthEnabled may have left.
        if (dirtyFlags != 8) {
            enterRenderMode();
            setDepthEnabled(true);
            setAlphaEnabled(true);
            setLightingEnabled(true);
            setRenderMode(1);
            dirtyFlags = 8;
        }
    }

    abstract void setStateFlags(int flags);

    @Override
    public final void getClip(int[] out) {
        out[0] = clipLeft;
        out[1] = clipTop;
        out[2] = clipRight;
        out[3] = clipBottom;
    }

    public abstract void drawLines(CompositeMode compositeMode, int first, int count);

    final void setLightingEnabled(boolean enabled) {
        // Routed through updateBlend, the same hook setDepthBufferEnabled uses.
        if (enabled != lightingEnabled) {
            lightingEnabled = enabled;
            updateBlend();
            dirtyFlags &= ~0xf;
        }
    }

    abstract ShaderProgram createProgram(SlotPacker[] formats);

    @Override
    public final void fillCircle(int a, int b, int c, int d, int e) {}

    @Override
    public void setDepthRange(float offset, float scale) {
        // The offset and scale reach appliedOffset and appliedScale only in modeC; other modes
        // keep 0 and 1.
        viewOffset = offset;
        viewScale = scale;
        updateViewport();
    }

    private void markDirty() {
        if (!dirtyFlag) {
            dirtyFlag = true;
        }
    }

    @Override
    public final void projectPoint(float x, float y, float z, float[] out) {
        float clipZ = combinedMatrix.values[14] + combinedMatrix.values[2] * x + combinedMatrix.values[6] * y + combinedMatrix.values[10] * z;
        float w = combinedMatrix.values[15] + combinedMatrix.values[3] * x + combinedMatrix.values[7] * y + combinedMatrix.values[11] * z;
        if (!(clipZ < -w) && !(clipZ > w)) {
            float clipX;
            if (!((clipX = combinedMatrix.values[12] + combinedMatrix.values[0] * x + combinedMatrix.values[4] * y + combinedMatrix.values[8] * z) < -w)
                    && !(clipX > w)) {
                float clipY;
                if (!((clipY = combinedMatrix.values[13] + combinedMatrix.values[1] * x + combinedMatrix.values[5] * y + combinedMatrix.values[9] * z) < -w)
                        && !(clipY > w)) {
                    float depth = projectionMatrix.values[14] + projectionMatrix.values[2] * x + projectionMatrix.values[6] * y + projectionMatrix.values[10] * z;
                    out[0] = centerX + halfWidth * clipX / w;
                    out[1] = centerY + halfHeight * clipY / w;
                    out[2] = depth;
                    return;
                }
                out[2] = Float.NaN;
                out[1] = Float.NaN;
                out[0] = Float.NaN;
                return;
            }
            out[2] = Float.NaN;
            out[1] = Float.NaN;
            out[0] = Float.NaN;
            return;
        }
        out[2] = Float.NaN;
        out[1] = Float.NaN;
        out[0] = Float.NaN;
    }

    @Override
    public final Matrix44 getCameraMatrix() {
        return viewTransform;
    }

    abstract void updateBlend();

    abstract void updateColorState();

    @Override
    public final void clear(int left, int top, int right, int bottom) {
        int surfaceWidth;
        int surfaceHeight;
        if (drawSurface != null) {
            surfaceWidth = drawSurface.getWidth();
            surfaceHeight = drawSurface.getHeight();
        } else {
            surfaceHeight = 0;
            surfaceWidth = 0;
        }
        if (left <= 0 && right >= surfaceWidth - 1 && top <= 0 && bottom >= surfaceHeight - 1) {
            resetClip();
            return;
        }
        clipLeft = left >= 0 ? left : 0;
        clipRight = right <= surfaceWidth ? right : surfaceWidth;
        clipTop = top >= 0 ? top : 0;
        clipBottom = bottom <= surfaceHeight ? bottom : surfaceHeight;
        if (!clipDirty) {
            clipDirty = true;
            updateClipRect();
        }
        updateScissorState();
    }

    public final void setTextureFilter(int filter) {
        if (filter != textureFilter) {
            textureFilter = filter;
            updateTextureFilter();
        }
    }

    abstract RenderListener createTextureArray(int size, boolean flag, int[][] pixels);

    abstract RenderListener createModelFromBytes(PixelFormat format, byte[] data);

    @Override
    public final boolean supportsExtendedLoading() {
        return true;
    }

    @Override
    public final void setHeap(HeapHandle handle) {
        // The handle must be a NativeHeapBufferB or the cast throws; allocateHeapBuffer then draws
        // from its heap.
        nativeHeap = ((NativeHeapBufferB) handle).heap;
    }

    final void setFogEnabled(boolean enabled) {
        // Clearing 1, 2 and 4 drops an overlay preset (2 becomes 0) but keeps 8.
        if (enabled != fogEnabled) {
            fogEnabled = enabled;
            updateFogParams();
            dirtyFlags &= ~7;
        }
    }

    private void clearPendingState() {
        // Forcing the screen matrix to rebuild picks up a resized surface; in modeB it is rebuilt
        // and projected at once.
        screenDirty = false;
        if (renderMode == ModeFlag.modeB) {
            updateScreenMatrix();
            updateViewProjection();
        }
    }

    public static boolean isJaclibAvailable() {
        // Asks the shared settings whether the named native library has been loaded.
        return ParticleEmitter.getSharedSettings().isLibraryLoaded("jaclib");
    }

    abstract void updateLightDirection();

    @Override
    public final int getMissingFlags(int flags, int mask) {
        return flags & mask ^ mask;
    }

    abstract void setBuffer(int index, RenderMode renderMode);

    @Override
    public final void resetClip() {
        if (drawSurface != null) {
            clipTop = 0;
            clipLeft = 0;
            clipRight = drawSurface.getWidth();
            clipBottom = drawSurface.getHeight();
        } else {
            clipBottom = 0;
            clipRight = 0;
            clipTop = 0;
            clipLeft = 0;
        }
        if (clipDirty) {
            clipDirty = false;
            updateClipRect();
        }
    }

    abstract RenderListener createModelBufferWithFlags(PixelFormat format, int width, int height, boolean flag, byte[] data);

    @Override
    public final void setWaterTile(int id, WaterTile tile) {
        if (!waterPending) {
            throw new RuntimeException("");
        }
        waterId = id;
        waterTile = tile;
    }

    private void updateScreenMatrix() {
        // Built once per clearPendingState: an orthographic map of 0..width by 0..height with
        // depth -1..1, or identity when the surface is zero-sized or missing. The device-adjusted
        // copy goes to screenMatrixOut.
        if (!screenDirty) {
            int width;
            int height;
            if (drawSurface != null) {
                width = drawSurface.getWidth();
                height = drawSurface.getHeight();
            } else {
                height = 0;
                width = 0;
            }
            Matrix matrix = screenMatrix;
            if (width != 0 && height != 0) {
                matrix.setOrtho(0.0F, width, 0.0F, height, -1.0F, 1.0F);
            } else {
                matrix.setIdentity();
            }
            screenMatrixOut.copyFrom(matrix);
            applyMatrix(screenMatrixOut);
            screenDirty = true;
        }
    }

    abstract void updateDstBlend();

    @Override
    public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth) {
        x = (int) (x + 1.0F);
        y = (int) (y + 1.0F);
        endX = (int) (endX + 1.0F);
        endY = (int) (endY + 1.0F);
        float dirX = endX - x;
        float dirY = endY - y;
        // A zero-length segment makes invLength infinite and the corners NaN.
        float invLength = 1.0F / (float) Math.sqrt(dirX * dirX + dirY * dirY);
        dirX *= invLength;
        dirY *= invLength;
        x = (int) (x - dirX);
        y = (int) (y - dirY);
        float normalX = -dirY;
        float normalY = dirX;
        normalX *= 0.5F * lineWidth;
        normalY *= 0.5F * lineWidth;
        quadBatch.drawQuadRaw(x - normalX, y - normalY, endX - normalX, endY - normalY, x + normalX, y + normalY, 0, rgba, 1);
    }

    @Override
    public final void fillRect(int x, int y, int width, int height, int rgba, int alphaType) {
        // blendEnabled is turned off only for the draw and then restored, and only when it was on
        // before.
        if (blendEnabled) {
            setDepthBufferEnabled(false);
            quadBatch.drawRotated(x, y, width, height, 0, rgba, alphaType);
            setDepthBufferEnabled(true);
            return;
        }
        quadBatch.drawRotated(x, y, width, height, 0, rgba, alphaType);
    }

    @Override
    public final void setViewport(int x, int y, int width, int height) {
        // The view rectangle reaches the device viewport only in modeC, but centerX and the half
        // sizes follow it in every mode.
        originX = x;
        originY = y;
        viewWidth = width;
        viewHeight = height;
        updateViewport();
    }

    @Override
    public final RectBase captureSprite(int x, int y, int width, int height, boolean flag) {
        // The sprite is filled from the screen region at (x, y) of the given size.
        PaddedSprite sprite;
        (sprite = new PaddedSprite(this, width, height, flag)).drawMasked(0, 0, width, height, x, y);
        return sprite;
    }

    abstract RenderListener createModelBufferFloats(PixelFormat format, int width, int height, float[] data);

    public abstract void setProgram(ShaderProgram program);

    NativeRenderer2(TextureSource host, Archive resourceArchive, int modeId, int platform) {
        // Sets field defaults first, then does the work that can fail inside a try block: any
        // Throwable is printed and releaseNative undoes ReportTask.applyFlags. An OutOfMemoryError
        // is rethrown as is, anything else becomes a RuntimeException with an empty message.
        super(host);
        auxTransform = new Matrix44();
        auxMatrix = new Matrix();
        scratchMatrix = new Matrix();
        meshBuilder = new Position();
        tempVector = new float[4];
        viewDirty = false;
        renderMode = ModeFlag.modeA;
        screenDirty = false;
        screenMatrix = new Matrix();
        screenMatrixOut = new Matrix();
        dirtyFlag = false;
        worldMatrix = new Matrix();
        defaultMatrix = new Matrix();
        activeMatrix = defaultMatrix;
        worldViewProjection = new Matrix();
        combinedMatrix = new Matrix();
        frustumMatrix = new Matrix();
        frustumPlanes = new float[6][4];
        appliedOffset = 0.0F;
        appliedScale = 1.0F;
        viewOffset = 0.0F;
        viewScale = 1.0F;
        // Starting near and far values, replaced the first time updateViewProjection runs.
        nearPlane = 50.0F;
        farPlane = 3584.0F;
        clipTop = 0;
        clipBottom = 0;
        clipLeft = 0;
        clipRight = 0;
        originX = 0;
        originY = 0;
        viewWidth = 0;
        viewHeight = 0;
        viewportLeft = 0;
        viewOffsetY = 0;
        viewWidthCache = 0;
        viewportHeightCache = 0;
        blendEnabled = true;
        lightingEnabled = false;
        alphaEnabled = false;
        fogEnabled = false;
        initialized = true;
        lightDir = new float[]{0.0F, 0.0F, 1.0F, 0.0F};
        lightDirNeg = new float[]{0.0F, 0.0F, -1.0F, 0.0F};
        lightPos = new float[]{0.0F, 0.0F, 1.0F, 0.0F};
        invertedLightPos = new float[]{0.0F, 0.0F, 1.0F, 0.0F};
        // White ambient colour, matching the channel values of 1.0 below.
        ambientColor = 16777215;
        colorRed = 1.0F;
        colorGreen = 1.0F;
        colorBlue = 1.0F;
        alpha = 1.0F;
        // -1 makes the first setLighting call with any other intensity or strength take the update
        // branch.
        intensity = -1.0F;
        shadowStrength = -1.0F;
        tileSize = 8;
        shift = 3;
        maxBatchSize = 128;
        activeSlot = 0;
        shaders = new FixedShader[16];
        postEffects = new PostEffect[2];
        enableTextures = true;
        // depthCueColor -1 and depthCueStart -1 make the first setFog call with other values push
        // the fog state.
        depthCueColor = -1;
        depthCueStart = -1;
        depthCueEnd = 0;
        renderModeCache = 1;
        blendFunction = ConnectionState.CLOSED;
        transparencyEnabled = true;
        alphaTestEnabled = true;
        disposed = false;
        new Stream();
        lightsFront = new Light[7];
        lightsBack = new Light[7];
        identityCache = new Matrix();
        cameraTransform = new Matrix44();
        stateCookie = -1;
        try {
            archive = resourceArchive;
            mode = modeId;
            platformType = platform;
            // Undone by releaseNative if the constructor fails.
            ReportTask.applyFlags(false, true);
            // With no host there is no display context, and setRenderFlags then skips the monitor
            // signal.
            if (host != null) {
                displayContext = new DisplayContext(this, host);
            } else {
                displayContext = null;
            }
            // Platform 0 uses TextureCache's layout; any other value uses SpriteCache's array.
            if (platformType == 0) {
                vertexLayout = TextureCache.defaultLayout;
            } else {
                vertexLayout = SpriteCache.counterArrayB;
            }
            // Unsafe is optional; a failed lookup leaves the field null
            try {
                Field field;
                (field = Unsafe.class.getDeclaredField("theUnsafe")).setAccessible(true);
                unsafe = (Unsafe) field.get(null);
            } catch (Exception e) {}
            // A 4194304-byte direct buffer in native byte order, so floats written by putFloat sit
            // in the layout the native side reads through the raw address kept beside it.
            scratchBuffer = ByteBuffer.allocateDirect(4194304);
            scratchBuffer.order(ByteOrder.nativeOrder());
            scratchBufferAddress = DirectBufferHelper.getDirectBufferAddress(scratchBuffer);
        } catch (Throwable e) {
            e.printStackTrace();
            releaseNative();
            if (e instanceof OutOfMemoryError) {
                throw (OutOfMemoryError) e;
            }
            throw new RuntimeException("");
        }
        // Runs after the try block, so a failure here is not wrapped or followed by releaseNative.
        setHeap(createHeap(131072));
    }

    @Override
    public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth, int alphaType) {
        x = (int) (x + 1.0F);
        y = (int) (y + 1.0F);
        endX = (int) (endX + 1.0F);
        endY = (int) (endY + 1.0F);
        float dirX = endX - x;
        float dirY = endY - y;
        float invLength = 1.0F / (float) Math.sqrt(dirX * dirX + dirY * dirY);
        dirX *= invLength;
        dirY *= invLength;
        x = (int) (x - dirX);
        y = (int) (y - dirY);
        float normalX = -dirY;
        float normalY = dirX;
        normalX *= 0.5F * lineWidth;
        normalY *= 0.5F * lineWidth;
        quadBatch.drawQuadRaw(x - normalX, y - normalY, endX - normalX, endY - normalY, x + normalX, y + normalY, 0, rgba,
                alphaType);
    }

    public void initializeRenderer() {
        // Pushes the cached state to the device so it matches the mirrored fields, including
        // committing texture slots.
        applyStateMask(7);
        updateColorState();
        updateLightColor();
        updateFogParams();
        commitTextureSlots();
        updateLightDirection();
        updateLightingUniforms();
        updateShadow();
        updateCullFace();
        updateBlend();
        updateDepthState();
        updateProjectionParams();
        updateTransparency();
        updateBlendFunction();
        updateAlphaTest();
        // Slots are visited from the last down to 0, so activeSlot ends at 0. Samplers not in HIGH
        // state are reset and their texture matrix set to identity.
        for (int i = slotCount - 1; i >= 0; i--) {
            setActiveSlot(i);
            updateSrcBlend();
            updateDstBlend();
            if (samplerStates[activeSlot] != Priority.HIGH) {
                samplerStates[activeSlot] = Priority.HIGH;
                textureMatrices[activeSlot].setIdentity();
                updateSamplers();
            }
        }
        updateTextureFilter();
        updateViewportBounds();
    }

    public final void setOverlayState() {
        // Skipped while the overlay preset holds; otherwise it enters modeB with depth, fog, cull
        // and blend off and marks dirtyFlags 2.
        if (dirtyFlags != 2) {
            enterAltMode();
            setDepthEnabled(false);
            setFogEnabled(false);
            setAlphaEnabled(false);
            setLightingEnabled(false);
            dirtyFlags = 2;
        }
    }

    @Override
    public final boolean supportsDepthTextures() {
        return true;
    }

    private Matrix44 computeViewMatrix() {
        // In modeC it multiplies modelTransform by viewTransform into viewTransformAlt, copies
        // that into viewMatrixCache once per invalidation, and returns viewTransformAlt. Other
        // modes get modelTransform unchanged.
        if (renderMode == ModeFlag.modeC) {
            if (!viewDirty) {
                viewTransformAlt.copy(modelTransform);
                viewTransformAlt.multiply(viewTransform);
                viewMatrixCache.setFrom(viewTransformAlt);
                viewDirty = true;
            }
            return viewTransformAlt;
        }
        return modelTransform;
    }

    public abstract boolean hasPendingWork();

    abstract void updateSamplers();

    private void updateMatrices() {
        // Rebuilds combinedMatrix, the six frustum planes, and a device-adjusted copy in
        // frustumMatrix; setCameraMatrix and setProjection both call it.
        combinedMatrix.copyFrom(projectionMatrix);
        combinedMatrix.multiply(worldMatrix);
        combinedMatrix.getLeftPlane(frustumPlanes[0]);
        combinedMatrix.getRightPlane(frustumPlanes[1]);
        combinedMatrix.getBottomPlane(frustumPlanes[2]);
        combinedMatrix.getTopPlane(frustumPlanes[3]);
        combinedMatrix.getNearPlane(frustumPlanes[4]);
        combinedMatrix.getFarPlane(frustumPlanes[5]);
        frustumMatrix.copyFrom(combinedMatrix);
        applyMatrix(frustumMatrix);
    }

    @Override
    public final void beginWaterPass(WaterTile tile) {
        // Opens a water pass with id -1 until setWaterTile supplies one.
        waterId = -1;
        waterTile = tile;
        waterPending = true;
    }

    @Override
    public final void fillShape(int layer, ClipMask paint, int x, int y) {
        // Covers the whole surface with overlayBatch using the given paint; blendEnabled is left
        // true afterwards whatever it was before.
        setDepthBufferEnabled(false);
        overlayBatch.drawQuad(0.0F, 0.0F, getSurface().getWidth(), 0.0F, 0.0F, getSurface().getHeight(), 0, paint, x, y);
        setDepthBufferEnabled(true);
    }

    @Override
    public final void setSkyNode(SceneNodeBase node) {
        // The node must be a NativeSceneNode or the cast throws.
        overlay = (NativeSceneNode) node;
    }

    @Override
    public final MeshBuffer createMesh(Model model, int flags, int options, int ambient, int contrast) {
        // The Light constructor takes its arguments in the order flags, ambient, contrast,
        // options, which differs from this method's parameter order.
        return new Light(this, model, flags, ambient, contrast, options);
    }

    public final NativeHeapBuffer allocateHeapBuffer(int size, boolean flag) {
        // Allocates from whichever heap setHeap installed last.
        return nativeHeap.f(size, flag);
    }

    // ---- entities-models: the names EntityModel (the pass chain) calls ----

    /** EntityModel's name for createShadowTarget. */
    final RenderListener createBuffer(boolean dynamic) {
        return createShadowTarget(dynamic);
    }

    // Stand-in: the chain's render target of the given format, of the missing half; does nothing.
    final RenderListener createTarget(TargetFormat format, UsageFlag mode, int width, int height) {
        return null;
    }

    /** EntityModel's name for createRenderTarget(width, height). */
    final RenderNode createAttachment(int width, int height) {
        return createRenderTarget(width, height);
    }
}
