/*
 * Software renderer that needs the native "sw3d" library and hands most drawing to native methods,
 * while keeping view, model and combined matrices in Java for point projection and clip tests. The
 * constructor takes a lock, loads the texture source, builds the matrices, binds one RenderBridge
 * to the calling thread and registers every texture with the native side. mvpMatrix is rebuilt
 * from viewMatrix and modelMatrix whenever setCameraMatrix or setProjection runs, and
 * projectPoint, projectPointNoClip and computeOutcode read it. Heaps from createHeap are tracked
 * in resources until destroyContext releases them. Static scratch arrays are shared by all
 * instances, and several names point at one array.
 */
package com.game;

import com.rs.Model;

import java.awt.Canvas;

public class ja extends AbstractRenderer implements com.util.functional.Splitter.RenderListener {

	/**
	 * NativeObject heaps from createHeap; setRenderFlags and destroyContext walk this list.
	 */
	private LinkedNodeList resources
		;

	@Override
	public native int[] readPixels(int x, int y, int width, int height);
	native void V(short textureId, short averageColor, int size, byte brightness, byte effectType, int effectParam, boolean opaque, byte speedU, byte speedV, byte scaleU, byte scaleV, boolean repeatU, boolean repeatV, boolean mipmap, boolean halfSize, boolean groundMesh, byte blendMode, boolean skipTriangles, boolean alphaBlend, int animationSpeed);
	static int[] sharedIndices;
/**
 * contextReleased is set before the throw so destroyContext treats a context that was never built
 * as already released. Any failure below is caught, teardown runs, and a fresh RuntimeException is
 * thrown.
 */
public ja(Canvas canvas, TextureSource textureSource, int width, int height)
	{
		super(textureSource);
		this.resources = new LinkedNodeList();
		this.maxBatchSize = 4096;
		this.bufferSize = 4096;
		this.paletteHeld = false;
		this.contextReleased = false;
		try {
			if (!ParticleEmitter.getSharedSettings().isLibraryLoaded("sw3d")) {
				this.contextReleased = true;
				throw new RuntimeException("");
			}
			else {
				// Paired with LockManager.decrementLock in destroyContext.
				LockManager.incrementLock();
				this.q(this.model, this.model.getVersion(), 0);
				ReportTask.applyFlags(false, true);
				// Marks that applyFlags ran, so destroyContext knows to undo it with
				// ClientContext.resetPending.
				this.paletteHeld = true;
				this.worldMatrix = new Matrix();
				new Position();
				this.uiMatrix = new Matrix44();
				new Quaternion();
				this.viewMatrix = new Matrix();
				this.modelMatrix = new Matrix();
				this.mvpMatrix = new Matrix();
				// viewMatrix, modelMatrix and mvpMatrix must exist first, since both setters write
				// into them and rebuild mvpMatrix.
				this.setCameraMatrix(new Matrix44());
				this.setProjection(new Matrix());
				// allocateThreads must come before initMainThread, which reads renderThreads[0].
				this.allocateThreads(1);
				this.initMainThread();
				if (canvas != null) {
					this.addCanvas(canvas, width, height);
					this.setCanvas(canvas);
				}

				// The same count passed to q above bounds the texture ids; ids with no definition
				// are skipped.
				int textureCount = this.model.getVersion();
				for (short textureId = 0; textureId < textureCount; ++textureId) {
					TextureDef definition;
					if ((definition = this.model.getTexture(textureId)) != null) {
						this.V(textureId, definition.averageColour, -2138060883 * definition.blendMode, definition.firstSetting, definition.secondSetting, definition.effectParam * 1616831825, definition.firstFlag, definition.thirdSetting, definition.fourthSetting, definition.fifthSetting, definition.sixthSetting, definition.secondFlag, definition.thirdFlag, definition.fourthFlag, definition.fifthFlag, definition.sixthFlag, definition.seventhSetting, definition.seventhFlag, definition.eighthFlag, definition.animationSpeed * -490972023);
					}
				}

			}
		}
		catch (Throwable e) {
			this.destroy();
			throw new RuntimeException();
		}
	}

	@Override
	protected void finalize() {
		this.destroy();
		if (0L != 0L) {
			LockManager.registerCallback(this);
		}
	}

