package com.game;

import com.rs.GameClient;
import com.rs.Model;

import java.awt.Canvas;
import java.util.Hashtable;

/**
 * The base of the rendering toolkits (software, OpenGL, Direct3D and the native one). It keeps what
 * every toolkit shares: the texture source, the slot id that tells toolkits apart in cache keys,
 * the display target of each canvas and the surface drawn to. The drawing, model, sprite, matrix
 * and state operations the client calls are abstract; each toolkit implements them.
 */
public abstract class AbstractRenderer {

   /** Which of the eight toolkit slots are taken; a slot id fits the 3 bits cache keys give it. */
   private static final boolean[] slotsInUse = new boolean[8];

   /** When set, toolkits draw at the canvas size instead of scaling to the stretched size. */
   public static boolean scalingDisabled;

   public static DefinitionLoader definitionLoader;
   /** Tables of int records script ops read by id and index (ActorUtil, AudioHolder, ArchiveIndex); nothing in this half fills them. */
   public static StructRegistry definitionStore;
   public static StructRegistry registry;
   public static StructRegistry defaultConfigs;

   /**
    * Draws one context menu row: the option's icons, action and target three pixels in from x on
    * baseline y, in highlightColor while the mouse is over a row that highlights, else in color.
    */
   public static void drawOption(int mouseX, int mouseY, int x, int width, int y, MenuOption option, TextPainter painter, Font font, int highlightColor, int color) {
      // Hover is strict on every side: x between x and x + width, y from topPadding + 1 above the
      // baseline to bottomPadding below it; for example, x 100 and width 50 highlight mouseX 101
      // to 149. Rows without hoverEffect keep color.
      if (mouseX > x && mouseX < x + width && mouseY > y - font.topPadding * 1110385787 - 1 && mouseY < y + font.bottomPadding * -1883958527 && option.hoverEffect) {
         color = highlightColor;
      }
      painter.drawLeft(WidgetDescriptor.getRowText(option), x + 3, y, color, 0);
   }

   /**
    * Draws a row that stands for a group of options (MenuEntry): its label and an arrow, in
    * highlightColor while the mouse is over the row.
    */
   public static void drawOption(int mouseX, int mouseY, int x, int width, int y, MenuEntry group, TextPainter painter, Font font, int highlightColor, int color) {
      // Group rows highlight whenever hovered; they have no hoverEffect to check.
      if (mouseX > x && mouseX < x + width && mouseY > y - font.topPadding * 1110385787 - 1 && mouseY < y + font.bottomPadding * -1883958527) {
         color = highlightColor;
      }
      painter.drawLeft(ErrorWrapper.formatPlayerName(group), x + 3, y, color, 0);
   }

   /** Starts the thread that draws the loading screen while the client loads. */
   public static void initialize() {
      PollingTask.pollerHandle = new LoadTask();
      Thread thread = new Thread(PollingTask.pollerHandle, "");
      // Daemon, so this thread alone never keeps the JVM running.
      thread.setDaemon(true);
      thread.start();
      // The loading step "finish" stops the task and joins this thread.
      ClientMode.ownerThread = thread;
   }

   public static void createLoadingScreen() {
      LoadingScreenHolder.screen = new LoadingScreen();
   }

   /** Marks every screen rectangle for redrawing. */
   public static void redrawAll() {
      // Null until the rectangles exist; then there is nothing to mark.
      if (GameClient.rectangleDirty != null) {
         java.util.Arrays.fill(GameClient.rectangleDirty, true);
      }
   }

   /** The texture source the toolkit reads texture pixels and definitions from. */
   protected final TextureSource model;

   /** The slot id, stored multiplied; read as typeId * 580915349. */
   public int typeId;

   /**
    * A Hashtable, so single map calls are synchronized; the fields beside it are not.
    */
   private final Hashtable<Canvas, DisplayTarget> displayTargets = new Hashtable<>();
   private Canvas canvas;
   /** The display target of the current canvas. */
   protected DisplayTarget displayTarget;
   /** The surface drawing goes to: the current canvas or a bound frame target. */
   protected FontRegistry drawSurface;
   private boolean released;

