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
   private int blendMode;
   /**
    * -1 has every bit set, so red, green and blue each read 255 and the default tint is white (1.0
    * per channel), leaving the texture as is. Bits 24-31 are never read.
    */
   private int tintColour = -1;

   TextureManager(NativeRenderer2 renderer) {
      this.renderer = renderer;
   }

   /**
    * How the next draws combine the texture with the tint colour (the texture stage blend mode of
    * NativeRenderer2.setBlendMode: 0 the texture alone, 1 modulated) and the ARGB tint.
    */
   final void setOffset(int mode, int colour) {
      this.blendMode = mode;
      this.tintColour = colour;
   }

   /**
    * The slot is made active first: the binding, the texture matrix and the sampler state that
    * follow go to whichever slot is active.
    */
   private void bindTexture(int slot, RenderListener source, Matrix transform) {
      NativeRenderer2 r = this.renderer;
      r.setActiveSlot(slot);
      r.setTaskListener(source);
      r.currentTextureMatrix().copyFrom(transform);
      r.setSamplerState(Priority.LOW);
   }

   private void drawQuad() {
      NativeRenderer2 r = this.renderer;
      r.setBlendMode(this.blendMode);
      r.colorRed = (this.tintColour >> 16 & 0xff) / 255.0F;
      r.colorGreen = (this.tintColour >> 8 & 0xff) / 255.0F;
      r.colorBlue = (this.tintColour & 0xff) / 255.0F;
      r.updateColorState();
      r.setTextureFilter(this.sampler);
      // Only the model matrix places the quad; the other two are identity, so modelMatrix alone
      // must map the unit quad to clip space.
      r.setMatrices(this.modelMatrix, Matrix.IDENTITY, Matrix.IDENTITY);
      r.setRenderTarget(0, r.quadBuffer);
      r.setProgram(this.program);
      // Two primitives starting at vertex 0: the fan's two triangles, which together cover the
      // quad.
      r.drawLines(CompositeMode.alphaBlend, 0, 2);
   }

   /** Draws the texture over the quad. */
   void draw() {
      this.bindTexture(0, this.texture, this.uvMatrix);
      this.drawQuad();
   }

   /** Draws the texture over the quad where the paint texture (slot 1) lets it through. */
   void drawPaint() {
      this.bindTexture(1, this.paintListener, this.paintMatrix);
      // Slot 0 is bound last so it is the active slot while drawQuad runs.
      this.bindTexture(0, this.texture, this.uvMatrix);
      this.drawQuad();
      // Unbinds the paint texture from slot 1 so later single-texture draws do not still sample
      // it, then leaves slot 0 active as draw() expects.
      this.renderer.setActiveSlot(1);
      this.renderer.setTaskListener(null);
      this.renderer.setActiveSlot(0);
   }
}