	@Override
	public final int getMaxLights() {
		return 4;
	}

	@Override
	public final TimedMessage describeDevice() {
		return new TimedMessage(0, "SSE", 1, "CPU", 0L);
	}

	native void n(HeapHandle handle);

	/**
	 * Centres on the whole surface: an 800x600 surface gives halfWidth 400, halfHeight 300 and
	 * centre (400, 300).
	 */
	@Override
	public final void resetViewport() {
		this.halfWidth = this.getSurface().getWidth() / 2.0F;
		this.halfHeight = this.getSurface().getHeight() / 2.0F;
			this.centerX = this.halfWidth;
		this.centerY = this.halfHeight;
		k();
	}

	@Override
	public native void fillRect(int x, int y, int width, int height, int color, int mode);

	@Override
	public final void flushPending() {
	}

	@Override
	protected final void destroyContext() {
		// contextReleased becomes true once released, so a second call does nothing.
		if (!this.contextReleased) {
			this.renderThreads = null;
			this.currentTexture = null;
			this.worldMatrix = null;

			NativeObject resource;
			// Each tracked heap is released through ha before the list is emptied, so none is left
			// holding native memory after the context goes.
			for (resource = (NativeObject)this.resources.nextNode(); resource != null; resource = (NativeObject)this.resources.cursorNext()) {
				resource.ha();
			}

			this.resources.unlinkAll();
			this.da();
			// Undone only if the constructor got past applyFlags, and cleared so a later call
			// cannot repeat it.
			if (this.paletteHeld) {
				ClientContext.resetPending(false, true);
				this.paletteHeld = false;
			}

			System.gc();
			System.runFinalization();
			LockManager.flushPending();
			LockManager.decrementLock();
			this.contextReleased = true;
		}
	}

	native void da();
	native void Y(int mode);

	/**
	 * Pending lock work is flushed before the native mode change, then every tracked heap is told
	 * of it through u.
	 */
	@Override
	public final void setRenderFlags(int mode) {
		LockManager.flushPending();
		this.Y(mode);
		NativeObject resource;
		for (resource = (NativeObject)this.resources.nextNode(); resource != null; resource = (NativeObject)this.resources.cursorNext()) {
			resource.u();
		}

	}

	@Override
	public final boolean supportsHeap() {
		return true;
	}

	@Override
	public final boolean isLost() {
		return false;
	}

	@Override
	public final boolean supportsSpecialRender() {
		return false;
	}

	@Override
	public final boolean supportsTextures() {
		return true;
	}

	@Override
	public final boolean hasAudio() {
		return false;
	}

	@Override
	public final boolean supportsSkyModels() {
		return true;
	}

	@Override
	public native void drawTransparentLine(int x, int y, int length, int color, int mode);

	@Override
	public final boolean supportsCanvas() {
		return true;
	}

	@Override
	public native void drawTestTriangle();
	native void d(long first, long second);
	native void q(TextureSource source, int count, int mode);
	native void PA(CanvasSurface surface);
	native void k();

	@Override
	protected final DisplayTarget createDisplayTarget(Canvas canvas, int width, int height) {
		return new CanvasSurface(this, canvas, width, height);
	}

	/**
	 * Example: x 100, y 50, width 200, height 100 give halves 100 and 50 and centre (200, 100),
	 * which projectPoint then uses to map clip space to pixels.
	 */
	@Override
	public final void setViewport(int x, int y, int width, int height) {
		this.halfWidth = width / 2.0F;
		this.halfHeight = height / 2.0F;
			this.centerX = x + this.halfWidth;
		this.centerY = y + this.halfHeight;
		A(x, y, width, height);
	}

	@Override
	public native void setDepthRange(float x, float y);

	@Override
	public native void narrowClip(int x, int y, int width, int height);

	@Override
	public native void getClip(int[] bounds);

	@Override
	public native void clearBuffers(int x, int y);

	@Override
	public native void drawMask(int x, int y, int width, int height, int color, int mode, byte[] data, int offset, int stride);

	@Override
	public final void copyBackBuffer() {
		throw new IllegalStateException();
	}

	@Override
	public native void drawLine(int x, int y, int length, int color, int mode);
	native void R(int x, int y, int width, int height, int color, int mode, ClipMask mask, int maskX, int maskY);

