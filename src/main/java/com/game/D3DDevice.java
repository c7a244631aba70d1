/*
 * Implements the engine's renderer interface on Direct3D 9 through the jagdx bindings, turning the
 * abstract state kept by NativeRenderer2 (blending, depth, lights, samplers, texture transforms,
 * viewport and scissor) into IDirect3DDevice calls. create checks the device caps, fills the
 * present parameters through configureDisplayFormat, creates the native device and builds the
 * object, whose constructor leaves the device inside a scene. swapBuffers ends that scene,
 * presents, recovers a lost device through restoreDevice, then begins the next scene. Device
 * resources made by the factory methods are tracked as CallbackHolder nodes in callbackQueue,
 * which releaseResources and rebuildBuffers walk on either side of a device Reset. Per-slot arrays
 * cache sampler and stage values so unchanged ones are not resent, and many fixed-function calls
 * run only while fallbackMode is set.
 */
package com.game;

import jagdx.D3DADAPTER_IDENTIFIER;
import jagdx.D3DCAPS;
import jagdx.D3DDISPLAYMODE;
import jagdx.D3DLIGHT;
import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.IDirect3D;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DEventQuery;
import jagdx.IDirect3DSurface;
import jagdx.IUnknown;

import java.awt.Canvas;

public final class D3DDevice extends NativeRenderer2 {
    /**
     * Tried in this order by configureDisplayFormat. depthStencilFormatOf returns these same two
     * values.
     */
    private static int[] depthStencilFormats = new int[]{
        77,
        80
    };
    /**
     * Back-buffer formats tried in this order by configureDisplayFormat's outer loop; each one is
     * paired with every entry of depthStencilFormats before the next is tried.
     */
    private static int[] backBufferFormats = new int[]{
        22,
        23
    };

    /**
     * Native device handle, owned by this object; destroyContext destroys it and sets it back to
     * zero.
     */
    long deviceHandle;
    long direct3DHandle = 0L;
    /**
     * Set to 1 in the constructor, the same value create passes to configureDisplayFormat; it is
     * the third argument of the IDirect3D format and multisample checks here.
     */
    int adapterIndex;
    private D3DCAPS deviceCaps;
    private D3DPRESENT_PARAMETERS presentParameters;
    /**
     * True when TextureCaps bit 2 is clear; the test is inverted compared with the three flags set
     * after it.
     */
    boolean supportsNonPow2Texture;
    boolean supportsCubeMipmaps;
    boolean supportsMipmaps;
    /**
     * Last handle given to setVertexShader; zero means no vertex shader, which is what lets
     * updateSamplers program fixed-function texture transforms.
     */
    private long vertexShaderHandle;
    /**
     * When non-null, its constants are uploaded before every drawBatch and drawLines call.
     */
    D3dShaderProgram shaderProgram;
    private boolean[] stageDirty;
    /**
     * Cached U address mode per slot: true matches sampler value 1, false matches 3. bindTexture2D
     * and bindVolumeTexture compare against it to skip redundant SetSamplerState calls.
     */
    private boolean[] clampUStates;
    private boolean[] clampVStates;
    private SingletonHolder[] samplerOwners;
    /**
     * Last value written to texture stage state 24 for each slot, so updateSamplers only resends
     * it when it changes.
     */
    private int[] textureStageOps;
    /**
     * Despite its name this is not an identity matrix: the constructor builds it from a Y flip
     * with a Z scale of 0.5 plus a Z offset of 0.5, and applyMatrix multiplies into it.
     */
    private Matrix identityHolder;
    /**
     * Three native light objects created in the constructor and destroyed in destroyContext; the
     * first two become device lights 0 and 1, while pointLightHandle is refilled for every dynamic
     * light in uploadTextures.
     */
    private long ambientLightHandle;
    private long directionalLightHandle;
    private long pointLightHandle;
    /**
     * Set true by updateLightingUniforms once lights 0 and 1 are pushed to the device; every
     * method that changes those lights sets it back to false so the next push happens.
     */
    private boolean lightsDirty;
    /**
     * Whether bindTexture put a texture on each slot; updateDstBlend and updateSrcBlend use the
     * configured stage operations only for bound slots and value 1 otherwise.
     */
    private boolean[] textureBound;
    /**
     * 16-float buffer reused for texture transforms so updateSamplers allocates nothing per call.
     */
    private float[] matrixScratch;
    /**
     * Counts consecutive present failures other than device-lost; swapBuffers throws GameException
     * once it passes 50 and resets it to zero after a successful present.
     */
    private int lostDeviceFrames;
    /**
     * CallbackHolder nodes wrapping the device resources; walked by rebuildBuffers,
     * releaseResources and findBinding.
     */
    LinkedNodeList callbackQueue;

