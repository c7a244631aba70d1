/*
 * Drives a fixed-function OpenGL pipeline through the jaggl binding. The constructor creates the
 * context, probes vendor, version and extensions, turns features off for some drivers, and builds
 * caches, buffers and the default GL state. Drawing calls select a state preset (resetState,
 * setModeTextured, setModeSolid or setModeLighting) recorded in stateFlags; each cached setter
 * clears the preset bits it disturbs, so the next preset call rebuilds only what is needed. Camera
 * and projection are combined on the CPU for frustum planes and point projection, while matrixMode
 * records which projection GL holds. GL objects queued for deletion are freed in batches by
 * setTime, particles are depth-sorted in setWindowMode, and post-processing layers ping-pong
 * between two stage textures.
 */
package com.game;

import com.rs.GameClient;
import com.rs.Model;
import com.game.WaterTile;
import com.game.TextureDef;
import com.game.StateMachine;
import com.game.SceneNodeBase;
import com.game.PcmSink;
import com.game.Matrix;
import com.game.CacheSettings;

import com.game.PixelFormat;
import com.game.MeshBuffer;

import com.game.AbstractRenderer;
import com.game.SettingNode;
import com.game.ModelData;

import com.game.UsageFlag;
import com.game.ScriptRunner;
import com.game.ParticleEmitter;

import com.game.LinkedNode;
import com.game.AbstractSceneHandler;
import com.game.Font;
import com.game.HeapHandle;
import com.game.NativeHeapBufferA;
import com.game.Sprite;
import com.game.AbstractSceneNode;
import com.game.AnimatedLocObject;
import com.game.ByteArrayBuffer;
import com.game.IndexBuffer2;
import com.game.CacheEntry3;
import com.game.ClientContext;
import com.game.CubeMapTexture;
import com.game.DisplayTarget;
import com.game.FontAtlasRenderer;
import com.game.FrameTarget;
import com.game.FrameBufferManager;
import com.game.HeightMap;
import com.game.FramebufferTarget2;
import com.game.GameException;
import com.game.GlTexture;
import com.game.Ground;
import com.game.IndexedBuffer;
import com.game.LevelGatedMode;
import com.game.LinkedNodeRing;
import com.game.Matrix44;
import com.game.ClientState2;
import com.game.RenderBuffer;
import com.game.GlDisplayTarget;
import com.game.ClipMask;
import com.game.RectBase;
import com.game.WindowMode;
import com.game.RenderNode;
import com.game.NpcPatcher;
import com.game.PacketWriter2;
import com.game.Particle;
import com.game.ReportTask;
import com.game.SceneBuffers;
import com.game.SystemInfo;
import com.game.TextPainter;
import com.game.TextureCache2;
import com.game.TextureHandle;
import com.game.TextureSource;
import com.game.TexturedSprite;
import com.game.TimedMessage;
import com.game.ToneChannel;
import com.game.TrigTables2;
import com.game.VertexBuffer3;
import com.game.World;

import jaclib.memory.Buffer;
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeap;

import jaggl.OpenGL;

import java.awt.Canvas;

import com.rs.GameClient;
import com.util.functional.Splitter;

public final class GlRenderer extends AbstractRenderer
{
	/**
	 * Fog density given to setFog. A negative value keeps GL fog off in applyFog; otherwise it
	 * sets how far before the fog end the fog starts (see updateFogParams).
	 */
	int fogDensityIndex;
	private int texEnvCombineRgb;
	/**
	 * Scratch array for the position and colour uploads in applyLights, allocated by the static
	 * block.
	 */
	private static float[] lightColorBuffer;
	private String glVendor;
	/**
	 * Right edge of the clip rectangle, not its width: applyScissor subtracts clipX to get the
	 * scissor width, and narrowClip keeps the smaller of two right edges.
	 */
	private int clipWidth;
	int shadowOffsetZ;
	private boolean lightingEnabled;
	Matrix scratchMatrix;
	private int ambientColor;
	/**
	 * Full-screen quad buffer built in setHeap; while it is null, setHeap still has its one-time
	 * buffer setup to do.
	 */
	private Splitter.RenderListener vertexBufferCache;
	private boolean alphaTestEnabled;
	boolean vertexProgramSupported;
	Matrix projectionMatrix;
	private boolean lightingFlag;
	/**
	 * Sample count passed to the context; hasAudio allows post-processing only when this is at
	 * most 1 or both FBO blit and multisample are available.
	 */
	int antialiasLevel;
	private TextureCache2 textureCacheManager;
	public ToneChannel waterRenderer;
	private FrameBufferManager frameBufferManager;
	private PostProcessHandler postProcessor;
	private SceneBuffers groundBatch;
	private Matrix identityMatrix;
	/**
	 * Bottom edge of the clip rectangle, paired with clipY, and read as an edge by applyScissor,
	 * fillShape and fillCircle.
	 */
	private int height;
	private Matrix44 matrix44Cache;
	public Session spriteLoader;
	public int frameTime;
	/**
	 * Power of two derived from mipmapLevel by setTileSize; the constructor's 8 and 3 satisfy the
	 * same rule.
	 */
	int mipmapBase;
	int mipmapLevel;
	private boolean frameBufferReady;
	int shadowOffsetX;
	/**
	 * Every heap returned by createHeap, kept so destroyContext can release each native heap.
	 */
	private LinkedNodeRing vertexBufferList;
	private LinkedNodeRing framebufferDeleteList;
	Matrix combinedMatrix;
	private int renderbufferBytes;
	private LinkedNodeRing displayListDeleteList;
	private LinkedNodeRing textureDeleteList;
	private LinkedNodeRing renderbufferDeleteList;
	private LinkedNodeRing programDeleteList;
	/**
	 * Six planes (left, right, bottom, top, near, far) refreshed from combinedMatrix by
	 * updateCombinedMatrix.
	 */
	float[][] frustumPlanes;
	private long lastGcTime;
	/**
	 * Batch of GL names for one delete call; its 1000 slots cap how many names setTime sends at
	 * once.
	 */
	private static int[] deleteNameBuffer = new int[1000];
	/**
	 * Current state preset: 1 resetState, 2 setModeTextured, 4 setModeSolid, 8 setModeLighting, or
	 * 0 after a setter cleared it. Setters AND it with a mask; 0xFFFFFFF3 in setAlphaMode drops 4
	 * and 8 but keeps 1 and 2.
	 */
	private int stateFlags;
	private int clipX;
	/**
	 * Blend index last sent by setAlphaMode: 0 off, 1 alpha, 2 additive, 3 destination-colour.
	 */
	private int blendMode;
	private boolean colorMaskEnabled;
	ModelMesh[] groundTiles;
	private boolean depthMaskEnabled;
	public Matrix44 viewMatrix;
	Matrix normalMatrix;
	private boolean texMatrixDirty;
	private Matrix orthoMatrix;
	CacheEntry3 positionAttrib;
	boolean fragmentShaderSupported;
	float[] fogColor;
	/**
	 * projectPoint maps clip coordinates to pixels with these four values: the centre and
	 * half-size of the stored viewport rectangle, set in applyViewport.
	 */
	float viewportCenterX;
	float viewportScaleX;
	float viewportCenterY;
	float viewportScaleY;
	private float depthNear;
	private float depthFar;
	private int glVersionCode;
	float fogEnd;
	Matrix44 inverseViewMatrix;
	Matrix cameraMatrix;
	public float[] matrixScratch;
	/**
	 * Which projection GL holds: 0 after resetDefaultState, 1 the 2D ortho set by
	 * resetMatrixState, 2 the scene projection set by setMatrixModeProjection. Viewport, depth
	 * range, lights and modelview uploads all consult it.
	 */
	private int matrixMode;
	private boolean depthWriteWanted;
	private int clipY;
	public Matrix worldMatrix;
	private GlTexture fullscreenTexture;
	public int vertexMemoryBytes;
	/**
	 * Offsets added to the origins of the viewport and scissor box; setViewportOffset changes them
	 * during post-processing.
	 */
	private int x;
	private int y;
	private int scissorX;
	public OpenGL glContext;
	private int scissorWidth;
	int baseSize = 128;
	private static int maxLights = 4;
	private boolean zBufferEnabled;
	private float[] lightDirection;
	private float[] lightDirectionNeg;
	float[] lightDirectionNorm;
	float ambientRed;
	private boolean vboSupported;
	private int activeLightCount;
	float ambientGreen;
	float globalLightScale;
	float ambientScaleA;
	float ambientScaleB;
	boolean floatTextureSupported;
	float fogStart;
	private int lightCount;
	private int texEnvCombineMode;
	boolean framebufferMultisample;
	private boolean fogEnabled;
	int fogColorRgb;
	TextureHandle shadowTexture;
	float fogNear;
	public boolean compressedVertices;
	private float fogSlope;
	private float fogOffset;
	boolean waterEnabled;
	private boolean waterActive;
	FramebufferTarget2 depthFramebuffer;
	public WaterTile waterTile;
	private Splitter.RenderListener indexBufferBound;
	private Splitter.RenderListener vertexBufferBound;
	/**
	 * Texture id last applied by bindTextureState; together with waterActive it decides whether a
	 * call needs any GL work.
	 */
	private int lastTextureId;
	private LinkedNodeRing pendingDeleteList;
	public int waterLevel;
	/**
	 * Index into boundTextures and the unit that setTexEnvCombine caches for when it is 0.
	 */
	private int activeTextureUnit;
	private float[] lightPosition;
	private AbstractSceneNode activeSceneTexture;
	private float fogDepthScale;
	private LinkedNodeRing shaderDeleteList;
	private String glRenderer;
	/**
	 * Shared static scratch used by many GL float-array calls; its contents hold only until the
	 * next such call.
	 */
	private static float[] colorScratch = new float[4];
	private ModelData[] lights;
	public int maxTextureUnits;
	boolean macOs;
	private int maxVertexAttribs;
	private int maxTextureSize;
	boolean framebufferObjectSupported;
	boolean framebufferBlitSupported;
	boolean radeonWorkaround;
	private boolean multisampleSupported;
	private boolean fboUsable;
	public int textureMemoryBytes;
	private boolean vboForced;
	public boolean texture3dSupported;
	public boolean cubeMapSupported;
	boolean rectangleTextureSupported;
	private int scissorHeight;
	NativeHeap nativeHeap;
	/**
	 * Texture bound on each unit. bindTexture compares against it to skip rebinding and to switch
	 * enabled texture targets.
	 */
	private PcmSink[] boundTextures;
	boolean vertexShaderSupported;
	Matrix tempMatrix;
	private boolean nonS3Driver;
	int pixelReadType;
	/**
	 * Filled by glGetFloatv(2834) in queryGlCapabilities: maxPointSize gets element 0 and
	 * minPointSize element 1, and fillCircle compares diameters against them in that order.
	 */
	private float minPointSize;
	private float maxPointSize;
	ModelMesh[] groundTileCache;
	float ambientBlue;
	CacheEntry3 texCoordAttrib;
	private int scissorY;
	int fogAlphaOffset;
	/**
	 * Last mode given to setAlphaMode, so repeating a mode does no GL work.
	 */
	private int blendStateCache;
	PacketWriter2 vertexScratch;
	int[] genNameScratch;
	int[] genNameScratch2;
	int[] genNameScratch3;
	public byte[] byteScratch;

	static
	{
		lightColorBuffer = new float[4];
	}

	@Override
	public final RectBase createSprite(int[] pixels, int offset, int width, int height, boolean createFromPixels)
	{
		// Builds a TexturedSprite from width × height pixels starting at offset in the array.
		return new TexturedSprite(this, width, height, pixels, offset);
	}

	private void waitForContext()
	{
		// Polls glContext.f() until it is true, calling World.processTimeTicks(1000L) between
		// checks. Six waits can happen: on the seventh failed check attempts is 6, 6 > 5 holds,
		// and the exception makes the constructor fail.
		int attempts = 0;
		while (!glContext.f())
		{
			if (attempts++ > 5)
			{
				throw new RuntimeException("");
			}
			World.processTimeTicks(1000L);
		}
	}

	private int queryGlCapabilities()
	{
		// Returns a bit set of reasons the context can't be used, and the constructor rejects any
		// non-zero value. Bit 1: the vendor contains microsoft, mesa or jordan sample. Bit 2:
		// version below 1.2. Bit 4: version unreadable. Bit 8: no multitexture. 0x10: a queried
		// limit below 2. 0x20: no texture_env_combine.
		int flags = 0;
		// Strings 7936 and 7937 are the GL vendor and renderer, lower-cased so every later indexOf
		// test is case-insensitive.
		glVendor = OpenGL.glGetString(7936).toLowerCase();
		glRenderer = OpenGL.glGetString(7937).toLowerCase();
		if (glVendor.indexOf("microsoft") != -1) {
			flags = 1;
		}
		if ((glVendor.indexOf("jordan sample") != -1) || (glVendor.indexOf("mesa") != -1)) {
			flags = 1;
		}
		String[] strings;
		// Dots in the version string become spaces before splitting, so "2.1.0 NVIDIA" gives
		// tokens 2 and 1 and glVersionCode 21. With fewer than two tokens, or a non-numeric one,
		// bit 4 is set and glVersionCode stays 0, which also trips the test against 12.
		if ((strings = AnimatedLocObject.splitString(OpenGL.glGetString(7938).replace('.', ' '), ' ')).length >= 2)
		{
			try
			{
				int major = StateMachine.parseInt(strings[0], 10);
				int minor = StateMachine.parseInt(strings[1], 10);
				glVersionCode = major * 10 + minor;
			}
			catch (NumberFormatException e1)
			{
				flags |= 0x4;
			}
		}
		else {
			flags |= 0x4;
		}
		if (glVersionCode < 12) {
			flags |= 0x2;
		}
		if (!glContext.a("GL_ARB_multitexture")) {
			flags |= 0x8;
		}
		if (!glContext.a("GL_ARB_texture_env_combine")) {
			flags |= 0x20;
		}
		// Three integer limits are read in turn into the same one-element array; any value below 2
		// sets bit 0x10.
		int[] counts = new int[1];
		OpenGL.glGetIntegerv(34018, counts, 0);
		maxTextureUnits = counts[0];
		OpenGL.glGetIntegerv(34929, counts, 0);
		maxVertexAttribs = counts[0];
		OpenGL.glGetIntegerv(34930, counts, 0);
		maxTextureSize = counts[0];
		if ((maxTextureUnits < 2) || (maxVertexAttribs < 2) || (maxTextureSize < 2)) {
			flags |= 0x10;
		}
		// This flag picks big- or little-endian floats in setHeap and setWindowMode, and the
		// constructor bases pixelReadType on it.
		compressedVertices = Stream.r();
		vboSupported = glContext.a("GL_ARB_vertex_buffer_object");
		multisampleSupported = glContext.a("GL_ARB_multisample");
		vertexProgramSupported = glContext.a("GL_ARB_vertex_program");
		glContext.a("GL_ARB_fragment_program");
		vertexShaderSupported = glContext.a("GL_ARB_vertex_shader");
		fragmentShaderSupported = glContext.a("GL_ARB_fragment_shader");
		texture3dSupported = glContext.a("GL_EXT_texture3D");
		rectangleTextureSupported = glContext.a("GL_ARB_texture_rectangle");
		cubeMapSupported = glContext.a("GL_ARB_texture_cube_map");
		floatTextureSupported = glContext.a("GL_ARB_texture_float");
		framebufferObjectSupported = glContext.a("GL_EXT_framebuffer_object");
		framebufferBlitSupported = glContext.a("GL_EXT_framebuffer_blit");
		framebufferMultisample = glContext.a("GL_EXT_framebuffer_multisample");
		// Both the blit and the multisample framebuffer extensions are required; hasAudio and
		// supportsSpecialRender fall back on this when antialiasing or post-processing is on.
		fboUsable = (framebufferBlitSupported & framebufferMultisample);
		macOs = SystemInfo.osName.startsWith("mac");
		OpenGL.glGetFloatv(2834, colorScratch, 0);
		maxPointSize = colorScratch[0];
		minPointSize = colorScratch[1];
		if (flags != 0) {
			return flags;
		}
		return 0;
	}

	private void initPipeline()
	{
		// Must run after queryGlCapabilities, because boundTextures is sized from maxTextureUnits.
		// It creates the 1x1 shadow texture, two more 1x1 textures it does not keep, seven meshes
		// in each ground array, and, with FBO support, depthFramebuffer plus one more target.
		boundTextures = new PcmSink[maxTextureUnits];
		shadowTexture = new TextureHandle(this, 3553, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, 1, 1);
		new TextureHandle(this, 3553, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, 1, 1);
		new TextureHandle(this, 3553, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, 1, 1);
		for (int index = 0; index < 7; index++)  {
			groundTileCache[index] = new ModelMesh(this);
			groundTiles[index] = new ModelMesh(this);
		}
		if (framebufferObjectSupported)
		{
			depthFramebuffer = new FramebufferTarget2(this);
			new FramebufferTarget2(this);
		}
	}