	@Override
	public final void drawLineSegment(int startX, int startY, int endX, int endY, int rgba, int alphaType) {
		this.YA(startX, startY, endX, endY, rgba, alphaType);
	}

	native void YA(int startX, int startY, int endX, int endY, int rgba, int alphaType);

	@Override
	public final void drawLine(int x, int y, int width, int height, int color, ClipMask mask, int maskX, int maskY) {
		this.R(x, y, width, height, color, 1, mask, maskX, maskY);
	}

	@Override
	public native void fillCircle(int x, int y, int width, int height, int color);

	@Override
	public final void drawDashedLine(int x, int y, int width, int height, int color, ClipMask mask, int maskX, int maskY, int mode, int offsetX, int offsetY) {
	}

	@Override
	public final void drawDashedLine(int x, int y, int width, int height, int color, int mode, int offsetX, int offsetY) {
	}

	/**
	 * Blended text uses AlphaGlyphRenderer if any sprite has alphas, else SimpleGlyphRenderer;
	 * unblended text with alphas is rejected and without them uses NativeGlyphRenderer. Every
	 * painter is bound to the current heap.
	 */
	@Override
	public final TextPainter createTextPainter(Font font, Sprite[] sprites, boolean blended) {
		int[] widths = new int[sprites.length];
		int[] heights = new int[sprites.length];
		boolean hasAlpha = false;

		for (int index = 0; index < sprites.length; ++index) {
			widths[index] = sprites[index].width;
			heights[index] = sprites[index].height;
			if (sprites[index].alphas != null) {
				hasAlpha = true;
			}
		}

		if (blended) {
			if (hasAlpha) {
				return new AlphaGlyphRenderer(this, this.currentTexture, font, sprites);
			}
			else {
				return new SimpleGlyphRenderer(this, this.currentTexture, font, sprites);
			}
		}
		else if (hasAlpha) {
			throw new IllegalArgumentException("");
		}
		else {
			return new NativeGlyphRenderer(this, this.currentTexture, font, sprites);
		}
	}

	/**
	 * Clip coordinates come from mvpMatrix laid out with translation in values[12..15]. The point
	 * is tested against -w..w in z, then x, then y, and any failure sets all three outputs to NaN.
	 * Example: identity matrices, viewport width 800 at x 0, point (0.5, 0, 0) gives w 1 and
	 * out[0] = 400 + 400 * 0.5 = 600. out[2] is view-space z, not clip z.
	 */
	@Override
	public final void projectPoint(float x, float y, float z, float[] out) {
		float clipZ = this.mvpMatrix.values[14] + this.mvpMatrix.values[2] * x + this.mvpMatrix.values[6] * y + this.mvpMatrix.values[10] * z;
		float clipW = this.mvpMatrix.values[15] + this.mvpMatrix.values[3] * x + this.mvpMatrix.values[7] * y + this.mvpMatrix.values[11] * z;
		if (!(clipZ < -clipW) && !(clipZ > clipW)) {
			float clipX;
			if (!((clipX = this.mvpMatrix.values[12] + this.mvpMatrix.values[0] * x + this.mvpMatrix.values[4] * y + this.mvpMatrix.values[8] * z) < -clipW) && !(clipX > clipW)) {
				float clipY;
				if (!((clipY = this.mvpMatrix.values[13] + this.mvpMatrix.values[1] * x + this.mvpMatrix.values[5] * y + this.mvpMatrix.values[9] * z) < -clipW) && !(clipY > clipW)) {
					float viewZ = this.viewMatrix.values[14] + this.viewMatrix.values[2] * x + this.viewMatrix.values[6] * y + this.viewMatrix.values[10] * z;
							out[0] = this.centerX + this.halfWidth * clipX / clipW;
							out[1] = this.centerY + this.halfHeight * clipY / clipW;
					out[2] = viewZ;
				}
				else {
					out[0] = out[1] = out[2] = Float.NaN;
				}
			}
			else {
				out[0] = out[1] = out[2] = Float.NaN;
			}
		}
		else {
			out[0] = out[1] = out[2] = Float.NaN;
		}
	}

	@Override
	public final HeapHandle createHeap(int size) {
		// Linked so destroyContext can release it.
		NativeObject resource = new NativeObject(this, size);
		this.resources.linkLast(resource);
		return resource;
	}

