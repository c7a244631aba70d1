/*
 * Java face of a mesh whose geometry and most operations live in native code: the MeshBuffer
 * methods forward to native calls, while particle emitters and effectors stay as Java arrays that
 * the transform path updates. The full constructor flattens a Model into arrays, namely vertex
 * anchors for emitters and effectors and eight ints per billboard, and passes them to U with the
 * model's own arrays. The matrix operations take the RenderBridge returned by currentThreadState,
 * multiply its projection by the given matrix and hand the resulting values to native code.
 * waitReady and signalReady guard the busy flag only when the context reports more than one
 * thread.
 */
package com.game;

import com.rs.Model;

import com.raltaria.skeletal.SkeletalFrameSet;
import com.a.a.cache.Billboard;
import com.util.functional.Splitter.RenderListener;

public class ModelInstance extends MeshBuffer
        implements RenderListener {

    /**
     * This context is passed to the native entry points. Its currentThreadState supplies the
     * bridge used by transforms, picking, copying and drawing, and its threadCount decides whether
     * waitReady and signalReady lock at all.
     */
    private ja clientContext;
    /**
     * Null for instances built with the context-only constructor, which includes fresh copies made
     * in copy; the full constructor stores the render object it passes to U.
     */
    private NativeObject renderContext;
    /**
     * Both arrays are taken by reference from the source Model and shared by reference with
     * copies, so changes to an element through one instance are seen by all of them.
     */
    private ObjectLoader[] loaders;
    private ParticleEmitter[] emitters;
    /**
     * Set while an instance is claimed by waitReady and cleared by signalReady; isBusy reads it
     * without taking the lock.
     */
    private boolean busy;

    ModelInstance(ja context) {
        clientContext = context;
        renderContext = null;
        // Calls native ba with the context at once. These instances start with no emitters or
        // loaders until copy assigns them.
        ba(context);
    }

    native void ba(ja context);

    native void applyAnimTransform(int type, int[] indices, int x, int y, int z, boolean flag, int mask, int[] output);

    public native Shadow ga(Shadow shadow);

    public native void ma(boolean flag);

    @Override
    public final void setTransform(Matrix44 matrix) {
        int[] indices = ja.sharedIndices;
        Matrix44 transform = matrix;
        int[] indexCopy = indices;
        RenderBridge bridge = clientContext.currentThreadState();
        Matrix44 target = transform;
        int[] uploadIndices = indexCopy;
        RenderBridge state = bridge;
        // The projection is combined with the given matrix before uploadMatrix sends its values
        // along with ja.sharedIndices.
        bridge.projection.multiply(target);
        state.uploadMatrix(0L, 0L, uploadIndices, state.projection.values);
        // One running offset walks ja.sharedIndices: nine values for each emitter in array order,
        // then three for each loader. With two emitters and one loader, the emitters use slots 0
        // to 17 and the loader uses slots 18 to 20, so the loader loop must stay after the emitter
        // loop.
        int offset = 0;
        ParticleEmitter[] emitterArray = emitters;
        int index;
        if (emitters != null) {
            for (index = 0; index < emitters.length; ++index) {
                ParticleEmitter emitter = emitterArray[index];

                emitter.colorSeed = -1879868075 * ja.sharedIndices[offset++];

                emitter.fadeRate = -2041556771 * ja.sharedIndices[offset++];

                emitter.speed = -1434499227 * ja.sharedIndices[offset++];

                emitter.startFrame = 1070341177 * ja.sharedIndices[offset++];

                emitter.gravity = 1802851857 * ja.sharedIndices[offset++];

                emitter.spread = 103846281 * ja.sharedIndices[offset++];

                emitter.lifeSpan = -2103324039 * ja.sharedIndices[offset++];

                emitter.scale = -526039059 * ja.sharedIndices[offset++];

                emitter.alpha = 491030489 * ja.sharedIndices[offset++];
            }
        }

        ObjectLoader[] loaderArray = loaders;
        if (loaders != null) {
            for (index = 0; index < loaders.length; ++index) {
                ObjectLoader loader = loaderArray[index];

                // Each loader gets its own listener Matrix on first use, and the given matrix is
                // multiplied into that listener on every later call.
                if (loader.listener == null) {
                    loader.listener = new Matrix();
                }

                loader.listener.multiply(matrix);

                loader.pendingCount = -1436341053 * ja.sharedIndices[offset++];

                loader.flags = 449866009 * ja.sharedIndices[offset++];

                loader.slot = 1336328763 * ja.sharedIndices[offset++];
            }
        }
    }

    @Override
    public final MeshBuffer copy(byte type, int flags, boolean shareData) {
        RenderBridge bridge = clientContext.currentThreadState();
        boolean share = shareData;
        int copyFlags = flags;
        byte slot = type;
        ModelInstance source = this;
        RenderBridge state = bridge;
        boolean reused = false;
        ModelInstance result;
        ModelInstance back;
        // Slots 1 to 7 take the bridge's preallocated back and front buffers at slot-1 and mark
        // the copy as reused. Any other slot, including 0 and negatives, allocates a fresh
        // instance that serves as both target and back.
        if (slot > 0 && slot <= 7) {
            back = state.backBuffers[slot - 1];
            result = state.frontBuffers[slot - 1];
            reused = true;
        } else {
            result = back = new ModelInstance(state.context);
        }
        // Native BA fills the target; after it returns, the emitter and loader arrays are shared
        // by reference, not duplicated.
        source.BA(result, back, copyFlags, reused, share);
        result.emitters = source.emitters;
        result.loaders = source.loaders;
        return result;
    }

    native void BA(ModelInstance target, ModelInstance back, int flags, boolean reused, boolean shareData);

    /**
     * The recycle and detach callbacks of RenderListener need no Java-side work here.
     */
    public final void onRecycle() {
    }

    public final void onDetach() {
    }

    public native int m();

    @Override
    public final void blendWith(MeshBuffer mesh, int x, int y, int z, boolean flag) {
        // blendWith ignores the mesh argument and submits only the position and flag through the
        // bridge.
        clientContext.currentThreadState().submitMesh(0L, 0L, 0L, x, y, z, flag);
    }

    public native void f(int value);

    public native void S(int value);

    public native void t(int value);

    public native void EA(int value);

    public native void ia(int x, int y, int z);

    public native void wa();

    public native void pa(
            int mode, int value, Ground ground, Ground secondGround, int x, int y, int z);

    public native int ya();

    public native int o();

    native boolean resetState();

    @Override
    final void transformVertices(
            int type, int[] indices, int x, int y, int z, int mask, boolean flag) {
        // Forwards to J with a zero pointer; the mask and flag arguments swap order between this
        // override and J.
        this.J(0L, type, indices, x, y, z, mask, flag);
    }

    @Override
    public final void applyTransform(Matrix44 matrix, int flags, boolean flag) {
        Matrix projection;
        (projection = clientContext.currentThreadState().projection).multiply(matrix);
        aa(projection.values, flags, flag);
    }

    native void aa(float[] matrix, int flags, boolean flag);

    @Override
    public final boolean pick(int x, int y, Matrix44 matrix, boolean flag, int mask) {
        RenderBridge bridge = clientContext.currentThreadState();
        boolean test = flag;
        Matrix44 transform = matrix;
        int checkY = y;
        int checkX = x;
        RenderBridge state = bridge;
        bridge.projection.multiply(transform);
        // The hit test runs through the bridge against the combined projection, using the given
        // point and flag.
        boolean visible = state.checkVisible(0L, 0L, checkX, checkY, state.projection.values, test);
        return visible;
    }

    public native int N();

    public native int n();

    public native int YA();

    public native int ha();

    public native void p(int value);

    public native void Q(int value);

    public native int c();

    @Override
    public native void invalidate();

    public native byte[] ah();

    public native void X(short from, short to);

    native void IA(byte type, byte[] data);

    public native void PA(int x, int y, int width, int height);

    native void applyTransformations(int type, int x, int y, int z);

    /**
     * Skeletal frame sets are accepted but have no effect on this mesh.
     */
    final void applyAnimation(SkeletalFrameSet frameSet, int tick) {
    }

    @Override
    public final boolean isEnabled() {
        // Always true, so isReady and isValid, which delegate here, also always report true.
        return true;
    }

    final void waitReady() {
        // With a single thread nothing is locked and busy is never set; the flag only guards use
        // across threads.
        if (clientContext.threadCount > 1) {
            synchronized (this) {
                // This loops because wait can return without signalReady having run. An interrupt
                // is swallowed and the wait simply repeats.
                while (busy) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                    }
                }
                // The claim is made under the same lock as the check, so two threads cannot both
                // leave the loop and set busy.
                busy = true;
            }
        }
    }

    final void signalReady() {
        if (clientContext.threadCount > 1) {
            synchronized (this) {
                // notifyAll wakes every waiter; each one rechecks busy, and only the first to get
                // the lock can claim it.
                busy = false;
                this.notifyAll();
            }
        }
    }

    @Override
    public native void scale(int x, int y, int z);

    public final void setAuxData(byte type, byte[] data) {
        // Forwards to native IA, the same call that applyAlpha uses.
        this.IA(type, data);
    }

    @Override
    public final ParticleEmitter[] getParticleEmitters() {
        return emitters;
    }

    @Override
    public final ObjectLoader[] getEffectors() {
        return loaders;
    }

    native void U(
            ja context,
            NativeObject render,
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

    public final void draw(
            Matrix44 matrix, HitSegment checker, int flags) {
        if (checker == null) {
            // Without a checker, bounds are computed with no output array and nothing is copied
            // back.
            clientContext.currentThreadState().computeBounds(matrix, null, flags);
        } else {
            // tempInts[5] is cleared first, so enabled stays false unless the bounds computation
            // writes a non-zero value there; slots 0 to 4 fill the checker's start, end and
            // radius.
            ja.tempInts[5] = 0;
            clientContext.currentThreadState().computeBounds(matrix, ja.tempInts, flags);
            checker.startX = ja.tempInts[0];
            checker.startY = ja.tempInts[1];
            checker.endX = ja.tempInts[2];
            checker.endY = ja.tempInts[3];
            checker.radius = ja.tempInts[4];
            checker.enabled = ja.tempInts[5] != 0;
        }
    }

    native void J(
            long pointer, int type, int[] indices, int x, int y, int z, int mask, boolean flag);

    ModelInstance(
            ja context, NativeObject render, Model model, int flags, int ambient, int contrast, int lighting) {
        clientContext = context;
        renderContext = render;
        emitters = model.particleEffects;
        loaders = model.attachments;
        // A null particleEffects or attachments array counts as zero entries, so the anchor loops
        // skip it, while emitters and loaders keep the possibly null arrays.
        int emitterCount = model.particleEffects == null ? 0 : model.particleEffects.length;
        int loaderCount = model.attachments == null ? 0 : model.attachments.length;
        int offset = 0;
        // three vertex indices per emitter followed by one per loader
        int[] anchors = new int[emitterCount * (int) 3L + loaderCount];

        int index;
        for (index = 0; index < emitterCount; ++index) {
            // Each anchor is read through its own field multiplier; the order vert1, vert2, vert3
            // per emitter is the order U receives.
            anchors[offset++] = emitters[index].vert1 * -710317103;
            anchors[offset++] = emitters[index].vert2 * 1705862021;
            anchors[offset++] = emitters[index].vert3 * 1636170731;
        }

        for (index = 0; index < loaderCount; ++index) {
            anchors[offset++] = loaders[index].targetId * -180596249;
        }

        int billboardCount = model.billboards == null ? 0 : model.billboards.length;
        // Eight ints per billboard: the first loop writes seven for each billboard, and the second
        // appends all the group values after them. With two billboards the array has 16 slots: 0
        // to 13 hold the two records and 14 and 15 hold the two groups.
        int[] billboardData = new int[billboardCount << (int) 3L];
        int billboardOffset = 0;

        int billboardIndex;
        WorldHelper billboardType;
        for (billboardIndex = 0; billboardIndex < billboardCount; ++billboardIndex) {
            Billboard billboard;
            billboardType = BillboardDefinitions.lookupWorldHelper((billboard = model.billboards[billboardIndex]).type * 1834782277);
            // Each record is the face, then the helper's seeds in the order E, C, A, B, D, then -1
            // for a paused helper or 0 otherwise.
            billboardData[billboardOffset++] = 1512514121 * billboard.face;
            billboardData[billboardOffset++] = billboardType.seedE * 1951943953;
            billboardData[billboardOffset++] = billboardType.seedC * 893949695;
            billboardData[billboardOffset++] = billboardType.seedA * 39181267;
            billboardData[billboardOffset++] = billboardType.seedB * -310074719;
            billboardData[billboardOffset++] = billboardType.seedD * 1092922159;
            billboardData[billboardOffset++] = billboardType.paused ? -1 : 0;
        }

        // The group loop continues from billboardOffset, which the first loop left at seven times
        // the billboard count.
        for (billboardIndex = 0; billboardIndex < billboardCount; ++billboardIndex) {
            Billboard billboard = model.billboards[billboardIndex];
            billboardData[billboardOffset++] = billboard.group * -1606786303;
        }

        // The Model arrays are passed as they stand, alongside the two arrays built above and the
        // emitter and loader counts that size them.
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

    public native void KA(int value);

    public native boolean i();

    public native void W(short from, short to);

    public native int RA();

    public native int AA();

    public native boolean u();

    public native int Z();

    // The MeshBuffer operations below map onto the native calls above; the bounds follow the
    // order GlyphBlitter reads them in (radius, min/max x, y, z).
    @Override
    public final int getRadius() {
        return this.N();
    }

    @Override
    public final int getMinX() {
        return this.RA();
    }

    @Override
    public final int getMaxX() {
        return this.ya();
    }

    @Override
    public final int getMinY() {
        return this.YA();
    }

    @Override
    public final int getMaxY() {
        return this.o();
    }

    @Override
    public final int getMinZ() {
        return this.AA();
    }

    @Override
    public final int getMaxZ() {
        return this.ha();
    }

    /** Models rise towards negative y, so the height is the negated lowest y. */
    @Override
    public final int getHeight() {
        return -this.YA();
    }

    @Override
    public final int getFaceCount() {
        return this.n();
    }

    @Override
    public final void computeBounds() {
        this.wa();
    }

    @Override
    public final int getFlags() {
        return this.c();
    }

    @Override
    public final void setFlags(int flags) {
        this.f(flags);
    }

    @Override
    public final void translate(int x, int y, int z) {
        this.ia(x, y, z);
    }

    @Override
    public final void rotateX(int angle) {
        this.S(angle);
    }

    @Override
    public final void rotateY(int angle) {
        this.p(angle);
    }

    @Override
    public final void conformToGround(int mode, int brightness, Ground ground, Ground upperGround, int x, int y, int z) {
        this.pa(mode, brightness, ground, upperGround, x, y, z);
    }

    @Override
    public final void rotateZ(int angle) {
        this.t(angle);
    }

    @Override
    public final void recolor(short from, short to) {
        this.X(from, to);
    }

    @Override
    public final void retexture(short from, short to) {
        this.W(from, to);
    }

    @Override
    public final void applyTint(int hue, int saturation, int lightness, int amount) {
        this.PA(hue, saturation, lightness, amount);
    }

    @Override
    public final byte[] getAlphas() {
        return this.ah();
    }

    @Override
    public final void applyAlpha(byte alpha, byte[] saved) {
        this.IA(alpha, saved);
    }

    @Override
    public final void setFrame(int frame) {
        this.EA(frame);
    }

    @Override
    public final Shadow createShadow(Shadow shadow) {
        return this.ga(shadow);
    }

    @Override
    public final boolean isFinished() {
        return this.u();
    }

    @Override
    public final boolean isLoaded() {
        return this.i();
    }

    @Override
    public final boolean isBusy() {
        // Reports the waitReady claim flag directly, without taking the lock.
        return this.busy;
    }

    @Override
    public final boolean isReady() {
        return this.isEnabled();
    }

    @Override
    public final boolean isValid() {
        return this.isEnabled();
    }

    // The native mesh keeps no random-offset groups or separate offsets of its
    // own; these leave it unchanged.
    @Override
    public final void setOffsets(int x, int y, int width, int length) {
    }

    @Override
    public final void applyPrimaryOffset(int x, int y) {
    }

    @Override
    public final void applySecondaryOffset(int x, int y) {
    }

    @Override
    public final void step() {
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void finish() {
    }

    // Picking is done by pick; the native draw reports no hovered model.
    @Override
    public final boolean wasHighlighted() {
        return false;
    }
}
