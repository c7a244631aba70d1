/*
 * Translates the renderer's abstract state changes into fixed-function OpenGL calls: enable
 * toggles, light and fog parameters, texture-combiner setup, matrix loads and draw calls. Geometry
 * is drawn after setRenderTarget fills vertexBuffers2 per stream, bindRenderTarget sets the index
 * buffer, and setProgram points the client arrays into those buffers. Textures made through the
 * create methods are padded to power-of-two sizes when needed. GL names to free are queued by
 * synchronized queue methods and deleted in batches when setTime runs, which then hands on to the
 * base class.
 */
package com.game;

import com.game.GlRenderer;
import com.rs.Model;
import com.game.VertexFormat;
import com.game.ShaderProgram;
import com.game.SceneNodeBase;
import com.game.RenderNode;
import com.game.Matrix;
import com.game.CacheSettings;

import com.game.PixelFormat;
import com.game.ModelData;

import com.game.UsageFlag;
import com.game.LinkedNode;
import com.game.Archive;
import com.game.BufferPool;
import com.game.CompositeMode;
import com.game.ConnectionState;
import com.game.DisplayTarget;
import com.game.FrameTarget;
import com.game.GameException;
import com.game.GlFramebufferTarget;
import com.game.GlShaderProgram;
import com.game.IndexBuffer;
import com.game.IntParam;
import com.game.LinkedNodeRing;
import com.game.NativeRenderer2;
import com.game.NpcPatcher;
import com.game.OpenGLTarget;
import com.game.Priority;
import com.game.RenderMode;
import com.game.RequestType;
import com.game.ScriptHandlers;
import com.game.ShaderTechnique;
import com.game.SlotPacker;
import com.game.Technique;
import com.game.TimedMessage;
import com.game.VertexBuffer;

import jaggl.MapBuffer;
import jaggl.OpenGL;

import com.game.CacheEntry;
import com.util.functional.Splitter.RenderListener;

import java.awt.Canvas;

public final class GlContext extends NativeRenderer2 {
	/**
	 * Shader names waiting for glDeleteShader; this queue and the six below are filled by the
	 * queue methods and emptied only inside setTime.
	 */
	private LinkedNodeRing shaderQueue;
	 private LinkedNodeRing displayListQueue = new LinkedNodeRing();
	 private LinkedNodeRing bufferQueue = new LinkedNodeRing();
	 private LinkedNodeRing textureQueue = new LinkedNodeRing();
	 private LinkedNodeRing framebufferQueue = new LinkedNodeRing();
	 private LinkedNodeRing renderbufferQueue = new LinkedNodeRing();
	 private LinkedNodeRing programQueue = new LinkedNodeRing();

	 @Override
	public final Technique loadTexture(String name) {
		 byte[] data;
		  if ((data = this.loadResource(name)) == null) {
			  return null;
		  } else {
			  TechniqueDefinition entry = parseModel(data);
			  return new ShaderTechnique(this, entry);
		   }
		}

 @Override
 public final boolean isSupported() {
  return false;
 }

 @Override
 public final boolean hasPendingWork() {
  return false;
 }

 /**
  * Scratch four-float buffer shared by the colour, light and fog methods; each method overwrites
  * it fully before its GL call reads it.
  */
 private float[] tempColour;

	/**
	 * Time of the last System.gc() request from setTime, compared against a 60000 ms gap.
	 */
	private long lastGcTime;
 	/**
 	 * Scratch array of GL names collected by setTime; its 1000 slots match the batch size there,
 	 * so a batch never overruns it.
 	 */
 	private int[] deleteNames;
	/**
	 * Index buffer set by bindRenderTarget, whose type and address drawBatch reads.
	 */
	private IndexBuffer indexBuffer;
	/**
	 * How many texture units currently have the texture-coordinate client array enabled, so
	 * setProgram only touches the units whose state changes.
	 */
	private int texCoordArrayCount;
	/**
	 * Vertex buffer per stream slot, filled by setRenderTarget; setProgram reads entry i for
	 * stream i, so every stream of a program needs its buffer set first.
	 */
	private VertexBuffer[] vertexBuffers2;
	/**
	 * Cached client-array states for colour, vertex and normal arrays, so setProgram calls
	 * glEnableClientState or glDisableClientState only on a change.
	 */
	private boolean colorArrayEnabled;
	public GlShaderProgram renderState;
	private boolean vertexArrayEnabled;
	private boolean normalArrayEnabled;
	/**
	 * Sixteen-float scratch used to copy a slot's texture matrix for glLoadMatrixf in
	 * updateSamplers.
	 */
	private float[] tempMatrix2;

public GlContext(TextureSource host, Archive archive, int mode) {
	super(host, archive, mode, 1);

   this.shaderQueue = new LinkedNodeRing();

   // One deleteNames array is reused across all queue kinds in setTime, since each kind is flushed
   // before the next starts.
   this.deleteNames = new int[1000];
   this.vertexBuffers2 = new VertexBuffer[16];

   new MapBuffer();

   new MapBuffer();
   this.tempColour = new float[4];
   this.tempMatrix2 = new float[16];
   try {
    boolean enabled = CacheSettings.enabled;
    throw new RuntimeException("");
   } catch (Throwable e) {
		Throwable throwable = e;
		e.printStackTrace();
		this.releaseNative();
		if(throwable instanceof OutOfMemoryError)
			throw (OutOfMemoryError)throwable;
		throw new RuntimeException("");
   }

 }

 @Override
 public final void flush() {
  OpenGL.glFinish();
 }

 @Override
 public final void releaseResources() {
  super.releaseResources();

 }

 @Override
 public final float getPixelOffset() {
	 return 0;}

 @Override
 protected final DisplayTarget createDisplayTarget(Canvas canvas, int width, int height) {
  return new OpenGLTarget(this, canvas);
 }

 @Override
 public final FrameTarget createSurface() {
  return new GlFramebufferTarget(this);
 }

 @Override
 public final RenderNode createRenderTarget(int width, int height) {
  return new RenderBuffer(PixelFormat.ASPECT_2_1, UsageFlag.ANISOTROPIC, width, height);
 }