	/**
	 * The handle must be a NativeObject from createHeap, or the cast fails; painters, meshes,
	 * shapes and grounds made later are bound to it.
	 */
	@Override
	public final void setHeap(HeapHandle handle) {
		this.currentTexture = (NativeObject)handle;
		this.n(handle);
	}

	@Override
	public final RectBase createSprite(int[] pixels, int offset, int width, int height, boolean hasAlpha) {
		return new NativeRasterizer(this, pixels, offset, width, height);
	}

	@Override
	public final RectBase createSprite(Sprite sprite, boolean hasAlpha) {
		NativeRasterizer rasterizer;
		(rasterizer = new NativeRasterizer(this, sprite.palette, sprite.pixels, sprite.alphas, sprite.width, sprite.width, sprite.height)).setViewport(sprite.offsetX, sprite.offsetY, sprite.paddingRight, sprite.paddingBottom);
		return rasterizer;
	}

	@Override
	public final RectBase captureSprite(int x, int y, int width, int height, boolean transparent) {
		return new NativeRasterizer(this, x, y, width, height, !transparent);
	}

	@Override
	public native void fillShape(int color, ClipMask mask, int x, int y);

	@Override
	public final MeshBuffer createMesh(Model model, int flags, int featureFlags, int ambient, int contrast) {
		return new ModelInstance(this, this.currentTexture, model, flags, featureFlags, ambient, contrast);
	}

	/**
	 * Both are cut to their low 20 bits, and the result is the bits set in second but not in
	 * first: first 0b0101 and second 0b0110 give 0b0010.
	 */
	@Override
	public final int getMissingFlags(int first, int second) {
		int maskedFirst = first & 1048575;
		int maskedSecond = second & 1048575;
		return maskedFirst & maskedSecond ^ maskedSecond;
	}

	@Override
	public final int mergeFlags(int first, int second) {
		return first | second;
	}

	/**
	 * Returns the one shared worldMatrix each time, not a new matrix; it is null after
	 * destroyContext.
	 */
	@Override
	public final Matrix createProjection() {
		return this.worldMatrix;
	}

	@Override
	public final Matrix44 getScratchMatrix() {
		return this.uiMatrix;
	}
	static int[] tempInts = new int[6];
	private RenderBridge[] renderThreads
		;
	private float halfWidth
		;
	private float centerY
		;
	private float centerX
		;
	private float halfHeight
		;
	/**
	 * Length 24573, the largest of the three values: room for 8191 triples, matching the
	 * 8191-entry buffers set in the static block.
	 */
	private static int[] scratchBuffer = new int[Math.max(Math.max(104, 20), 24573)];
	private static int[] triangleBuffer;
	private Matrix modelMatrix
		;
	private Matrix worldMatrix
		;
	/**
	 * Heap chosen by setHeap and passed to every native object created afterwards.
	 */
	private NativeObject currentTexture
		;
	private Matrix viewMatrix
		;
	/**
	 * The Matrix44 last given to setCameraMatrix, returned as is by getCameraMatrix.
	 */
	private Matrix44 projectionMatrix
		;
	private Matrix mvpMatrix
		;
	private int maxBatchSize
		;
	native void wa(float[] matrix);
	native void AA(float[] matrix);

	/**
	 * Replaces the whole array, dropping earlier bridges and their thread bindings; each new
	 * bridge gets maxBatchSize and bufferSize as they stand at this call.
	 */
	private void allocateThreads(int count) {
		this.threadCount = count;
		this.renderThreads = new RenderBridge[this.threadCount];

		for (int index = 0; index < this.threadCount; ++index) {
			this.renderThreads[index] = new RenderBridge(this, this.maxBatchSize, this.bufferSize);
		}

	}

	@Override
	public native void ma(boolean enabled);
	native void M(int index, int tileX, int tileY, int tileZ);

	/**
	 * Binds bridge 0 to the calling thread; currentThreadState matches bridges by thread, so only
	 * this thread finds it.
	 */
	private void initMainThread() {
		RenderBridge mainBridge;
		(mainBridge = this.renderThreads[0]).callback = Thread.currentThread();
		mainBridge.JA(0L);
	}
	native void Q(int count, int[] values, float[] weights);

