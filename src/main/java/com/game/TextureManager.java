package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * The state of the textured quad the shader toolkit (NativeRenderer2) draws sprites with
 * (PaddedSprite): the texture, the transforms that place the unit quad in clip space and map its
 * texture coordinates, an optional paint texture with its own transform, the texture filter and the
 * vertex program. draw() and drawPaint() send the quad (NativeRenderer2.quadBuffer) as a fan of two
 * triangles.
 */
public class TextureManager {

   final NativeRenderer2 renderer;
   RenderListener texture;
   /** Maps the unit quad to clip space. */
   final Matrix modelMatrix = new Matrix();
   /** Maps the unit quad's texture coordinates to the texture. */
   final Matrix uvMatrix = new Matrix();
   /** Maps the unit quad's texture coordinates to the paint texture. */
   final Matrix paintMatrix = new Matrix();
   RenderListener paintListener;
   /** The texture filter (NativeRenderer2.setTextureFilter). */
   int sampler;
   int mode;
   ShaderProgram program;
   private int offsetX;
   private int offsetY;

   TextureManager(NativeRenderer2 renderer) {
      this.renderer = renderer;
   }

   /** A texel offset added to the texture coordinates of the next draws. */
   final void setOffset(int x, int y) {
      this.offsetX = x;
      this.offsetY = y;
   }

   private void bindTexture(int slot, RenderListener source, Matrix transform, int dx, int dy) {
      NativeRenderer2 r = this.renderer;
      r.setActiveSlot(slot);
      r.setTaskListener(source);
      Matrix textureMatrix = r.currentTextureMatrix();
      textureMatrix.copyFrom(transform);
      if (source != null) {
         textureMatrix.values[12] += source.toU(dx);
         textureMatrix.values[13] += source.toV(dy);
      }
      r.setSamplerState(Priority.LOW);
   }

   private void drawQuad() {
      NativeRenderer2 r = this.renderer;
      r.setTextureFilter(this.sampler);
      r.setMatrices(this.modelMatrix, Matrix.IDENTITY, Matrix.IDENTITY);
      r.setRenderTarget(0, r.quadBuffer);
      r.setProgram(this.program);
      r.drawLines(CompositeMode.alphaBlend, 0, 2);
   }

   /** Draws the texture over the quad. */
   void draw() {
      this.bindTexture(0, this.texture, this.uvMatrix, this.offsetX, this.offsetY);
      this.drawQuad();
   }

   /** Draws the texture over the quad where the paint texture (slot 1) lets it through. */
   void drawPaint() {
      this.bindTexture(1, this.paintListener, this.paintMatrix, 0, 0);
      this.bindTexture(0, this.texture, this.uvMatrix, this.offsetX, this.offsetY);
      this.drawQuad();
      this.renderer.setActiveSlot(1);
      this.renderer.setTaskListener(null);
      this.renderer.setActiveSlot(0);
   }
}