   protected AbstractRenderer(TextureSource textureSource) {
      this.model = textureSource;
      int slot = -1;
      // Synchronized so two toolkits built at once never take the same slot.
      synchronized (slotsInUse) {
         for (int i = 0; i < slotsInUse.length; i++) {
            if (!slotsInUse[i]) {
               slotsInUse[i] = true;
               slot = i;
               break;
            }
         }
      }
      // All eight slots taken: construction fails until cleanup frees one.
      if (slot == -1) {
         throw new IllegalStateException("");
      }
      // Stored multiplied; cleanup reads it back with typeId * 580915349.
      this.typeId = slot * -1656079683;
   }

   // ---- canvases and surfaces ----

   /** Builds the toolkit's display target for a canvas. */
   protected abstract DisplayTarget createDisplayTarget(Canvas canvas, int width, int height);

   /** Releases the toolkit's own device resources. */
   protected abstract void destroyContext();

   /** Presents the current display target. */
   protected abstract void swapBuffers() throws GameException;

   /** Creates and keeps a display target for the canvas unless it already has one. */
   public final void addCanvas(Canvas canvas, int width, int height) {
      // A canvas keeps its first target; later calls with other sizes change nothing, so resizing
      // goes through resizeCanvas.
      if (!this.displayTargets.containsKey(canvas)) {
         this.attachSurface(canvas, this.createDisplayTarget(canvas, width, height));
      }
   }

   /** True when the canvas has a display target. */
   public final boolean hasDisplayTarget(Canvas canvas) {
      return this.displayTargets.containsKey(canvas);
   }

   /** Keeps a display target the toolkit built itself for the canvas. */
   public final void attachSurface(Canvas canvas, DisplayTarget target) {
      // Replaces any earlier target of the canvas without unbinding or releasing it.
      this.displayTargets.put(canvas, target);
   }

   /** Makes the canvas current; it must have been added. */
   public final void setCanvas(Canvas canvas) {
      DisplayTarget target = this.displayTargets.get(canvas);
      if (target == null) {
         throw new RuntimeException("");
      }
      // Selecting the current surface again skips the unbind but still binds it again.
      if (this.drawSurface != null && this.drawSurface != target) {
         // Unbinds the surface drawn to so far (FontRegistry.isReady), then binds the new one.
         this.drawSurface.isReady();
      }
      this.canvas = canvas;
      this.displayTarget = target;
      this.drawSurface = target;
      target.isValid();
   }

   /** Drops the canvas' display target; the current canvas is unset when it is the one dropped. */
   public final void releaseCanvas(Canvas canvas) {
      DisplayTarget target = this.displayTargets.remove(canvas);
      // A canvas that is not current is only forgotten; its target is not unbound.
      if (target != null && canvas == this.canvas) {
         this.canvas = null;
         this.displayTarget = null;
         // When a frame target is pushed over the canvas, that target stays the draw surface.
         if (this.drawSurface == target) {
            target.isReady();
            this.drawSurface = null;
         }
      }
   }

   /** Resizes the canvas' display target. */
   public final void resizeCanvas(Canvas canvas, int width, int height) {
      DisplayTarget target = this.displayTargets.get(canvas);
      // An unknown canvas is an error here, unlike releaseCanvas, which ignores it.
      if (target == null) {
         throw new RuntimeException("");
      }
      target.resize(width, height);
   }

   /**
    * Same field as getCurrentTarget: a pushed frame target while one is pushed, else the canvas
    * target.
    */
   public final FontRegistry getSurface() {
      return this.drawSurface;
   }

   public final FontRegistry getCurrentTarget() {
      return this.drawSurface;
   }

   /** Shows what was drawn on the current canvas. */
   public final void flip() throws GameException {
      // Only setCanvas sets a display target, so flip before it, or after the current canvas is
      // released, fails.
      if (this.displayTarget == null) {
         throw new IllegalStateException("");
      }
      this.swapBuffers();
   }