	@Override
	public native void resetClip();
	private static int[] indexBuffer;
	private static int[] normalBuffer;
	private static short[] materialBuffer;
	/**
	 * Number of bridges in renderThreads; construction sets it to 1.
	 */
	int threadCount
	;
	native void JA(int index, int tileX, int tileY, int tileZ);
	/**
	 * Linear scan by thread identity; returns null for a thread that no bridge is bound to.
	 */
	final RenderBridge currentThreadState() {
		for (int index = 0; index < this.threadCount; ++index) {
			if (this.renderThreads[index].callback == Thread.currentThread()) {
				return this.renderThreads[index];
			}
		}

		return null;
	}

	@Override
	public final void setWindowMode(WindowMode mode) {
		if (mode.renderState.size() != 0) {
			WindowMode source = mode;
			int triangleOffset = 0;
			int indexOffset = 0;
			int normalOffset = 0;
			int materialOffset = 0;

			FlagSettingNode node;
			// Each node fills three triangleBuffer slots and one slot in each of the other
			// buffers, so at most 8191 nodes fit in the 24573-entry array.
			for (node = (FlagSettingNode)source.renderState.takeFirst(); node != null; node = (FlagSettingNode)source.renderState.takeCursor()) {
				triangleBuffer[triangleOffset++] = node.index;
				triangleBuffer[triangleOffset++] = node.width;
				triangleBuffer[triangleOffset++] = node.height;
				indexBuffer[indexOffset++] = node.offsetY;
				materialBuffer[materialOffset++] = (short)node.color;
				normalBuffer[normalOffset++] = node.offsetX;
			}

			// The bridge of the calling thread sends the packed buffers to native code.
			this.currentThreadState().b(0L, this, triangleBuffer, indexBuffer, normalBuffer, materialBuffer, mode.renderState.size());
		}
	}
	private Matrix44 uiMatrix
		;

	/**
	 * The view is converted, sent to native code through AA, then mvpMatrix is rebuilt by copying
	 * the view and multiplying by the current model matrix.
	 */
	@Override
	public final void setCameraMatrix(Matrix44 projection) {
		this.projectionMatrix = projection;
		this.viewMatrix.setFrom(projection);
		AA(this.viewMatrix.values);
		this.mvpMatrix.copyFrom(this.viewMatrix); this.mvpMatrix.multiply(this.modelMatrix);
	}

	private static float[] scratchFloats = new float[20]
	;

	@Override
	public native void setTime(int value);

	@Override
	public native void setDepthBufferEnabled(boolean enabled);

	@Override
	public final Matrix44 getCameraMatrix() {
		return this.projectionMatrix;
	}

	@Override
	public final void setProjection(Matrix model) {
		// The model matrix goes to native code through wa; mvpMatrix is rebuilt from the current
		// view as well, so calling either setter keeps it up to date.
		this.modelMatrix = model;
		wa(this.modelMatrix.values);
	this.mvpMatrix.copyFrom(this.viewMatrix); this.mvpMatrix.multiply(this.modelMatrix);
	}

	private static float[] vertexWeights;
	private static int[] vertexBuffer;

	// The shared buffers alias the same backing arrays
	static {
		sharedIndices = scratchBuffer;
		// triangleBuffer, vertexBuffer and sharedIndices are one array, so setWindowMode and
		// setLights overwrite each other's data and contents last only until the next such call.
		triangleBuffer = scratchBuffer;
		vertexBuffer = scratchBuffer;
		vertexWeights = scratchFloats;
		indexBuffer = new int[8191];
		normalBuffer = new int[8191];
		materialBuffer = new short[8191];
	}

	@Override
	public final void setLights(int count, ModelData[] lights) {
		// Each light takes five ints in vertexBuffer (x, y, z, radius, colour) and one float in
		// vertexWeights: two lights fill vertexBuffer[0..9] and vertexWeights[0..1]. vertexWeights
		// has 20 slots, while getMaxLights reports 4.
		int offset = 0;

		for (int index = 0; index < count; ++index) {
			vertexBuffer[offset++] = lights[index].getX();
			vertexBuffer[offset++] = lights[index].getY();
			vertexBuffer[offset++] = lights[index].getZ();
			vertexBuffer[offset++] = lights[index].getRadius();
			vertexWeights[index] = lights[index].getIntensity();
			vertexBuffer[offset++] = lights[index].getColor();
		}

		this.Q(count, vertexBuffer, vertexWeights);
	}

