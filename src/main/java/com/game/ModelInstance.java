package com.game;

import com.rs.Model;

import com.raltaria.skeletal.SkeletalFrameSet;
import com.a.a.cache.Billboard;
import com.util.functional.Splitter.RenderListener;

/**
 * Java handle for a mesh whose geometry and most operations live in native code. This class keeps
 * the emitter and loader arrays and passes transforms and anchor data across to the native side.
 */
public class ModelInstance extends MeshBuffer
        implements RenderListener {

    private ClientContext clientContext;
    private RenderContext renderContext;
    private ObjectLoader[] loaders;
    private ParticleEmitter[] emitters;

    /**
     * This constructor has no render context, and ba sets up the native side from the client
     * context alone.
     */
    ModelInstance(ClientContext context) {
        clientContext = context;
        renderContext = null;
        ba(context);
    }

    native void ba(ClientContext context);

    @Override
    native void applyAnimTransform(int type, int[] indices, int x, int y, int z, boolean flag, int mask, int[] output);

    @Override
    public native Shadow ga(Shadow shadow);

    @Override
    public native void ma(boolean flag);

    @Override
    public final void applyTransform(Matrix44 matrix) {
        int[] indices = ClientContext.sharedIndices;
        Matrix44 transform = matrix;
        int[] indexCopy = indices;
        RenderBridge bridge = clientContext.currentThreadState();
        Matrix44 target = transform;
        int[] uploadIndices = indexCopy;
        RenderBridge state = bridge;
        // This multiplies the per-thread projection matrix in place, so its data then holds the
        // combined transform. The upload fills sharedIndices, which is read back emitters first,
        // then loaders, the same order the constructor packs anchors.
        bridge.projection.multiply(target);
        state.uploadMatrix(0L, 0L, uploadIndices, state.projection.data);
        // The offset walks sharedIndices across both loops and is never reset between them. Each
        // emitter reads nine ints, and the loader values start after them. For example, with two
        // emitters the first loader value is at index 18.
        int offset = 0;
        ParticleEmitter[] emitterArray = emitters;
        int index;
        if (emitters != null) {
            for (index = 0; index < emitters.length; ++index) {
                ParticleEmitter emitter = emitterArray[index];

                emitter.colorSeed = -1879868075 * ClientContext.sharedIndices[offset++];

                emitter.fadeRate = -2041556771 * ClientContext.sharedIndices[offset++];

                emitter.speed = -1434499227 * ClientContext.sharedIndices[offset++];

                emitter.startFrame = 1070341177 * ClientContext.sharedIndices[offset++];

                emitter.gravity = 1802851857 * ClientContext.sharedIndices[offset++];

                emitter.spread = 103846281 * ClientContext.sharedIndices[offset++];

                emitter.lifeSpan = -2103324039 * ClientContext.sharedIndices[offset++];

                emitter.scale = -526039059 * ClientContext.sharedIndices[offset++];

                emitter.alpha = 491030489 * ClientContext.sharedIndices[offset++];
            }
        }

        ObjectLoader[] loaderArray = loaders;
        if (loaders != null) {
            for (index = 0; index < loaders.length; ++index) {
                ObjectLoader loader = loaderArray[index];

                // The listener is created only on the first transform, so a loader that has never
                // been transformed keeps a null listener.
                if (loader.listener == null) {
                    loader.listener = new Matrix();
                }

                loader.listener.multiply(matrix);

                loader.pendingCount = -1436341053 * ClientContext.sharedIndices[offset++];

                loader.flags = 449866009 * ClientContext.sharedIndices[offset++];

                loader.slot = 1336328763 * ClientContext.sharedIndices[offset++];
            }
        }
    }

    @Override
    public final MeshBuffer duplicate(byte type, int flags, boolean shareData) {
        RenderBridge bridge = clientContext.currentThreadState();
        boolean share = shareData;
        int copyFlags = flags;
        byte slot = type;
        ModelInstance source = this;
        RenderBridge state = bridge;
        boolean reused = false;
        ModelInstance result;
        ModelInstance back;
        // Slots 1 to 7 reuse the thread state's preallocated front and back buffers at index
        // slot-1. Any other value, including 0 and negatives, allocates one fresh instance that
        // serves as both result and back.
        if (slot > 0 && slot <= 7) {
            back = state.backBuffers[slot - 1];
            result = state.frontBuffers[slot - 1];
            reused = true;
        } else {
            result = back = new ModelInstance(state.context);
        }
        source.BA(result, back, copyFlags, reused, share);
        // The copy shares the emitter and loader arrays by reference. A transform applied to
        // either instance writes into the same emitter and loader objects.
        result.emitters = source.emitters;
        result.loaders = source.loaders;
        return result;
    }

    native void BA(ModelInstance target, ModelInstance back, int flags, boolean reused, boolean shareData);

    @Override
    public final void onRecycle() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public native int m();

    @Override
    public final void drawMesh(MeshBuffer mesh, int x, int y, int z, boolean flag) {
        clientContext.currentThreadState().submitMesh(0L, 0L, 0L, x, y, z, flag);
    }

    @Override
    public native void f(int value);

    @Override
    public native void S(int value);

    @Override
    public native void t(int value);

    @Override
    public native void EA(int value);

    @Override
    public native void ia(int x, int y, int z);

    @Override
    public native void wa();

    @Override
    public native void pa(
            int mode, int value, Ground ground, Ground secondGround, int x, int y, int z);

    @Override
    public native int ya();

    @Override
    public native int o();

    @Override
    native boolean resetState();

    @Override
    final void drawBatch(
            int type, int[] indices, int x, int y, int z, int mask, boolean flag) {
        this.J(0L, type, indices, x, y, z, mask, flag);
    }

    @Override
    public final void setTransformMatrix(Matrix44 matrix, int flags, boolean flag) {
        Matrix projection;
        (projection = clientContext.currentThreadState().projection).multiply(matrix);
        aa(projection.data, flags, flag);
    }

    native void aa(float[] matrix, int flags, boolean flag);

    @Override
    public final boolean isVisibleAt(int x, int y, Matrix44 matrix, boolean flag, int mask) {
        RenderBridge bridge = clientContext.currentThreadState();
        boolean test = flag;
        Matrix44 transform = matrix;
        int checkY = y;
        int checkX = x;
        RenderBridge state = bridge;
        // As in applyTransform, the per-thread projection is multiplied in place before the
        // visibility test reads it.
        bridge.projection.multiply(transform);
        boolean visible = state.checkVisible(0L, 0L, checkX, checkY, state.projection.data, test);
        return visible;
    }

    @Override
    public native int N();

    @Override
    public native int n();

    @Override
    public native int YA();

    @Override
    public native int ha();

    @Override
    public native void p(int value);

    @Override
    public native void Q(int value);

    @Override
    public native int c();

    @Override
    native void invalidate();

    @Override
    public native byte[] ah();

    @Override
    public native void X(short from, short to);

    native void IA(byte type, byte[] data);

    @Override
    public native void PA(int x, int y, int width, int height);

    @Override
    native void applyTransformations(int type, int x, int y, int z);

    @Override
    final void applyAnimation(SkeletalFrameSet frameSet, int tick) {
    }

    @Override
    public final boolean isEnabled() {
        // Always true for this mesh type.
        return true;
    }

    @Override
    final void waitReady() {
        // The busy flag is only guarded when more than one thread runs. waitReady claims it and
        // signalReady releases it, so the two calls must pair. Interrupts are swallowed and the
        // wait repeats.
        if (clientContext.threadCount > 1) {
            synchronized (this) {
                while (busy) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
                busy = true;
            }
        }
    }

    @Override
    final void signalReady() {
        // With a single thread nothing was claimed, so nothing is released here.
        if (clientContext.threadCount > 1) {
            synchronized (this) {
                busy = false;
                this.notifyAll();
            }
        }
    }

    @Override
    public native void scale(int x, int y, int z);

    @Override
    public final void setAuxData(byte type, byte[] data) {
        this.IA(type, data);
    }

    @Override
    public final ParticleEmitter[] getEmitters() {
        return emitters;
    }

    @Override
    public final ObjectLoader[] getLoaders() {
        return loaders;
    }

    native void U(
            ClientContext context,
            RenderContext render,
            int vertexCount,
            int vertexLimit,
            int[] vertexX,
            int[] vertexY,
            int[] vertexZ,
            int[] vertexLabels,
            short[] vertexSubmodelMasks,
            int faceCount,
            short[] faceA,
            short[] faceB,
            short[] faceC,
            byte[] faceRenderTypes,
            byte[] facePriorities,
            byte[] faceAlphas,
            byte[] textureCoordIndices,
            short[] faceColors,
            short[] faceTextures,
            int[] faceLabels,
            byte defaultPriority,
            short[] faceSubmodelMasks,
            int texturedFaceCount,
            byte[] texturedFaceTypes,
            short[] texTriangleA,
            short[] texTriangleB,
            short[] texTriangleC,
            int[] texPosX,
            int[] texPosY,
            int[] texPosZ,
            byte[] texRotations,
            byte[] texMapTypes,
            int[] texMapScales,
            int[] texSpeedU,
            int[] texSpeedV,
            int[] anchors,
            int emitterCount,
            int loaderCount,
            int flags,
            int ambient,
            int contrast,
            int lighting,
            int[] billboardData);

    @Override
    public final void computeBounds(
            Matrix44 matrix, LineSegmentCircleChecker checker, int flags) {
        // A null checker passes null, so no bounds are copied back.
        if (checker == null) {
            clientContext.currentThreadState().computeBounds(matrix, null, flags);
        } else {
            // The flag slot is zeroed first, so resultFlag reflects only this call if the callee
            // does not write that slot.
            ClientContext.tempInts[5] = 0;
            clientContext.currentThreadState().computeBounds(matrix, ClientContext.tempInts, flags);
            checker.resultX = ClientContext.tempInts[0];
            checker.resultY = ClientContext.tempInts[1];
            checker.resultZ = ClientContext.tempInts[2];
            checker.resultW = ClientContext.tempInts[3];
            checker.resultU = ClientContext.tempInts[4];
            checker.resultFlag = ClientContext.tempInts[5] != 0;
        }
    }

    native void J(
            long pointer, int type, int[] indices, int x, int y, int z, int mask, boolean flag);

    ModelInstance(
            ClientContext context, RenderContext render, Model model, int flags, int ambient, int contrast, int lighting) {
        clientContext = context;
        renderContext = render;
        emitters = model.particleEffects;
        loaders = model.attachments;
        // A null particle or attachment array counts as zero entries.
        int emitterCount = model.particleEffects == null ? 0 : model.particleEffects.length;
        int loaderCount = model.attachments == null ? 0 : model.attachments.length;
        int offset = 0;
        // three vertex indices per emitter followed by one per loader
        int[] anchors = new int[emitterCount * (int) 3L + loaderCount];

        int index;
        for (index = 0; index < emitterCount; ++index) {
            anchors[offset++] = emitters[index].vert1 * -710317103;
            anchors[offset++] = emitters[index].vert2 * 1705862021;
            anchors[offset++] = emitters[index].vert3 * 1636170731;
        }

        for (index = 0; index < loaderCount; ++index) {
            anchors[offset++] = loaders[index].targetId * -180596249;
        }

        int billboardCount = model.billboards == null ? 0 : model.billboards.length;
        // Each billboard takes eight ints. The first loop writes seven per billboard, then the
        // second loop appends every sortKey after all of those records. For example, two
        // billboards give 16 ints, with the sort keys at indices 14 and 15.
        int[] billboardData = new int[billboardCount << (int) 3L];
        int billboardOffset = 0;

        int billboardIndex;
        WorldHelper billboardType;
        for (billboardIndex = 0; billboardIndex < billboardCount; ++billboardIndex) {
            Billboard billboard;
            billboardType = BillboardDefinitions.lookupWorldHelper((billboard = model.billboards[billboardIndex]).type * 1834782277);
            billboardData[billboardOffset++] = 1512514121 * billboard.spriteId;
            billboardData[billboardOffset++] = billboardType.seedE * 1951943953;
            billboardData[billboardOffset++] = billboardType.seedC * 893949695;
            billboardData[billboardOffset++] = billboardType.seedA * 39181267;
            billboardData[billboardOffset++] = billboardType.seedB * -310074719;
            billboardData[billboardOffset++] = billboardType.seedD * 1092922159;
            // The paused state is packed as -1 for true and 0 for false.
            billboardData[billboardOffset++] = billboardType.paused ? -1 : 0;
        }

        for (billboardIndex = 0; billboardIndex < billboardCount; ++billboardIndex) {
            Billboard billboard = model.billboards[billboardIndex];
            billboardData[billboardOffset++] = billboard.sortKey * -1606786303;
        }

        this.U(
                clientContext,
                renderContext,
                model.vertexCount,
                model.vertexLimit,
                model.vertexX,
                model.vertexY,
                model.vertexZ,
                model.vertexLabels,
                model.vertexSubmodelMasks,
                model.faceCount,
                model.faceA,
                model.faceB,
                model.faceC,
                model.faceRenderTypes,
                model.facePriorities,
                model.faceAlphas,
                model.textureCoordIndices,
                model.faceColors,
                model.faceTextures,
                model.faceLabels,
                model.defaultPriority,
                model.faceSubmodelMasks,
                model.texturedFaceCount,
                model.texturedFaceTypes,
                model.texTriangleA,
                model.texTriangleB,
                model.texTriangleC,
                model.texPosX,
                model.texPosY,
                model.texPosZ,
                model.texRotations,
                model.texMapTypes,
                model.texMapScales,
                model.texSpeedU,
                model.texSpeedV,
                anchors,
                emitterCount,
                loaderCount,
                flags,
                ambient,
                contrast,
                lighting,
                billboardData);
    }

    @Override
    public native void KA(int value);

    @Override
    public native boolean i();

    @Override
    public native void W(short from, short to);

    @Override
    public native int RA();

    @Override
    public native int AA();

    @Override
    public native boolean u();

    @Override
    public native int Z();
}