    /**
     * Takes ownership of the handles create already made. Any Throwable during setup prints its
     * trace, frees native state through releaseNative and rethrows as a RuntimeException with an
     * empty message.
     */
    private D3DDevice(long direct3D, long deviceContext, D3DPRESENT_PARAMETERS presentParams, D3DCAPS caps, TextureSource rendererHost, Archive archive, int multiSample) {
        super(rendererHost, archive, multiSample, 0);
        this.deviceHandle = 0L;
        this.callbackQueue = new LinkedNodeList();
        this.lostDeviceFrames = 0;
        this.ambientLightHandle = 0L;
        this.directionalLightHandle = 0L;
        this.pointLightHandle = 0L;
        this.lightsDirty = false;
        this.matrixScratch = new float[16];

        try {
            this.adapterIndex = 1;
            this.direct3DHandle = direct3D;
            this.deviceHandle = deviceContext;
            this.presentParameters = presentParams;
            this.deviceCaps = caps;
            this.ambientLightHandle = D3DLIGHT.Create();
            this.directionalLightHandle = D3DLIGHT.Create();
            this.pointLightHandle = D3DLIGHT.Create();
            // Sizes every per-slot array below; create has already rejected devices reporting
            // fewer than two textures.
            this.slotCount = this.deviceCaps.MaxSimultaneousTextures;
            // Falls back to 8 when the caps report zero or fewer lights.
            this.textureCapacity = this.deviceCaps.MaxActiveLights > 0 ? this.deviceCaps.MaxActiveLights : 8;
            this.supportsNonPow2Texture = (this.deviceCaps.TextureCaps & 2) == 0;
            this.reservedFlag = (this.deviceCaps.TextureCaps & 8192) != 0;
            this.supportsCubeMipmaps = (this.deviceCaps.TextureCaps & 65536) != 0;
            this.supportsMipmaps = (this.deviceCaps.TextureCaps & 16384) != 0;
            this.active = true;
            // Visible whenever mode is above zero; otherwise only when the multisample check of
            // type 2 against the chosen back-buffer format returns 0.
            this.visible = this.mode > 0 || IDirect3D.CheckDeviceMultiSampleType(this.direct3DHandle, 0, this.adapterIndex, this.presentParameters.BackBufferFormat, true, 2) == 0;
            this.clampUStates = new boolean[this.slotCount];
            this.clampVStates = new boolean[this.slotCount];
            this.textureBound = new boolean[this.slotCount];
            this.samplerOwners = new SingletonHolder[this.slotCount];
            this.stageDirty = new boolean[this.slotCount];
            this.textureStageOps = new int[this.slotCount];
            Matrix44 matrix44;
            (matrix44 = new Matrix44()).scale(1.0F, -1.0F, 0.5F);
            matrix44.translate(0.0F, 0.0F, 0.5F);
            this.identityHolder = new Matrix();
            this.identityHolder.setFrom(matrix44);
            // Opens the first scene; swapBuffers depends on a scene being open, since it calls
            // EndScene before presenting and BeginScene afterwards.
            IDirect3DDevice.BeginScene(this.deviceHandle);
        } catch (Throwable e) {
            e.printStackTrace();
            this.releaseNative();
            throw new RuntimeException("");
        }
    }