   /** Frees the device resources and the slot. A second call does nothing. */
   public final void cleanup() {
      // Guarded so the slot is freed once; a later toolkit may then take it.
      if (!this.released) {
         this.released = true;
         this.destroyContext();
         this.displayTargets.clear();
         this.canvas = null;
         this.displayTarget = null;
         this.drawSurface = null;
         int slot = this.typeId * 580915349;
         synchronized (slotsInUse) {
            // The range check keeps a bad read-back value from indexing outside the array.
            if (slot >= 0 && slot < slotsInUse.length) {
               slotsInUse[slot] = false;
            }
         }
      }
   }

   /**
    * Alias of cleanup.
    */
   public final void destroy() {
      this.cleanup();
   }

   /** The transform callers fill to place a model before drawing it (one per drawing thread). */
   public abstract Matrix44 getScratchMatrix();

   // ---- two-dimensional drawing ----

   public abstract void fillRect(int x, int y, int width, int height, int color, int mode);

   /**
    * The short forms below all pass mode 1, the blended mode.
    */
   public final void fillRect(int x, int y, int width, int height, int color) {
      this.fillRect(x, y, width, height, color, 1);
   }

   public abstract void drawRect(int x, int y, int width, int height, int color, int mode);

   /** The names ScrollController draws its tooltip box by (fillRect/drawRect, blended). */
   public final void fillRectangle(int x, int y, int width, int height, int color) {
      this.fillRect(x, y, width, height, color, 1);
   }

   public final void drawRectangle(int x, int y, int width, int height, int color) {
      this.drawRect(x, y, width, height, color, 1);
   }

   public final void drawRect(int x, int y, int width, int height, int color) {
      this.drawRect(x, y, width, height, color, 1);
   }

   /** A horizontal line of the given length. */
   public abstract void drawLine(int x, int y, int length, int color, int mode);

   /** A horizontal line, blended. */
   public final void drawAt(int x, int y, int length, int color) {
      this.drawLine(x, y, length, color, 1);
   }

   /** A vertical line of the given length. */
   public abstract void drawTransparentLine(int x, int y, int length, int color, int mode);

   /** A line between two points. */
   public abstract void drawLineSegment(int x1, int y1, int x2, int y2, int color, int mode);

   public final void drawSegment(int x1, int y1, int x2, int y2, int color) {
      this.drawLineSegment(x1, y1, x2, y2, color, 1);
   }

   /** A line between two points with the given width. */
   public abstract void drawLine(int x1, int y1, int x2, int y2, int color, int lineWidth);

   public abstract void drawDashedLine(int x1, int y1, int x2, int y2, int color, int dashLength, int gapLength, int phase);

   public abstract void fillCircle(int x, int y, int radius, int color, int mode);

   public final void drawCircle(int x, int y, int radius, int color) {
      this.fillCircle(x, y, radius, color, 1);
   }

   /** Fills the mask's set cells with colorOn and its clear cells with colorOff. */
   public abstract void drawMask(int x, int y, int width, int height, int colorOff, int colorOn, byte[] mask, int maskWidth, int mode);

   /** Sets the clip rectangle from its corners. */
   public abstract void clear(int x1, int y1, int x2, int y2);

   public abstract void resetClip();

   public abstract void getClip(int[] bounds);

   /** The width and height of the surface. */
   public void getSize(int[] size) {
      // Needs a current surface; drawSurface is null before setCanvas and after release.
      size[0] = this.drawSurface.getWidth();
      size[1] = this.drawSurface.getHeight();
   }

   public abstract void setViewport(int x, int y, int width, int height);

   public abstract void resetViewport();

   /** Clears the colour buffer (flag 1) and the depth buffer (flag 2). */
   public abstract void clearBuffers(int flags, int color);

   public abstract int[] readPixels(int x, int y, int width, int height);

   /** Draws a test triangle; used to time the toolkit. */
   public void drawTestTriangle() {
   }

   // ---- sprites, fonts and models ----

   public abstract RectBase createSprite(Sprite sprite, boolean hasAlpha);

   public abstract RectBase createSprite(int[] pixels, int scanWidth, int width, int height, boolean hasAlpha);

