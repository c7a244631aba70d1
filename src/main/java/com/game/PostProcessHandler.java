package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

/**
 * The post-processing layer of the fixed-function GL toolkit (GlRenderer.postProcessor): while
 * active, each frame's picture is drawn again through two texture combiner stages that scale it
 * and add a bias, with the values the sky settings give (GlRenderer.setAtmosphere).
 */
public final class PostProcessHandler extends AbstractSceneHandler {

   /** The scale, bias and gain of the sky settings' scene effect. */
   public static float offsetX = 1.0F;
   public static float offsetY;
   public static float offsetZ = 1.0F;

   private int width;
   private int height;

   public PostProcessHandler(GlRenderer renderer) {
      super(renderer);
   }

   @Override
   boolean isVisible() {
      return this.active;
   }

   @Override
   boolean isReady() {
      // Ready only once setSize has given a non-zero size. release sets both back to 0, so the
      // handler stays unready until it is resized.
      return this.width > 0 && this.height > 0;
   }

   @Override
   void update() {
   }

   @Override
   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public void handleInput(TextureHandle texture) {
      // offsetX and offsetZ are multiplied into one constant colour. With the defaults (1, 1, and
      // 0 for offsetY) the scale is 1 and the bias adds nothing, so the picture passes through
      // unchanged.
      float scale = offsetX * offsetZ;
      // Stage 0: the picture modulated by the constant scale (8448 GL_MODULATE, 34166 GL_CONSTANT).
      this.renderer.selectUnit(0);
      this.renderer.bindTexture(texture);
      OpenGL.glTexEnvi(8960, 34161, 8448);
      OpenGL.glTexEnvi(8960, 34176, 5890);
      OpenGL.glTexEnvi(8960, 34177, 34166);
      OpenGL.glTexEnvfv(8960, 8705, new float[]{scale, scale, scale, 1.0F}, 0);
      // Stage 1: the bias added to the previous stage (260 GL_ADD, 34168 GL_PREVIOUS).
      this.renderer.selectUnit(1);
      this.renderer.bindTexture(texture);
      OpenGL.glTexEnvi(8960, 34161, 260);
      OpenGL.glTexEnvi(8960, 34176, 34168);
      OpenGL.glTexEnvi(8960, 34177, 34166);
      OpenGL.glTexEnvfv(8960, 8705, new float[]{offsetY, offsetY, offsetY, 0.0F}, 0);
      // Both units sample the same texture. Unit 0 is selected again so that later texture calls
      // go to it, not to unit 1.
      this.renderer.selectUnit(0);
   }

   @Override
   public void finishPass() {
      this.renderer.selectUnit(1);
      // Unbinding unit 1 keeps stage 1's bias off later drawing. Unit 0 is left bound and
      // selected.
      this.renderer.bindTexture((PcmSink) null);
      this.renderer.selectUnit(0);
   }

   @Override
   void reset() {
      this.active = false;
   }

   @Override
   public void release() {
      this.reset();
      this.width = 0;
      this.height = 0;
   }
}