    @Override
    final com.util.functional.Splitter.RenderListener createTextureArray(int size, boolean flag, int[][] tga) {
        return new CubeTexture(this, size, flag, tga);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createModelBufferAlt(PixelFormat format, UsageFlag mode, int width, int height) {
        return new D3DRenderer(this, format, mode, width, height);
    }

    /**
     * Called after a Reset: every tracked resource recreates its native side through flush2, and
     * the one that is the current draw surface is also invalidated before the base class rebuilds
     * its own buffers.
     */
    @Override
    final void rebuildBuffers() {
        for (LinkedNode node = this.callbackQueue.first(); node != null; node = this.callbackQueue.next()) {
            com.util.functional.Splitter.RenderListener listener;
            (listener = ((CallbackHolder) node).callback).flush2();
            if (listener == this.drawSurface) {
                listener.invalidate();
            }
        }

        super.rebuildBuffers();
    }

    @Override
    public final void setRenderTarget(int buffer, com.util.functional.Splitter.RenderListener listener) {
        D3DVertexBuffer vertexBuffer = (D3DVertexBuffer) listener;
        IDirect3DDevice.SetStreamSource(this.deviceHandle, buffer, vertexBuffer.handle, 0, vertexBuffer.slotByte);
    }

    @Override
    final void bindRenderTarget(com.util.functional.Splitter.RenderListener listener) {
        D3DIndexBuffer indexBuffer = (D3DIndexBuffer) listener;
        IDirect3DDevice.SetIndices(this.deviceHandle, indexBuffer.handle);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createRenderTarget(boolean flag) {
        return new D3DIndexBuffer(this, UsageFlag.TRILINEAR, flag);
    }

    @Override
    public final SceneNodeBase blendNodes(SceneNodeBase a, SceneNodeBase b, float t, SceneNodeBase c) {
        if (t < 0.5F) {
            return a;
        }
        return b;
    }

    @Override
    public final void drawBatch(CompositeMode mode, int minVertex, int vertexCount, int startIndex, int primitiveCount) {
        if (this.shaderProgram != null) {
            this.shaderProgram.uploadConstants();
        }

        IDirect3DDevice.DrawIndexedPrimitive(this.deviceHandle, compositeModeCode(mode), 0, minVertex, vertexCount, startIndex, primitiveCount);
    }

    @Override
    public final void drawLines(CompositeMode mode, int startVertex, int primitiveCount) {
        if (this.shaderProgram != null) {
            this.shaderProgram.uploadConstants();
        }

        IDirect3DDevice.DrawPrimitive(this.deviceHandle, compositeModeCode(mode), startVertex, primitiveCount);
    }

    /**
     * Acts only when the cooperative level is 0 or not-reset and returns false otherwise. It first
     * unbinds the depth surface, four render targets, four streams, four texture stages and the
     * indices so the device holds no resource references, releases every tracked resource, then
     * reconfigures and resets.
     */
    final boolean restoreDevice() {
        int level;
        // -2005530519 is D3DERR_DEVICENOTRESET
        if ((level = IDirect3DDevice.TestCooperativeLevel(this.deviceHandle)) == 0 || level == -2005530519) {
            IDirect3DDevice.SetDepthStencilSurface(this.deviceHandle, 0L);

            for (int target = 0; target < 4; ++target) {
                IDirect3DDevice.SetRenderTarget(this.deviceHandle, target, 0L);
            }

            for (int stream = 0; stream < 4; ++stream) {
                IDirect3DDevice.SetStreamSource(this.deviceHandle, stream, 0L, 0, 0);
            }

            for (int stage = 0; stage < 4; ++stage) {
                IDirect3DDevice.SetTexture(this.deviceHandle, stage, 0L);
            }

            IDirect3DDevice.SetIndices(this.deviceHandle, 0L);
            this.releaseResources();
            // In windowed mode Direct3D takes zero back-buffer dimensions from the window's client
            // area, so the reset picks up the canvas's current size.
            this.presentParameters.BackBufferWidth = 0;
            this.presentParameters.BackBufferHeight = 0;
            // If no format combination passes the checks, nothing is reset and the method returns
            // false.
            if (configureDisplayFormat(this.adapterIndex, this.direct3DHandle, this.mode, this.presentParameters)) {
                if (jagdx.a.f(IDirect3DDevice.Reset(this.deviceHandle, this.presentParameters))) {
                    // Resources are rebuilt before initializeRenderer resends state, so the
                    // sampler caches and the device agree again.
                    this.rebuildBuffers();
                    this.initializeRenderer();
                    return true;
                }

                // A failed Reset ends the process instead of returning.
                System.exit(0);
            }
        }

        return false;
    }

    @Override
    final void setStateFlags(int cookie) {
        // Bit value 2 of the cookie selects fill value 2, any other cookie selects 3. For example
        // cookie 6 gives 2 and cookie 5 gives 3.
        int fillMode = (cookie & 2) != 0 ? 2 : 3;
        IDirect3DDevice.SetRenderState(this.deviceHandle, 8, fillMode);
    }

    @Override
    final void updateTextureFilter() {
        if (this.fallbackMode) {
            IDirect3DDevice.SetRenderState(this.deviceHandle, 60, this.textureFilter);
        }
    }

    @Override
    public final TimedMessage describeDevice() {
        D3DADAPTER_IDENTIFIER identifier = new D3DADAPTER_IDENTIFIER();
        // Always describes adapter 0 and reports the API as Direct3D version 9.
        IDirect3D.GetAdapterIdentifier(this.direct3DHandle, 0, 0, identifier);
        return new TimedMessage(identifier.VendorID, "Direct3D", 9, identifier.Description, identifier.DriverVersion);
    }

    @Override
    public final boolean isSupported() {
        // Compares the low 16 bits of the version word against 257 (0x0101); for example a low
        // half of 0x0300, which is 768, passes.
        if ((this.deviceCaps.VertexShaderVersion & '\uffff') >= 257) {
            return true;
        }
        return false;
    }

    @Override
    protected final void destroyContext() {
        // Base class first, then the light objects, the device and the Direct3D object; each
        // handle is zeroed so a second call releases nothing twice.
        super.destroyContext();
        if (this.ambientLightHandle != 0L) {
            D3DLIGHT.Destroy(this.ambientLightHandle);
            this.ambientLightHandle = 0L;
        }

        if (this.directionalLightHandle != 0L) {
            D3DLIGHT.Destroy(this.directionalLightHandle);
            this.directionalLightHandle = 0L;
        }

        if (this.pointLightHandle != 0L) {
            D3DLIGHT.Destroy(this.pointLightHandle);
            this.pointLightHandle = 0L;
        }

        if (this.deviceHandle != 0L) {
            IDirect3DDevice.Destroy(this.deviceHandle);
            this.deviceHandle = 0L;
        }

        if (this.direct3DHandle != 0L) {
            IUnknown.Release(this.direct3DHandle);
            this.direct3DHandle = 0L;
        }

    }

    @Override
    public final void flush() {
        long query;
        // Creates and issues an event query; only when jagdx.a.f accepts the Issue result does it
        // yield the thread while IsSignaled keeps returning 1.
        if (jagdx.a.f(IDirect3DEventQuery.Issue(query = IDirect3DDevice.CreateEventQuery(this.deviceHandle)))) {
            while (IDirect3DEventQuery.IsSignaled(query) == 1) {
                Thread.yield();
            }
        }

        // The query is released whether or not the wait ran.
        IUnknown.Release(query);
    }

    @Override
    protected final void finalize() {
        super.finalize();
    }

    final byte[] loadResourceBytes(String name) {
        // Resource files for this backend are read from the "dx" group.
        return this.readResource("dx", name);
    }

    @Override
    public final void releaseResources() {
        for (LinkedNode node = this.callbackQueue.first(); node != null; node = this.callbackQueue.next()) {
            ((CallbackHolder) node).callback.release();
        }

        super.releaseResources();
    }

    @Override
    final void updateColorState() {
        if (this.fallbackMode) {
            // Ambient color is the current color scaled by alpha, passed in the argument order
            // written here; clearing lightsDirty makes the next updateLightingUniforms resend the
            // lights.
            D3DLIGHT.SetAmbient(this.ambientLightHandle, this.colorGreen * this.alpha, this.colorRed * this.alpha, this.colorBlue * this.alpha, 0.0F);
            this.lightsDirty = false;
        }
    }

    final void setVertexShader(long shader) {
        // Recorded because updateSamplers skips fixed-function texture transforms whenever a
        // vertex shader is set.
        this.vertexShaderHandle = shader;
        IDirect3DDevice.SetVertexShader(this.deviceHandle, shader);
    }

    @Override
    final void updateAlphaTest() {
        IDirect3DDevice.f(this.deviceHandle, 15, this.alphaTestEnabled);
    }

    final void bindTexture(BaseTexture texture) {
        // Binds to the active slot. The first bind on a slot in fallbackMode marks it bound and
        // re-derives both stage operations, since those depend on textureBound; presentFrame
        // undoes this.
        IDirect3DDevice.SetTexture(this.deviceHandle, this.activeSlot, texture.getHandle2());
        if (this.fallbackMode && !this.textureBound[this.activeSlot]) {
            this.textureBound[this.activeSlot] = true;
            this.updateDstBlend();
            this.updateSrcBlend();
        }

    }

    @Override
    final void updateBlendFunction() {
        // Values 0 to 3 each write a pair to render states 19 and 20; any other value leaves both
        // as they were.
        switch (this.blendFunction.value) {
            case 0:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 19, 5);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 20, 6);
                break;
            case 1:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 19, 2);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 20, 2);
                break;
            case 2:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 19, 9);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 20, 2);
                break;
            case 3:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 19, 2);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 20, 1);
        }

        // stateCookie 0 to 2 select pairs for render states 207 and 208; other values send
        // nothing.
        switch (this.stateCookie) {
            case 0:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 207, 1);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 208, 1);
                break;
            case 1:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 207, 2);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 208, 1);
                break;
            case 2:
                IDirect3DDevice.SetRenderState(this.deviceHandle, 207, 2);
                IDirect3DDevice.SetRenderState(this.deviceHandle, 208, 2);
        }

    }

    @Override
    public final void applyMatrix(Matrix matrix) {
        matrix.multiply(this.identityHolder);
    }

    @Override
    final boolean drawModel(PixelFormat format, UsageFlag usage) {
        D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
        if (jagdx.a.f(IDirect3D.GetAdapterDisplayMode(this.direct3DHandle, 0, displayMode)) && jagdx.a.f(IDirect3D.CheckDeviceFormat(direct3DHandle, 0, adapterIndex, displayMode.Format, 0, 3, selectFormat(format, usage)))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    final void updateDepthState() {
        IDirect3DDevice.f(this.deviceHandle, 7, this.depthEnabled);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createModelBuffer(PixelFormat format, UsageFlag usage, int width, int height) {
        return new Texture2D(this, format, usage, width, height);
    }

    @Override
    final void updateTransparency() {
        if (this.fallbackMode) {
            // Fallback only; the state is turned on only when textures and depth are both enabled
            // and depthCueStart is zero or more.
            IDirect3DDevice.f(this.deviceHandle, 28, this.enableTextures && this.depthEnabled && this.depthCueStart >= 0);
        }
    }

    @Override
    final void updateViewportBounds() {
        // Nothing is sent while there is no draw surface.
        if (this.drawSurface != null) {
            long device = this.deviceHandle;
            int x = 0 + this.viewportLeft;
            int y = 0 + this.viewOffsetY;
            int width = this.viewWidthCache;
            int height = this.viewportHeightCache;
            float minZ = this.appliedOffset;
            float maxZ = this.appliedScale;
            // Position and size are scaled by the cache scale factor and truncated toward zero;
            // for example with factor 1.5 a left edge of 101 becomes 151. The depth range is never
            // scaled.
            if (!AbstractRenderer.scalingDisabled) {
                x = (int) (x * CacheSettings.getScaleFactor());
                y = (int) (y * CacheSettings.getScaleFactor());
                width = (int) (width * CacheSettings.getScaleFactor());
                height = (int) (height * CacheSettings.getScaleFactor());
            }

            IDirect3DDevice.SetViewport(device, x, y, width, height, minZ, maxZ);
        }
    }

    @Override
    final void updateScissorState() {
        long device = this.deviceHandle;
        int left = 0 + this.clipLeft;
        int top = 0 + this.clipTop;
        int right = this.clipRight;
        int bottom = this.clipBottom;
        // Same scaling as the viewport, applied to all four edges, and sent whether or not a draw
        // surface exists.
        if (!AbstractRenderer.scalingDisabled) {
            left = (int) (left * CacheSettings.getScaleFactor());
            top = (int) (top * CacheSettings.getScaleFactor());
            right = (int) (right * CacheSettings.getScaleFactor());
            bottom = (int) (bottom * CacheSettings.getScaleFactor());
        }

        IDirect3DDevice.SetScissorRect(device, left, top, right, bottom);
    }

    @Override
    public final void initializeRenderer() {
        for (int slot = 0; slot < this.slotCount; ++slot) {
            IDirect3DDevice.SetSamplerState(this.deviceHandle, slot, 7, 2);
            IDirect3DDevice.SetSamplerState(this.deviceHandle, slot, 6, 2);
            IDirect3DDevice.SetSamplerState(this.deviceHandle, slot, 5, 2);
            IDirect3DDevice.SetSamplerState(this.deviceHandle, slot, 1, 1);
            IDirect3DDevice.SetSamplerState(this.deviceHandle, slot, 2, 1);
            this.samplerOwners[slot] = SingletonHolder.primary;
            this.clampVStates[slot] = this.clampUStates[slot] = true;
            this.stageDirty[slot] = false;
            this.textureStageOps[slot] = 0;
        }

        IDirect3DDevice.SetTextureStageState(this.deviceHandle, 0, 6, 1);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 9, 2);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 23, 4);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 25, 5);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 24, 0);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 22, 2);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 147, 1);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 145, 1);
        IDirect3DDevice.a(this.deviceHandle, 38, 0.95F);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 35, 3);
        IDirect3DDevice.a(this.deviceHandle, 154, 1.0F);
        // The first two lights get type 3 and the dynamic light gets type 1, before the base class
        // initializes its own state.
        D3DLIGHT.SetType(this.ambientLightHandle, 3);
        D3DLIGHT.SetType(this.directionalLightHandle, 3);
        D3DLIGHT.SetType(this.pointLightHandle, 1);
        IDirect3DDevice.SetRenderState(this.deviceHandle, 206, 1);
        this.lightsDirty = false;
        super.initializeRenderer();
    }

    @Override
    final void applyStateMask(int mode) {
        IDirect3DDevice.SetRenderState(this.deviceHandle, 168, mode);
    }

    @Override
    final boolean drawModelBatch(PixelFormat format, UsageFlag usage) {
        D3DDISPLAYMODE displayMode;
        if (jagdx.a.f(IDirect3D.GetAdapterDisplayMode(this.direct3DHandle, 0, displayMode = new D3DDISPLAYMODE())) && jagdx.a.f(IDirect3D.CheckDeviceFormat(this.direct3DHandle, 0, this.adapterIndex, displayMode.Format, 0, 4, selectFormat(format, usage)))) {
            return true;
        }

        return false;
    }

    @Override
    public final void presentFrame() {
        if (this.textureBound[this.activeSlot]) {
            this.textureBound[this.activeSlot] = false;
            IDirect3DDevice.SetTexture(this.deviceHandle, this.activeSlot, 0L);
            this.updateDstBlend();
            this.updateSrcBlend();
        }

    }

    @Override
    public final float getPixelOffset() {
        // Direct3D 9 puts pixel centers on integer coordinates, so callers shift by half a pixel
        // to line texels up with pixels.
        return -0.5F;
    }

    @Override
    public final void copyBackBuffer() {
    }

    /**
     * After binding, each address mode is written only if the texture's clamp flag differs from
     * the cache: true sends 1, false sends 3.
     */
    final void bindTexture2D(Texture2D texture) {
        this.bindTexture(texture);
        if (this.clampUStates[this.activeSlot] != texture.clampU) {
            IDirect3DDevice.SetSamplerState(this.deviceHandle, this.activeSlot, 1, texture.clampU ? 1 : 3);
            this.clampUStates[this.activeSlot] = texture.clampU;
        }

        if (this.clampVStates[this.activeSlot] != texture.clampV) {
            IDirect3DDevice.SetSamplerState(this.deviceHandle, this.activeSlot, 2, texture.clampV ? 1 : 3);
            this.clampVStates[this.activeSlot] = texture.clampV;
        }

    }

    @Override
    public final void clearBuffers(int flag, int color) {
        // Always clears depth to 1.0 and stencil to 0 alongside the given color.
        IDirect3DDevice.Clear(this.deviceHandle, flag, color, 1.0F, 0);
    }

    @Override
    final void setBuffer(int argument, RenderMode mode) {
        if (this.fallbackMode) {
            int stageState;
            switch (argument) {
                case 1:
                    stageState = 3;
                    break;
                case 2:
                    stageState = 26;
                    break;
                default:
                    stageState = 2;
                    break;
            }

            IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, stageState, renderModeCode(mode));
        }

    }

    @Override
    final void bindTarget(int argument, RenderMode mode) {
        if (this.fallbackMode) {
            int stageState;
            switch (argument) {
                case 1:
                    stageState = 6;
                    break;
                case 2:
                    stageState = 27;
                    break;
                default:
                    stageState = 5;
                    break;
            }

            IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, stageState, renderModeCode(mode));
        }

    }

    final void setPixelShader(long shader) {
        IDirect3DDevice.SetPixelShader(this.deviceHandle, shader);
    }

    @Override
    public final void setProgram(ShaderProgram p) {
        // Only D3DVertexDeclaration programs are accepted; its declaration handle is bound
        // directly.
        D3DVertexDeclaration declaration = (D3DVertexDeclaration) p;
        IDirect3DDevice.SetVertexDeclaration(this.deviceHandle, declaration.declaration);
    }

    @Override
    final void updateLightDirection() {
        if (this.fallbackMode) {
            // Both directions are negated before being set, so each light points opposite to its
            // stored vector.
            D3DLIGHT.SetDirection(this.ambientLightHandle, -this.lightDir[0], -this.lightDir[1], -this.lightDir[2]);
            D3DLIGHT.SetDirection(this.directionalLightHandle, -this.lightDirNeg[0], -this.lightDirNeg[1], -this.lightDirNeg[2]);
            this.lightsDirty = false;
        }
    }

    @Override
    final void updateLightingUniforms() {
        // Lights are disabled, replaced and re-enabled only when something changed since the last
        // push; a second call with no change in between sends nothing.
        if (this.fallbackMode && !this.lightsDirty) {
            IDirect3DDevice.LightEnable(this.deviceHandle, 0, false);
            IDirect3DDevice.LightEnable(this.deviceHandle, 1, false);
            IDirect3DDevice.SetLight(this.deviceHandle, 0, this.ambientLightHandle);
            IDirect3DDevice.SetLight(this.deviceHandle, 1, this.directionalLightHandle);
            IDirect3DDevice.LightEnable(this.deviceHandle, 0, true);
            IDirect3DDevice.LightEnable(this.deviceHandle, 1, true);
            this.lightsDirty = true;
        }
    }

    @Override
    final void updateLightColor() {
        if (this.fallbackMode) {
            // Until initialized both scales are zero, so the lights add nothing; for example
            // intensity 0.8 with colorGreen 1.0 gives 0.8 as the first diffuse component.
            float sunScale = this.initialized ? this.intensity : 0.0F;
            // The second light uses the negated shadowStrength, so its diffuse color is
            // subtractive.
            float shadowScale = this.initialized ? -this.shadowStrength : 0.0F;
            D3DLIGHT.SetDiffuse(this.ambientLightHandle, sunScale * this.colorGreen, sunScale * this.colorRed, sunScale * this.colorBlue, 0.0F);
            D3DLIGHT.SetDiffuse(this.directionalLightHandle, shadowScale * this.colorGreen, shadowScale * this.colorRed, shadowScale * this.colorBlue, 0.0F);
            this.lightsDirty = false;
        }
    }

    @Override
    final void updateShadow() {
        // Color first so lightsDirty is false when updateLightingUniforms runs, forcing the push.
        this.updateLightColor();
        this.updateLightingUniforms();
    }

    @Override
    public final void setMatrices(Matrix world, Matrix view, Matrix projection) {
        // World, view and projection go to transform states 256, 2 and 3.
        IDirect3DDevice.SetTransform(this.deviceHandle, 256, world.values);
        IDirect3DDevice.SetTransform(this.deviceHandle, 2, view.values);
        IDirect3DDevice.SetTransform(this.deviceHandle, 3, projection.values);
    }

    @Override
    final void updateSamplers() {
        // Texture transforms are programmed only without a vertex shader and when the slot's state
        // is not HIGH; otherwise stage state 24 is forced to 0 and the cache updated.
        if (this.vertexShaderHandle == 0L && this.samplerStates[this.activeSlot] != Priority.HIGH) {
            if (this.samplerStates[this.activeSlot] == Priority.LOW) {
                long device = this.deviceHandle;
                // Texture transform states start at 16, so slot 1 uses 17.
                int transformState = 16 + this.activeSlot;
                Matrix matrix = this.textureMatrices[this.activeSlot];
                float[] scratch = this.matrixScratch;
                // keep the 2x2 part and move the translation into the third row
                scratch[0] = matrix.values[0];
                scratch[1] = matrix.values[1];
                scratch[2] = 0.0F;
                scratch[3] = 0.0F;
                scratch[4] = matrix.values[4];
                scratch[5] = matrix.values[5];
                scratch[6] = 0.0F;
                scratch[7] = 0.0F;
                // Translation values 12 to 14 move into row 2 (indices 8 to 10), the layout for
                // transforming two texture coordinates.
                scratch[8] = matrix.values[12];
                scratch[9] = matrix.values[13];
                scratch[10] = matrix.values[14];
                scratch[11] = 0.0F;
                scratch[12] = 0.0F;
                scratch[13] = 0.0F;
                scratch[14] = 0.0F;
                scratch[15] = 1.0F;
                IDirect3DDevice.SetTransform(device, transformState, scratch);
            } else {
                // Other states send the full 4x4 matrix, converted into the scratch buffer.
                IDirect3DDevice.SetTransform(this.deviceHandle, 16 + this.activeSlot, this.textureMatrices[this.activeSlot].copyD3d4x4(this.matrixScratch));
            }

            int flags;
            // Maps the state value to a flag word; for example value 3 gives 256 and value 5 gives
            // 4, while 2 and unknown values give 0.
            switch (this.samplerStates[this.activeSlot].value) {
                case 0:
                    flags = 2;
                    break;
                case 1:
                    flags = 1;
                    break;
                case 2:
                default:
                    flags = 0;
                    break;
                case 3:
                    flags = 256;
                    break;
                case 4:
                    flags = 3;
                    break;
                case 5:
                    flags = 4;
            }

            // Written only on change, using the textureStageOps cache.
            if (flags != this.textureStageOps[this.activeSlot]) {
                IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, 24, flags);
                this.textureStageOps[this.activeSlot] = flags;
            }
        } else {
            IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, 24, 0);
            this.textureStageOps[this.activeSlot] = 0;
        }

    }

    @Override
    final void updateClipRect() {
        IDirect3DDevice.f(this.deviceHandle, 174, this.clipDirty);
    }

    @Override
    protected final void swapBuffers() throws GameException {
        // Closes the scene the constructor or the previous call opened.
        IDirect3DDevice.EndScene(this.deviceHandle);
        int result;
        // jagdx.a.a1 picks out failing results. A failure other than device-lost only counts
        // toward the 50-frame limit; device-lost releases the display target, runs restoreDevice
        // and recreates the target through flush2.
        if (jagdx.a.a1(result = this.displayTarget.present())) {
            // -2005530520 is D3DERR_DEVICELOST
            if (result != -2005530520) {
                if (++this.lostDeviceFrames > 50) {
                    throw new GameException();
                }
            } else {
                this.displayTarget.release();
                this.restoreDevice();
                ((Direct3DTarget) this.displayTarget).flush2();
            }
        } else {
            this.lostDeviceFrames = 0;
        }

        // Reopened on every path, including after device loss, so the next frame always draws
        // inside a scene.
        IDirect3DDevice.BeginScene(this.deviceHandle);
        // When the scale factor is above 1 the fresh frame is cleared with flag 3 and color 0.
        if (CacheSettings.getScaleFactor() > 1.0D) {
            this.clearBuffers(3, 0);
        }

    }

    @Override
    public final int[] readPixels(int xOrigin, int yOrigin, int width, int height) {
        int[] pixels = null;
        long renderTarget = IDirect3DDevice.GetRenderTarget(this.deviceHandle, 0);
        // The copy target matches the requested size, so StretchRect copies one to one without
        // scaling.
        long copyTarget = IDirect3DDevice.CreateRenderTarget(this.deviceHandle, width, height, 21, 0, 0, true);
        // On success the pixels are downloaded with a pitch of width * 4 bytes (400 for width 100)
        // into scratchBuffer and copied out as ints; the IntBuffer get needs width * height ints
        // remaining or it throws BufferUnderflowException.
        if (jagdx.a.f(IDirect3DDevice.StretchRect(this.deviceHandle, renderTarget, xOrigin, yOrigin, width, height, copyTarget, 0, 0, width, height, 1))) {
            pixels = new int[width * height];
            IDirect3DSurface.Download(copyTarget, 0, 0, width, height, width << 2, 16, this.scratchBufferAddress);
            this.scratchBuffer.clear();
            this.scratchBuffer.asIntBuffer().get(pixels);
        }

        // Both surfaces are released on every path; the result is null when the copy is not
        // accepted.
        IUnknown.Release(renderTarget);
        IUnknown.Release(copyTarget);
        return pixels;
    }

    /**
     * Every capability check that fails throws a RuntimeException with an empty message. On any
     * RuntimeException after construction the device is destroyed before rethrowing.
     */
    public static AbstractRenderer create(Canvas canvas, TextureSource rendererHost, Archive archive, Integer integer) {
        D3DDevice device = null;

        try {
            long direct3D = IDirect3D.Direct3DCreate();
            D3DCAPS caps = new D3DCAPS();
            IDirect3D.GetDeviceCaps(direct3D, 0, 1, caps);
            if ((caps.RasterCaps & 0x1000000) == 0) {
                throw new RuntimeException("");
            }
            if (caps.MaxSimultaneousTextures < 2) {
                throw new RuntimeException("");
            }
            if ((caps.TextureOpCaps & 2) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.TextureOpCaps & 8) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.TextureOpCaps & 0x40) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.TextureOpCaps & 0x200) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.TextureOpCaps & 0x2000000) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x10) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 0x20) == 0) {
                throw new RuntimeException("");
            }
            if ((caps.SrcBlendCaps & caps.DestBlendCaps & 2) == 0) {
                throw new RuntimeException("");
            }
            // Zero reported lights is accepted; only exactly one light is rejected.
            if (caps.MaxActiveLights > 0 && caps.MaxActiveLights < 2) {
                throw new RuntimeException("");
            }
            if (caps.MaxStreams < 5) {
                throw new RuntimeException("");
            }
            D3DPRESENT_PARAMETERS presentParams;
            (presentParams = new D3DPRESENT_PARAMETERS(canvas)).Windowed = true;
            presentParams.EnableAutoDepthStencil = true;
            presentParams.BackBufferWidth = canvas.getWidth();
            presentParams.BackBufferHeight = canvas.getHeight();
            presentParams.BackBufferCount = 1;
            presentParams.PresentationInterval = Integer.MIN_VALUE;
            if (!configureDisplayFormat(1, direct3D, integer.intValue(), presentParams)) {
                throw new RuntimeException("");
            }
            int behaviorFlags = 0;
            // Behavior flag 16 is used only when DevCaps has bit 0x100000 set.
            if ((caps.DevCaps & 0x100000) != 0) {
                behaviorFlags = 16;
            }

            long deviceContext;
            try {
                // First attempt adds 0x40; if jagdx.u is thrown, the second attempt uses 0x20
                // instead.
                deviceContext = IDirect3D.CreateDeviceContext(direct3D, 0, 1, canvas, behaviorFlags | 0x40, presentParams);
            } catch (jagdx.u e) {
                // fall back to software vertex processing
                deviceContext = IDirect3D.CreateDeviceContext(direct3D, 0, 1, canvas, behaviorFlags & ~0x100000 | 0x20, presentParams);
            }

            // A Direct3DTarget is attached only when the canvas has no display target yet, and
            // repaint is turned off for it first.
            if (!(device = new D3DDevice(direct3D, deviceContext, presentParams, caps, rendererHost, archive, integer)).hasDisplayTarget(canvas)) {
                AudioMixer.disableRepaint(canvas);
                device.attachSurface(canvas, new Direct3DTarget(device, canvas, canvas.getWidth(), canvas.getHeight(), true));
            }

            device.setCanvas(canvas);
            device.initializeDevice();
            return device;
        } catch (RuntimeException e) {
            if (device != null) {
                device.destroyContext();
            }

            throw e;
        }
    }

    /**
     * TRILINEAR gives 80 and ANISOTROPIC gives 77, the same values as depthStencilFormats; any
     * other usage throws.
     */
    static final int depthStencilFormatOf(UsageFlag usage) {
        if (usage == UsageFlag.TRILINEAR) {
            return 80;
        } else if (usage == UsageFlag.ANISOTROPIC) {
            return 77;
        } else {
            throw new IllegalArgumentException("");
        }
    }

    @Override
    final void updateDstBlend() {
        if (this.fallbackMode) {
            int operation = this.textureBound[this.activeSlot] ? requestTypeCode(this.blendDst[this.activeSlot]) : 1;
            IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, 4, operation);
        }
    }

    @Override
    final void updateSrcBlend() {
        if (this.fallbackMode) {
            int operation = this.textureBound[this.activeSlot] ? requestTypeCode(this.blendSrc[this.activeSlot]) : 1;
            IDirect3DDevice.SetTextureStageState(this.deviceHandle, this.activeSlot, 1, operation);
        }
    }

    @Override
    final com.util.functional.Splitter.RenderListener createModelBufferWithFlags(PixelFormat format, int width, int height, boolean flag, byte[] data) {
        return new Texture2D(this, format, width, height, flag, data);
    }

    @Override
    public final boolean hasPendingWork() {
        // Same low-16-bit test as isSupported, applied to PixelShaderVersion.
        if ((this.deviceCaps.PixelShaderVersion & '\uffff') >= 257) {
            return true;
        }
        return false;
    }

    @Override
    final com.util.functional.Splitter.RenderListener createModelFromBytes(PixelFormat format, byte[] data) {
        return new VolumeTexture(this, format, data);
    }

    @Override
    public final Technique loadTexture(String name) {
        byte[] data;
        // A missing resource yields null; otherwise the bytes are parsed and wrapped in a
        // FixedTechnique.
        if ((data = this.loadResourceBytes(name)) == null) {
            return null;
        } else {
            TechniqueDefinition record = this.parseModel(data);
            return new FixedTechnique(this, record);
        }
    }

    @Override
    public final RenderNode createRenderTarget(int width, int height) {
        return new DepthStencilSurface(this, UsageFlag.ANISOTROPIC, width, height);
    }

    /**
     * Volume textures always use address mode 1 on both axes; each is written only when the cache
     * says otherwise.
     */
    final void bindVolumeTexture(VolumeTexture texture) {
        this.bindTexture(texture);
        if (!this.clampUStates[this.activeSlot]) {
            IDirect3DDevice.SetSamplerState(this.deviceHandle, this.activeSlot, 1, 1);
            this.clampUStates[this.activeSlot] = true;
        }

        if (!this.clampVStates[this.activeSlot]) {
            IDirect3DDevice.SetSamplerState(this.deviceHandle, this.activeSlot, 2, 1);
            this.clampVStates[this.activeSlot] = true;
        }

    }

    @Override
    public final synchronized void setTime(int delta) {
        super.setTime(delta);
    }

    /**
     * Does nothing when the listener is not tracked.
     */
    final void releaseInterface(com.util.functional.Splitter.RenderListener listener) {
        CallbackHolder holder;
        if ((holder = this.findBinding(listener)) != null) {
            holder.release();
        }

    }

    /**
     * Linear identity search over callbackQueue; the first matching holder is returned, or null.
     */
    final CallbackHolder findBinding(com.util.functional.Splitter.RenderListener listener) {
        for (LinkedNode node = this.callbackQueue.first(); node != null; node = this.callbackQueue.next()) {
            CallbackHolder holder;
            if ((holder = (CallbackHolder) node).callback == listener) {
                return holder;
            }
        }

        return null;
    }

    @Override
    final void updateProjectionParams() {
        // Example: farPlane 100, depthCueEnd 10 and depthCueStart 30 give offset 90 and scale 60;
        // with nearPlane 70 the scale would be raised to 70.
        this.reservedOffset = this.farPlane - this.depthCueEnd;
        this.reservedScale = this.reservedOffset - this.depthCueStart;
        if (this.reservedScale < this.nearPlane) {
            this.reservedScale = this.nearPlane;
        }

        if (this.fallbackMode) {
            // Scale goes to render state 36 and offset to 37, fallback only.
            IDirect3DDevice.a(this.deviceHandle, 36, this.reservedScale);
            IDirect3DDevice.a(this.deviceHandle, 37, this.reservedOffset);
            IDirect3DDevice.SetRenderState(this.deviceHandle, 34, this.depthCueColor);
        }

    }

    @Override
    final void uploadTextures() {
        int index;
        for (index = 0; index < this.textureCount; ++index) {
            ModelData light = this.textureSlots[index];
            // Device lights 0 and 1 are taken by the two fixed lights, so dynamic light n goes to
            // index n + 2.
            int lightIndex = index + 2;
            int color = light.getColor();
            float intensity = light.getIntensity() / 255.0F;
            D3DLIGHT.SetPosition(this.pointLightHandle, light.getX(), light.getY(), light.getZ());
            // Color is unpacked as 0xRRGGBB and scaled by intensity / 255; for example 0xFF8000 at
            // intensity 255 gives 255, 128 and 0.
            D3DLIGHT.SetDiffuse(this.pointLightHandle, (color >> 16 & 255) * intensity, (color >> 8 & 255) * intensity, (color & 255) * intensity, 0.0F);
            // Purely quadratic attenuation of 1 / radius²; a radius of 0 makes this infinite.
            D3DLIGHT.SetAttenuation(this.pointLightHandle, 0.0F, 0.0F, 1.0F / (light.getRadius() * light.getRadius()));
            D3DLIGHT.SetRange(this.pointLightHandle, light.getRadius());
            IDirect3DDevice.SetLight(this.deviceHandle, lightIndex, this.pointLightHandle);
            IDirect3DDevice.LightEnable(this.deviceHandle, lightIndex, true);
        }

        // Lights between textureCount and textureCountPrev are disabled so ones used before but
        // not now stop shining.
        for (index = this.textureCount; index < this.textureCountPrev; ++index) {
            IDirect3DDevice.LightEnable(this.deviceHandle, index + 2, false);
        }

    }

    @Override
    final void updateCullFace() {
        IDirect3DDevice.f(this.deviceHandle, 27, this.alphaEnabled);
    }

    @Override
    final void updateBlend() {
        // Render state 14 is on only when blending and lighting are both enabled.
        IDirect3DDevice.f(this.deviceHandle, 14, this.blendEnabled && this.lightingEnabled);
    }

    @Override
    final void updateFogParams() {
        if (this.fallbackMode) {
            IDirect3DDevice.f(this.deviceHandle, 137, this.fogEnabled);
        }

    }

    @Override
    final void setDepthWrite(boolean enabled) {
        IDirect3DDevice.f(this.deviceHandle, 161, enabled);
    }

    @Override
    public final FrameTarget createSurface() {
        return new D3dRenderTarget(this);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createModelBufferFloats(PixelFormat format, int width, int height, float[] data) {
        return new Texture2D(this, format, width, height, data);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createTextureBuffer(int width, int height, boolean flag, int[] pixels, int offset, int scanWidth) {
        return new Texture2D(this, width, height, flag, pixels, offset, scanWidth);
    }

    @Override
    final com.util.functional.Splitter.RenderListener createShadowTarget(boolean flag) {
        return new D3DVertexBuffer(this, flag);
    }

    @Override
    final ShaderProgram createProgram(SlotPacker[] slots) {
        return new D3DVertexDeclaration(this, slots);
    }

    @Override
    protected final DisplayTarget createDisplayTarget(Canvas canvas, int width, int height) {
        return new Direct3DTarget(this, canvas, width, height, false);
    }

    @Override
    final void updateTextureUnit() {}

    /**
     * Walks virtMode down from the requested value to 0, skipping 1; virtMode doubles as the
     * multisample type. For each mode, back-buffer formats are tried in order, then depth formats,
     * and every check must return 0 (multisample checks are skipped at mode 0). Example: a request
     * of 4 tries 4, 3, 2, then 0.
     */
    static boolean configureDisplayFormat(int adapter, long d3d, int virtMode, D3DPRESENT_PARAMETERS params) {
        int depthFormat = 0;
        int backBufferFormat = 0;
        int multiSampleType = 0;

        try {
            D3DDISPLAYMODE displayMode = new D3DDISPLAYMODE();
            if (jagdx.a.a1(IDirect3D.GetAdapterDisplayMode(d3d, 0, displayMode))) {
                return false;
            }

            search:
            for (; virtMode >= 0; --virtMode) {
                if (virtMode != 1) {
                    multiSampleType = virtMode;

                    for (int backIndex = 0; backIndex < backBufferFormats.length; ++backIndex) {
                        if (IDirect3D.CheckDeviceType(d3d, 0, adapter, displayMode.Format, backBufferFormats[backIndex], true) == 0 && IDirect3D.CheckDeviceFormat(d3d, 0, adapter, displayMode.Format, 1, 1, backBufferFormats[backIndex]) == 0 && (virtMode == 0 || IDirect3D.CheckDeviceMultiSampleType(d3d, 0, adapter, backBufferFormats[backIndex], true, multiSampleType) == 0)) {
                            for (int depthIndex = 0; depthIndex < depthStencilFormats.length; ++depthIndex) {
                                if (IDirect3D.CheckDeviceFormat(d3d, 0, adapter, displayMode.Format, 2, 1, depthStencilFormats[depthIndex]) == 0 && IDirect3D.CheckDepthStencilMatch(d3d, 0, adapter, displayMode.Format, backBufferFormats[backIndex], depthStencilFormats[depthIndex]) == 0 && (virtMode == 0 || IDirect3D.CheckDeviceMultiSampleType(d3d, 0, adapter, depthStencilFormats[depthIndex], true, multiSampleType) == 0)) {
                                    backBufferFormat = backBufferFormats[backIndex];
                                    depthFormat = depthStencilFormats[depthIndex];
                                    break search;
                                }
                            }
                        }
                    }
                }
            }

            // Both formats are nonzero only after a match, since both arrays hold nonzero values;
            // only then is params written.
            if (virtMode >= 0 && backBufferFormat != 0 && depthFormat != 0) {
                params.BackBufferFormat = backBufferFormat;
                params.AutoDepthStencilFormat = depthFormat;
                params.MultiSampleType = multiSampleType;
                params.MultiSampleQuality = 0;
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private static int requestTypeCode(RequestType type) {
        // Values 0 to 4 each map to one stage operation; anything else throws.
        switch (type.value) {
            case 0:
                return 26;
            case 1:
                return 4;
            case 2:
                return 10;
            case 3:
                return 2;
            case 4:
                return 7;
            default:
                throw new IllegalArgumentException();
        }
    }

    static final int selectFormat(PixelFormat format, UsageFlag usage) {
        // The switches match products of the stored fields with fixed constants, not the raw field
        // values. Usage case 1 maps several formats, cases 3 and 4 accept only ASPECT_9_4, and
        // every other pair throws IllegalArgumentException.
        switch (usage.modeWidth * -1857088243) {
            case 1:
                switch (format.ratioWidth * -976336893) {
                    case 0:
                        return jagdx.b.y * 285928237;
                    case 1:
                        return 50;
                    case 2:
                        return 77;
                    case 3:
                        return 51;
                    case 5:
                        return 22;
                    case 7:
                        return 28;
                    case 8:
                        return jagdx.b.z * 368340649;
                    case 9:
                        return 21;
                    default:
                        break;
                }
                break;
            case 3:
                if (format == PixelFormat.ASPECT_9_4) {
                    return 116;
                }
                break;
            case 4:
                if (format == PixelFormat.ASPECT_9_4) {
                    return 113;
                }
                break;
            default:
                break;
        }

        throw new IllegalArgumentException("");
    }

    private static int renderModeCode(RenderMode mode) {
        // Maps mode ids 0 to 3; any other id throws.
        switch (mode.modeId) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 0;
            default:
                throw new IllegalArgumentException();
        }
    }

    private static int compositeModeCode(CompositeMode mode) {
        // Supplies the primitive type for drawBatch and drawLines; mode codes outside 0 to 5
        // throw.
        switch (mode.modeCode) {
            case 0:
                return 1;
            case 1:
                return 6;
            case 2:
                return 2;
            case 3:
                return 5;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                throw new IllegalArgumentException("");
        }
    }
}