   public final RectBase createSprite(int[] pixels, int scanWidth, int width, int height) {
      // hasAlpha defaults to true.
      return this.createSprite(pixels, scanWidth, width, height, true);
   }

   /** A sprite holding a copy of a region of the surface. */
   public abstract RectBase captureSprite(int x, int y, int width, int height, boolean hasAlpha);

   public abstract TextPainter createTextPainter(Font font, Sprite[] sprites, boolean blended);

   /** The bits of required that flags lacks. */
   public abstract int getMissingFlags(int flags, int required);

   public abstract int mergeFlags(int flags, int other);

   public abstract MeshBuffer createMesh(Model model, int flags, int featureFlags, int ambient, int contrast);

   public abstract Ground createGround(int width, int length, int[][] heights, int[][] colors, int tileSize, int flags);

   public ModelData createLight(int x, int y, int z, int radius, int color) {
      // A new light object per call; toolkits may override this to make their own.
      return new ModelData(x, y, z, radius, color);
   }

   public abstract SceneNodeBase createSkybox(int key1, int key2, int key3, int key4, int key5, int key6);

   public abstract HeapHandle createHeap(int size);

   public abstract void setHeap(HeapHandle heap);

   /** Draws the sprites and particles queued in the mode. */
   public abstract void setWindowMode(WindowMode mode);

   // ---- matrices and projection ----

   public abstract Matrix44 getCameraMatrix();

   public abstract void setCameraMatrix(Matrix44 matrix);

   public abstract Matrix getProjection();

   public abstract Matrix createProjection();

   public abstract void setProjection(Matrix projection);

   /** Screen x, y and depth of a point, or NaN when it is outside the view. */
   public abstract void projectPoint(float x, float y, float z, float[] out);

   /** Screen x, y and depth of a point, without clipping. */
   public abstract void projectPointNoClip(float x, float y, float z, float[] out);

   /** The clip outcode bits shared by both end points of the box. */
   public abstract int computeOutcode(int x1, int y1, int z1, int x2, int y2, int z2);

   // ---- state ----

   /** Turns depth buffer writes on or off. */
   public abstract void setDepthBufferEnabled(boolean enabled);

   public abstract void setDepthRange(float near, float far);

   public abstract void setAmbientIntensity(float intensity);

   public abstract void setLighting(int color, float diffuse, float specular, float x, float y, float z);

   /** The scene effect scale, bias and gain of the current sky settings (SkyboxSettings.effect*). */
   public abstract void setAtmosphere(float scale, float bias, float gain);

   public abstract void setFog(int color, int start, int end);

   public abstract void exitWater();

   /**
    * Empty by default; a toolkit overrides only the hooks it needs.
    */
   public void setRenderFlags(int flags) {
   }

   /** Readies the toolkit's drawing threads for the world (larger buffers). */
   public void resetState() {
   }

   public void clearCaches() {
   }

   public abstract boolean isActive();

   public abstract boolean activate();

   public abstract void deactivate();

   public abstract TimedMessage describeDevice();

   public abstract int getMaxLights();

   public abstract int getAvailableMemory();

   public abstract boolean supportsTextures();

   public abstract boolean supportsExtendedLoading();

   public abstract boolean supportsSkyModels();

   public abstract boolean supportsCanvas();

   public abstract boolean supportsSpecialRender();

   public abstract boolean supportsHeap();

   public abstract boolean hasAudio();

   // ---- members the toolkits share beyond the above (gfx) ----

   /** Narrows the clip rectangle to its intersection with the given corners. */
   public abstract void narrowClip(int x1, int y1, int x2, int y2);

   /** A line between two points with the given width, drawn in the given blend mode. */
   public abstract void drawLine(int x1, int y1, int x2, int y2, int color, int lineWidth, int mode);

   /** A line drawn only where the clip shape, placed at maskX, maskY, is set. */
   public abstract void drawLine(int x1, int y1, int x2, int y2, int color, ClipMask mask, int maskX, int maskY);