 @Override
 public final int[] readPixels(int x, int y, int width, int height) {
  // Returns packed pixels row by row from the top; with a surface height of 600 and y = 10, output
  // row 0 comes from GL row 589.
  int[] pixels = new int[width * height];
  int canvasHeight = this.drawSurface.getHeight();

  // rows are read bottom-up because GL's origin is the lower-left corner
  for(int row = 0; row < height; ++row) {
   OpenGL.glReadPixelsi(x, canvasHeight - y - row - 1, width, 1, 32993, 33639, pixels, row * width);
  }

  return pixels;
 }

 @Override
 protected final void swapBuffers() throws GameException {

  this.displayTarget.present();
 }

 @Override
 public final void clearBuffers(int flags, int clearColor) {
  // flags bit 1 clears colour (GL_COLOR_BUFFER_BIT), bit 2 depth and bit 4 stencil; with flags 5
  // the mask is colour plus stencil.
  int mask = 0;
  if((flags & 1) != 0) {
   // Splits the ARGB int into normalised channels; 0x80FF0000 gives red 1.0, green 0, blue 0 and
   // alpha 128/255, about 0.5.
   OpenGL.glClearColor((float)(clearColor & 16711680) / 1.671168E7F, (float)(clearColor & '\uff00') / 65280.0F, (float)(clearColor & 255) / 255.0F, (float)(clearColor >>> 24) / 255.0F);
   mask = 16384;
  }

  if((flags & 2) != 0) {
   this.setFogEnabled(true);
   mask |= 256;
  }

  if((flags & 4) != 0) {
   mask |= 1024;
  }

  OpenGL.glClear(mask);
 }

 @Override
 final void updateViewportBounds() {
  if(this.drawSurface != null) {
   // GL's viewport y counts from the bottom, so the top-based offset is flipped: surface height
   // 600, offset 50 and height 200 give y = 350.
   GlRenderer.glViewport(0 + this.viewportLeft, 0 + this.drawSurface.getHeight() - this.viewOffsetY - this.viewportHeightCache, this.viewWidthCache, this.viewportHeightCache);
  }

  OpenGL.glDepthRange((double)this.appliedOffset, (double)this.appliedScale);
 }

 @Override
 final void updateScissorState() {
  if(this.drawSurface != null) {
   int x = 0 + this.clipLeft;
   // Scissor y is the bottom edge measured from the bottom: with height 600, clipTop 100 and
   // clipBottom 300 the box starts at y = 300 and is 200 high.
   int y = 0 + this.drawSurface.getHeight() - this.clipBottom;
   int width = this.clipRight - this.clipLeft;
   int height = this.clipBottom - this.clipTop;
   // An inverted clip gives a negative size, which glScissor rejects, so it is clamped to an empty
   // box instead.
   if(width < 0) {
    width = 0;
   }

   if(height < 0) {
    height = 0;
   }

   OpenGL.glScissor(x, y, width, height);
  }
 }

 @Override
 final void updateClipRect() {
  if(this.clipDirty) {
   // Toggles GL_SCISSOR_TEST; the box itself is set by updateScissorState.
   OpenGL.glEnable(3089);
  } else {
   OpenGL.glDisable(3089);
  }
 }

 @Override
 public final void setMatrices(Matrix model, Matrix view, Matrix projection) {
  OpenGL.glMatrixMode(5888);
  // Model and view are combined into scratchMatrix and loaded as one modelview matrix; projection
  // goes to the projection stack unchanged.
  this.scratchMatrix.copyFrom(model); this.scratchMatrix.multiply(view);
  OpenGL.glLoadMatrixf(this.scratchMatrix.values, 0);
  OpenGL.glMatrixMode(5889);
  OpenGL.glLoadMatrixf(projection.values, 0);
 }

 @Override
 final void updateCullFace() {
  // Toggles GL_DEPTH_TEST from alphaEnabled.
  if(this.alphaEnabled) {
   OpenGL.glEnable(2929);
  } else {
   OpenGL.glDisable(2929);
  }
 }

 @Override
 final void updateLightDirection() {
  OpenGL.glMatrixMode(5888);
  // GL transforms light positions by the modelview matrix current at the glLightfv call, so
  // projectionMatrix is loaded first; lights 0 and 1 then receive their direction vectors.
  OpenGL.glLoadMatrixf(this.projectionMatrix.values, 0);
  OpenGL.glLightfv(16384, 4611, this.lightDir, 0);
  OpenGL.glLightfv(16385, 4611, this.lightDirNeg, 0);
 }

 @Override
 final void updateLightingUniforms() {
 }

 @Override
 final void uploadTextures() {
  OpenGL.glMatrixMode(5888);
  OpenGL.glLoadMatrixf(this.projectionMatrix.values, 0);

	int colour;

  int index;
  // Each entry in textureSlots becomes a point light on GL_LIGHT2 upwards, since lights 0 and 1
  // are kept for the directional pair.
  for(index = 0; index < this.textureCount; ++index) {
      ModelData light;
	light = this.textureSlots[index];
   colour = light.getColor();
   int lightId = index + 16386;
   // Each colour channel (0 to 255) is scaled by intensity/255; intensity 128 on colour 0xFF8000
   // gives red about 128, green about 64 and blue 0.
   float scale = (float)light.getIntensity() / 255.0F;
   this.tempColour[0] = light.getX();
   this.tempColour[1] = light.getY();
   this.tempColour[2] = light.getZ();
   this.tempColour[3] = 1.0F;
   OpenGL.glLightfv(lightId, 4611, this.tempColour, 0);
   this.tempColour[0] = (float)(colour >> 16 & 255) * scale;
   this.tempColour[1] = (float)(colour >> 8 & 255) * scale;
   this.tempColour[2] = (float)(colour & 255) * scale;
   this.tempColour[3] = 1.0F;
   OpenGL.glLightfv(lightId, 4609, this.tempColour, 0);
   // Quadratic attenuation 1/r squared: a radius of 4 gives 0.0625, so light falls off by distance
   // relative to the radius.
   OpenGL.glLightf(lightId, 4617, 1.0F / (light.getRadius() * light.getRadius()));
   OpenGL.glEnable(lightId);
  }

  // switch off the lights left over from the previous frame
  for(; index < this.textureCountPrev; ++index) {
   // With textureCountPrev 5 and textureCount 3, this disables the lights at indices 3 and 4 that
   // were enabled before.
   OpenGL.glDisable(index + 16386);
  }

 }