	@Override
	public final void setLighting(int color, float intensity, float scale, float dirX, float dirY, float dirZ)
	{
		boolean colorChanged;
		// Updates GL light 0 and GL light 1 only when an input changed. Dividing a masked channel
		// by its mask maps it to 0..1 without shifting: colour 0x800000 gives red 8388608 /
		// 16711680 ≈ 0.502. Light 0's diffuse is intensity × colour; light 1 gets -scale × colour,
		// a negative diffuse that darkens faces turned toward it.
		if (((colorChanged = this.ambientColor != color)) || (this.ambientScaleA != intensity) || (this.ambientScaleB != scale))
		{
			this.ambientColor = color;
			this.ambientScaleA = intensity;
			this.ambientScaleB = scale;
			if (colorChanged)
			{
				this.ambientRed = (this.ambientColor & 0xFF0000) / 1.671168E7F;
				this.ambientGreen = (this.ambientColor & 0xFF00) / 65280.0F;
				this.ambientBlue = (this.ambientColor & 0xFF) / 255.0F;
				// applyAmbientLight scales these new channels by globalLightScale, so it must come
				// after they are updated.
				applyAmbientLight();
			}
			colorScratch[0] = (this.ambientScaleA * this.ambientRed);
			colorScratch[1] = (this.ambientScaleA * this.ambientGreen);
			colorScratch[2] = (this.ambientScaleA * this.ambientBlue);
			colorScratch[3] = 1.0F;
			OpenGL.glLightfv(16384, 4609, colorScratch, 0);
			colorScratch[0] = (-this.ambientScaleB * this.ambientRed);
			colorScratch[1] = (-this.ambientScaleB * this.ambientGreen);
			colorScratch[2] = (-this.ambientScaleB * this.ambientBlue);
			colorScratch[3] = 1.0F;
			OpenGL.glLightfv(16385, 4609, colorScratch, 0);
		}
		// A new direction is normalised. Both position arrays keep 0 in their fourth slot, so GL
		// treats lights 0 and 1 as directional, light 1 pointing the opposite way.
		if ((this.lightDirection[0] != dirX) || (this.lightDirection[1] != dirY) || (this.lightDirection[2] != dirZ))
		{
			this.lightDirection[0] = dirX;
			this.lightDirection[1] = dirY;
			this.lightDirection[2] = dirZ;
			this.lightDirectionNeg[0] = (-dirX);
			this.lightDirectionNeg[1] = (-dirY);
			this.lightDirectionNeg[2] = (-dirZ);
			float invLength = (float)(1.0D / Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ));
			this.lightDirectionNorm[0] = (dirX * invLength);
			this.lightDirectionNorm[1] = (dirY * invLength);
			this.lightDirectionNorm[2] = (dirZ * invLength);
			this.lightPosition[0] = (-this.lightDirectionNorm[0]);
			this.lightPosition[1] = (-this.lightDirectionNorm[1]);
			this.lightPosition[2] = (-this.lightDirectionNorm[2]);
			// GL transforms a light position by the modelview current when it is set;
			// applyModelView resends positions after each new camera for the same reason.
			applyLightPositions();
			// Horizontal shift per 256 units of vertical direction: direction (1, -2, 0.5) gives
			// shadowOffsetX = (int)(256 / -2) = -128 and shadowOffsetZ = (int)(128 / -2) = -64.
			this.shadowOffsetX = ((int)(dirX * 256.0F / dirY));
			this.shadowOffsetZ = ((int)(dirZ * 256.0F / dirY));
		}
	}

	@Override
	public final TimedMessage describeDevice()
	{
		// Picks a fixed numeric id from the first of "nvidia", "intel" or "ati" found in the
		// vendor string, or -1 for none. Because "ati" is a plain substring test, it is checked
		// last.
		int vendorId = -1;
		if (glVendor.indexOf("nvidia") != -1) {
			vendorId = 4318;
		} else if (glVendor.indexOf("intel") != -1) {
			vendorId = 32902;
		} else if (glVendor.indexOf("ati") != -1) {
			vendorId = 4098;
		}
		return new TimedMessage(vendorId, "OpenGL", this.glVersionCode, this.glRenderer, 0L);
	}

	@Override
	protected final void swapBuffers()
			throws GameException
	{
		// Exceptions from present are swallowed, so a failed swap drops that frame instead of
		// aborting rendering.
		try
		{
			this.displayTarget.present();
		}
		catch (Exception e1) {}
		// When the display is scaled above 1.0, colour and depth (flags 3) are cleared to 0 right
		// after presenting.
		if (CacheSettings.getScaleFactor() > 1.0D) {
			clearBuffers(3, 0);
		}
	}

	@Override
	public final void flush()
	{
		OpenGL.glFinish();
	}

	@Override
	protected final void destroyContext()
	{
		// Tears down in order: native heaps from createHeap, then the frame-buffer manager's
		// targets and layers, then the pending-reset flag, then the GL context. The layer size
		// goes back to 1x1, so a later beginPostProcessing at any other size resizes every layer.
		for (LinkedNode node = vertexBufferList.lastNode(); node != null; node = vertexBufferList.stepBackward()) {
			((NativeHeapBufferA)node).heap.b();
		}
		if (frameBufferManager != null)
		{
			FrameBufferManager manager = frameBufferManager;
			manager.sourceTarget = null;
			manager.backTarget = null;
			manager.overlayTarget = null;
			manager.depthTarget = null;
			manager.stageTextures = null;
			manager.auxTarget = null;
			if (!manager.layers.isEmpty())
			{
				for (LinkedNode layer = manager.layers.lastNode(); layer != manager.layers.head; layer = layer.previous) {
					((AbstractSceneHandler)layer).release();
				}
			}
			manager.layerHeight = 1;
			manager.layerWidth = 1;
		}
		if (frameBufferReady)
		{
			ClientContext.resetPending(false, true);
			frameBufferReady = false;
		}
		if (glContext != null)
		{
			glContext.b();
			glContext.release();
			glContext = null;
		}
	}

	private void resetMatrixState()
	{
		// Enters 2D mode 1: ortho projection, full-surface viewport, 0..1 depth range and an
		// identity modelview. The mask drops only preset 8, whose scene projection is no longer
		// loaded.
		if (this.matrixMode != 1)
		{
			this.matrixMode = 1;
			applyCameraMatrix();
			applyViewport();
			applyDepthRange();
			OpenGL.glMatrixMode(5888);
			OpenGL.glLoadIdentity();
			this.stateFlags &= 0xFFFFFFF7;
		}
	}

	@Override
	public final boolean supportsHeap()
	{
		return true;
	}

	@Override
	public final boolean hasAudio()
	{
		// True when a post-processor exists and either antialiasing is at most 1 or fboUsable
		// holds.
		return (postProcessor != null) && ((antialiasLevel <= 1) || (fboUsable));
	}

	@Override
	public final boolean supportsCanvas()
	{
		return true;
	}

	@Override
	public final boolean supportsDepthTextures()
	{
		return true;
	}

	@Override
	public final boolean supportsSkyModels()
	{
		return true;
	}

	@Override
	public final boolean supportsExtendedLoading()
	{
		return true;
	}

	@Override
	public final boolean isLost()
	{
		return false;
	}

	@Override
	public final void flushPending() {}

	public final void refreshProjection()
	{
		resetOrtho();
	}

	@Override
	public final void drawLineSegment(int startX, int startY, int endX, int endY, int rgba, int alphaType)
	{
		// Draws one GL_LINES segment. The 0.35 offset moves vertices toward pixel centres, and the
		// end is pushed one unit further along the unit direction so the last pixel is covered. A
		// zero-length segment uses a one-unit step in x, drawing a single pixel.
		resetState();
		setAlphaMode(alphaType);
		float wid = (float)endX - startX;
		float len = (float)endY - startY;
		if ((wid == 0.0F) && (len == 0.0F))
		{
			wid = 1.0F;
		}
		else
		{
			float invLen = (float)(1.0D / Math.sqrt(wid * wid + len * len));
			wid *= invLen;
			len *= invLen;
		}
		// Colours are packed ARGB (bits 16-23 red, 8-15 green, 0-7 blue, 24-31 alpha) and passed
		// to glColor4ub in RGBA order.
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		OpenGL.glBegin(1);
		OpenGL.glVertex2f(startX + 0.35F, startY + 0.35F);
		OpenGL.glVertex2f(endX + wid + 0.35F, endY + len + 0.35F);
		OpenGL.glEnd();
	}

	@Override
	public final int[] readPixels(int x, int y, int width, int height)
	{
		// Reads one row per call because GL's origin is the bottom-left: result row r comes from
		// GL row surfaceHeight - y - r - 1, so height 600 and y 10 read GL row 589 first. Returns
		// null with no draw surface.
		if (drawSurface != null)
		{
			int[] pixels = new int[width * height];
			int surfaceHeight = drawSurface.getHeight();
			for (int row = 0; row < height; row++) {
				// Format 32993 is GL_BGRA; the component type is pixelReadType, chosen in the
				// constructor from the same flag that sets vertex byte order.
				OpenGL.glReadPixelsi(x, surfaceHeight - y - row - 1, width, 1, 32993, pixelReadType, pixels, row * width);
			}
			return pixels;
		}
		return null;
	}

	@Override
	public final void copyBackBuffer()
	{
		// Copies the front buffer into the back buffer with glCopyPixels under a unit ortho
		// projection; it is skipped for the "s3 graphics" vendor. Clip and viewport are saved
		// first and restored afterward through clear and setViewport, because resetClip and
		// resetViewport overwrite them. The clip is saved as edges, the form clear takes back.
		if ((nonS3Driver) && (drawSurface != null))
		{
			int savedX = clipX;
			int savedWidth = clipWidth;
			int savedY = clipY;
			int savedHeight = height;
			resetClip();
			int savedScissorX = this.scissorX;
			int savedScissorY = this.scissorY;
			int savedScissorWidth = this.scissorWidth;
			int savedScissorHeight = this.scissorHeight;
			resetViewport();
			// Read from the front buffer (1028) and draw into the back buffer (1029); the pair
			// after the copy points both at the back buffer again.
			OpenGL.glReadBuffer(1028);
			OpenGL.glDrawBuffer(1029);
			resetDefaultState();
			setColorWrite(false);
			setDepthTestFlag(false);
			setDepthTest(false);
			setDepthMaskEnabled(false);
			bindTexture((PcmSink)null);
			bindTextureState(-2, true, true);
			setBlendCombine(1);
			setAlphaMode(0);
			OpenGL.glMatrixMode(5889);
			OpenGL.glLoadIdentity();
			OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);
			OpenGL.glMatrixMode(5888);
			OpenGL.glLoadIdentity();
			OpenGL.glRasterPos2i(0, 0);
			OpenGL.glCopyPixels(0, 0, drawSurface.getWidth(), drawSurface.getHeight(), 6144);
			OpenGL.glFlush();
			OpenGL.glReadBuffer(1029);
			OpenGL.glDrawBuffer(1029);
			clear(savedX, savedY, savedWidth, savedHeight);
			setViewport(savedScissorX, savedScissorY, savedScissorWidth, savedScissorHeight);
		}
	}

	@Override
	public final void clearBuffers(int flags, int color)
	{
		// Flag bit 1 clears colour to the ARGB colour, bit 2 depth, bit 4 stencil; flags 3 clears
		// colour and depth. The depth mask is switched on first because glClear obeys it and would
		// otherwise leave depth untouched.
		int clearMask = 0;
		if ((flags & 0x1) != 0)
		{
			OpenGL.glClearColor((color & 0xFF0000) / 1.671168E7F, (color & 0xFF00) / 65280.0F, (color & 0xFF) / 255.0F, (color >>> 24) / 255.0F);
			clearMask = 16384;
		}
		if ((flags & 0x2) != 0)
		{
			setDepthMaskEnabled(true);
			clearMask |= 0x100;
		}
		if ((flags & 0x4) != 0) {
			clearMask |= 0x400;
		}
		OpenGL.glClear(clearMask);
	}

	@Override
	public final void drawRect(int x, int y, int width, int height, int rgba, int alphaType)
	{
		// Outline drawn with GL_LINE_LOOP. Right and bottom are width - 1 and height - 1 from the
		// offset origin because the loop's vertices sit on the outermost pixels. Multisampling is
		// switched off around the loop when supported.
		float left = x + 0.35F;
		float top = y + 0.35F;
		float right = left + width - 1.0F;
		float bottom = top + height - 1.0F;
		resetState();
		setAlphaMode(alphaType);
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		if (multisampleSupported) {
			OpenGL.glDisable(32925);
		}
		OpenGL.glBegin(2);
		OpenGL.glVertex2f(left, top);
		OpenGL.glVertex2f(left, bottom);
		OpenGL.glVertex2f(right, bottom);
		OpenGL.glVertex2f(right, top);
		OpenGL.glEnd();
		if (multisampleSupported) {
			OpenGL.glEnable(32925);
		}
	}

	@Override
	public final void drawTestTriangle()
	{
		// Draws a fixed opaque red triangle at z 100 under the plain 2D preset and alpha mode 1.
		resetState();
		setAlphaMode(1);
		OpenGL.glBegin(4);
		OpenGL.glColor4ub((byte)-1, (byte)0, (byte)0, (byte)-1);
		OpenGL.glVertex3f(5.35F, 10.35F, 100.0F);
		OpenGL.glColor4ub((byte)-1, (byte)0, (byte)0, (byte)-1);
		OpenGL.glVertex3f(75.35F, 50.35F, 100.0F);
		OpenGL.glColor4ub((byte)-1, (byte)0, (byte)0, (byte)-1);
		OpenGL.glVertex3f(15.35F, 90.35F, 100.0F);
		OpenGL.glEnd();
	}

	final void setColorWrite(boolean enabled)
	{
		// Caches the fog flag and reapplies GL fog through applyFog. The mask clears all four
		// presets, so the next preset call reapplies its state.
		if (enabled != this.fogEnabled)
		{
			this.fogEnabled = enabled;
			applyFog();
			this.stateFlags &= 0xFFFFFFF0;
		}
	}

	@Override
	public final void drawLine(int startX, int startY, int endX, int endY, int rgba, ClipMask source, int originX, int originY)
	{
		// Draws a line whose alpha comes from the shape texture: RGB is replaced by the vertex
		// colour (source 0 set to primary colour) while alpha is modulated. Texture coordinates
		// are pixel offsets from (originX, originY) times maxU / pixelWidth, so one pixel moves
		// one texel.
		TextureHolder holder = (TextureHolder)source;
		GlTexture texture = holder.texture;
		setModeTextured();
		bindTexture(holder.texture);
		setAlphaMode(1);
		setTexEnvCombine(7681, 8448);
		setTexEnvSource(0, 34167, 768);
		float u = texture.maxU / texture.pixelWidth;
		float v = texture.maxV / texture.pixelHeight;
		float dx = (float)endX - startX;
		float dy = (float)endY - startY;
		float invLen = (float)(1.0D / Math.sqrt(dx * dx + dy * dy));
		dx *= invLen;
		dy *= invLen;
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		OpenGL.glBegin(1);
		OpenGL.glTexCoord2f(u * (startX - originX), v * (startY - originY));
		OpenGL.glVertex2f(startX + 0.35F, startY + 0.35F);
		OpenGL.glTexCoord2f(u * (endX - originX), v * (endY - originY));
		OpenGL.glVertex2f(endX + dx + 0.35F, endY + dy + 0.35F);
		OpenGL.glEnd();
		// setTexEnvCombine caches modes but not sources, so source 0 must be returned to the
		// texture here.
		setTexEnvSource(0, 5890, 768);
	}

	@Override
	public final void drawDashedLine(int startX, int startY, int endX, int endY, int rgba, ClipMask source, int originX, int originY, int dashLength, int gapLength, int phase)
	{
		// Dashes follow the unit direction with period dashLength + gapLength, and phase picks
		// where in the period the line starts. Dash 4, gap 2, phase 5 starts 1 unit into the gap
		// and then draws a full dash; phase 1 starts with a 3-unit partial dash. Equal endpoints
		// draw nothing.
		if ((startX != endX) || (startY != endY))
		{
			TextureHolder holder = (TextureHolder)source;
			GlTexture texture = holder.texture;
			setModeTextured();
			bindTexture(holder.texture);
			setAlphaMode(1);
			setTexEnvCombine(7681, 8448);
			setTexEnvSource(0, 34167, 768);
			float u = texture.maxU / texture.pixelWidth;
			float v = texture.maxV / texture.pixelHeight;
			float dx = (float)endX - startX;
			float dy = (float)endY - startY;
			float invLen = (float)(1.0D / Math.sqrt(dx * dx + dy * dy));
			dx *= invLen;
			dy *= invLen;
			OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
			phase %= gapLength + dashLength;
			float dashX = dx * dashLength;
			float dashY = dy * dashLength;
			float fromX = 0.0F;
			float fromY = 0.0F;
			float lenX = dashX;
			float lenY = dashY;
			if (phase > dashLength)
			{
				fromX = dx * (dashLength + gapLength - phase);
				fromY = dy * (dashLength + gapLength - phase);
			}
			else
			{
				lenX = dx * (dashLength - phase);
				lenY = dy * (dashLength - phase);
			}
			float curX = startX + 0.35F + fromX;
			float curY = startY + 0.35F + fromY;
			float stepX = dx * gapLength;
			float stepY = dy * gapLength;
			while (true)
			{
				// The end test runs per axis in the direction of travel: a dash starting past the
				// end point plus 0.35 stops the loop, and one that would overshoot is shortened to
				// reach it.
				if (endX > startX)
				{
					if (curX > endX + 0.35F) {
						break;
					}
					if (curX + lenX > endX)
					{
						lenX = endX - curX;
					}
				}
				else
				{
					if (curX < endX + 0.35F) {
						break;
					}
					if (curX + lenX < endX)
					{
						lenX = endX - curX;
					}
				}
				if (endY > startY)
				{
					if (curY > endY + 0.35F) {
						break;
					}
					if (curY + lenY > endY)
					{
						lenY = endY - curY;
					}
				}
				else
				{
					if (curY < endY + 0.35F) {
						break;
					}
					if (curY + lenY < endY)
					{
						lenY = endY - curY;
					}
				}
				OpenGL.glBegin(1);
				OpenGL.glTexCoord2f(u * (curX - originX), v * (curY - originY));
				OpenGL.glVertex2f(curX, curY);
				OpenGL.glTexCoord2f(u * (curX + lenX - originX), v * (curY + lenY - originY));
				OpenGL.glVertex2f(curX + lenX, curY + lenY);
				OpenGL.glEnd();
				// Moves past the drawn dash and one gap; the next dash starts again at full
				// length.
				curX += stepX + lenX;
				curY += stepY + lenY;
				lenX = dashX;
				lenY = dashY;
			}
			setTexEnvSource(0, 5890, 768);
			return;
		}
	}

	@Override
	public final void projectPoint(float x, float y, float z, float[] out)
	{
		// Projects a world point with combinedMatrix (column-major, translation in elements
		// 12-14). A point outside the clip volume in z, x or y gets NaN in all three outputs.
		// out[2] is view-space z from worldMatrix, not projected depth. With a viewport 0..800
		// wide, px / w = 0.5 maps to 400 + 400 × 0.5 = 600.
		float clipZ = combinedMatrix.values[14] + combinedMatrix.values[2] * x + combinedMatrix.values[6] * y + combinedMatrix.values[10] * z;
		float wClip = combinedMatrix.values[15] + combinedMatrix.values[3] * x + combinedMatrix.values[7] * y + combinedMatrix.values[11] * z;
		if ((clipZ < -wClip) || (clipZ > wClip))
		{
			out[2] = (out[1] = out[0] = Float.NaN);
			return;
		}
		float px = combinedMatrix.values[12] + combinedMatrix.values[0] * x + combinedMatrix.values[4] * y + combinedMatrix.values[8] * z;
		if ((px < -wClip) || (px > wClip))
		{
			out[2] = (out[1] = out[0] = Float.NaN);
			return;
		}
		float py = combinedMatrix.values[13] + combinedMatrix.values[1] * x + combinedMatrix.values[5] * y + combinedMatrix.values[9] * z;
		if ((py < -wClip) || (py > wClip))
		{
			out[2] = (out[1] = out[0] = Float.NaN);
			return;
		}
		float pz = worldMatrix.values[14] + worldMatrix.values[2] * x + worldMatrix.values[6] * y + worldMatrix.values[10] * z;
		out[0] = (this.viewportCenterX + this.viewportScaleX * px / wClip);
		out[1] = (this.viewportCenterY + this.viewportScaleY * py / wClip);
		out[2] = pz;
	}

	@Override
	public final int computeOutcode(int x0, int y0, int z0, int x1, int y1, int z1)
	{
		// Returns the clip planes both endpoints lie beyond: 16 for z < -w or else 32 for z > w,
		// then 1 and 2 for x, 4 and 8 for y. A bit is set only when both points are outside the
		// same plane, so any non-zero code means the whole segment is outside, and a segment
		// through the volume returns 0.
		int code = 0;
		float w0 = combinedMatrix.values[14] + combinedMatrix.values[2] * x0 + combinedMatrix.values[6] * y0 + combinedMatrix.values[10] * z0;
		float w1 = combinedMatrix.values[14] + combinedMatrix.values[2] * x1 + combinedMatrix.values[6] * y1 + combinedMatrix.values[10] * z1;
		float wc0 = combinedMatrix.values[15] + combinedMatrix.values[3] * x0 + combinedMatrix.values[7] * y0 + combinedMatrix.values[11] * z0;
		float wc1 = combinedMatrix.values[15] + combinedMatrix.values[3] * x1 + combinedMatrix.values[7] * y1 + combinedMatrix.values[11] * z1;
		if ((w0 < -wc0) && (w1 < -wc1)) {
			code = 16;
		} else if ((w0 > wc0) && (w1 > wc1)) {
			code = 32;
		}
		float px0 = combinedMatrix.values[12] + combinedMatrix.values[0] * x0 + combinedMatrix.values[4] * y0 + combinedMatrix.values[8] * z0;
		float px1 = combinedMatrix.values[12] + combinedMatrix.values[0] * x1 + combinedMatrix.values[4] * y1 + combinedMatrix.values[8] * z1;
		if ((px0 < -wc0) && (px1 < -wc1)) {
			code |= 0x1;
		}
		if ((px0 > wc0) && (px1 > wc1)) {
			code |= 0x2;
		}
		float py0 = combinedMatrix.values[13] + combinedMatrix.values[1] * x0 + combinedMatrix.values[5] * y0 + combinedMatrix.values[9] * z0;
		float py1 = combinedMatrix.values[13] + combinedMatrix.values[1] * x1 + combinedMatrix.values[5] * y1 + combinedMatrix.values[9] * z1;
		if ((py0 < -wc0) && (py1 < -wc1)) {
			code |= 0x4;
		}
		if ((py0 > wc0) && (py1 > wc1)) {
			code |= 0x8;
		}
		return code;
	}

	@Override
	public final HeapHandle createHeap(int size)
	{
		// Each heap is recorded in vertexBufferList so destroyContext can release it.
		NativeHeapBufferA buffer = new NativeHeapBufferA(size);
		vertexBufferList.addHead(buffer);
		return buffer;
	}

	@Override
	public final void setHeap(HeapHandle buffer)
	{
		// Selects the native heap. The first call also builds the shared quad: four vertices of
		// five floats (x, y, z, u, v): (-1,-1,0,0,0), (-1,1,0,0,1), (1,1,0,1,1), (1,-1,0,1,0), 80
		// bytes at stride 20, with position at offset 0 and texture coordinates at offset 12.
		nativeHeap = ((NativeHeapBufferA)buffer).heap;
		if (this.vertexBufferCache == null)
		{
			PacketWriter2 writer = new PacketWriter2(80);
			if (compressedVertices)
			{
				writer.writeFloatBE(-1.0F);
				writer.writeFloatBE(-1.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(-1.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(-1.0F);
				writer.writeFloatBE(0.0F);
				writer.writeFloatBE(1.0F);
				writer.writeFloatBE(0.0F);
			}
			else
			{
				writer.writeFloatLE(-1.0F);
				writer.writeFloatLE(-1.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(-1.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(-1.0F);
				writer.writeFloatLE(0.0F);
				writer.writeFloatLE(1.0F);
				writer.writeFloatLE(0.0F);
			}
			this.vertexBufferCache = createBuffer(20, writer.data, writer.index * 385051775, false);
			this.positionAttrib = new CacheEntry3(this.vertexBufferCache, 5126, 3, 0);
			this.texCoordAttrib = new CacheEntry3(this.vertexBufferCache, 5126, 2, 12);
			SceneBuffers batch = this.groundBatch;
			// Particle buffer of stride 24: texture coordinates (2 floats) at 0, position (3
			// floats) at 8, RGBA bytes at 20. 196584 bytes = 24 × 8191 vertices. It passes def
			// true, so it gets a VBO only when vboForced is set.
			batch.quadBuffer = createBuffer(24, null, 196584, true);
			batch.texCoordAttrib = new CacheEntry3(batch.quadBuffer, 5126, 2, 0);
			batch.positionAttrib = new CacheEntry3(batch.quadBuffer, 5126, 3, 8);
			batch.colorAttrib = new CacheEntry3(batch.quadBuffer, 5121, 4, 20);
		}
	}

	private static void loadTransposedMatrix(float[] values)
	{
		// Loads a copy of values into the GL projection matrix with elements 1, 5, 9 and 13
		// negated, which in column-major order flips the sign of clip-space y. It leaves GL in
		// modelview mode, the mode other calls expect.
		float[] transposed = new float[16];
		java.lang.System.arraycopy(values, 0, transposed, 0, 16);
		transposed[1] = (-transposed[1]);
		transposed[5] = (-transposed[5]);
		transposed[9] = (-transposed[9]);
		transposed[13] = (-transposed[13]);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadMatrixf(transposed, 0);
		OpenGL.glMatrixMode(5888);
	}

	@Override
	public final RectBase createSprite(Sprite image, boolean texture)
	{
		// Expands a palette image to ARGB. With an alpha array each pixel is alpha << 24 | palette
		// colour; without one, palette colour 0 becomes fully transparent 0 and every other colour
		// is made opaque by OR-ing 0xFF000000.
		int[] pixels = new int[image.width * image.height];
		int index = 0;
		int pixelIndex = 0;
		if (image.alphas != null) {
			for (int row = 0; row < image.height; row++) {
				for (int col = 0; col < image.width; col++) {
					pixels[(pixelIndex++)] = (image.alphas[index] << 24 | image.palette[(image.pixels[(index++)] & 0xFF)]);
				}
			}
		} else {
			for (int row = 0; row < image.height; row++) {
				for (int col = 0; col < image.width; col++)
				{
					int colour = image.palette[(image.pixels[(index++)] & 0xFF)];
					pixels[(pixelIndex++)] = (colour != 0 ? 0xFF000000 | colour : 0);
				}
			}
		}
		RectBase nativeSprite = createSprite(pixels, image.width, image.width, image.height);
		nativeSprite.setViewport(image.offsetX, image.offsetY, image.paddingRight, image.paddingBottom);
		return nativeSprite;
	}

	@Override
	public final RectBase captureSprite(int x, int y, int width, int height, boolean mipmaps)
	{
		return new TexturedSprite(this, x, y, width, height);
	}

	public static int textureFormat(PixelFormat format)
	{
		// Maps the code computed from format.ratioWidth to a GL client pixel format: 1 luminance,
		// 2 depth component, 3 luminance-alpha, 5 RGB, 7 alpha, 9 RGBA. Other codes throw
		// IllegalStateException.
		switch (format.ratioWidth * -976336893)
		{
			case 1:
				return 6409;
			case 2:
				return 6402;
			case 3:
				return 6410;
			case 5:
				return 6407;
			case 7:
				return 6406;
			case 9:
				return 6408;
		}
		throw new IllegalStateException();
	}

	@Override
	public final TextPainter createTextPainter(Font font, Sprite[] images, boolean keepDecoded)
	{
		return new FontAtlasRenderer(this, font, images, keepDecoded);
	}

	@Override
	public final void syncDisplay() {}

	@Override
	public final MeshBuffer createMesh(Model model, int functionMask, int featureMask, int ambient, int contrast)
	{
		return new ModelMesh(this, model, functionMask, ambient, contrast, featureMask);
	}

	public final synchronized void queueVertexDelete(int name, int size)
	{
		// Queues the name and value on textureDeleteList, which setTime drains with
		// glDeleteTextures while lowering textureMemoryBytes from the node's value. Both methods
		// are synchronized on this renderer, so queueing and draining don't overlap.
		IntParam node = new IntParam(size);
		node.key = (name * 4191220306876042991L);
		this.textureDeleteList.addHead(node);
	}

	@Override
	public final int mergeFlags(int a, int b)
	{
		return a | b;
	}

	@Override
	public final Matrix createProjection()
	{
		return this.identityMatrix;
	}

	@Override
	public final Matrix44 getScratchMatrix()
	{
		return this.matrix44Cache;
	}

	@Override
	public final void setLights(int count, ModelData[] lightArray)
	{
		// Copies count lights into the four-slot array, so count must not exceed 4 (getMaxLights).
		// In 2D mode GL is left alone, and the lights go out on the next applyModelView in scene
		// mode.
		for (int index = 0; index < count; index++) {
			this.lights[index] = lightArray[index];
		}
		this.lightCount = count;
		if (this.matrixMode != 1) {
			applyLights();
		}
	}

	@Override
	public final void setWaterTile(int level, WaterTile waterTile)
	{
		// Valid only between beginWaterPass and exitWater, otherwise it throws. If the water state
		// is already applied, its noise matrix and parameters refresh now; otherwise the next
		// bindTextureState applies it.
		if (!this.waterEnabled) {
			throw new RuntimeException("");
		}
		waterLevel = level;
		this.waterTile = waterTile;
		if (this.waterActive)
		{
			this.waterRenderer.noiseTone.updateMatrix();
			this.waterRenderer.noiseTone.updateParams();
		}
	}

	@Override
	public final void exitWater()
	{
		waterEnabled = false;
	}

	@Override
	public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth)
	{
		// Sets the line width for one segment drawn in alpha mode 1, then restores width 1 so
		// later lines are unaffected.
		OpenGL.glLineWidth(lineWidth);
		drawLineSegment(x, y, endX, endY, rgba, 1);
		OpenGL.glLineWidth(1.0F);
	}

	@Override
	public final void setViewport(int x, int y, int width, int height)
	{
		// The stored rectangle reaches GL only in mode 2 (see applyViewport), but projectPoint's
		// screen mapping changes at once.
		this.scissorX = x;
		this.scissorY = y;
		this.scissorWidth = width;
		this.scissorHeight = height;
		applyViewport();
	}

	@Override
	public final void clear(int x, int y, int width, int height)
	{
		// Sets the clip, clamped to the surface, and enables the scissor test. The last two
		// arguments are right and bottom edges, stored directly in clipWidth and height. Does
		// nothing without a draw surface.
		if (this.drawSurface != null)
		{
			if (x < 0) {
				x = 0;
			}
			if (width > this.drawSurface.getWidth()) {
				width = this.drawSurface.getWidth();
			}
			if (y < 0) {
				y = 0;
			}
			if (height > this.drawSurface.getHeight()) {
				height = this.drawSurface.getHeight();
			}
			this.clipX = x;
			this.clipY = y;
			this.clipWidth = width;
			this.height = height;
			OpenGL.glEnable(3089);
			applyScissor();
		}
	}

	@Override
	public final void narrowClip(int x, int y, int width, int height)
	{
		// Intersects the clip with a rectangle given by edges, keeping the larger left and top and
		// the smaller right and bottom. Clip (0,0)-(800,600) narrowed by (100,50)-(900,500)
		// becomes (100,50)-(800,500).
		if (this.clipX < x) {
			this.clipX = x;
		}
		if (this.clipWidth > width) {
			this.clipWidth = width;
		}
		if (this.clipY < y) {
			this.clipY = y;
		}
		if (this.height > height) {
			this.height = height;
		}
		OpenGL.glEnable(3089);
		applyScissor();
	}

	@Override
	public final void setSkyNode(SceneNodeBase sceneTexture)
	{
		this.activeSceneTexture = (AbstractSceneNode)sceneTexture;
	}

	private void applyViewport()
	{
		if (this.drawSurface != null)
		{
			int viewX;
			int viewY;
			int viewW;
			int viewH;
			// Scene mode uses the stored rectangle; the other modes use the whole surface. GL
			// counts y from the bottom, hence the origin surfaceHeight - viewY - viewH. Sizes of 0
			// or less become 1 because glViewport rejects negative sizes.
			if (this.matrixMode == 2)
			{
				viewX = this.scissorX;
				viewY = this.scissorY;
				viewW = this.scissorWidth;
				viewH = this.scissorHeight;
			}
			else
			{
				viewX = 0;
				viewY = 0;
				viewW = this.drawSurface.getWidth();
				viewH = this.drawSurface.getHeight();
			}
			if (viewW <= 0) {
				viewW = 1;
			}
			if (viewH <= 0) {
				viewH = 1;
			}
			glViewport(this.x + viewX, this.y + this.drawSurface.getHeight() - viewY - viewH, viewW, viewH);
			// The screen mapping always follows the stored rectangle, even while a 2D mode uses
			// the full surface.
			this.viewportScaleX = (this.scissorWidth / 2.0F);
			this.viewportScaleY = (this.scissorHeight / 2.0F);
			this.viewportCenterX = (this.scissorX + this.viewportScaleX);
			this.viewportCenterY = (this.scissorY + this.viewportScaleY);
		}
	}

	public static void glViewport(int x, int y, int w, int h)
	{
		// Scales all four values by CacheSettings.getScaleFactor unless scaling is disabled,
		// truncating each: a factor of 1.5 turns (0, 0, 800, 600) into (0, 0, 1200, 900).
		if (!AbstractRenderer.scalingDisabled)
		{
			x = (int)(x * CacheSettings.getScaleFactor());
			y = (int)(y * CacheSettings.getScaleFactor());
			w = (int)(w * CacheSettings.getScaleFactor());
			h = (int)(h * CacheSettings.getScaleFactor());
		}
		OpenGL.glViewport(x, y, w, h);
	}

	private static void glScissor(int x, int y, int w, int h)
	{
		if (!AbstractRenderer.scalingDisabled)
		{
			x = (int)(x * CacheSettings.getScaleFactor());
			y = (int)(y * CacheSettings.getScaleFactor());
			w = (int)(w * CacheSettings.getScaleFactor());
			h = (int)(h * CacheSettings.getScaleFactor());
		}
		OpenGL.glScissor(x, y, w, h);
	}

	private void applyScissor()
	{
		// Converts the clip edges to a GL scissor box with bottom-left origin: on a 600-tall
		// surface, clip (10,20)-(110,220) becomes x 10, y 380, width 100, height 200. An empty
		// clip, or no surface, gets a 0x0 box so nothing is drawn.
		if ((this.drawSurface != null) && (this.clipX < this.clipWidth) && (this.clipY < this.height)) {
			glScissor(this.x + this.clipX, this.y + this.drawSurface.getHeight() - this.height, this.clipWidth - this.clipX, this.height - this.clipY);
		} else {
			glScissor(0, 0, 0, 0);
		}
	}

	static void loadMatrix(Matrix matrix)
	{
		OpenGL.glLoadMatrixf(matrix.values, 0);
	}

	@Override
	public final void setCameraMatrix(Matrix44 matrix)
	{
		// Keeps the camera, its inverse and their Matrix copies in step, then rebuilds the
		// combined matrix and frustum. The modelview goes to GL only outside 2D mode, where
		// resetMatrixState's identity must stay.
		this.viewMatrix.copy(matrix);
		this.worldMatrix.setFrom(this.viewMatrix);
		this.inverseViewMatrix.copy(matrix);
		this.inverseViewMatrix.invert();
		this.normalMatrix.setFrom(this.inverseViewMatrix);
		updateCombinedMatrix();
		if (this.matrixMode != 1) {
			applyModelView();
		}
	}

	@Override
	public final Matrix44 getCameraMatrix()
	{
		return new Matrix44(this.viewMatrix);
	}

	private void applyModelView()
	{
		// Loads worldMatrix as the modelview, then resends light positions and lights, which GL
		// transforms by the modelview current when they are set.
		OpenGL.glLoadIdentity();
		OpenGL.glMultMatrixf(this.worldMatrix.values, 0);
		if (this.waterActive) {
			this.waterRenderer.noiseTone.updateMatrix();
		}
		applyLightPositions();
		applyLights();
	}

	@Override
	public final void setProjection(Matrix matrix)
	{
		// The copy feeds both the CPU combined matrix and, through applyCameraMatrix, the GL
		// projection and fog distances.
		this.projectionMatrix.copyFrom(matrix);
		updateCombinedMatrix();
		applyCameraMatrix();
	}

	private void updateCombinedMatrix()
	{
		// combinedMatrix is worldMatrix multiplied by projectionMatrix, and the six frustum planes
		// are then taken from it; projectPoint and computeOutcode read the same matrix.
		this.combinedMatrix.copyFrom(this.worldMatrix);
		this.combinedMatrix.multiply(this.projectionMatrix);
		this.combinedMatrix.getLeftPlane(this.frustumPlanes[0]);
		this.combinedMatrix.getRightPlane(this.frustumPlanes[1]);
		this.combinedMatrix.getBottomPlane(this.frustumPlanes[2]);
		this.combinedMatrix.getTopPlane(this.frustumPlanes[3]);
		this.combinedMatrix.getNearPlane(this.frustumPlanes[4]);
		this.combinedMatrix.getFarPlane(this.frustumPlanes[5]);
	}

	@Override
	public final void drawLine(int x, int y, int endX, int endY, int rgba, int alphaType, int lineWidth)
	{
		OpenGL.glLineWidth(lineWidth);
		drawLineSegment(x, y, endX, endY, rgba, alphaType);
		OpenGL.glLineWidth(1.0F);
	}

	@Override
	public final void setDepthBufferEnabled(boolean enabled)
	{
		this.depthWriteWanted = enabled;
		applyDepthMask();
	}

	@Override
	public final int getMaxLights()
	{
		return 4;
	}

	static void pushMatrix()
	{
		OpenGL.glPushMatrix();
	}

	private void setMatrixModeProjection()
	{
		// Enters scene mode 2: loads the y-flipped projection, the camera modelview with lights,
		// the stored viewport and the chosen depth range. The mask clears presets 1, 2 and 4,
		// which assumed 2D mode.
		if (this.matrixMode != 2)
		{
			this.matrixMode = 2;
			loadTransposedMatrix(this.projectionMatrix.values);
			applyModelView();
			applyViewport();
			applyDepthRange();
			this.stateFlags &= 0xFFFFFFF8;
		}
	}

	@Override
	public final boolean supportsSpecialRender()
	{
		// Requires multisampling, and when post-processing is active also fboUsable.
		return (multisampleSupported) && ((!isActive()) || (fboUsable));
	}

	@Override
	public final void setFog(int color, int density, int offset)
	{
		// Fog is recomputed and re-enabled only when colour, density or offset actually changed.
		if ((this.fogColorRgb != color) || (this.fogDensityIndex != density) || (this.fogAlphaOffset != offset))
		{
			this.fogColorRgb = color;
			this.fogDensityIndex = density;
			this.fogAlphaOffset = offset;
			updateFogParams();
			applyFog();
		}
	}

	public final void setFogRange(float slope, float offset)
	{
		// Range changes recompute the fog distances but do not toggle fog on or off.
		this.fogSlope = slope;
		this.fogOffset = offset;
		updateFogParams();
	}

	private void applyAmbientLight()
	{
		// Ambient is the scene colour scaled by globalLightScale, with alpha fixed at 1.
		colorScratch[0] = (this.globalLightScale * this.ambientRed);
		colorScratch[1] = (this.globalLightScale * this.ambientGreen);
		colorScratch[2] = (this.globalLightScale * this.ambientBlue);
		colorScratch[3] = 1.0F;
		OpenGL.glLightModelfv(2899, colorScratch, 0);
	}

	private void applyCameraMatrix()
	{
		// Fog distances follow the projection's far and near clip, so fog is recomputed whenever
		// the projection is reloaded. Mode 0 loads no projection matrix.
		this.fogEnd = this.projectionMatrix.getFarClip();
		this.fogStart = this.projectionMatrix.getNearClip();
		updateFogParams();
		if (this.matrixMode == 2) {
			loadTransposedMatrix(this.projectionMatrix.values);
		} else if (this.matrixMode == 1) {
			loadTransposedMatrix(this.orthoMatrix.values);
		}
	}

	private void applyFog()
	{
		// GL fog is on only with the fog flag set and a non-negative density; the initial density
		// of -1 keeps it off.
		if ((this.fogEnabled) && (this.fogDensityIndex >= 0)) {
			OpenGL.glEnable(2912);
		} else {
			OpenGL.glDisable(2912);
		}
	}

	private void updateFogParams()
	{
		// Fog ends at the far clip minus fogAlphaOffset and fogOffset, and starts fogDensityIndex
		// × fogSlope before that, never nearer than the near clip. Far 3000, offsets 0, density
		// 10, slope 50: end 3000, start 2500.
		fogDepthScale = (this.fogEnd - this.fogAlphaOffset - this.fogOffset);
		fogNear = (this.fogDepthScale - this.fogDensityIndex * this.fogSlope);
		if (this.fogNear < this.fogStart) {
			this.fogNear = this.fogStart;
		}
		OpenGL.glFogf(2915, this.fogNear);
		OpenGL.glFogf(2916, this.fogDepthScale);
		colorScratch[0] = ((this.fogColorRgb & 0xFF0000) / 1.671168E7F);
		colorScratch[1] = ((this.fogColorRgb & 0xFF00) / 65280.0F);
		colorScratch[2] = ((this.fogColorRgb & 0xFF) / 255.0F);
		OpenGL.glFogfv(2918, colorScratch, 0);
	}

	public final void setBlendCombine(int mode)
	{
		// Maps a mode to texture-environment RGB and alpha combine pairs: 1 replace, 0 modulate, 2
		// interpolate with replaced alpha, 3 add with modulated alpha, 4 subtract. Other values
		// change nothing, unlike getCombineMode, which throws.
		if (mode == 1) {
			setTexEnvCombine(7681, 7681);
		} else if (mode == 0) {
			setTexEnvCombine(8448, 8448);
		} else if (mode == 2) {
			setTexEnvCombine(34165, 7681);
		} else if (mode == 3) {
			setTexEnvCombine(260, 8448);
		} else if (mode == 4) {
			setTexEnvCombine(34023, 34023);
		}
	}

	@Override
	public final SceneNodeBase createSkybox(int x, int y, int z, int width, int height, int depth)
	{
		// Returns null without cube-map support, so callers must handle a missing sky.
		if (this.cubeMapSupported) {
			return new CubeMapNode(this, x, y, z, width, height, depth);
		}
		return null;
	}

	@Override
	public final SceneNodeBase blendNodes(SceneNodeBase first, SceneNodeBase second, float blend, SceneNodeBase third)
	{
		// Blends two sky cube maps into a BlendedCubeMapNode when both exist and cube maps and
		// FBOs are supported. third is reused as the target when it is a blended node of matching
		// face size and not one of the inputs. On any failure the input nearer by blend is
		// returned: below 0.5 gives first.
		if ((first != null) && (second != null) && (this.cubeMapSupported) && (this.framebufferObjectSupported))
		{
			BlendedCubeMapNode blended = null;
			AbstractSceneNode firstNode = (AbstractSceneNode)first;
			AbstractSceneNode secondNode = (AbstractSceneNode)second;
			CubeMapTexture firstMap = firstNode.createRenderable();
			CubeMapTexture secondMap = secondNode.createRenderable();
			if ((firstMap != null) && (secondMap != null))
			{
				// The target uses the larger face size of the two inputs.
				int faceSize = firstMap.faceSize > secondMap.faceSize ? firstMap.faceSize : secondMap.faceSize;
				BlendedCubeMapNode reuse;
				if ((first != third) && (second != third) && ((third instanceof BlendedCubeMapNode)) && ((reuse = (BlendedCubeMapNode)third).texture.faceSize == faceSize)) {
					blended = reuse;
				}
				if (blended == null) {
					blended = new BlendedCubeMapNode(this, faceSize);
				}
				if (blended.blend(firstMap, secondMap, blend)) {
					return blended;
				}
			}
		}
		if (blend < 0.5F) {
			return first;
		}
		return second;
	}

	@Override
	public final ClipMask createShape(int width, int height, int[] pixels, int[] extra)
	{
		return TextureHolder.create(this, width, height, pixels, extra);
	}

	@Override
	public final boolean isActive()
	{
		return (this.postProcessor != null) && (this.postProcessor.active);
	}

	@Override
	public final void setAtmosphere(float x, float y, float z)
	{
		PostProcessHandler.offsetX = x;
		PostProcessHandler.offsetY = y;
		PostProcessHandler.offsetZ = z;
	}

	@Override
	public final void beginPostProcessing(int x, int y, int width, int height)
	{
		// Redirects drawing into the overlay framebuffer when post layers exist. A size change
		// resizes every layer and flags the manager for redraw, resize and update. When the
		// manager can render, the viewport offset moves the region at (x, y) to the framebuffer
		// origin and the overlay is cleared to 0.
		if ((frameBufferManager.overlayTarget != null) && (!frameBufferManager.layers.isEmpty()))
		{
			if ((frameBufferManager.layerWidth != width) || (frameBufferManager.layerHeight != height))
			{
				frameBufferManager.layerWidth = width;
				frameBufferManager.layerHeight = height;
				for (LinkedNode layer = frameBufferManager.layers.lastNode(); layer != frameBufferManager.layers.head; layer = layer.previous) {
					((AbstractSceneHandler)layer).setSize(frameBufferManager.layerWidth, frameBufferManager.layerHeight);
				}
				frameBufferManager.needsRedraw = true;
				frameBufferManager.needsResize = true;
				frameBufferManager.needsUpdate = true;
			}
			if (frameBufferManager.canRender())
			{
				frameBufferManager.offsetX = x;
				frameBufferManager.offsetY = y;
				frameBufferManager.dirty = true;
				frameBufferManager.renderer.setViewportOffset(-frameBufferManager.offsetX, frameBufferManager.layerHeight + frameBufferManager.offsetY - frameBufferManager.renderer.getSurface().getHeight());
				frameBufferManager.renderer.pushTarget(frameBufferManager.overlayTarget);
				frameBufferManager.renderer.clearBuffers(3, 0);
				OpenGL.glDrawBuffer(36064);
			}
			return;
		}
	}

	@Override
	public final void endPostProcessing()
	{
		FrameBufferManager manager = this.frameBufferManager;
		// Runs only after beginPostProcessing marked the manager dirty. Layers are walked from
		// last to first: each reads stageTextures[parity] and draws into colour attachment 36064 +
		// flip, and both indices alternate so each layer reads what the previous one wrote. The
		// final layer draws to the screen at the saved offset instead.
		if (manager.dirty)
		{
			if (manager.backTarget != null)
			{
				manager.renderer.popTarget(manager.backTarget);
				manager.renderer.pushTarget(manager.sourceTarget);
				OpenGL.glDrawBuffer(36064);
				FramebufferTarget2 back = manager.backTarget;
				int layerW = manager.layerWidth;
				int layerH = manager.layerHeight;
				int width = layerW;
				FramebufferTarget2 target = back;
				int attachHeight = back.attachHeight;
				int height = target.context.getSurface().getHeight();
				OpenGL.glBindFramebufferEXT(36008, target.glId);
				// Copies the last layerH rows of the back target (the top in GL coordinates) to
				// the matching rows of the bound draw framebuffer, colour only (16384) with
				// nearest filtering.
				OpenGL.glBlitFramebufferEXT(0, attachHeight - layerH, width, attachHeight, 0, height - layerH, width, height, 16384, 9728);
				OpenGL.glBindFramebufferEXT(36008, 0);
			}
			manager.renderer.setModeTextured();
			manager.renderer.setAlphaMode(0);
			manager.renderer.setBlendCombine(1);
			manager.renderer.resetClip();
			int parity = 0;
			int flip = 1;
			AbstractSceneHandler handler1;
			for (AbstractSceneHandler handler2 = (AbstractSceneHandler)manager.layers.lastNode(); handler2 != null; handler2 = handler1)
			{
				handler1 = (AbstractSceneHandler)manager.layers.stepBackward();
				// The inner loop body runs exactly once, with pass 0.
				for (int pass = 0; pass <= 0; pass++)
				{
					handler2.handleInput(manager.stageTextures[parity]);
					if ((handler1 == null) && (pass == 0))
					{
						manager.renderer.popTarget(manager.sourceTarget);
						manager.renderer.setViewportOffset(0, 0);
						OpenGL.glBegin(7);
						// Unit 0 gets coordinates in pixels (0..layerWidth, 0..layerHeight) and
						// unit 1 gets normalised 0..1 coordinates, each with v running opposite to
						// the vertex y.
						OpenGL.glTexCoord2f(0.0F, manager.layerHeight);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(manager.offsetX, manager.offsetY);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(manager.offsetX, manager.offsetY + manager.layerHeight);
						OpenGL.glTexCoord2f(manager.layerWidth, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(manager.offsetX + manager.layerWidth, manager.offsetY + manager.layerHeight);
						OpenGL.glTexCoord2f(manager.layerWidth, manager.layerHeight);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i(manager.offsetX + manager.layerWidth, manager.offsetY);
						OpenGL.glEnd();
					}
					else
					{
						OpenGL.glDrawBuffer(flip + 36064);
						OpenGL.glBegin(7);
						OpenGL.glTexCoord2f(0.0F, manager.layerHeight);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 1.0F);
						OpenGL.glVertex2i(0, 0);
						OpenGL.glTexCoord2f(0.0F, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
						OpenGL.glVertex2i(0, manager.layerHeight);
						OpenGL.glTexCoord2f(manager.layerWidth, 0.0F);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 0.0F);
						OpenGL.glVertex2i(manager.layerWidth, manager.layerHeight);
						OpenGL.glTexCoord2f(manager.layerWidth, manager.layerHeight);
						OpenGL.glMultiTexCoord2f(33985, 1.0F, 1.0F);
						OpenGL.glVertex2i(manager.layerWidth, 0);
						OpenGL.glEnd();
					}
					handler2.finishPass();
					flip = flip + 1 & 1;
					parity = parity + 1 & 1;
				}
			}
			manager.dirty = false;
		}
	}

	@Override
	public final FrameTarget createSurface()
	{
		return new FramebufferTarget2(this);
	}

	final Splitter.RenderListener createBuffer(int stride, byte[] data, int size, boolean def)
	{
		// VBO-backed when VBOs are supported, except that def buffers also need vboForced, which
		// only the Radeon branch of the constructor sets. Otherwise the buffer lives in client
		// memory.
		if ((vboSupported) && ((!def) || (vboForced))) {
			return new VertexBuffer3(this, stride, data, size, def);
		}
		return new IndexedBuffer(this, stride, data, size);
	}

	final Splitter.RenderListener createBuffer(int stride, Buffer buffer, int size)
	{
		if (vboSupported) {
			return new VertexBuffer3(this, stride, buffer, size);
		}
		return new IndexedBuffer(this, stride, buffer);
	}

	public final void bindIndexBuffer(Splitter.RenderListener buffer)
	{
		// Binds to GL_ARRAY_BUFFER (34962) and records the buffer even without VBO support,
		// because setVertexPointers reads stride and offset from vertexBufferBound in both cases.
		// Rebinding the same buffer is skipped.
		if (this.vertexBufferBound != buffer)
		{
			if (vboSupported) {
				OpenGL.glBindBufferARB(34962, buffer.getBufferId());
			}
			this.vertexBufferBound = buffer;
		}
	}

	public final void bindArrayBuffer(Splitter.RenderListener buffer)
	{
		// Same caching for GL_ELEMENT_ARRAY_BUFFER (34963); drawIndexed calls it before reading
		// the index offset.
		if (this.indexBufferBound != buffer)
		{
			if (vboSupported) {
				OpenGL.glBindBufferARB(34963, buffer.getElementBufferId());
			}
			this.indexBufferBound = buffer;
		}
	}

	final void setVertexPointers(CacheEntry3 position, CacheEntry3 normal, CacheEntry3 color, CacheEntry3 texCoord)
	{
		// Each non-null attribute binds its own buffer first, since a pointer's offset refers to
		// the array buffer bound when the pointer is set, so attributes may come from different
		// buffers. A null attribute disables its client array so a stale pointer from an earlier
		// draw is not read.
		if (position != null)
		{
			bindIndexBuffer(position.handler);
			OpenGL.glVertexPointer(position.priority, position.level, this.vertexBufferBound.getStride(), this.vertexBufferBound.getOffset() + position.group);
			OpenGL.glEnableClientState(32884);
		}
		else
		{
			OpenGL.glDisableClientState(32884);
		}
		if (normal != null)
		{
			bindIndexBuffer(normal.handler);
			OpenGL.glNormalPointer(normal.level, this.vertexBufferBound.getStride(), this.vertexBufferBound.getOffset() + normal.group);
			OpenGL.glEnableClientState(32885);
		}
		else
		{
			OpenGL.glDisableClientState(32885);
		}
		if (color != null)
		{
			bindIndexBuffer(color.handler);
			OpenGL.glColorPointer(color.priority, color.level, this.vertexBufferBound.getStride(), this.vertexBufferBound.getOffset() + color.group);
			OpenGL.glEnableClientState(32886);
		}
		else
		{
			OpenGL.glDisableClientState(32886);
		}
		if (texCoord != null)
		{
			bindIndexBuffer(texCoord.handler);
			OpenGL.glTexCoordPointer(texCoord.priority, texCoord.level, this.vertexBufferBound.getStride(), this.vertexBufferBound.getOffset() + texCoord.group);
			OpenGL.glEnableClientState(32888);
		}
		else
		{
			OpenGL.glDisableClientState(32888);
		}
	}

	final synchronized void queueListDelete(int name)
	{
		// Queued for setTime, which deletes these names with glDeleteFramebuffersEXT; synchronized
		// like setTime.
		IntParam node = new IntParam(name);
		this.framebufferDeleteList.addHead(node);
	}

	public void resetState()
	{
		// Plain 2D preset 1: ortho projection, no fog, no lighting, no depth test or writes, no
		// texture, replace combine. setModeTextured (2) leaves the texture and combine to the
		// caller, setModeSolid (4) adds alpha mode 1, and setModeLighting (8) switches to the
		// scene projection.
		if (this.stateFlags != 1)
		{
			resetMatrixState();
			setColorWrite(false);
			setDepthTestFlag(false);
			setDepthTest(false);
			setDepthMaskEnabled(false);
			bindTexture((PcmSink)null);
			bindTextureState(-2, true, true);
			setBlendCombine(1);
			this.stateFlags = 1;
		}
	}

	final void setModeTextured()
	{
		if (this.stateFlags != 2)
		{
			resetMatrixState();
			setColorWrite(false);
			setDepthTestFlag(false);
			setDepthTest(false);
			setDepthMaskEnabled(false);
			bindTextureState(-2, true, true);
			this.stateFlags = 2;
		}
	}

	final void setModeLighting()
	{
		// Scene preset: projection mode, fog flag on, depth test and depth writes on, alpha mode
		// 1. It does not touch the lighting flag.
		if (this.stateFlags != 8)
		{
			setMatrixModeProjection();
			setColorWrite(true);
			setDepthTest(true);
			setDepthMaskEnabled(true);
			setAlphaMode(1);
			this.stateFlags = 8;
		}
	}

	public final void drawIndexed(Splitter.RenderListener buffer, int offset, int count)
	{
		bindArrayBuffer(buffer);
		// Indices are 16-bit (5123), so offset is turned into bytes with << 1: offset 10 starts 20
		// bytes in. count indices are drawn as triangles.
		OpenGL.glDrawElements(4, count, 5123, buffer.getIndexOffset() + (offset << 1));
	}

	public final void selectUnit(int unit)
	{
		// Only switches the GL active unit when it differs; bindTexture and setTexEnvCombine act
		// on whichever unit is active.
		if (this.activeTextureUnit != unit)
		{
			OpenGL.glActiveTexture(unit + 33984);
			this.activeTextureUnit = unit;
		}
	}

	public final void bindTexture(PcmSink texture)
	{
		PcmSink current;
		// Tracks the texture per unit. When switching to a texture of another target, the old
		// target is disabled and the new one enabled, since fixed-function GL enables each target
		// separately. Binding null disables the current target. The mask clears preset 1, which
		// assumed no texture.
		if ((current = this.boundTextures[this.activeTextureUnit]) != texture)
		{
			if (texture != null)
			{
				if (current != null)
				{
					if (texture.target != current.target)
					{
						OpenGL.glDisable(current.target);
						OpenGL.glEnable(texture.target);
					}
				}
				else {
					OpenGL.glEnable(texture.target);
				}
				OpenGL.glBindTexture(texture.target, texture.textureId);
			}
			else
			{
				OpenGL.glDisable(current.target);
			}
			this.boundTextures[this.activeTextureUnit] = texture;
		}
		this.stateFlags &= 0xFFFFFFFE;
	}

	public final void resetOrtho()
	{
		// Rebuilds the 2D ortho matrix for the current surface size, then resets the viewport,
		// switches to mode 0 and clears the clip. Needs a draw surface.
		int width = drawSurface.getWidth();
		int height = drawSurface.getHeight();
		orthoMatrix.setOrtho(0.0F, width, 0.0F, height, -1.0F, 1.0F);
		resetViewport();
		resetDefaultState();
		resetClip();
	}

	@Override
	public final void getClip(int[] rect)
	{
		rect[0] = this.clipX;
		rect[1] = this.clipY;
		rect[2] = this.clipWidth;
		rect[3] = this.height;
	}

	public final void setTexEnvCombine(int combineRgb, int combineAlpha)
	{
		// Modes are cached for unit 0 only; other units always send both values. A change on unit
		// 0 clears presets 1, 4 and 8 (mask 0xFFFFFFF2), which rely on a known combine mode.
		if (this.activeTextureUnit == 0)
		{
			boolean changed = false;
			if (this.texEnvCombineMode != combineRgb)
			{
				OpenGL.glTexEnvi(8960, 34161, combineRgb);
				this.texEnvCombineMode = combineRgb;
				changed = true;
			}
			if (this.texEnvCombineRgb != combineAlpha)
			{
				OpenGL.glTexEnvi(8960, 34162, combineAlpha);
				this.texEnvCombineRgb = combineAlpha;
				changed = true;
			}
			if (changed) {
				this.stateFlags &= 0xFFFFFFF2;
			}
		}
		else
		{
			OpenGL.glTexEnvi(8960, 34161, combineRgb);
			OpenGL.glTexEnvi(8960, 34162, combineAlpha);
		}
	}

	public static void setTexEnvSource(int unit, int source, int operand)
	{
		// Sets the RGB source and operand of combine argument unit (0 to 2) by offsetting the
		// enums of argument 0.
		OpenGL.glTexEnvi(8960, unit + 34176, source);
		OpenGL.glTexEnvi(8960, unit + 34192, operand);
	}

	static void setTexEnvColor(float r, float g, float b, float a)
	{
		colorScratch[0] = r;
		colorScratch[1] = g;
		colorScratch[2] = b;
		colorScratch[3] = a;
		OpenGL.glTexEnvfv(8960, 8705, colorScratch, 0);
	}

	private void applyTexMatrix(float x, float y)
	{
		// Leaves a pure translation in the texture matrix: identity is loaded first when an
		// earlier translation is there, and otherwise resetTexMatrix already left identity. GL
		// returns to modelview mode.
		OpenGL.glMatrixMode(5890);
		if (this.texMatrixDirty) {
			OpenGL.glLoadIdentity();
		}
		OpenGL.glTranslatef(x, y, 0.0F);
		OpenGL.glMatrixMode(5888);
		this.texMatrixDirty = true;
	}

	@Override
	public final void projectPointNoClip(float x, float y, float z, float[] out)
	{
		// Same mapping as projectPoint without the clip tests, so points with w at or below 0 come
		// out mirrored or infinite.
		float w = combinedMatrix.values[15] + combinedMatrix.values[3] * x + combinedMatrix.values[7] * y + combinedMatrix.values[11] * z;
		float px = combinedMatrix.values[12] + combinedMatrix.values[0] * x + combinedMatrix.values[4] * y + combinedMatrix.values[8] * z;
		float py = combinedMatrix.values[13] + combinedMatrix.values[1] * x + combinedMatrix.values[5] * y + combinedMatrix.values[9] * z;
		float pz = worldMatrix.values[14] + worldMatrix.values[2] * x + worldMatrix.values[6] * y + worldMatrix.values[10] * z;
		out[0] = (this.viewportCenterX + this.viewportScaleX * px / w);
		out[1] = (this.viewportCenterY + this.viewportScaleY * py / w);
		out[2] = pz;
	}

	final void setDepthTestFlag(boolean enabled)
	{
		// Caches the lighting flag, recomputes GL_LIGHTING, and clears presets 1, 2 and 4.
		if (enabled != lightingFlag)
		{
			lightingFlag = enabled;
			applyLightingEnable();
			stateFlags &= 0xFFFFFFF8;
		}
	}

	public final void setLightingFlag(boolean enabled)
	{
		// Second input to GL_LIGHTING: while set, lighting stays off whatever the other flag
		// holds.
		if (enabled != this.lightingEnabled)
		{
			this.lightingEnabled = enabled;
			applyLightingEnable();
		}
	}

	final void setDepthTest(boolean zbuffering)
	{
		// Toggles GL_DEPTH_TEST only on change, clearing all four presets.
		if (zbuffering != this.zBufferEnabled)
		{
			if (zbuffering) {
				OpenGL.glEnable(OpenGL.GL_DEPTH_TEST);
			} else {
				OpenGL.glDisable(OpenGL.GL_DEPTH_TEST);
			}
			this.zBufferEnabled = zbuffering;
			this.stateFlags &= 0xFFFFFFF0;
		}
	}

	@Override
	public final synchronized void setTime(int frame)
	{
		// Per-frame upkeep: drains every delete queue, prunes the texture map, forces a collection
		// when tracked GL memory exceeds 96 MiB (100663296 = 96 × 1048576) and a minute has
		// passed, then stores frame with its sign bit cleared for texture scrolling.
		int count = 0;
		frame &= 0x7fffffff;
		// Names go out in batches no larger than the 1000-slot buffer: 2500 queued buffers take
		// calls of 1000, 1000 and 500, and count returns to 0 before the next queue.
		while (!this.pendingDeleteList.isEmpty())
		{
			IntParam node = (IntParam)this.pendingDeleteList.removeLast();
			deleteNameBuffer[(count++)] = ((int)(node.key * 7051297995265073167L));
			this.vertexMemoryBytes -= node.intValue * -774922497;
			if (count == 1000)
			{
				OpenGL.glDeleteBuffersARB(count, deleteNameBuffer, 0);
				count = 0;
			}
		}
		if (count > 0)
		{
			OpenGL.glDeleteBuffersARB(count, deleteNameBuffer, 0);
			count = 0;
		}
		while (!this.textureDeleteList.isEmpty())
		{
			IntParam node = (IntParam)this.textureDeleteList.removeLast();
			deleteNameBuffer[(count++)] = ((int)(node.key * 7051297995265073167L));
			this.textureMemoryBytes -= node.intValue * -774922497;
			if (count == 1000)
			{
				OpenGL.glDeleteTextures(count, deleteNameBuffer, 0);
				count = 0;
			}
		}
		if (count > 0)
		{
			OpenGL.glDeleteTextures(count, deleteNameBuffer, 0);
			count = 0;
		}
		while (!this.framebufferDeleteList.isEmpty())
		{
			IntParam node = (IntParam)this.framebufferDeleteList.removeLast();
			deleteNameBuffer[(count++)] = (node.intValue * -774922497);
			if (count == 1000)
			{
				OpenGL.glDeleteFramebuffersEXT(count, deleteNameBuffer, 0);
				count = 0;
			}
		}
		if (count > 0)
		{
			OpenGL.glDeleteFramebuffersEXT(count, deleteNameBuffer, 0);
			count = 0;
		}
		while (!this.renderbufferDeleteList.isEmpty())
		{
			IntParam node = (IntParam)this.renderbufferDeleteList.removeLast();
			deleteNameBuffer[(count++)] = ((int)(node.key * 7051297995265073167L));
			this.renderbufferBytes -= node.intValue * -774922497;
			if (count == 1000)
			{
				OpenGL.glDeleteRenderbuffersEXT(count, deleteNameBuffer, 0);
				count = 0;
			}
		}
		if (count > 0) {
			OpenGL.glDeleteRenderbuffersEXT(count, deleteNameBuffer, 0);
		}
		IntParam node;
		while (!this.displayListDeleteList.isEmpty()) {
			OpenGL.glDeleteLists((int)((node = (IntParam)this.displayListDeleteList.removeLast()).key * 7051297995265073167L), node.intValue * -774922497);
		}
		while (!this.programDeleteList.isEmpty()) {
			OpenGL.glDeleteProgramARB((int)(this.programDeleteList.removeLast().key * 7051297995265073167L));
		}
		while (!this.shaderDeleteList.isEmpty()) {
			OpenGL.glDeleteShader((int)(this.shaderDeleteList.removeLast().key * 7051297995265073167L));
		}
		while (!this.displayListDeleteList.isEmpty()) {
			OpenGL.glDeleteLists((int)((node = (IntParam)this.displayListDeleteList.removeLast()).key * 7051297995265073167L), node.intValue * -774922497);
		}
		this.textureCacheManager.textureMap.prune(5);
		if ((getAvailableMemory() > 100663296) && (NpcPatcher.nextMonotonicTime() > this.lastGcTime + 60000L))
		{
			java.lang.System.gc();
			this.lastGcTime = NpcPatcher.nextMonotonicTime();
		}
		this.frameTime = frame;
	}

	private void applyDepthMask()
	{
		// Depth writes need both the preset's mask and the caller's setDepthBufferEnabled switch.
		OpenGL.glDepthMask((this.depthMaskEnabled) && (this.depthWriteWanted));
	}

	final void setAlphaMode(int mode)
	{
		// Mode 1 gives standard alpha blending with alpha test, 2 additive blending without test,
		// 128 source × destination + destination with test, and anything else no blending. Colour
		// writes are forced back on. The mask clears presets 4 and 8.
		if (this.blendStateCache != mode)
		{
			int blendIndex;
			boolean alphaTest;
			if (mode == 1)
			{
				blendIndex = 1;
				alphaTest = true;
			}
			else if (mode == 2)
			{
				blendIndex = 2;
				alphaTest = false;
			}
			else if (mode == 128)
			{
				blendIndex = 3;
				alphaTest = true;
			}
			else
			{
				blendIndex = 0;
				alphaTest = false;
			}
			if (true != this.colorMaskEnabled)
			{
				OpenGL.glColorMask(true, true, true, true);
				this.colorMaskEnabled = true;
			}
			if (alphaTest != this.alphaTestEnabled)
			{
				if (alphaTest) {
					OpenGL.glEnable(3008);
				} else {
					OpenGL.glDisable(3008);
				}
				this.alphaTestEnabled = alphaTest;
			}
			if (blendIndex != this.blendMode)
			{
				if (blendIndex == 1)
				{
					OpenGL.glEnable(3042);
					OpenGL.glBlendFunc(770, 771);
				}
				else if (blendIndex == 2)
				{
					OpenGL.glEnable(3042);
					OpenGL.glBlendFunc(1, 1);
				}
				else if (blendIndex == 3)
				{
					OpenGL.glEnable(3042);
					OpenGL.glBlendFunc(774, 1);
				}
				else
				{
					OpenGL.glDisable(3042);
				}
				this.blendMode = blendIndex;
			}
			this.blendStateCache = mode;
			this.stateFlags &= 0xFFFFFFF3;
		}
	}

	@Override
	public final int getAvailableMemory()
	{
		// Sums the bytes tracked for buffers, textures and renderbuffers; setTime compares this
		// sum against 96 MiB.
		return vertexMemoryBytes + textureMemoryBytes + renderbufferBytes;
	}

	@Override
	public final void setWindowMode(WindowMode particleList)
	{
		SceneBuffers batch = this.groundBatch;
		// Draws the particle list as camera-facing quads sorted by depth on the CPU. Lights 0 and
		// 1 and depth writes are off during the draw and restored after, as is the ambient
		// intensity. Particles are processed in runs sharing color and visible; each run is
		// bucketed, written to the scratch buffer and drawn with one GL_QUADS call. An exception
		// ends the draw silently, but the restoring steps still run.
		if (this.worldMatrix != null)
		{
			SceneBuffers.savedLightScale = this.globalLightScale;
			setModeLighting();
			OpenGL.glDisable(16384);
			OpenGL.glDisable(16385);
			setDepthMaskEnabled(false);
			OpenGL.glNormal3f(0.0F, -1.0F, 0.0F);
			// Elements 2, 6, 10 and 14 of the camera matrix give view-space z; particle
			// coordinates are shifted right 12 bits (divided by 4096, rounded down) before use.
			float depthX = this.worldMatrix.values[2];
			float depthY = this.worldMatrix.values[6];
			float depthZ = this.worldMatrix.values[10];
			float depthW = this.worldMatrix.values[14];
			try
			{
				int count = 0;
				int minDepth = Integer.MAX_VALUE;
				int maxDepth = 0;
				SettingNode sentinel;
				for (SettingNode node = (sentinel = particleList.renderState.sentinel).nextItem; node != sentinel; node = node.nextItem)
				{
					Particle particle = (Particle)node;
					int depth;
					if ((depth = (int)(depthX * (particle.index >> 12) + depthY * (particle.width >> 12) + depthZ * (particle.height >> 12) + depthW)) > maxDepth) {
						maxDepth = depth;
					}
					if (depth < minDepth) {
						minDepth = depth;
					}
					batch.depths[count++] = depth;
				}
				int range;
				int shift;
				// At most 1600 buckets are used. Depths 100 to 1000 give range 900 + 2 = 902
				// buckets with shift 0; a wider spread is shifted down using
				// ClientState2.bitLength and batch.depthShift.
				if ((range = maxDepth - minDepth) + 2 > 1600)
				{
					shift = 1 + ClientState2.bitLength(range) - batch.depthShift;
					range = (range >> shift) + 2;
				}
				else
				{
					shift = 0;
					range += 2;
				}
				SettingNode node = sentinel.nextItem;
				int index = 0;
				int textureId = -2;
				boolean lit = true;
				boolean newGroup = true;
				while (node != sentinel)
				{
					// Buckets each run of particles sharing a texture by view depth so they draw back to front.
					batch.overflowCount = 0;
					for (int bucket = 0; bucket < range; bucket++) {
						batch.bucketSizes[bucket] = 0;
					}
					for (int bucket = 0; bucket < 64; bucket++) {
						batch.overflowSizes[bucket] = 0;
					}
					for (; node != sentinel; node = node.nextItem)
					{
						Particle particle = (Particle)node;
						if (newGroup)
						{
							textureId = particle.color;
							lit = particle.visible;
							newGroup = false;
						}
						// A particle with a different key ends the run without being consumed; the
						// outer loop then clears the buckets and starts the next run with that
						// particle's key.
						if ((index > 0) && ((textureId != particle.color) || (lit != particle.visible)))
						{
							newGroup = true;
							break;
						}
						int bucket;
						// A bucket holds 64 particles; a full bucket claims one of 64 shared
						// overflow buckets, recorded by setting its size to 65 plus the overflow
						// index. Once all 64 are claimed, further particles for full buckets are
						// dropped, as are bucket indices of 1600 or more.
						if ((bucket = batch.depths[index++] - minDepth >> shift) < 1600)
						{
							if (batch.bucketSizes[bucket] < 64)
							{
								batch.buckets[bucket][batch.bucketSizes[bucket]++] = particle;
							}
							else
							{
								if (batch.bucketSizes[bucket] == 64)
								{
									if (batch.overflowCount == 64) {
										continue;
									}
									batch.bucketSizes[bucket] += 1 + batch.overflowCount++;
								}
								batch.overflowBuckets[batch.bucketSizes[bucket] - 64 - 1][batch.overflowSizes[batch.bucketSizes[bucket] - 64 - 1]++] = particle;
							}
						}
					}
					// Negative keys draw untextured through id -1.
					if (textureId >= 0) {
						bindTextureState(textureId, true, true);
					} else {
						bindTextureState(-1, true, true);
					}
					// Particles with visible set use the saved scene ambient; the rest are drawn
					// at full intensity 1.0.
					if (lit) {
						if (this.globalLightScale != SceneBuffers.savedLightScale) {
							setAmbientIntensity(SceneBuffers.savedLightScale);
						}
					} else if (this.globalLightScale != 1.0F) {
						setAmbientIntensity(1.0F);
					}
					// Rows 0 and 1 of the GL modelview give the camera's right and up axes in
					// world space; corners are offset by plus or minus (right ± up) × radius.
					OpenGL.glGetFloatv(2982, batch.modelView, 0);
					float rightX = batch.modelView[0];
					float rightY = batch.modelView[4];
					float rightZ = batch.modelView[8];
					float upX = batch.modelView[1];
					float upY = batch.modelView[5];
					float upZ = batch.modelView[9];
					float plusX = rightX + upX;
					float plusY = rightY + upY;
					float plusZ = rightZ + upZ;
					float minusX = rightX - upX;
					float minusY = rightY - upY;
					float minusZ = rightZ - upZ;
					float flipX = upX - rightX;
					float flipY = upY - rightY;
					float flipZ = upZ - rightZ;
					batch.vertexData.index = 0;
					if (this.compressedVertices)
					{
						// Buckets are emitted from the highest index down, so larger depth values
						// draw first; within a bucket, slots go from last to first.
						for (int bucket = range - 1; bucket >= 0; bucket--)
						{
							int size;
							if ((size = batch.bucketSizes[bucket] > 64 ? 64 : batch.bucketSizes[bucket]) > 0)
							{
								for (int slot = size - 1; slot >= 0; slot--)
								{
									Particle particle;
									int color;
									byte red = (byte)((color = (particle = batch.buckets[bucket][slot]).color) >> 16);
									byte green = (byte)(color >> 8);
									byte blue = (byte)color;
									byte alpha = (byte)(color >>> 24);
									float px = particle.index >> 12;
									float py = particle.width >> 12;
									float pz = particle.height >> 12;
									int radius = particle.offsetX >> 12;
									// Each vertex is u, v, x, y, z as floats plus RGBA bytes, 24
									// bytes in all, matching the layout set in setHeap. Corners
									// run (0,0) at -(right+up), (0,1) at up-right, (1,1) at
									// right+up, (1,0) at right-up.
									batch.vertexData.writeFloatBE(0.0F);
									batch.vertexData.writeFloatBE(0.0F);
									batch.vertexData.writeFloatBE(px + plusX * -radius);
									batch.vertexData.writeFloatBE(py + plusY * -radius);
									batch.vertexData.writeFloatBE(pz + plusZ * -radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatBE(0.0F);
									batch.vertexData.writeFloatBE(1.0F);
									batch.vertexData.writeFloatBE(px + flipX * radius);
									batch.vertexData.writeFloatBE(py + flipY * radius);
									batch.vertexData.writeFloatBE(pz + flipZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatBE(1.0F);
									batch.vertexData.writeFloatBE(1.0F);
									batch.vertexData.writeFloatBE(px + plusX * radius);
									batch.vertexData.writeFloatBE(py + plusY * radius);
									batch.vertexData.writeFloatBE(pz + plusZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatBE(1.0F);
									batch.vertexData.writeFloatBE(0.0F);
									batch.vertexData.writeFloatBE(px + minusX * radius);
									batch.vertexData.writeFloatBE(py + minusY * radius);
									batch.vertexData.writeFloatBE(pz + minusZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
								}
								if (batch.bucketSizes[bucket] > 64)
								{
									int overflow = batch.bucketSizes[bucket] - 64 - 1;
									for (int slot = batch.overflowSizes[overflow] - 1; slot >= 0; slot--)
									{
										Particle particle;
										int color;
										byte red = (byte)((color = (particle = batch.overflowBuckets[overflow][slot]).color) >> 16);
										byte green = (byte)(color >> 8);
										byte blue = (byte)color;
										byte alpha = (byte)(color >>> 24);
										float px = particle.index >> 12;
										float py = particle.width >> 12;
										float pz = particle.height >> 12;
										int radius = particle.offsetX >> 12;
										batch.vertexData.writeFloatBE(0.0F);
										batch.vertexData.writeFloatBE(0.0F);
										batch.vertexData.writeFloatBE(px + plusX * -radius);
										batch.vertexData.writeFloatBE(py + plusY * -radius);
										batch.vertexData.writeFloatBE(pz + plusZ * -radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatBE(0.0F);
										batch.vertexData.writeFloatBE(1.0F);
										batch.vertexData.writeFloatBE(px + flipX * radius);
										batch.vertexData.writeFloatBE(py + flipY * radius);
										batch.vertexData.writeFloatBE(pz + flipZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatBE(1.0F);
										batch.vertexData.writeFloatBE(1.0F);
										batch.vertexData.writeFloatBE(px + plusX * radius);
										batch.vertexData.writeFloatBE(py + plusY * radius);
										batch.vertexData.writeFloatBE(pz + plusZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatBE(1.0F);
										batch.vertexData.writeFloatBE(0.0F);
										batch.vertexData.writeFloatBE(px + minusX * radius);
										batch.vertexData.writeFloatBE(py + minusY * radius);
										batch.vertexData.writeFloatBE(pz + minusZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
									}
								}
							}
						}
					}
					else
					{
						for (int bucket = range - 1; bucket >= 0; bucket--)
						{
							int size;
							if ((size = batch.bucketSizes[bucket] > 64 ? 64 : batch.bucketSizes[bucket]) > 0)
							{
								for (int slot = size - 1; slot >= 0; slot--)
								{
									Particle particle;
									int color;
									byte red = (byte)((color = (particle = batch.buckets[bucket][slot]).color) >> 16);
									byte green = (byte)(color >> 8);
									byte blue = (byte)color;
									byte alpha = (byte)(color >>> 24);
									float px = particle.index >> 12;
									float py = particle.width >> 12;
									float pz = particle.height >> 12;
									int radius = particle.offsetX >> 12;
									batch.vertexData.writeFloatLE(0.0F);
									batch.vertexData.writeFloatLE(0.0F);
									batch.vertexData.writeFloatLE(px + plusX * -radius);
									batch.vertexData.writeFloatLE(py + plusY * -radius);
									batch.vertexData.writeFloatLE(pz + plusZ * -radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatLE(0.0F);
									batch.vertexData.writeFloatLE(1.0F);
									batch.vertexData.writeFloatLE(px + flipX * radius);
									batch.vertexData.writeFloatLE(py + flipY * radius);
									batch.vertexData.writeFloatLE(pz + flipZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatLE(1.0F);
									batch.vertexData.writeFloatLE(1.0F);
									batch.vertexData.writeFloatLE(px + plusX * radius);
									batch.vertexData.writeFloatLE(py + plusY * radius);
									batch.vertexData.writeFloatLE(pz + plusZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
									batch.vertexData.writeFloatLE(1.0F);
									batch.vertexData.writeFloatLE(0.0F);
									batch.vertexData.writeFloatLE(px + minusX * radius);
									batch.vertexData.writeFloatLE(py + minusY * radius);
									batch.vertexData.writeFloatLE(pz + minusZ * radius);
									batch.vertexData.writeByte(red);
									batch.vertexData.writeByte(green);
									batch.vertexData.writeByte(blue);
									batch.vertexData.writeByte(alpha);
								}
								if (batch.bucketSizes[bucket] > 64)
								{
									int overflow = batch.bucketSizes[bucket] - 64 - 1;
									for (int slot = batch.overflowSizes[overflow] - 1; slot >= 0; slot--)
									{
										Particle particle;
										int color;
										byte red = (byte)((color = (particle = batch.overflowBuckets[overflow][slot]).color) >> 16);
										byte green = (byte)(color >> 8);
										byte blue = (byte)color;
										byte alpha = (byte)(color >>> 24);
										float px = particle.index >> 12;
										float py = particle.width >> 12;
										float pz = particle.height >> 12;
										int radius = particle.offsetX >> 12;
										batch.vertexData.writeFloatLE(0.0F);
										batch.vertexData.writeFloatLE(0.0F);
										batch.vertexData.writeFloatLE(px + plusX * -radius);
										batch.vertexData.writeFloatLE(py + plusY * -radius);
										batch.vertexData.writeFloatLE(pz + plusZ * -radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatLE(0.0F);
										batch.vertexData.writeFloatLE(1.0F);
										batch.vertexData.writeFloatLE(px + flipX * radius);
										batch.vertexData.writeFloatLE(py + flipY * radius);
										batch.vertexData.writeFloatLE(pz + flipZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatLE(1.0F);
										batch.vertexData.writeFloatLE(1.0F);
										batch.vertexData.writeFloatLE(px + plusX * radius);
										batch.vertexData.writeFloatLE(py + plusY * radius);
										batch.vertexData.writeFloatLE(pz + plusZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
										batch.vertexData.writeFloatLE(1.0F);
										batch.vertexData.writeFloatLE(0.0F);
										batch.vertexData.writeFloatLE(px + minusX * radius);
										batch.vertexData.writeFloatLE(py + minusY * radius);
										batch.vertexData.writeFloatLE(pz + minusZ * radius);
										batch.vertexData.writeByte(red);
										batch.vertexData.writeByte(green);
										batch.vertexData.writeByte(blue);
										batch.vertexData.writeByte(alpha);
									}
								}
							}
						}
					}
					// Vertex count is bytes / 24; a run with no vertices issues no draw.
					if (batch.vertexData.index * 385051775 != 0)
					{
						batch.quadBuffer.upload(24, batch.vertexData.data, batch.vertexData.index * 385051775);
						setVertexPointers(batch.positionAttrib, null, batch.colorAttrib, batch.texCoordAttrib);
						OpenGL.glDrawArrays(7, 0, batch.vertexData.index * 385051775 / 24);
					}
				}
			}
			catch (Exception e1) {}
			setDepthMaskEnabled(true);
			OpenGL.glEnable(16384);
			OpenGL.glEnable(16385);
			if (this.globalLightScale != SceneBuffers.savedLightScale) {
				setAmbientIntensity(SceneBuffers.savedLightScale);
			}
		}
	}

	@Override
	public final void fillShape(int rgba, ClipMask source, int originX, int originY)
	{
		// Fills the whole clip rectangle with the vertex colour and takes alpha from the shape
		// texture, as drawLine does; vertices use the clip edges directly.
		TextureHolder holder = (TextureHolder)source;
		GlTexture texture = holder.texture;
		setModeTextured();
		bindTexture(holder.texture);
		setAlphaMode(1);
		setTexEnvCombine(7681, 8448);
		setTexEnvSource(0, 34167, 768);
		float u = texture.maxU / texture.pixelWidth;
		float v = texture.maxV / texture.pixelHeight;
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		OpenGL.glBegin(7);
		OpenGL.glTexCoord2f(u * (clipX - originX), v * (clipY - originY));
		OpenGL.glVertex2i(clipX, clipY);
		OpenGL.glTexCoord2f(u * (clipX - originX), v * (height - originY));
		OpenGL.glVertex2i(clipX, height);
		OpenGL.glTexCoord2f(u * (clipWidth - originX), v * (height - originY));
		OpenGL.glVertex2i(clipWidth, height);
		OpenGL.glTexCoord2f(u * (clipWidth - originX), v * (clipY - originY));
		OpenGL.glVertex2i(clipWidth, clipY);
		OpenGL.glEnd();
		setTexEnvSource(0, 5890, 768);
	}

	final void setModeSolid()
	{
		// Like the textured preset, but it also sets alpha mode 1 and leaves the bound texture
		// untouched.
		if (this.stateFlags != 4)
		{
			resetMatrixState();
			setColorWrite(false);
			setDepthTestFlag(false);
			setDepthTest(false);
			setDepthMaskEnabled(false);
			bindTextureState(-2, true, true);
			setAlphaMode(1);
			this.stateFlags = 4;
		}
	}

	@Override
	public final Matrix getProjection()
	{
		// Returns a copy, so callers can't change the stored projection.
		return new Matrix(this.projectionMatrix);
	}

	@Override
	public final boolean supportsTextures()
	{
		return true;
	}

	private void resetTexMatrix()
	{
		// Loads identity into the texture matrix only if a translation was applied since the last
		// reset.
		if (this.texMatrixDirty)
		{
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			OpenGL.glMatrixMode(5888);
			this.texMatrixDirty = false;
		}
	}

	public GlRenderer(Canvas canvas, TextureSource renderSource, int antialias)
	{
		// Field setup comes before any GL work because queryGlCapabilities and initPipeline fill
		// these arrays and lists. The GL sequence loads jaclib and jaggl, creates a context for
		// the canvas, waits for it, probes capabilities, applies driver limits, then builds
		// caches, meshes, framebuffers, post-processing, the display target, the water renderer
		// and the default GL state.
		super(renderSource);
		this.groundBatch = new SceneBuffers();
		this.identityMatrix = new Matrix();
		this.scratchMatrix = new Matrix();
		this.matrix44Cache = new Matrix44();
		this.mipmapBase = 8;
		this.mipmapLevel = 3;
		this.frameBufferReady = false;
		this.vertexBufferList = new LinkedNodeRing();
		this.displayListDeleteList = new LinkedNodeRing();
		this.pendingDeleteList = new LinkedNodeRing();
		this.textureDeleteList = new LinkedNodeRing();
		this.framebufferDeleteList = new LinkedNodeRing();
		this.renderbufferDeleteList = new LinkedNodeRing();
		this.programDeleteList = new LinkedNodeRing();
		this.shaderDeleteList = new LinkedNodeRing();
		this.viewMatrix = new Matrix44();
		this.worldMatrix = new Matrix();
		this.normalMatrix = new Matrix();
		this.projectionMatrix = new Matrix();
		this.orthoMatrix = new Matrix();
		this.combinedMatrix = new Matrix();
		this.frustumPlanes = new float[6][4];
		this.fogColor = new float[4];
		this.depthNear = 0.0F;
		this.depthFar = 1.0F;
		this.fogStart = 0.0F;
		this.fogEnd = -1.0F;
		this.inverseViewMatrix = new Matrix44();
		this.cameraMatrix = new Matrix();
		this.tempMatrix = new Matrix();
		this.matrixScratch = new float[16];
		this.depthWriteWanted = true;
		this.clipY = 0;
		this.height = 0;
		this.clipX = 0;
		this.clipWidth = 0;
		this.x = 0;
		this.y = 0;
		this.lightDirection = new float[4];
		this.lightDirectionNeg = new float[4];
		this.lightDirectionNorm = new float[4];
		this.lightPosition = new float[4];
		this.ambientColor = -1;
		this.ambientRed = 1.0F;
		this.ambientGreen = 1.0F;
		this.ambientBlue = 1.0F;
		this.ambientScaleA = -1.0F;
		this.ambientScaleB = -1.0F;
		this.lights = new ModelData[maxLights];
		this.fogColorRgb = -1;
		this.fogDensityIndex = -1;
		this.fogAlphaOffset = 0;
		this.fogSlope = 1.0F;
		this.fogOffset = 0.0F;
		this.waterActive = false;
		this.texEnvCombineMode = 8448;
		this.texEnvCombineRgb = 8448;
		this.minPointSize = -1.0F;
		this.maxPointSize = -1.0F;
		this.groundTileCache = new ModelMesh[7];
		this.groundTiles = new ModelMesh[7];
		this.vertexScratch = new PacketWriter2(8192);
		this.genNameScratch = new int[1];
		this.genNameScratch2 = new int[1];
		this.genNameScratch3 = new int[1];
		this.byteScratch = new byte[16384];
		try
		{
			this.antialiasLevel = antialias;
			if (!ParticleEmitter.getSharedSettings().loadLibrary("jaclib")) {
				throw new RuntimeException("");
			}
			if (!ParticleEmitter.getSharedSettings().loadLibrary("jaggl")) {
				throw new RuntimeException("");
			}
			this.glContext = new OpenGL();
			long contextHandle;
			if ((contextHandle = this.glContext.init(canvas, 8, 8, 8, 24, 0, this.antialiasLevel)) == 0L) {
				throw new RuntimeException("");
			}
			waitForContext();
			if (queryGlCapabilities() != 0) {
				throw new RuntimeException("");
			}
			// Component type for readPixels, chosen from the same flag as vertex byte order.
			this.pixelReadType = (this.compressedVertices ? 33639 : 5121);
			// Parses a Radeon renderer string split on spaces and slashes. A token of x followed
			// by two digits loses the x and sets xFlag; "hd" or an "hd" prefix sets hdFlag; the
			// first token starting with four digits gives radeonModel through
			// ClientContext.countLineBreaks. "radeon hd 4850" sets hdFlag and reads "4850".
			if (this.glRenderer.indexOf("radeon") != -1)
			{
				int radeonModel = 0;
				boolean hdFlag = false;
				boolean xFlag = false;
				String[] parts = AnimatedLocObject.splitString(this.glRenderer.replace('/', ' '), ' ');
				for (int partIndex = 0; partIndex < parts.length; partIndex++)
				{
					String part = parts[partIndex];
					try
					{
						if (part.length() > 0)
						{
							if ((part.charAt(0) == 'x') && (part.length() >= 3) && (ScriptRunner.isParsable(part.substring(1, 3))))
							{
								part = part.substring(1);
								xFlag = true;
							}
							if (part.equals("hd"))
							{
								hdFlag = true;
							}
							else
							{
								if (part.startsWith("hd"))
								{
									part = part.substring(2);
									hdFlag = true;
								}
								if ((part.length() >= 4) && (ScriptRunner.isParsable(part.substring(0, 4))))
								{
									radeonModel = ClientContext.countLineBreaks(part.substring(0, 4));
									break;
								}
							}
						}
					}
					catch (Exception e1) {}
				}
				// Without x or hd markers, models 7000 to 7999 lose VBOs and 7000 to 9250 lose 3D
				// textures. Float textures need hd and a model of 4000 or more, and rectangle
				// textures also need half-float pixels.
				if ((!xFlag) && (!hdFlag))
				{
					if ((radeonModel >= 7000) && (radeonModel <= 7999)) {
						vboSupported = false;
					}
					if ((radeonModel >= 7000) && (radeonModel <= 9250)) {
						texture3dSupported = false;
					}
				}
				if ((!hdFlag) || (radeonModel < 4000)) {
					floatTextureSupported = false;
				}
				rectangleTextureSupported &= glContext.a("GL_ARB_half_float_pixel");
				// Copies the final VBO decision, so on Radeon even def buffers use VBOs when VBOs
				// are allowed.
				vboForced = vboSupported;
				radeonWorkaround = true;
			}
			if (glVendor.indexOf("intel") != -1) {
				framebufferObjectSupported = false;
			}
			// copyBackBuffer is skipped when this is false.
			nonS3Driver = (!glVendor.equals("s3 graphics"));
			if (vboSupported) {
				try
				{
					// Trial glGenBuffersARB call; if it throws, construction fails.
					int[] bufferNames = new int[1];
					OpenGL.glGenBuffersARB(1, bufferNames, 0);
				}
				catch (Throwable e1)
				{
					throw new RuntimeException("");
				}
			}
			ReportTask.applyFlags(false, true);
			this.frameBufferReady = true;
			this.textureCacheManager = new TextureCache2(this, model);
			initPipeline();
			this.spriteLoader = new Session(this);
			this.frameBufferManager = new FrameBufferManager(this);
			if (this.frameBufferManager.overlayTarget != null)
			{
				this.postProcessor = new PostProcessHandler(this);
				PostProcessHandler handler;
				// The post-processor is kept only when FBOs, fragment shaders and float textures
				// are all available; otherwise it is released at once and activate returns false.
				if (!((handler = this.postProcessor).renderer.framebufferObjectSupported && handler.renderer.fragmentShaderSupported && handler.renderer.floatTextureSupported))
				{
					this.postProcessor.release();
					this.postProcessor = null;
				}
			}
			attachSurface(canvas, new GlDisplayTarget(this, canvas, contextHandle));
			setCanvas(canvas);
			this.waterRenderer = new ToneChannel(this);
			// initGlState's resetViewport and resetClip read drawSurface, so it runs after
			// attachSurface and setCanvas.
			initGlState();
			copyBackBuffer();
			return;
		}
		catch (Throwable e1)
		{
			// Any failure prints the trace and runs cleanup; an OutOfMemoryError is rethrown as
			// is, anything else becomes a RuntimeException.
			Throwable throwable = e1;
			e1.printStackTrace();
			cleanup();
			if ((throwable instanceof OutOfMemoryError)) {
				throw ((OutOfMemoryError)throwable);
			}
			throw new RuntimeException("");
		}
	}

	@Override
	public final void resetViewport()
	{
		// Stored viewport becomes the whole surface; needs a draw surface.
		this.scissorX = 0;
		this.scissorY = 0;
		this.scissorWidth = this.drawSurface.getWidth();
		this.scissorHeight = this.drawSurface.getHeight();
		applyViewport();
	}

	@Override
	public final RenderNode createRenderTarget(int width, int height)
	{
		return new RenderBuffer(PixelFormat.ASPECT_2_1, UsageFlag.ANISOTROPIC, width, height);
	}

	@Override
	public final void resetClip()
	{
		// The clip becomes the full surface, and the scissor test is disabled rather than only
		// widened.
		if (this.drawSurface != null)
		{
			this.clipX = 0;
			this.clipY = 0;
			this.clipWidth = this.drawSurface.getWidth();
			this.height = this.drawSurface.getHeight();
			OpenGL.glDisable(3089);
		}
	}

	@Override
	public final void drawLine(int x, int y, int width, int rgba, int alphaType)
	{
		// Horizontal line of width pixels from (x, y), offset to pixel centres.
		resetState();
		setAlphaMode(alphaType);
		float startX = x + 0.35F;
		float startY = y + 0.35F;
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		OpenGL.glBegin(1);
		OpenGL.glVertex2f(startX, startY);
		OpenGL.glVertex2f(startX + width, startY);
		OpenGL.glEnd();
	}

	@Override
	protected final DisplayTarget createDisplayTarget(Canvas canvas, int width, int height)
	{
		return new GlDisplayTarget(this, canvas);
	}

	static void setTexEnvColorArgb(int color)
	{
		// Converts ARGB to the four 0..1 floats of the texture-environment constant colour, alpha
		// included.
		colorScratch[0] = ((color & 0xFF0000) / 1.671168E7F);
		colorScratch[1] = ((color & 0xFF00) / 65280.0F);
		colorScratch[2] = ((color & 0xFF) / 255.0F);
		colorScratch[3] = ((color >>> 24) / 255.0F);
		OpenGL.glTexEnvfv(8960, 8705, colorScratch, 0);
	}

	static int getGlInternalFormat(PixelFormat format, UsageFlag filter)
	{
		// Picks a sized internal format by filter family and then by the same format codes as
		// textureFormat. NEAREST returns the unsized formats, ANISOTROPIC accepts only code 2, and
		// among the rest only TRILINEAR covers code 2. Any other combination throws
		// IllegalArgumentException.
		if (filter == UsageFlag.NEAREST)
		{
			switch (format.ratioWidth * -976336893)
			{
				case 1:
					return 6409;
				case 3:
					return 6410;
				case 5:
					return 6407;
				case 7:
					return 6406;
				case 9:
					return 6408;
			}
			throw new IllegalArgumentException();
		}
		if (filter == UsageFlag.TRILINEAR)
		{
			switch (format.ratioWidth * -976336893)
			{
				case 1:
					return 32834;
				case 2:
					return 33189;
				case 3:
					return 36219;
				case 5:
					return 32852;
				case 7:
					return 32830;
				case 9:
					return 32859;
			}
			throw new IllegalArgumentException();
		}
		if (filter == UsageFlag.ANISOTROPIC)
		{
			if (format.ratioWidth * -976336893 == 2) {
				return 33190;
			}
			throw new IllegalArgumentException();
		}
		if (filter == UsageFlag.BILINEAR)
		{
			switch (format.ratioWidth * -976336893)
			{
				case 1:
					return 34846;
				case 3:
					return 34847;
				case 5:
					return 34843;
				case 7:
					return 34844;
				case 9:
					return 34842;
			}
			throw new IllegalArgumentException();
		}
		if (filter == UsageFlag.FLAT)
		{
			switch (format.ratioWidth * -976336893)
			{
				case 1:
					return 34840;
				case 3:
					return 34841;
				case 5:
					return 34837;
				case 7:
					return 34838;
				case 9:
					return 34836;
			}
			throw new IllegalArgumentException();
		}
		throw new IllegalArgumentException();
	}

	@Override
	public final void fillCircle(int x, int y, int radius, int rgba, int alphaType)
	{
		// Draws nothing when the circle's bounding box misses the clip edges. A diameter below
		// maxPointSize gives a 2x2 quad, one up to minPointSize gives a single smooth point of
		// that size, and larger circles use a triangle fan.
		if (radius < 0) {
			radius = -radius;
		}
		if ((x + radius >= this.clipX) && (x - radius <= this.clipWidth) && (y + radius >= this.clipY) && (y - radius <= this.height))
		{
			resetState();
			setAlphaMode(alphaType);
			OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
			float cx = x + 0.35F;
			float cy = y + 0.35F;
			int diameter;
			if ((diameter = radius << 1) < this.maxPointSize)
			{
				OpenGL.glBegin(7);
				OpenGL.glVertex2f(cx + 1.0F, cy + 1.0F);
				OpenGL.glVertex2f(cx + 1.0F, cy - 1.0F);
				OpenGL.glVertex2f(cx - 1.0F, cy - 1.0F);
				OpenGL.glVertex2f(cx - 1.0F, cy + 1.0F);
				OpenGL.glEnd();
				return;
			}
			if (diameter <= this.minPointSize)
			{
				OpenGL.glEnable(2832);
				OpenGL.glPointSize(diameter);
				OpenGL.glBegin(0);
				OpenGL.glVertex2f(cx, cy);
				OpenGL.glEnd();
				OpenGL.glDisable(2832);
				return;
			}
			OpenGL.glBegin(6);
			OpenGL.glVertex2f(cx, cy);
			int segments;
			// segments is the angle step: 262144 / (6 × radius), clamped to 64..512 and passed
			// through LevelGatedMode.clearHighestBit. Radius 100 gives 436 before that call;
			// radius 1000 gives 43, raised to 64. The angle index runs down from 16384 toward 0,
			// and repeating (cx + radius, cy) closes the fan.
			if ((segments = 262144 / (radius * 6)) <= 64) {
				segments = 64;
			} else if (segments > 512) {
				segments = 512;
			}
			segments = LevelGatedMode.clearHighestBit(segments);
			OpenGL.glVertex2f(cx + radius, cy);
			for (int angle = 16384 - segments; angle > 0; angle -= segments) {
				OpenGL.glVertex2f(cx + TrigTables2.cosTable[angle] * radius, cy + TrigTables2.sinTable[angle] * radius);
			}
			OpenGL.glVertex2f(cx + radius, cy);
			OpenGL.glEnd();
		}
	}

	@Override
	public final void drawDashedLine(int startX, int startY, int endX, int endY, int rgba, int dashLength, int gapLength, int phase)
	{
		// Untextured form of the textured dashed line, with the same phase and end rules; it
		// returns straight from the loop.
		if ((startX != endX) || (startY != endY))
		{
			resetState();
			setAlphaMode(1);
			float dx = (float)endX - startX;
			float dy = (float)endY - startY;
			float invLen = (float)(1.0D / Math.sqrt(dx * dx + dy * dy));
			dx *= invLen;
			dy *= invLen;
			OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
			phase %= gapLength + dashLength;
			float dashX = dx * dashLength;
			float dashY = dy * dashLength;
			float fromX = 0.0F;
			float fromY = 0.0F;
			float lenX = dashX;
			float lenY = dashY;
			if (phase > dashLength)
			{
				fromX = dx * (dashLength + gapLength - phase);
				fromY = dy * (dashLength + gapLength - phase);
			}
			else
			{
				lenX = dx * (dashLength - phase);
				lenY = dy * (dashLength - phase);
			}
			float curX = startX + 0.35F + fromX;
			float curY = startY + 0.35F + fromY;
			float stepX = dx * gapLength;
			float stepY = dy * gapLength;
			while (true)
			{
				if (endX > startX)
				{
					if (curX > endX + 0.35F) {
						return;
					}
					if (curX + lenX > endX)
					{
						lenX = endX - curX;
					}
				}
				else
				{
					if (curX < endX + 0.35F) {
						return;
					}
					if (curX + lenX < endX)
					{
						lenX = endX - curX;
					}
				}
				if (endY > startY)
				{
					if (curY > endY + 0.35F) {
						return;
					}
					if (curY + lenY > endY)
					{
						lenY = endY - curY;
					}
				}
				else
				{
					if (curY < endY + 0.35F) {
						return;
					}
					if (curY + lenY < endY)
					{
						lenY = endY - curY;
					}
				}
				OpenGL.glBegin(1);
				OpenGL.glVertex2f(curX, curY);
				OpenGL.glVertex2f(curX + lenX, curY + lenY);
				OpenGL.glEnd();
				curX += stepX + lenX;
				curY += stepY + lenY;
				lenX = dashX;
				lenY = dashY;
			}
		}
	}

	@Override
	public final void setDepthRange(float near, float far)
	{
		// The range reaches GL only in scene mode; see applyDepthRange.
		this.depthNear = near;
		this.depthFar = far;
		applyDepthRange();
	}

	@Override
	public final Ground createGround(int sizeX, int sizeY, int[][] heights, int[][] shades, int tileSize, int scale)
	{
		return new HeightMap(this, tileSize, scale, sizeX, sizeY, heights, shades);
	}

	private void applyDepthRange()
	{
		// Custom depth range applies only in scene mode; 2D modes use 0..1.
		if (this.matrixMode == 2) {
			OpenGL.glDepthRange(this.depthNear, this.depthFar);
		} else {
			OpenGL.glDepthRange(0.0F, 1.0F);
		}
	}

	@Override
	public final void deactivate()
	{
		// Frees the post-processor's layer only while it is active, and resets the texture map
		// because the layer set changed.
		if ((this.postProcessor != null) && (this.postProcessor.active))
		{
			this.frameBufferManager.acquireLayer(this.postProcessor);
			this.textureCacheManager.textureMap.reset();
		}
	}

	private void applyLights()
	{
		int index;
		// Light i uses GL light 2 + i (16386 upward), leaving lights 0 and 1 to setLighting.
		// Positions have w = 1, so these are point lights. Colours stay on a 0..255 scale times
		// intensity / 255: colour 0xFF8000 at intensity 128 gives about (128, 64, 0). Quadratic
		// attenuation 1 / r² is the only falloff, since initGlState zeroes the constant and linear
		// terms.
		for (index = 0; index < this.lightCount; index++)
		{
			ModelData light = this.lights[index];
			int lightGl = index + 16386;
			lightColorBuffer[0] = light.getX();
			lightColorBuffer[1] = light.getY();
			lightColorBuffer[2] = light.getZ();
			lightColorBuffer[3] = 1.0F;
			OpenGL.glLightfv(lightGl, 4611, lightColorBuffer, 0);
			int lightColour = light.getColor();
			float intensity = light.getIntensity() / 255.0F;
			lightColorBuffer[0] = ((lightColour >> 16 & 0xFF) * intensity);
			lightColorBuffer[1] = ((lightColour >> 8 & 0xFF) * intensity);
			lightColorBuffer[2] = ((lightColour & 0xFF) * intensity);
			OpenGL.glLightfv(lightGl, 4609, lightColorBuffer, 0);
			OpenGL.glLightf(lightGl, 4617, 1.0F / (light.getRadius() * light.getRadius()));
			OpenGL.glEnable(lightGl);
		}
		// Lights enabled by an earlier call beyond the new count are switched off.
		for (; index < this.activeLightCount; index++) {
			OpenGL.glDisable(index + 16386);
		}
		this.activeLightCount = this.lightCount;
	}

	/**
	 * Applies texture textureId (any negative value means untextured) and the water switch, and
	 * touches GL only when either changed. A scrolling texture gets a texture-matrix translation
	 * of frameTime % 128000 / 1000 x scroll / 64, wrapped to 0..1. frameTime 16000 with scrollU 2
	 * gives 0.5. Wrapping frameTime at 128000 keeps the float operand small. When
	 * waterRenderer.bind declines, the texture and combine mode are set here directly. Clears
	 * presets 1, 2 and 4, which all call this.
	 */
	final void bindTextureState(int textureId, boolean bool, boolean bool2)
	{
		if ((textureId != lastTextureId) || (waterActive != waterEnabled))
		{
			TextureHandle texture = null;
			int textureIndex = 0;
			byte waterIndex = 0;
			int textureOffset = 0;
			byte waterOperand = waterEnabled ? (byte)3 : (byte)0;
			if (textureId >= 0)
			{
				texture = this.textureCacheManager.getTexture(textureId);
				TextureDef definition;
				if ((definition = this.model.getTexture(textureId)).scrollU == 0 && definition.scrollV == 0) {
					resetTexMatrix();
				} else {
					applyTexMatrix(
									this.frameTime % 128000 / 1000.0F * definition.scrollU / 64.0F % 1.0F,
									this.frameTime % 128000 / 1000.0F * definition.scrollV / 64.0F % 1.0F
							);
				}
				if (!waterEnabled) {
					waterIndex = definition.effectType;
					textureOffset = definition.effectParam * 1616831825;
					waterOperand = definition.environmentMode;
				}
				textureIndex = definition.animationSpeed * -490972023;
			}
			else{
				resetTexMatrix();
			}
			waterRenderer.configure(waterOperand, waterIndex, textureOffset, bool, bool2);
			if (!waterRenderer.bind(texture, textureIndex))
			{
				bindTexture(texture);
				setBlendCombine(textureIndex);
			}
			waterActive = waterEnabled;
			lastTextureId = textureId;
		}
		stateFlags &= 0xFFFFFFF8;
	}

	@Override
	public final void beginWaterPass(WaterTile waterTile)
	{
		// Turns water on; bindTextureState sees waterActive differ from waterEnabled and rebuilds
		// the texture state on its next call.
		waterLevel = -1;
		this.waterTile = waterTile;
		waterEnabled = true;
	}

	final void applyLightPositions()
	{
		// Light 0 takes the normalised direction and light 1 its negation, both with w 0.
		OpenGL.glLightfv(16384, 4611, this.lightDirectionNorm, 0);
		OpenGL.glLightfv(16385, 4611, this.lightPosition, 0);
	}

	public final CubeMapTexture getSceneTextureState()
	{
		// Null when no sky node is set.
		if (this.activeSceneTexture != null) {
			return this.activeSceneTexture.createRenderable();
		}
		return null;
	}

	final void setDepthMaskEnabled(boolean enabled)
	{
		// Changes GL only on a real change and clears all four presets.
		if (enabled != depthMaskEnabled)
		{
			depthMaskEnabled = enabled;
			applyDepthMask();
			stateFlags &= 0xFFFFFFF0;
		}
	}

	@Override
	public final int getMissingFlags(int value, int mask)
	{
		// Returns the bits of mask that value lacks: value 0b0101 and mask 0b0111 give 0b0101 ^
		// 0b0111 = 0b0010.
		return value & mask ^ mask;
	}

	@Override
	public final void setTileSize(int levels)
	{
		// mipmapLevel becomes floor(log2(levels)) and mipmapBase the matching power of two: 100
		// halves six times (50, 25, 12, 6, 3, 1), giving level 6 and base 64. Levels of 1 or less
		// give 0 and 1.
		mipmapLevel = 0;
		while (levels > 1)
		{
			mipmapLevel += 1;
			levels >>= 1;
		}
		mipmapBase = 1 << mipmapLevel;
	}

	private void initGlState()
	{
		// Puts GL into a known state and sets every cache field to match, so the cached setters
		// compare against real GL values. Units are visited from the highest down, each unbound
		// and switched to combine mode, so unit 0 ends active.
		bindTextureState(-2, true, true);
		for (int unit = this.maxTextureUnits - 1; unit >= 0; unit--)
		{
			selectUnit(unit);
			bindTexture((PcmSink)null);
			OpenGL.glTexEnvi(8960, 8704, 34160);
		}
		setTexEnvCombine(8448, 8448);
		setTexEnvSource(2, 34168, 770);
		resetTexMatrix();
		// Blend and alpha test are set here together with their caches, because setAlphaMode would
		// skip the work if blendStateCache already held 1.
		this.blendStateCache = 1;
		OpenGL.glEnable(3042);
		OpenGL.glBlendFunc(770, 771);
		this.blendMode = 1;
		OpenGL.glEnable(3008);
		// Alpha test passes only alpha above 0, discarding fully transparent pixels.
		OpenGL.glAlphaFunc(516, 0.0F);
		this.alphaTestEnabled = true;
		OpenGL.glColorMask(true, true, true, true);
		this.colorMaskEnabled = true;
		setColorWrite(true);
		setDepthTestFlag(true);
		setDepthTest(true);
		setDepthMaskEnabled(true);
		setDepthRange(0.0F, 1.0F);
		resetDefaultState();
		// Swap interval 0 presents frames without waiting for vertical sync.
		this.glContext.setSwapInterval(0);
		OpenGL.glShadeModel(7425);
		OpenGL.glClearDepth(1.0F);
		// Depth passes on less-or-equal, back faces are culled, and vertex colours drive both
		// ambient and diffuse material.
		OpenGL.glDepthFunc(515);
		OpenGL.glPolygonMode(1028, 6914);
		OpenGL.glEnable(2884);
		OpenGL.glCullFace(1029);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
		OpenGL.glColorMaterial(1028, 5634);
		OpenGL.glEnable(2903);
		float[] black = new float[] { 0.0F, 0.0F, 0.0F, 1.0F };
		// All eight GL lights get black ambient and zero constant and linear attenuation, leaving
		// only the quadratic term that applyLights sets.
		for (int light = 0; light < 8; light++)
		{
			int lightGl;
			OpenGL.glLightfv(lightGl = light + 16384, 4608, black, 0);
			OpenGL.glLightf(lightGl, 4615, 0.0F);
			OpenGL.glLightf(lightGl, 4616, 0.0F);
		}
		OpenGL.glEnable(16384);
		OpenGL.glEnable(16385);
		OpenGL.glFogf(2914, 0.95F);
		OpenGL.glFogi(2917, 9729);
		OpenGL.glHint(3156, 4353);
		// -1 makes the next setFog or setLighting with any other colour recompute its values.
		this.fogColorRgb = -1;
		this.ambientColor = -1;
		resetViewport();
		resetClip();
	}

	static void pushTransform(Matrix matrix)
	{
		OpenGL.glPushMatrix();
		OpenGL.glMultMatrixf(matrix.values, 0);
	}

	final Splitter.RenderListener createBuffer(byte[] data, int size, boolean def)
	{
		// Index-data counterpart of createBuffer, with the same VBO rule for def buffers.
		if ((vboSupported) && ((!def) || (vboForced))) {
			return new IndexBuffer2(this, data, size, def);
		}
		return new ByteArrayBuffer(this, data, size);
	}

	@Override
	public final boolean activate()
	{
		// Attaches the post-processor as a frame-buffer layer on first use and resets the texture
		// map. Returns false with no post-processor or a failed attach, and true when it is
		// already active.
		if (this.postProcessor != null)
		{
			if (!this.postProcessor.active)
			{
				if (!this.frameBufferManager.attachLayer(this.postProcessor)) {
					return false;
				}
				this.textureCacheManager.textureMap.reset();
			}
			return true;
		}
		return false;
	}

	static void drawQuad()
	{
		// Draws the four vertices of the currently set pointers as one quad.
		OpenGL.glDrawArrays(7, 0, 4);
	}

	@Override
	public final void fillRect(int x, int y, int width, int height, int rgba, int alphaType)
	{
		// Filled counterpart of drawRect: right and bottom are full width and height from the
		// offset origin, with multisampling switched off around the quad when supported.
		float left = x + 0.35F;
		float top = y + 0.35F;
		float right = left + width;
		float bottom = top + height;
		resetState();
		setAlphaMode(alphaType);
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		if (multisampleSupported) {
			OpenGL.glDisable(32925);
		}
		OpenGL.glBegin(7);
		OpenGL.glVertex2f(left, top);
		OpenGL.glVertex2f(left, bottom);
		OpenGL.glVertex2f(right, bottom);
		OpenGL.glVertex2f(right, top);
		OpenGL.glEnd();
		if (multisampleSupported) {
			OpenGL.glEnable(32925);
		}
	}

	public static void setTexEnvAlphaSource(int unit, int source)
	{
		// Sets the alpha source of combine argument unit, with operand 770 (source alpha).
		OpenGL.glTexEnvi(8960, unit + 34184, source);
		OpenGL.glTexEnvi(8960, unit + 34200, 770);
	}

	@Override
	public final void drawTransparentLine(int x, int y, int height, int rgba, int alphaType)
	{
		// Vertical line of height pixels from (x, y), offset to pixel centres.
		resetState();
		setAlphaMode(alphaType);
		float left = x + 0.35F;
		float top = y + 0.35F;
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		OpenGL.glBegin(1);
		OpenGL.glVertex2f(left, top);
		OpenGL.glVertex2f(left, top + height);
		OpenGL.glEnd();
	}

	static void popMatrix()
	{
		OpenGL.glPopMatrix();
	}

	@Override
	public final void drawMask(int x, int y, int width, int height, int rgba, int envColor, byte[] pixels, int offset, int alphaType)
	{
		float scaleV;
		float scaleU;
		// Draws an 8-bit mask as a quad. Its combine interpolates with the constant colour
		// envColor as argument 0, weighted by the texture's alpha as argument 2. The texture is
		// reused when large enough, with coordinates scaled to the used part: width 100 in a
		// 128-wide texture with maxU 1.0 gives u up to 0.78125. Otherwise a new texture of exactly
		// this size replaces it.
		if ((this.fullscreenTexture != null) && (this.fullscreenTexture.width >= width) && (this.fullscreenTexture.height >= height))
		{
			this.fullscreenTexture.updateBytes(0, width, height, pixels, PixelFormat.ASPECT_7_1, false);
			scaleV = this.fullscreenTexture.maxV * height / this.fullscreenTexture.height;
			scaleU = this.fullscreenTexture.maxU * width / this.fullscreenTexture.width;
		}
		else
		{
			this.fullscreenTexture = GlTexture.create(this, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, width, height, pixels, PixelFormat.ASPECT_7_1);
			this.fullscreenTexture.setWrapMode(false, false);
			scaleV = this.fullscreenTexture.maxV;
			scaleU = this.fullscreenTexture.maxU;
		}
		setModeTextured();
		bindTexture(this.fullscreenTexture);
		setAlphaMode(alphaType);
		OpenGL.glColor4ub((byte)(rgba >> 16), (byte)(rgba >> 8), (byte)rgba, (byte)(rgba >> 24));
		setTexEnvColorArgb(envColor);
		setTexEnvCombine(34165, 34165);
		setTexEnvSource(0, 34166, 768);
		setTexEnvSource(2, 5890, 770);
		setTexEnvAlphaSource(0, 34166);
		setTexEnvAlphaSource(2, 5890);
		float x0 = x;
		float y0 = y;
		float x1 = x0 + width;
		float y1 = y0 + height;
		OpenGL.glBegin(7);
		OpenGL.glTexCoord2f(0.0F, 0.0F);
		OpenGL.glVertex2f(x0, y0);
		OpenGL.glTexCoord2f(0.0F, scaleV);
		OpenGL.glVertex2f(x0, y1);
		OpenGL.glTexCoord2f(scaleU, scaleV);
		OpenGL.glVertex2f(x1, y1);
		OpenGL.glTexCoord2f(scaleU, 0.0F);
		OpenGL.glVertex2f(x1, y0);
		OpenGL.glEnd();
		// Resets the combine sources this call changed.
		setTexEnvSource(0, 5890, 768);
		setTexEnvSource(2, 34166, 770);
		setTexEnvAlphaSource(0, 5890);
		setTexEnvAlphaSource(2, 34166);
	}

	static int getCombineMode(int mode)
	{
		// Same mapping as setBlendCombine for the RGB mode, but any other value throws
		// IllegalArgumentException.
		if (mode == 1) {
			return 7681;
		}
		if (mode == 0) {
			return 8448;
		}
		if (mode == 2) {
			return 34165;
		}
		if (mode == 3) {
			return 260;
		}
		if (mode == 4) {
			return 34023;
		}
		throw new IllegalArgumentException();
	}

	@Override
	public final void setAmbientIntensity(float scale)
	{
		// Reapplies ambient only when the scale changed; setWindowMode relies on this to switch
		// between 1.0 and the saved scene value.
		if (this.globalLightScale != scale)
		{
			this.globalLightScale = scale;
			applyAmbientLight();
		}
	}

	private void setViewportOffset(int x, int y)
	{
		// Shifts both the viewport and the scissor box, used to move a post-processing region to
		// the framebuffer origin.
		this.x = x;
		this.y = y;
		applyViewport();
		applyScissor();
	}

	private void applyLightingEnable()
	{
		// GL_LIGHTING is on only with the preset flag set and the caller's lighting switch clear.
		if ((this.lightingFlag) && (!this.lightingEnabled)) {
			OpenGL.glEnable(2896);
		} else {
			OpenGL.glDisable(2896);
		}
	}

	final void resetDefaultState()
	{
		// Mode 0: full-surface viewport and 0..1 depth range without loading any projection;
		// clears all four presets.
		if (this.matrixMode != 0)
		{
			this.matrixMode = 0;
			applyViewport();
			applyDepthRange();
			this.stateFlags &= 0xFFFFFFF0;
		}
	}

	// ---- entities-models: names TerrainMesh calls ----

	/** TerrainMesh's name for createBuffer(stride, data, size, def). */
	final Splitter.RenderListener createStridedBuffer(int stride, byte[] data, int size, boolean def)
	{
		return createBuffer(stride, data, size, def);
	}
}