   /** A dashed line drawn through the clip shape. */
   public void drawDashedLine(int x1, int y1, int x2, int y2, int color, ClipMask mask, int maskX, int maskY, int dashLength, int gapLength, int phase) {
   }

   /** Fills the rows of the clip shape, placed at x, y. */
   public abstract void fillShape(int color, ClipMask mask, int x, int y);

   /** The clip shape of the given row starts and widths, in the form the toolkit draws through. */
   public abstract ClipMask createShape(int width, int height, int[] lineStarts, int[] lineWidths);

   /** The point lights models are lit with; count of them are used. */
   public abstract void setLights(int count, ModelData[] lights);

   public abstract void beginWaterPass(WaterTile tile);

   public abstract void setWaterTile(int level, WaterTile tile);

   /** A sky node between two others, for the given ratio, reusing target where it can. */
   public abstract SceneNodeBase blendNodes(SceneNodeBase from, SceneNodeBase to, float ratio, SceneNodeBase target);

   public abstract void setSkyNode(SceneNodeBase node);

   /** A render target that surfaces and buffers can be attached to. */
   public abstract FrameTarget createSurface();

   /** A buffer of the given size to attach to a render target. */
   public abstract RenderNode createRenderTarget(int width, int height);

   /** Advances the toolkit's timed work (texture animation, deferred releases) to the time. */
   public abstract void setTime(int time);

   /** The texture tile size, a power of two. */
   public void setTileSize(int size) {
   }

   public abstract void beginPostProcessing(int x, int y, int width, int height);

   public abstract void endPostProcessing();

   public abstract void flushPending();

   public abstract void syncDisplay();

   /** The surfaces pushTarget replaced, to return to on popTarget. */
   private final java.util.ArrayDeque<FontRegistry> targetStack = new java.util.ArrayDeque<>();

   /** Draws into the frame target until popTarget; the surface drawn to so far is kept. */
   public final void pushTarget(FrameTarget target) {
      // With no surface, nothing is pushed, so the matching popTarget leaves no surface.
      if (this.drawSurface != null) {
         this.drawSurface.isReady();
         this.targetStack.push(this.drawSurface);
      }
      this.drawSurface = target;
      target.isValid();
   }

   /** Stops drawing into the frame target pushed last and returns to the surface before it. */
   public final void popTarget(FrameTarget target) {
      // Only the current target pops; any other leaves surface and stack unchanged, so pushes and
      // pops must nest.
      if (this.drawSurface == target) {
         target.isReady();
         // poll gives null on an empty stack, leaving no surface.
         this.drawSurface = this.targetStack.poll();
         if (this.drawSurface != null) {
            this.drawSurface.isValid();
         }
      }
   }

   /** Waits until the device has finished the drawing sent to it. */
   public void flush() {
   }

   /** Copies the front buffer into the back buffer. */
   public void copyBackBuffer() {
   }

   /** True when what was drawn does not stay on the canvas between frames. */
   public abstract boolean isLost();

   public abstract boolean supportsDepthTextures();

   // ---- members other parts' callers use (added by input-menus-chat) ----
   /**
    * Payload blocks by client id, whose length scripts read (WidgetInputHandler); an id that holds
    * none reads as an entry without a payload. Nothing in this half of the program stores one.
    */
   public static final java.util.Map<Integer, PayloadEntry> payloadEntries = new java.util.HashMap<Integer, PayloadEntry>() {
      // Only get is overridden: containsKey and getOrDefault still see a missing id as absent.
      @Override
      public PayloadEntry get(Object id) {
         PayloadEntry entry = super.get(id);
         // The default entry is new on each call and never stored, so changes to it are lost.
         return entry != null ? entry : new PayloadEntry(null);
      }
   };

   /** The name MessageMode and ObjectDefinitionLoader release the icon renderer by. */
   public final void dispose() {
      // Same as destroy, which runs cleanup once.
      this.destroy();
   }

   /** The name ObjectDefinitionLoader builds the icon font by. */
   public final TextPainter createFont(Font font, Sprite[] sprites, boolean blended) {
      // Passes straight to createTextPainter with the same arguments.
      return this.createTextPainter(font, sprites, blended);
   }
}