 @Override
 final boolean drawModel(PixelFormat format, UsageFlag type) {
	 return true;
 }

 @Override
 final boolean drawModelBatch(PixelFormat format, UsageFlag type) {
  return this.reservedFlag;
 }

 @Override
 final RenderListener createTextureBuffer(int width, int height, boolean flag, int[] pixels, int offset, int stride) {
  // Power-of-two sizes are uploaded as they are; other sizes get a texture padded to the next
  // power of two with the pixels in its corner, so 100x60 becomes 128x64.
  if(ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
   return new TextureBuffer(this, width, height, flag, pixels, offset, stride);
  } else {
   TextureBuffer texture = new TextureBuffer(this, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height));
   texture.upload(0, 0, width, height, pixels, offset, stride);
   return texture;
  }
 }

 @Override
 final RenderListener createModelBufferWithFlags(PixelFormat format, int width, int height, boolean flag, byte[] data) {
  if(ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
   return new TextureBuffer(this, format, width, height, flag, data);
  } else {
   TextureBuffer texture = new TextureBuffer(this, format, UsageFlag.NEAREST, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height));
   // Same padding rule as for int pixels, with the byte data uploaded in the given format into the
   // top-left region.
   texture.upload(0, 0, width, height, data, format, 0, 0);
   return texture;
  }
 }

 @Override
 final RenderListener createModelBufferAlt(PixelFormat format, UsageFlag type, int width, int height) {
  return ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)?new TextureBuffer(this, format, type, width, height):new TextureBuffer(this, format, type, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height));
 }

 @Override
 final RenderListener createTextureArray(int size, boolean flag, int[][] data) {
  return new TextureArray(this, size, flag, data);
 }

 @Override
 final RenderListener createModelFromBytes(PixelFormat format, byte[] data) {
  return new ModelBuffer(this, format, data);
 }

 @Override
 public final void presentFrame() {
  int target;
  // Unbinds and disables whatever target the active slot holds and zeroes its entry, so the next
  // bindTexture on that slot enables its target again.
  if((target = this.boundTargets[this.activeSlot]) != 0) {
   this.boundTargets[this.activeSlot] = 0;
   OpenGL.glBindTexture(target, 0);
   OpenGL.glDisable(target);
  }

 }

 @Override
 final void updateSamplers() {
  OpenGL.glMatrixMode(5890);
  // Slots whose sampler state is not HIGH load their texture matrix onto the GL_TEXTURE stack;
  // HIGH slots get the identity. The mode is left on GL_MODELVIEW afterwards.
  if(this.samplerStates[this.activeSlot] != Priority.HIGH) {
   OpenGL.glLoadMatrixf(this.textureMatrices[this.activeSlot].copyGl4x4(this.tempMatrix2), 0);
  } else {
   OpenGL.glLoadIdentity();
  }

  OpenGL.glMatrixMode(5888);
 }

 @Override
 final void updateTextureUnit() {
  // Selects GL_TEXTURE0 plus the slot index, so later texture-environment calls affect that unit.
  OpenGL.glActiveTexture(33984 + this.activeSlot);
 }

 @Override
 final void updateSrcBlend() {
  // Sets the combiner's RGB function (GL_COMBINE_RGB) for the active slot; updateDstBlend sets the
  // alpha function the same way.
  OpenGL.glTexEnvi(8960, 34161, toGlCombineOp(this.blendSrc[this.activeSlot]));
 }

 @Override
 final void updateDstBlend() {
  OpenGL.glTexEnvi(8960, 34162, toGlCombineOp(this.blendDst[this.activeSlot]));
 }

 @Override
 final void setBuffer(int index, RenderMode mode) {
  // Source index 0, 1 or 2 is added to GL_SOURCE0_RGB and GL_OPERAND0_RGB, so index 1 sets source
  // 1 with operand GL_SRC_COLOR.
  OpenGL.glTexEnvi(8960, index + 34176, toGlCombineSource(mode));
  OpenGL.glTexEnvi(8960, index + 34192, 768);
 }

 @Override
 final void bindTarget(int index, RenderMode mode) {
  // Alpha counterpart of setBuffer: sets source index's alpha source with operand GL_SRC_ALPHA.
  OpenGL.glTexEnvi(8960, index + 34184, toGlCombineSource(mode));
  OpenGL.glTexEnvi(8960, index + 34200, 770);
 }

 /**
  * Maps to combiner functions: DEFERRED to GL_REPLACE, URGENT to GL_MODULATE, NONE to
  * GL_INTERPOLATE, BACKGROUND to GL_ADD and NORMAL to GL_SUBTRACT; any other value throws.
  */
 private static int toGlCombineOp(RequestType op) {
  if(op == RequestType.DEFERRED) {
   return 7681;
  } else if(op == RequestType.URGENT) {
   return 8448;
  } else if(op == RequestType.NONE) {
   return 34165;
  } else if(op == RequestType.BACKGROUND) {
   return 260;
  } else if(op == RequestType.NORMAL) {
   return 34023;
  } else {
   throw new IllegalArgumentException();
  }
 }

 /**
  * Maps to combiner sources: MODE_2 to GL_TEXTURE, MODE_3 to GL_PRIMARY_COLOR, MODE_0 to
  * GL_PREVIOUS and MODE_1 to GL_CONSTANT; any other value throws.
  */
 private static int toGlCombineSource(RenderMode mode) {
  if(mode == RenderMode.MODE_2) {
   return 5890;
  } else if(mode == RenderMode.MODE_3) {
   return 34167;
  } else if(mode == RenderMode.MODE_0) {
   return 34168;
  } else if(mode == RenderMode.MODE_1) {
   return 34166;
  } else {
   throw new IllegalArgumentException();
  }
 }

 @Override
 final void applyStateMask(int mask) {
  // Bits 1, 2, 4 and 8 enable writes to red, green, blue and alpha; mask 7 writes colour but not
  // alpha.
  OpenGL.glColorMask((mask & 1) != 0, (mask & 2) != 0, (mask & 4) != 0, (mask & 8) != 0);
 }

 @Override
 final void updateTransparency() {
  // Toggles GL_FOG, which is on only when enableTextures and depthEnabled are both set and
  // depthCueStart is not negative.
  if(this.enableTextures && this.depthEnabled && this.depthCueStart >= 0) {
   OpenGL.glEnable(2912);
  } else {
   OpenGL.glDisable(2912);
  }
 }

 @Override
 public final SceneNodeBase blendNodes(SceneNodeBase first, SceneNodeBase second, float ratio, SceneNodeBase other) {
  // Picks one node rather than interpolating: a ratio below 0.5 returns first, and exactly 0.5
  // returns second.
  return ratio < 0.5F?first:second;
 }

 @Override
 final void setDepthWrite(boolean enabled) {
  if(enabled) {
   // Toggles GL_MULTISAMPLE.
   OpenGL.glEnable(32925);
  } else {
   OpenGL.glDisable(32925);
  }
 }

 @Override
 final RenderListener createShadowTarget(boolean dynamic) {
  return new VertexBuffer(this, dynamic);
 }

 @Override
 public final void setRenderTarget(int index, RenderListener buffer) {
  // Casts to VertexBuffer, so only buffers made by createShadowTarget belong in these slots.
  this.vertexBuffers2[index] = (VertexBuffer)buffer;
 }

 @Override
 final void bindRenderTarget(RenderListener buffer) {
  // drawBatch reads this buffer's index type and address, so it must be bound before drawing.
  this.indexBuffer = (IndexBuffer)buffer;
 }

 /**
  * Synchronized like setTime, so queuing and draining never interleave; setTime reads the
  * framebuffer name from the node's int value.
  */
 final synchronized void queueFramebufferDelete(int id) {
  IntParam node = new IntParam(id);
  this.framebufferQueue.addHead(node);
 }

 @Override
 public final void drawBatch(CompositeMode mode, int firstVertex, int vertexCount, int offset, int count) {
  int primitive;
  int elementCount;
  // Each mode yields a primitive type and an index count from the primitive count: lines use
  // count*2, line strip count+1, triangles count*3, fan and strip count+2, points count. Ten
  // triangles need 30 indices.
  if(mode == CompositeMode.overlay) {
   primitive = 1;
   elementCount = count << 1;
  } else if(mode == CompositeMode.additive) {
   primitive = 3;
   elementCount = count + 1;
  } else if(mode == CompositeMode.multiply) {
   primitive = 4;
   elementCount = count * 3;
  } else if(mode == CompositeMode.alphaBlend) {
   primitive = 6;
   elementCount = count + 2;
  } else if(mode == CompositeMode.MODE_3) {
   primitive = 5;
   elementCount = count + 2;
  } else {
   primitive = 0;
   elementCount = count;
  }

  // The index type picks the GL data type; the byte offset into the index buffer comes from offset
  // scaled by a factor from the type's modeHeight field.
  UsageFlag indexType = this.indexBuffer.checker;
  OpenGL.glDrawElements(primitive, elementCount, toGlType(indexType), this.indexBuffer.getBufferAddress() + (long)(offset * (indexType.modeHeight * 685647847)));
 }

 /**
  * The texture name goes into the node key and the size into its int value; setTime subtracts that
  * size from extraOffset when it deletes the name.
  */
 final synchronized void queueTextureDelete(int id, int size) {
  IntParam node = new IntParam(size);
  node.key = (long)id * 4191220306876042991L;
  this.textureQueue.addHead(node);
 }

 /**
  * Shader names are queued as bare keys with no size; setTime deletes them after programs.
  */
 public final synchronized void queueShaderDelete(long id) {
  LinkedNode node = new LinkedNode();
  node.key = id * 4191220306876042991L;
  this.shaderQueue.addHead(node);
 }

 @Override
 public final void setProgram(ShaderProgram program) {
  // Walks each stream's slots, aiming the matching client array at the stream's buffer address
  // plus the running byte offset, then syncs the enabled client states with what was found.
  SlotPacker[] streams = program.slots;
  int textureUnit = 0;
  boolean hasNormals = false;
  boolean hasColors = false;
  boolean hasVertices = false;

  for(int streamIndex = 0; streamIndex < streams.length; ++streamIndex) {
       SlotPacker stream;
	  VertexFormat element;
	  stream = streams[streamIndex];
   // Stream i always reads from vertexBuffers2[i], with that buffer's stride shared by all its
   // elements.
   VertexBuffer buffer = this.vertexBuffers2[streamIndex];
   int offset = 0;
   int stride = buffer.stride;
   long address = buffer.getBufferAddress();

   // Element offsets accumulate within a stream: a 12-byte position followed by a 4-byte colour
   // puts the colour at offset 12.
   for(int elementIndex = 0; elementIndex < stream.slotCount; ++elementIndex) {
    switch((element = stream.getSlot(elementIndex)).type) {
    case 0:
     OpenGL.glVertexPointer(3, 5126, stride, address + (long)offset);
     hasVertices = true;
     break;
    case 3:
     OpenGL.glColorPointer(4, 5121, stride, address + (long)offset);
     hasColors = true;
     break;
    case 5:
     // Each texture-coordinate element takes the next texture unit in order, whichever stream it
     // is in, so two such elements fill units 0 and 1.
     OpenGL.glClientActiveTexture(33984 + textureUnit++);
     OpenGL.glTexCoordPointer(3, 5126, stride, address + (long)offset);
     break;
    case 8:
     OpenGL.glClientActiveTexture(33984 + textureUnit++);
     OpenGL.glTexCoordPointer(4, 5126, stride, address + (long)offset);
     break;
    case 9:
     OpenGL.glClientActiveTexture(33984 + textureUnit++);
     OpenGL.glTexCoordPointer(1, 5126, stride, address + (long)offset);
     break;
    case 10:
     OpenGL.glClientActiveTexture(33984 + textureUnit++);
     OpenGL.glTexCoordPointer(2, 5126, stride, address + (long)offset);
     break;
    case 11:
     OpenGL.glNormalPointer(5126, stride, address + (long)offset);
     hasNormals = true;
    }

    // Types not matched above still advance the offset, so the elements after them keep their
    // correct positions.
    offset += element.size;
   }
  }

  // Each array state changes only when it differs from the cached flag, avoiding redundant
  // client-state calls.
  if(this.vertexArrayEnabled != hasVertices) {
   if(hasVertices) {
    OpenGL.glEnableClientState(32884);
   } else {
    OpenGL.glDisableClientState(32884);
   }

   this.vertexArrayEnabled = hasVertices;
  }

  if(this.normalArrayEnabled != hasNormals) {
   if(hasNormals) {
    OpenGL.glEnableClientState(32885);
   } else {
    OpenGL.glDisableClientState(32885);
   }

   this.normalArrayEnabled = hasNormals;
  }

  if(this.colorArrayEnabled != hasColors) {
   if(hasColors) {
    OpenGL.glEnableClientState(32886);
   } else {
    OpenGL.glDisableClientState(32886);
   }

   this.colorArrayEnabled = hasColors;
  }

  int unit;
  // Enables coordinate arrays on the newly used units only; going from 1 unit to 3 enables units 1
  // and 2.
  if(this.texCoordArrayCount < textureUnit) {
   for(unit = this.texCoordArrayCount; unit < textureUnit; ++unit) {
    OpenGL.glClientActiveTexture(unit + 33984);
    OpenGL.glEnableClientState(32888);
   }

   this.texCoordArrayCount = textureUnit;
  } else if(this.texCoordArrayCount > textureUnit) {
   // Disables the units left over from the previous program; going from 3 units to 1 disables
   // units 1 and 2.
   for(unit = textureUnit; unit < this.texCoordArrayCount; ++unit) {
    OpenGL.glClientActiveTexture(unit + 33984);
    OpenGL.glDisableClientState(32888);
   }

   this.texCoordArrayCount = textureUnit;
  }

 }

 @Override
 final RenderListener createRenderTarget(boolean dynamic) {
  return new IndexBuffer(this, UsageFlag.TRILINEAR, dynamic);
 }

 static int toGlInternalFormat(PixelFormat format) {
  // Maps a format code taken from ratioWidth to an unsized GL format such as GL_LUMINANCE,
  // GL_DEPTH_COMPONENT, GL_RGB, GL_ALPHA or GL_RGBA; unknown codes throw IllegalStateException.
  switch(format.ratioWidth * -976336893) {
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
  default:
   throw new IllegalStateException();
  }
 }

 public static int toGlSizedFormat(PixelFormat format, UsageFlag type) {
  // The usage flag picks a table of sized formats, for example S3TC compressed formats under
  // NEAREST, 16-bit float under BILINEAR and 32-bit float under FLAT; a combination not listed
  // throws IllegalArgumentException.
  if(type == UsageFlag.NEAREST) {
   switch(format.ratioWidth * -976336893) {
   case 0:
    return 33779;
   case 1:
    return 6409;
   case 3:
    return 6410;
   case 5:
    return 6407;
   case 7:
    return 6406;
   case 8:
    return 33777;
   case 9:
    return 6408;
   default:
    throw new IllegalArgumentException();
   }
  } else if(type == UsageFlag.TRILINEAR) {
   switch(format.ratioWidth * -976336893) {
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
   default:
    throw new IllegalArgumentException();
   }
  } else if(type == UsageFlag.ANISOTROPIC) {
   // ANISOTROPIC accepts only the depth format code 2, mapped to GL_DEPTH_COMPONENT24.
   if(format.ratioWidth * -976336893 == 2) {
    return 33190;
   } else {
    throw new IllegalArgumentException();
   }
  } else if(type == UsageFlag.BILINEAR) {
   switch(format.ratioWidth * -976336893) {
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
   default:
    throw new IllegalArgumentException();
   }
  } else if(type == UsageFlag.FLAT) {
   switch(format.ratioWidth * -976336893) {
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
   default:
    throw new IllegalArgumentException();
   }
  } else {
   throw new IllegalArgumentException();
  }
 }

	@Override
	final void setStateFlags(int flags) {
		// Bit 2 of flags switches both faces of polygons to line drawing; without it they are
		// filled.
		OpenGL.glPolygonMode(1028, (flags & 2) != 0?6913:6914);
	}

	@Override
	public final void drawLines(CompositeMode mode, int first, int count) {
		int primitive;
		int vertexCount;
		// Same mode-to-primitive mapping as drawBatch, but draws consecutive vertices from first
		// instead of using indices.
		if(mode == CompositeMode.overlay) {
			primitive = 1;
			vertexCount = count << 1;
		} else if(mode == CompositeMode.additive) {
			primitive = 3;
			vertexCount = count + 1;
		} else if(mode == CompositeMode.multiply) {
			primitive = 4;
			vertexCount = count * 3;
		} else if(mode == CompositeMode.alphaBlend) {
			primitive = 6;
			vertexCount = count + 2;
		} else if(mode == CompositeMode.MODE_3) {
			primitive = 5;
			vertexCount = count + 2;
		} else {
			primitive = 0;
			vertexCount = count;
		}

		OpenGL.glDrawArrays(primitive, first, vertexCount);
	}

	@Override
	final void updateBlend() {
		// Depth writes are on only when blendEnabled and lightingEnabled are both set.
		OpenGL.glDepthMask(this.blendEnabled && this.lightingEnabled);
	}

	 @Override
	 final void updateColorState() {
		// Sets the light model's ambient colour to alpha times the colour components, with alpha
		// fixed at 1.
		this.tempColour[0] = this.alpha * this.colorGreen;
		this.tempColour[1] = this.alpha * this.colorRed;
		this.tempColour[2] = this.alpha * this.colorBlue;
		this.tempColour[3] = 1.0F;
		OpenGL.glLightModelfv(2899, this.tempColour, 0);
	}

	@Override
	final ShaderProgram createProgram(SlotPacker[] streams) {
		return new GlProgram(streams);
	}

	@Override
	final void updateShadow() {
		// Switches GL_LIGHT0 and GL_LIGHT1, the pair set up by updateLightDirection and
		// updateLightColor, together.
		if(this.initialized) {
			OpenGL.glEnable(16384);
			OpenGL.glEnable(16385);
		} else {
			OpenGL.glDisable(16384);
			OpenGL.glDisable(16385);
		}

	}

	@Override
	public final void initializeRenderer() {
		// Depth test passes on less-or-equal, back faces are culled, and the alpha test passes
		// only alpha above 0.
		OpenGL.glDepthFunc(515);
		OpenGL.glEnable(2884);
		OpenGL.glCullFace(1029);
		OpenGL.glClearDepth(1.0F);
		OpenGL.glAlphaFunc(516, 0.0F);
		OpenGL.glPolygonMode(1028, 6914);

		int index;
		// Every slot gets a GL_COMBINE environment that modulates with source 2 as GL_CONSTANT;
		// running the loop downwards leaves unit 0 active when it ends.
		for(index = this.slotCount - 1; index >= 0; --index) {
			OpenGL.glActiveTexture(index + 33984);
			OpenGL.glTexEnvi(8960, 8704, 34160);
			OpenGL.glTexEnvi(8960, 34161, 8448);
			OpenGL.glTexEnvi(8960, 34178, 34166);
			OpenGL.glTexEnvi(8960, 34162, 8448);
			OpenGL.glTexEnvi(8960, 34186, 34166);
		}

		// Only unit 0 then takes its source 2 alpha from GL_PREVIOUS instead of the constant.
		OpenGL.glTexEnvi(8960, 34186, 34168);
		OpenGL.glShadeModel(7425);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
		// Vertex colours feed the ambient and diffuse material through GL_COLOR_MATERIAL.
		OpenGL.glColorMaterial(1028, 5634);
		OpenGL.glEnable(2903);
		float[] black = new float[]{0.0F, 0.0F, 0.0F, 1.0F};

		// All eight lights start with black ambient and zero constant and linear attenuation, so
		// uploadTextures' quadratic term alone sets their falloff.
		for(index = 0; index < 8; ++index) {
			int lightId = 16384 + index;
			OpenGL.glLightfv(lightId, 4608, black, 0);
			OpenGL.glLightf(lightId, 4615, 0.0F);
			OpenGL.glLightf(lightId, 4616, 0.0F);
		}

		// Linear fog is selected here; its start and end come from updateProjectionParams.
		OpenGL.glFogf(2914, 0.95F);
		OpenGL.glFogi(2917, 9729);
		OpenGL.glHint(3156, 4353);
		((OpenGL) null).setSwapInterval(0);
		super.initializeRenderer();
	}

	 @Override
	 final RenderListener createModelBufferFloats(PixelFormat format, int width, int height, float[] data) {
		// Power-of-two float data goes straight in; other sizes use a padded FLAT (32-bit float)
		// texture filled by a sub-image upload.
		if(ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
			return new TextureBuffer(this, format, width, height, data);
		}
		// setTaskListener is called with the new texture before the upload because glTexSubImage2D
		// writes to whichever texture is bound to texture.target.
		TextureBuffer texture = new TextureBuffer(this, format, UsageFlag.FLAT, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height));
		this.setTaskListener(texture);
		// GL_UNPACK_ROW_LENGTH of 0 makes rows tightly packed at width, so a 100-wide source is
		// read 100 floats per row.
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glTexSubImage2Df(texture.target, 0, 0, 0, width, height, toGlInternalFormat(format), 5126, data, 0);
		OpenGL.glPixelStorei(3314, 0);
		return texture;
	}

	public final byte[] loadResource(String name) {
		// Every resource this context loads comes from the "gl" group; a missing resource comes
		// back to loadTexture as null.
		return readResource("gl", name);
	}

	@Override
	public final void copyBackBuffer() {
		// Copies the front buffer into the back buffer as a full-surface blit, then restores the
		// caller's viewport and clip.
		if(this.drawSurface != null) {
			int width = this.drawSurface.getWidth();
			int height = this.drawSurface.getHeight();
			if(width > 0 || height > 0) {
				int savedLeft = this.viewportLeft;
				int savedTop = this.viewOffsetY;
				int savedWidth = this.viewWidthCache;
				int savedHeight = this.viewportHeightCache;
				// Viewport and clip are saved first and reset, so the copy covers the whole
				// surface.
				this.resetViewport();
				int savedClipTop = this.clipTop;
				int savedClipRight = this.clipRight;
				int savedClipLeft = this.clipLeft;
				int savedClipBottom = this.clipBottom;
				this.resetClip();
				// Reads from GL_FRONT and draws to GL_BACK; states that would alter the copied
				// pixels are turned off before it.
				OpenGL.glReadBuffer(1028);
				OpenGL.glDrawBuffer(1029);
				this.enterDefaultMode();
				this.setDepthEnabled(false);
				this.setAlphaEnabled(false);
				this.setLightingEnabled(false);
				this.setFogEnabled(false);
				this.setTaskListener((RenderNode)null);
				this.setBlendMode(1);
				this.setRenderMode(0);
				OpenGL.glMatrixMode(5889);
				OpenGL.glLoadIdentity();
				// A unit orthographic projection with identity modelview puts raster position
				// (0,0) at the bottom-left corner, where the copied rectangle starts.
				OpenGL.glOrtho(0.0D, 1.0D, 0.0D, 1.0D, -1.0D, 1.0D);
				OpenGL.glMatrixMode(5888);
				OpenGL.glLoadIdentity();
				OpenGL.glRasterPos2i(0, 0);
				OpenGL.glCopyPixels(0, 0, width, height, 6144);
				OpenGL.glFlush();
				// Reading returns to the back buffer so later readPixels calls read the frame
				// being drawn.
				OpenGL.glReadBuffer(1029);
				OpenGL.glDrawBuffer(1029);
				// The saved clip is restored by passing left, top, right and bottom in that order.
				this.clear(savedClipLeft, savedClipTop, savedClipRight, savedClipBottom);
				this.setViewport(savedLeft, savedTop, savedWidth, savedHeight);
			}
		}
	}

	@Override
	final void updateAlphaTest() {
		// Toggles GL_ALPHA_TEST, which with the GL_GREATER 0 function set in initializeRenderer
		// discards fully transparent fragments.
		if(this.alphaTestEnabled) {
			OpenGL.glEnable(3008);
		} else {
			OpenGL.glDisable(3008);
		}

	}

	/**
	 * The buffer name goes in the key and the size in the int value, which setTime subtracts from
	 * frameOffset once the name is deleted.
	 */
	final synchronized void queueBufferDelete(int id, int size) {
		IntParam node = new IntParam(size);
		node.key = (long)id * 4191220306876042991L;
		this.bufferQueue.addHead(node);
	}

 @Override
 public final synchronized void setTime(int flags) {
		// Drains every deletion queue while holding the lock the queue methods also use, then
		// decides on a GC request and passes the top-bit-cleared flags on to the base class.
		int count = 0;
		flags &= 2147483647;

		// queued GL names are deleted in batches of at most 1000
		IntParam node;
		// Names are collected into deleteNames and sent 1000 at a time; 2500 queued buffers make
		// two full calls and one of 500.
		while(!this.bufferQueue.isEmpty()) {
			node = (IntParam)this.bufferQueue.removeLast();
			this.deleteNames[count++] = (int)(node.key * 7051297995265073167L);
			// Each deleted buffer's size is taken off frameOffset; textures and renderbuffers
			// below do the same with their own counters.
			this.frameOffset -= node.intValue * -774922497;
			if(count == 1000) {
				OpenGL.glDeleteBuffersARB(count, this.deleteNames, 0);
				count = 0;
			}
		}

		// count is reset after each flush so the next queue kind starts filling deleteNames from
		// index 0.
		if(count > 0) {
			OpenGL.glDeleteBuffersARB(count, this.deleteNames, 0);
			count = 0;
		}

		while(!this.textureQueue.isEmpty()) {
			node = (IntParam)this.textureQueue.removeLast();
			this.deleteNames[count++] = (int)(node.key * 7051297995265073167L);
			this.extraOffset -= node.intValue * -774922497;
			if(count == 1000) {
				OpenGL.glDeleteTextures(count, this.deleteNames, 0);
				count = 0;
			}
		}

		if(count > 0) {
			OpenGL.glDeleteTextures(count, this.deleteNames, 0);
			count = 0;
		}

		// Framebuffer names come from each node's int value rather than its key, matching how
		// queueFramebufferDelete stores them.
		while(true) {
			if(!this.framebufferQueue.isEmpty()) {
				node = (IntParam)this.framebufferQueue.removeLast();
				this.deleteNames[count++] = node.intValue * -774922497;
				if(count != 1000) {
					continue;
				}

				OpenGL.glDeleteFramebuffersEXT(count, this.deleteNames, 0);
				count = 0;
				continue;
			}

			if(count > 0) {
				OpenGL.glDeleteFramebuffersEXT(count, this.deleteNames, 0);
				count = 0;
			}

			while(true) {
				if(!this.renderbufferQueue .isEmpty()) {
					node = (IntParam)this.renderbufferQueue .removeLast();
					this.deleteNames[count++] = (int)(node.key * 7051297995265073167L);
					this.lastOffset -= node.intValue * -774922497;
					if(count != 1000) {
						continue;
					}

					OpenGL.glDeleteRenderbuffersEXT(count, this.deleteNames, 0);
					count = 0;
					continue;
				}

				if(count > 0) {
					OpenGL.glDeleteRenderbuffersEXT(count, this.deleteNames, 0);
				}

				while(!this.displayListQueue.isEmpty()) {
					node = (IntParam)this.displayListQueue.removeLast();
					// Display lists are deleted one node at a time: the key gives the first list
					// name and the int value the range length.
					OpenGL.glDeleteLists((int)(node.key * 7051297995265073167L), node.intValue * -774922497);
				}

				// Programs are deleted before shaders.
				while(!this.programQueue.isEmpty()) {
					OpenGL.glDeleteProgram((int)(this.programQueue.removeLast().key * 7051297995265073167L));
				}

				while(!this.shaderQueue.isEmpty()) {
					OpenGL.glDeleteShader((int)(this.shaderQueue.removeLast().key * 7051297995265073167L));
				}

				while(!this.displayListQueue.isEmpty()) {
					node = (IntParam)this.displayListQueue.removeLast();
					OpenGL.glDeleteLists((int)(node.key * 7051297995265073167L), node.intValue * -774922497);
				}

				// Asks the JVM to collect only when available memory is above 96 MiB (100663296
				// bytes) and at least 60000 ms have passed since the last request.
				if(this.getAvailableMemory() > 100663296 && NpcPatcher.nextMonotonicTime() > this.lastGcTime + 60000L) {
					System.gc();
					this.lastGcTime = NpcPatcher.nextMonotonicTime();
				}

				super.setTime(flags);
				return;
			}
		}
	}

	 @Override
	 final void updateBlendFunction() {
  int srcAlpha = 0;
  int dstAlpha = 0;
  // stateCookie sets the alpha factors: 0 gives zero and zero, 1 gives one and zero, 2 gives one
  // and one; other values keep zero and zero.
  if(this.stateCookie == 0) {
   srcAlpha = 0;
   dstAlpha = 0;
  } else if(this.stateCookie == 1) {
   srcAlpha = 1;
   dstAlpha = 0;
  } else if(this.stateCookie == 2) {
   srcAlpha = 1;
   dstAlpha = 1;
  }

  // CLOSED uses source alpha with one minus source alpha for colour, CONNECTING adds colours one
  // to one, and CONNECTED multiplies by destination colour and adds the source; any other state
  // leaves the blend function unchanged.
  if(this.blendFunction == ConnectionState.CLOSED) {
   OpenGL.glBlendFuncSeparate(770, 771, srcAlpha, dstAlpha);
  } else if(this.blendFunction == ConnectionState.CONNECTING) {
   OpenGL.glBlendFuncSeparate(1, 1, srcAlpha, dstAlpha);
  } else if(this.blendFunction == ConnectionState.CONNECTED) {
   OpenGL.glBlendFuncSeparate(774, 1, srcAlpha, dstAlpha);
  }

 }

 @Override
 public final TimedMessage describeDevice() {
  // 7936 and 7937 are GL_VENDOR and GL_RENDERER, lower-cased as GlRenderer reads them.
  String vendor = OpenGL.glGetString(7936).toLowerCase();
  // "ati" also occurs inside "corporation", so nvidia and intel are tested first; a vendor string
  // matching none of the three keeps -1.
  int vendorId = -1;
  if(vendor.indexOf("nvidia") != -1) {
   vendorId = 4318;
  } else if(vendor.indexOf("intel") != -1) {
   vendorId = 32902;
  } else if(vendor.indexOf("ati") != -1) {
   vendorId = 4098;
  }

 return new TimedMessage(vendorId, "OpenGL", 0, OpenGL.glGetString(7937).toLowerCase(), 0L);
 }

 @Override
 final void updateLightColor() {
  // Light 0's diffuse colour is intensity times the colour components.
  this.tempColour[0] = this.intensity * this.colorGreen;
  this.tempColour[1] = this.intensity * this.colorRed;
  this.tempColour[2] = this.intensity * this.colorBlue;
  this.tempColour[3] = 1.0F;
  OpenGL.glLightfv(16384, 4609, this.tempColour, 0);
  // Light 1 gets a negative diffuse, -shadowStrength times the colour, so surfaces it lights are
  // darkened rather than brightened.
  this.tempColour[0] = -this.shadowStrength * this.colorGreen;
  this.tempColour[1] = -this.shadowStrength * this.colorRed;
  this.tempColour[2] = -this.shadowStrength * this.colorBlue;
  this.tempColour[3] = 1.0F;
  OpenGL.glLightfv(16385, 4609, this.tempColour, 0);
 }

 @Override
 final RenderListener createModelBuffer(PixelFormat format, UsageFlag type, int width, int height) {
  return this.createModelBufferAlt(format, type, width, height);
 }

 @Override
 final void updateProjectionParams() {
  // Fog end is farPlane minus depthCueEnd and fog start is that minus depthCueStart, never below
  // nearPlane: far 3000, end 500 and start 1000 give end 2500 and start 1500.
  this.reservedOffset = this.farPlane - this.depthCueEnd;
  this.reservedScale = this.reservedOffset - (float)this.depthCueStart;
  if(this.reservedScale < this.nearPlane) {
   this.reservedScale = this.nearPlane;
  }

  // The values are always recomputed, but sent to GL as fog start, end and colour only when
  // fallbackMode is set.
  if(this.fallbackMode) {
   OpenGL.glFogf(2915, this.reservedScale);
   OpenGL.glFogf(2916, this.reservedOffset);
   this.tempColour[0] = (float)(this.depthCueColor & 16711680) / 1.671168E7F;
   this.tempColour[1] = (float)(this.depthCueColor & '\uff00') / 65280.0F;
   this.tempColour[2] = (float)(this.depthCueColor & 255) / 255.0F;
   OpenGL.glFogfv(2918, this.tempColour, 0);
  }

 }

 @Override
 final void updateFogParams() {
  // Toggles GL_LIGHTING from fogEnabled.
  if(this.fogEnabled) {
   OpenGL.glEnable(2896);
  } else {
   OpenGL.glDisable(2896);
  }

 }

 @Override
 public final void applyMatrix(Matrix matrix) {
  // Negates elements 1, 5, 9 and 13 of the caller's matrix in place, so the change stays in that
  // Matrix and a second call undoes it.
  float[] values;
  (values = matrix.values)[1] = -values[1];
  values[5] = -values[5]; values[9] = -values[9]; values[13] = -values[13];
 }

 @Override
 final void updateDepthState() {
  // Toggles GL_BLEND from depthEnabled.
  if(this.depthEnabled) {
   OpenGL.glEnable(3042);
  } else {
   OpenGL.glDisable(3042);
  }

 }

 static final int toGlType(UsageFlag type) {
  // Maps an index type code from modeWidth to a GL data type such as GL_UNSIGNED_INT,
  // GL_UNSIGNED_SHORT or GL_FLOAT.
  switch(type.modeWidth * -1857088243) {
  case 0:
   return 5125;
  case 1:
   return 5121;
  case 2:
   return 5120;
  case 3:
   return 5126;
  case 4:
   return 5131;
  case 5:
   return 5122;
  case 6:
   return 5123;
  case 8:
   return 5124;
  // Codes not listed, 7 among them, fall back to GL_UNSIGNED_BYTE instead of throwing.
  default:
    return 5121;
   }
 }
	/**
	 * Queued like shaders as a bare key; setTime deletes queued programs before queued shaders.
	 */
	public final synchronized void queueProgramDelete(int id) {
		LinkedNode node = new LinkedNode();
		node.key = (long)id * 4191220306876042991L;
		this.programQueue.addHead(node);
	}

	@Override
	final void updateTextureFilter() {
		// Unpacks textureFilter as ARGB into the texture environment colour, the GL_CONSTANT
		// source the combiners read; 0xFF0000FF gives blue 1.0 and alpha 1.0.
		this.tempColour[0] = (float)(this.textureFilter & 16711680) / 1.671168E7F;
		this.tempColour[1] = (float)(this.textureFilter & '\uff00') / 65280.0F;
		this.tempColour[2] = (float)(this.textureFilter & 255) / 255.0F;
		this.tempColour[3] = (float)(this.textureFilter >>> 24) / 255.0F;
		OpenGL.glTexEnvfv(8960, 8705, this.tempColour, 0);
	}

	/** The GL target bound on each texture slot (0 for none), so presentFrame can unbind it. */
	private final int[] boundTargets = new int[16];

	/**
	 * Binds a texture name on the active slot. A slot switching between targets (2D, cube map, 3D)
	 * disables the old target and enables the new one.
	 */
	final void bindTexture(int target, int textureId) {
		int previous = this.boundTargets[this.activeSlot];
		// Only a change of target toggles enables: binding a 2D texture on a slot holding a cube
		// map disables the cube map target and enables 2D, while rebinding another 2D texture only
		// calls glBindTexture.
		if (previous != target) {
			if (previous != 0) {
				OpenGL.glBindTexture(previous, 0);
				OpenGL.glDisable(previous);
			}
			OpenGL.glEnable(target);
			this.boundTargets[this.activeSlot] = target;
		}
		OpenGL.glBindTexture(target, textureId);
	}
}