	@Override
	public final SceneNodeBase createSkybox(int x, int y, int z, int width, int height, int depth) {
		return null;
	}

	@Override
	public final SceneNodeBase blendNodes(SceneNodeBase first, SceneNodeBase second, float ratio, SceneNodeBase target) {
		return null;
	}

	@Override
	public final void setSkyNode(SceneNodeBase node) {
	}

	@Override
	protected final void swapBuffers() throws GameException {
		CanvasSurface surface;
		// The current target must be the CanvasSurface made by createDisplayTarget; without one
		// the call throws IllegalStateException.
		if ((surface = (CanvasSurface)getCurrentTarget()) == null) {
			throw new IllegalStateException();
		}
		else {
			surface.blit();
		}
	}

	@Override
	public final void exitWater() {
	}

	@Override
	public final boolean isActive() {
		return false;
	}

	@Override
	public final void deactivate() {
	}

	@Override
	public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth) {
		this.currentThreadState().drawRegion(this, x, y, endX, endY, rgba, lineWidth, 1);
	}

	@Override
	public final void beginPostProcessing(int x, int y, int width, int height) {
	}

	@Override
	public final Matrix getProjection() {
		return this.modelMatrix;
	}

	@Override
	public final void beginWaterPass(WaterTile tile) {
		// Same field mapping as setWaterTile, but with index -1 and through native M instead of
		// JA.
		this.M(-1, tile.tileColor * -1212608691, tile.shortValue * 1996750669, tile.flagA * -1475891183);
	}
	private int bufferSize
		;

	@Override
	public final FrameTarget createSurface() {
		return new RenderTargetProxy(this);
	}

	@Override
	public final RenderNode createRenderTarget(int width, int height) {
		return new SecondarySurface(width, height);
	}

	@Override
	public native int getAvailableMemory();

	@Override
	public final void setWaterTile(int index, WaterTile tile) {
		this.JA(index, tile.tileColor * -1212608691, tile.shortValue * 1996750669, tile.flagA * -1475891183);
	}

	@Override
	public final ClipMask createShape(int width, int height, int[] offsets, int[] widths) {
		return new NativeClipMask(this, this.currentTexture, width, height, offsets, widths);
	}

	@Override
	public final Ground createGround(int width, int length, int[][] heights, int[][] colors, int tileSize, int flags) {
		return new NativeGround(this, this.currentTexture, width, length, heights, colors, tileSize, flags);
	}

	/**
	 * Same mapping as projectPoint without the clip tests, so points outside the frustum still get
	 * coordinates and a clipW of zero gives infinite or NaN results by float division.
	 */
	@Override
	public final void projectPointNoClip(float x, float y, float z, float[] out) {
		float clipW = this.mvpMatrix.values[15] + this.mvpMatrix.values[3] * x + this.mvpMatrix.values[7] * y + this.mvpMatrix.values[11] * z;
		float clipX = this.mvpMatrix.values[12] + this.mvpMatrix.values[0] * x + this.mvpMatrix.values[4] * y + this.mvpMatrix.values[8] * z;
		float clipY = this.mvpMatrix.values[13] + this.mvpMatrix.values[1] * x + this.mvpMatrix.values[5] * y + this.mvpMatrix.values[9] * z;
		float viewZ = this.viewMatrix.values[14] + this.viewMatrix.values[2] * x + this.viewMatrix.values[6] * y + this.viewMatrix.values[10] * z;
		out[0] = this.centerX + this.halfWidth * clipX / clipW;
		out[1] = this.centerY + this.halfHeight * clipY / clipW;
		out[2] = viewZ;
	}

	@Override
	public final void endPostProcessing() {
	}

	@Override
	public native void clear(int mask, int color, int depth, int stencil);

	@Override
	public final void drawRect(int x, int y, int width, int height, int color, int mode) {
		// Two calls of the full width at rows y and y+height-1, then two of height-1 starting at
		// y+1 at columns x and x+width-1; with height 10 the sides cover y+1 through y+9.
		this.drawLine(x, y, width, color, mode);
		this.drawLine(x, y + height - 1, width, color, mode);
		this.drawTransparentLine(x, y + 1, height - 1, color, mode);
		this.drawTransparentLine(x + width - 1, y + 1, height - 1, color, mode);
	}

	@Override
	public final void setAtmosphere(float x, float y, float z) {
	}

	@Override
	public final boolean supportsExtendedLoading() {
		return true;
	}

	@Override
	public native void setAmbientIntensity(float value);
	private boolean paletteHeld
		;
	private boolean contextReleased
		;

	native void A(int x, int y, int width, int height);

	@Override
	public final void resetState() {
		// Sizes are raised before the bridges are rebuilt so the new bridges use them; more than
		// one thread is refused.
		this.bufferSize = 10000;
		this.maxBatchSize = 10000;
		if (this.threadCount > 1) {
			throw new IllegalStateException();
		}
		else {
			this.allocateThreads(this.threadCount);
			this.initMainThread();
		}
	}

	@Override
	public final void syncDisplay() {
	}

	@Override
	public final boolean supportsDepthTextures() {
		return true;
	}

	@Override
	public final boolean activate() {
		return false;
	}

	@Override
	public native void setLighting(int mode, float x, float y, float z, float w, float intensity);

	@Override
	public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth, int mode) {
		this.currentThreadState().drawRegion(this, x, y, endX, endY, rgba, lineWidth, mode);
	}

	/**
	 * A bit is set only when both endpoints lie outside the same plane, so a nonzero result means
	 * the segment can be skipped, while 0 does not prove it is visible. 16 and 32 (z below -w or
	 * above w) exclude each other and are assigned directly; 1 and 2 cover x, 4 and 8 cover y.
	 * Example: both endpoints with clipX below -clipW and inside elsewhere give 1.
	 */
	@Override
	public final int computeOutcode(int startX, int startY, int startZ, int endX, int endY, int endZ) {
		int outcode = 0;
		float startClipZ = this.mvpMatrix.values[14] + this.mvpMatrix.values[2] * startX + this.mvpMatrix.values[6] * startY + this.mvpMatrix.values[10] * startZ;
		float endClipZ = this.mvpMatrix.values[14] + this.mvpMatrix.values[2] * endX + this.mvpMatrix.values[6] * endY + this.mvpMatrix.values[10] * endZ;
		float startClipW = this.mvpMatrix.values[15] + this.mvpMatrix.values[3] * startX + this.mvpMatrix.values[7] * startY + this.mvpMatrix.values[11] * startZ;
		float endClipW = this.mvpMatrix.values[15] + this.mvpMatrix.values[3] * endX + this.mvpMatrix.values[7] * endY + this.mvpMatrix.values[11] * endZ;
		if (startClipZ < -startClipW && endClipZ < -endClipW) {
			outcode = 16;
		}
		else if (startClipZ > startClipW && endClipZ > endClipW) {
			outcode = 32;
		}

		float startClipX = this.mvpMatrix.values[12] + this.mvpMatrix.values[0] * startX + this.mvpMatrix.values[4] * startY + this.mvpMatrix.values[8] * startZ;
		float endClipX = this.mvpMatrix.values[12] + this.mvpMatrix.values[0] * endX + this.mvpMatrix.values[4] * endY + this.mvpMatrix.values[8] * endZ;
		if (startClipX < -startClipW && endClipX < -endClipW) {
			outcode |= 1;
		}

		if (startClipX > startClipW && endClipX > endClipW) {
			outcode |= 2;
		}

		float startClipY = this.mvpMatrix.values[13] + this.mvpMatrix.values[1] * startX + this.mvpMatrix.values[5] * startY + this.mvpMatrix.values[9] * startZ;
		float endClipY = this.mvpMatrix.values[13] + this.mvpMatrix.values[1] * endX + this.mvpMatrix.values[5] * endY + this.mvpMatrix.values[9] * endZ;
		if (startClipY < -startClipW && endClipY < -endClipW) {
			outcode |= 4;
		}

		if (startClipY > startClipW && endClipY > endClipW) {
			outcode |= 8;
		}

		return outcode;
	}

	@Override
	public native void setFog(int x, int y, int z);
}
