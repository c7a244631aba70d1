/*
 * Draws an image held in a GlTexture through fixed-function OpenGL, optionally surrounded by
 * transparent margins and optionally combined with a second overlay texture. setViewport stores
 * the four margins, getWidth and getHeight report the padded size, and every draw method shifts or
 * shrinks its corners so the texture lands inside that padded box. Each draw resets renderer
 * state, binds the texture, sets tiling, blending and a packed colour, and emits four corner
 * vertices per textured rectangle. Once resetClip has created the overlay, drawTinted and
 * drawRotatedImpl wrap their vertices in applyMask before and resetTextureEnv after, while
 * drawSprite and drawQuad instead pair the texture with a lightmap on unit 1.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class TexturedSprite extends RectBase {
   private GlRenderer renderState;
   private GlTexture texture;
   /**
    * Null until resetClip creates it; while set, drawTinted and drawRotatedImpl sample it together
    * with the main texture through applyMask.
    */
   private GlTexture overlayTexture;
   /**
    * Selects the constant colour applyMask sets: modes 0, 1 and 2 put 1.0 in one channel and 0.5
    * in the other two, mode 3 uses 128.5 in all three, and other values set none. Only resetClip
    * changes it, to 3.
    */
   private int overlayMode = 0;
   /**
    * Lets the draw paths skip margin arithmetic when all four margins are zero; only setViewport
    * writes the margins and this flag, which keeps them in step.
    */
   private boolean hasPadding = false;
   /**
    * Margins in pixels around the texture, set by setViewport and added to the texture size by
    * getWidth and getHeight.
    */
   private int padTop = 0;
   private int padLeft = 0;
   private int padBottom = 0;
   private int padRight = 0;

   /**
    * Creates the texture from the four size arguments alone, with no pixel array; drawMasked can
    * later write pixels into it.
    */
   TexturedSprite(GlRenderer renderState, int width, int height, int fullWidth, int fullHeight) {
      this.renderState = renderState;
      this.texture = GlTexture.create(renderState, width, height, fullWidth, fullHeight);
   }

   /**
    * Uploads the given pixel array, passing hasAlpha straight to GlTexture.create along with a
    * trailing 0.
    */
   TexturedSprite(GlRenderer renderState, int width, int height, int[] pixels, int hasAlpha) {
      this.renderState = renderState;
      this.texture = GlTexture.create(renderState, width, height, pixels, hasAlpha, 0);
   }

   @Override
   public final void setViewport(int left, int top, int right, int bottom) {
      this.padLeft = left;
      this.padTop = top;
      this.padRight = right;
      this.padBottom = bottom;
      this.hasPadding = this.padLeft != 0 || this.padTop != 0 || this.padRight != 0 || this.padBottom != 0;
   }

   @Override
   public final void setPixels(int[] out) {
      out[0] = this.padLeft;
      out[1] = this.padTop;
      out[2] = this.padRight;
      out[3] = this.padBottom;
   }

   @Override
   public final int getWidth() {
      return this.texture.width + this.padLeft + this.padRight;
   }

   @Override
   public final int getHeight() {
      return this.texture.height + this.padTop + this.padBottom;
   }

   @Override
   public final int getClipX() {
      return this.texture.width;
   }

   @Override
   public final int getClipY() {
      return this.texture.height;
   }

   @Override
   public final void drawMasked(int dstX, int dstY, int width, int height, int srcX, int srcY) {
      if(this.renderState.radeonWorkaround) {
         // A null result leaves the texture untouched.
         int[] mask = this.renderState.readPixels(srcX, srcY, width, height);
         if(mask != null) {
            for(int i = 0; i < mask.length; ++i) {
               // Sets the top eight bits of every pixel before the upload.
               mask[i] |= -16777216;
            }

            this.texture.updateInts(dstX, dstY, width, height, mask, width);
         }

      } else {
         GlTexture baseTexture = this.texture;
         FontRegistry renderTarget;
         // Without a render surface there is no height to flip against, so nothing is copied.
         if((renderTarget = baseTexture.renderer.getSurface()) != null) {
            // GL rows start at the bottom, so both source and destination rows are flipped
            int flippedSrcY = renderTarget.getHeight() - (srcY + height);
            baseTexture.renderer.bindTexture(baseTexture);
            OpenGL.glCopyTexSubImage2D(baseTexture.target, 0, dstX, baseTexture.height - (dstY + height), srcX, flippedSrcY, width, height);
            // Submits the queued copy immediately.
            OpenGL.glFlush();
         }
      }
   }

   @Override
   public final void resetClip() {
      OpenGL.glPixelTransferf(3348, 0.5F);
      OpenGL.glPixelTransferf(3349, 0.499F);
      OpenGL.glPixelTransferf(3352, 0.5F);
      OpenGL.glPixelTransferf(3353, 0.499F);
      OpenGL.glPixelTransferf(3354, 0.5F);
      OpenGL.glPixelTransferf(3355, 0.499F);
      this.overlayTexture = GlTexture.create(this.renderState, 0, 0, this.texture.width, this.texture.height);
      this.overlayMode = 3;
      OpenGL.glPixelTransferf(3348, 1.0F);
      OpenGL.glPixelTransferf(3349, 0.0F);
      OpenGL.glPixelTransferf(3352, 1.0F);
      OpenGL.glPixelTransferf(3353, 0.0F);
      OpenGL.glPixelTransferf(3354, 1.0F);
      OpenGL.glPixelTransferf(3355, 0.0F);
   }

   /**
    * Sets up two texture units for overlay drawing: unit 1 holds the main texture with a combine
    * mode from GlRenderer.getCombineMode(blendMode), unit 0 holds the overlay with a fixed
    * combine, and the constant colour follows overlayMode. Unit 0 is left active, and the caller
    * must call resetTextureEnv after glEnd.
    */
   private void applyMask(int blendMode) {
      this.renderState.selectUnit(1);
      this.renderState.bindTexture(this.texture);
      this.renderState.setTexEnvCombine(GlRenderer.getCombineMode(blendMode), 7681);
      GlRenderer.setTexEnvSource(1, 34167, 768);
      GlRenderer.setTexEnvAlphaSource(0, 34168);
      this.renderState.selectUnit(0);
      this.renderState.bindTexture(this.overlayTexture);
      this.renderState.setTexEnvCombine(34479, 7681);
      GlRenderer.setTexEnvSource(1, 34166, 768);
      if(this.overlayMode == 0) {
         GlRenderer.setTexEnvColor(1.0F, 0.5F, 0.5F, 0.0F);
      } else if(this.overlayMode == 1) {
         GlRenderer.setTexEnvColor(0.5F, 1.0F, 0.5F, 0.0F);
      } else if(this.overlayMode == 2) {
         GlRenderer.setTexEnvColor(0.5F, 0.5F, 1.0F, 0.0F);
      } else if(this.overlayMode == 3) {
         GlRenderer.setTexEnvColor(128.5F, 128.5F, 128.5F, 0.0F);
      }

   }

   /**
    * Undoes applyMask: unbinds unit 1 and restores its combine and sources, then resets unit 0's
    * source and leaves unit 0 active. The overlay stays bound on unit 0 until the next bindTexture
    * replaces it.
    */
   private void resetTextureEnv() {
      this.renderState.selectUnit(1);
      this.renderState.bindTexture((PcmSink)null);
      this.renderState.setTexEnvCombine(8448, 8448);
      GlRenderer.setTexEnvSource(1, 34168, 768);
      GlRenderer.setTexEnvAlphaSource(0, 5890);
      this.renderState.selectUnit(0);
      GlRenderer.setTexEnvSource(1, 34168, 768);
   }

   @Override
   public final void drawTinted(int x, int y, int blendMode, int color, int priority) {
      this.texture.setTiling(false);
      this.renderState.resetState();
      this.renderState.setAlphaMode(priority);
      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      // Moving by the left and top margins puts the texture inside the padded box.
      x += this.padLeft;
      y += this.padTop;
      if(this.overlayTexture == null) {
         this.renderState.bindTexture(this.texture);
         this.renderState.setBlendCombine(blendMode);
         OpenGL.glBegin(7);
         // The top screen edge gets V = maxV and the bottom edge V = 0, so texture rows run
         // bottom-up relative to the screen; every draw path here uses this pairing.
         OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
         OpenGL.glVertex2i(x, y);
         OpenGL.glTexCoord2f(0.0F, 0.0F);
         OpenGL.glVertex2i(x, y + this.texture.height);
         OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
         OpenGL.glVertex2i(x + this.texture.width, y + this.texture.height);
         OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
         OpenGL.glVertex2i(x + this.texture.width, y);
         OpenGL.glEnd();
      } else {
         // The overlay path sends the same U and V to both coordinate sets, so the main texture
         // and the overlay line up pixel for pixel.
         this.applyMask(blendMode);
         this.overlayTexture.setTiling(false);
         OpenGL.glBegin(7);
         OpenGL.glMultiTexCoord2f(33985, 0.0F, this.texture.maxV);
         OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
         OpenGL.glVertex2i(x, y);
         OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
         OpenGL.glTexCoord2f(0.0F, 0.0F);
         OpenGL.glVertex2i(x, y + this.texture.height);
         OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, 0.0F);
         OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
         OpenGL.glVertex2i(x + this.texture.width, y + this.texture.height);
         OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, this.texture.maxV);
         OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
         OpenGL.glVertex2i(x + this.texture.width, y);
         OpenGL.glEnd();
         // Must follow glEnd; without it unit 1 stays bound with the mask combine for the next
         // draw.
         this.resetTextureEnv();
      }

   }

   @Override
   public final void drawSprite(int x, int y, ClipMask lightmap, int lightmapOffsetX, int lightmapOffsetY) {
      GlTexture lightmapTexture = ((TextureHolder)lightmap).texture;
      this.texture.setTiling(false);
      this.renderState.resetState();
      this.renderState.bindTexture(this.texture);
      this.renderState.setBlendCombine(1);
      this.renderState.selectUnit(1);
      this.renderState.bindTexture(lightmapTexture);
      this.renderState.setTexEnvCombine(7681, 8448);
      GlRenderer.setTexEnvSource(0, 34168, 768);
      this.renderState.setAlphaMode(1);
      x += this.padLeft;
      y += this.padTop;
      int right = x + this.texture.width;
      int bottom = y + this.texture.height;
      // Converts screen pixels to lightmap texture units. With a 128-wide lightmap, maxU 1.0 and
      // offset 8, a vertex at x 40 gets U = 32 / 128 = 0.25.
      float lightmapScaleX = lightmapTexture.maxU / lightmapTexture.width;
      float lightmapScaleY = lightmapTexture.maxV / lightmapTexture.height;
      float lightmapLeft = (float)(x - lightmapOffsetX) * lightmapScaleX;
      float lightmapRight = (float)(right - lightmapOffsetX) * lightmapScaleX;
      // V counts down from maxV, matching the bottom-up rows of the main texture.
      float lightmapTop = lightmapTexture.maxV - (float)(y - lightmapOffsetY) * lightmapScaleY;
      float lightmapBottom = lightmapTexture.maxV - (float)(bottom - lightmapOffsetY) * lightmapScaleY;
      OpenGL.glBegin(7);
      OpenGL.glColor3f(1.0F, 1.0F, 1.0F);
      OpenGL.glMultiTexCoord2f(33984, 0.0F, this.texture.maxV);
      OpenGL.glMultiTexCoord2f(33985, lightmapLeft, lightmapTop);
      OpenGL.glVertex2i(x, y);
      OpenGL.glMultiTexCoord2f(33984, 0.0F, 0.0F);
      OpenGL.glMultiTexCoord2f(33985, lightmapLeft, lightmapBottom);
      OpenGL.glVertex2i(x, y + this.texture.height);
      OpenGL.glMultiTexCoord2f(33984, this.texture.maxU, 0.0F);
      OpenGL.glMultiTexCoord2f(33985, lightmapRight, lightmapBottom);
      OpenGL.glVertex2i(x + this.texture.width, y + this.texture.height);
      OpenGL.glMultiTexCoord2f(33984, this.texture.maxU, this.texture.maxV);
      OpenGL.glMultiTexCoord2f(33985, lightmapRight, lightmapTop);
      OpenGL.glVertex2i(x + this.texture.width, y);
      OpenGL.glEnd();
      // Restores the source, blend and binding changed above and returns to unit 0, so later draws
      // start from single-texture state.
      GlRenderer.setTexEnvSource(0, 5890, 768);
      this.renderState.setBlendCombine(0);
      this.renderState.bindTexture((PcmSink)null);
      this.renderState.selectUnit(0);
   }

   @Override
   final void drawRotatedImpl(int x, int y, int w, int h, int blendMode, int color, int priority) {
      this.texture.setTiling(true);
      this.renderState.resetState();
      this.renderState.setAlphaMode(priority);
      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      float padX;
      float padY;
      float drawX;
      float drawY;
      float drawW;
      float drawH;
      if(this.hasPadding) {
         // Scale from padded pixels to the target box. With a 10-wide texture, padLeft 2, padRight
         // 0 and w 24, padX is 2, drawX is x + 4 and drawW is drawX + 20; drawW and drawH are
         // right and bottom edges, not sizes.
         padX = (float)w / (float)this.getWidth();
         padY = (float)h / (float)this.getHeight();
         drawX = (float)x + (float)this.padLeft * padX;
         drawY = (float)y + (float)this.padTop * padY;
         drawW = drawX + (float)this.texture.width * padX;
         drawH = drawY + (float)this.texture.height * padY;
         if(this.overlayTexture == null) {
            this.renderState.bindTexture(this.texture);
            this.renderState.setBlendCombine(blendMode);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
            OpenGL.glVertex2f(drawX, drawY);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2f(drawX, drawH);
            OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
            OpenGL.glVertex2f(drawW, drawH);
            OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
            OpenGL.glVertex2f(drawW, drawY);
            OpenGL.glEnd();
         } else {
            this.applyMask(blendMode);
            this.overlayTexture.setTiling(true);
            OpenGL.glBegin(7);
            OpenGL.glMultiTexCoord2f(33985, 0.0F, this.texture.maxV);
            OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
            OpenGL.glVertex2f(drawX, drawY);
            OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
            OpenGL.glTexCoord2f(0.0F, 0.0F);
            OpenGL.glVertex2f(drawX, drawH);
            OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, 0.0F);
            OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
            OpenGL.glVertex2f(drawW, drawH);
            OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, this.texture.maxV);
            OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
            OpenGL.glVertex2f(drawW, drawY);
            OpenGL.glEnd();
            this.resetTextureEnv();
         }
      } else if(this.overlayTexture == null) {
         this.renderState.bindTexture(this.texture);
         this.renderState.setBlendCombine(blendMode);
         OpenGL.glBegin(7);
         OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
         OpenGL.glVertex2i(x, y);
         OpenGL.glTexCoord2f(0.0F, 0.0F);
         OpenGL.glVertex2i(x, y + h);
         OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
         OpenGL.glVertex2i(x + w, y + h);
         OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
         OpenGL.glVertex2i(x + w, y);
         OpenGL.glEnd();
      } else {
         this.applyMask(blendMode);
         this.overlayTexture.setTiling(true);
         OpenGL.glBegin(7);
         OpenGL.glMultiTexCoord2f(33985, 0.0F, this.texture.maxV);
         OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
         OpenGL.glVertex2i(x, y);
         OpenGL.glMultiTexCoord2f(33985, 0.0F, 0.0F);
         OpenGL.glTexCoord2f(0.0F, 0.0F);
         OpenGL.glVertex2i(x, y + h);
         OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, 0.0F);
         OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
         OpenGL.glVertex2i(x + w, y + h);
         OpenGL.glMultiTexCoord2f(33985, this.texture.maxU, this.texture.maxV);
         OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
         OpenGL.glVertex2i(x + w, y);
         OpenGL.glEnd();
         this.resetTextureEnv();
      }
   }

   @Override
   public final void drawBlended(int x, int y, int w, int h, int flags, int color, int blendMode) {
      int right = x + w;
      int bottom = y + h;
      this.texture.setTiling(false);
      this.renderState.resetState();
      this.renderState.bindTexture(this.texture);
      this.renderState.setAlphaMode(blendMode);
      this.renderState.setBlendCombine(flags);
      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      // These cases place every copy by hand, one rectangle each, stepping by the padded size so
      // the margins become gaps between copies.
      if(!this.texture.isTileable() || this.hasPadding) {
         OpenGL.glPushMatrix();
         // The translation moves every copy, including the first, right by padLeft and down by
         // padTop; glPopMatrix below undoes it.
         OpenGL.glTranslatef((float)this.padLeft, (float)this.padTop, 0.0F);
         int stepX = this.getWidth();
         int stepY = this.getHeight();
         OpenGL.glBegin(7);
         int startY = y;

         int endX;
         int endY;
         // Full rows are emitted only while a whole texture height fits before bottom; a leftover
         // strip is handled after the loop.
         for(endY = y + this.texture.height; endY <= bottom; endY += stepY) {
            endX = x + this.texture.width;
            int startX = x;

            while(endX <= right) {
               OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
               OpenGL.glVertex2i(startX, startY);
               OpenGL.glTexCoord2f(0.0F, 0.0F);
               OpenGL.glVertex2i(startX, endY);
               OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
               OpenGL.glVertex2i(endX, endY);
               OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
               OpenGL.glVertex2i(endX, startY);
               endX += stepX;
               startX += stepX;
            }

            // Partial last column: U is cut to the fraction that fits. With 12 pixels left, a
            // 32-wide texture and maxU 1.0, U ends at 0.375.
            if(startX < right) {
               float rightWidth = (float)(right - startX) * this.texture.maxU / (float)this.texture.width;
               OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
               OpenGL.glVertex2i(startX, startY);
               OpenGL.glTexCoord2f(0.0F, 0.0F);
               OpenGL.glVertex2i(startX, endY);
               OpenGL.glTexCoord2f(rightWidth, 0.0F);
               OpenGL.glVertex2i(right, endY);
               OpenGL.glTexCoord2f(rightWidth, this.texture.maxV);
               OpenGL.glVertex2i(right, startY);
            }

            startY += stepY;
         }

         if(startY < bottom) {
            // Partial last row: since the top edge uses V = maxV, the strip keeps the top rows.
            // With height 32 and 8 pixels left, V runs from maxV down to 0.75 maxV. In this block
            // endY holds the left x of the current copy.
            float bottomHeight = this.texture.maxV * (float)(this.texture.height - (bottom - startY)) / (float)this.texture.height;
            endX = x + this.texture.width;
            endY = x;

            while(endX <= right) {
               OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
               OpenGL.glVertex2i(endY, startY);
               OpenGL.glTexCoord2f(0.0F, bottomHeight);
               OpenGL.glVertex2i(endY, bottom);
               OpenGL.glTexCoord2f(this.texture.maxU, bottomHeight);
               OpenGL.glVertex2i(endX, bottom);
               OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
               OpenGL.glVertex2i(endX, startY);
               endX += stepX;
               endY += stepX;
            }

            // Corner piece where the leftover column and row meet, cut in both U and V.
            if(endY < right) {
               float bottomRightWidth = this.texture.maxU * (float)(right - endY) / (float)this.texture.width;
               OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
               OpenGL.glVertex2i(endY, startY);
               OpenGL.glTexCoord2f(0.0F, bottomHeight);
               OpenGL.glVertex2i(endY, bottom);
               OpenGL.glTexCoord2f(bottomRightWidth, bottomHeight);
               OpenGL.glVertex2i(right, bottom);
               OpenGL.glTexCoord2f(bottomRightWidth, this.texture.maxV);
               OpenGL.glVertex2i(right, startY);
            }
         }

         OpenGL.glEnd();
         OpenGL.glPopMatrix();
      } else {
         // Single rectangle whose coordinates grow with the box; texU holds the vertical and texV
         // the horizontal coordinate. For a 32-wide texture with maxU 1.0 and w 80, texV is 2.5,
         // that is 2.5 texture widths across.
         float texU = this.texture.maxV * (float)h / (float)this.texture.height;
         float texV = this.texture.maxU * (float)w / (float)this.texture.width;
         OpenGL.glBegin(7);
         OpenGL.glTexCoord2f(0.0F, texU);
         OpenGL.glVertex2i(x, y);
         OpenGL.glTexCoord2f(0.0F, 0.0F);
         OpenGL.glVertex2i(x, bottom);
         OpenGL.glTexCoord2f(texV, 0.0F);
         OpenGL.glVertex2i(right, bottom);
         OpenGL.glTexCoord2f(texV, texU);
         OpenGL.glVertex2i(right, y);
         OpenGL.glEnd();
      }
   }

   @Override
   final void drawQuadRaw(float x1, float y1, float x2, float y2, float x3, float y3, int type, int param, int flags) {
      float deltaX1;
      float deltaY1;
      float deltaX2;
      float deltaY2;
      float deltaX1Neg;
      float deltaY1Neg;
      float deltaX2Neg;
      float deltaY2Neg;
      float availX2;
      float availY2;
      if(this.hasPadding) {
         // With margins, the given corners span the padded box, so each is moved inward along the
         // two edges: deltaX2/deltaY2 are one padded pixel along the top edge and
         // deltaX1Neg/deltaY1Neg one along the left edge. With padded width 12, a top edge from x
         // 0 to 24, a vertical left edge and padLeft 2, x1 moves right by 4.
         deltaX1 = (float)this.getWidth();
         deltaY1 = (float)this.getHeight();
         deltaX2 = (x2 - x1) / deltaX1;
         deltaY2 = (y2 - y1) / deltaX1;
         deltaX1Neg = (x3 - x1) / deltaY1;
         deltaY1Neg = (y3 - y1) / deltaY1;
         deltaX2Neg = deltaX1Neg * (float)this.padTop;
         deltaY2Neg = deltaY1Neg * (float)this.padTop;
         availX2 = deltaX2 * (float)this.padLeft;
         availY2 = deltaY2 * (float)this.padLeft;
         float deltaX2Pos = -deltaX2 * (float)this.padRight;
         float deltaY2Pos = -deltaY2 * (float)this.padRight;
         float deltaX1Pos = -deltaX1Neg * (float)this.padBottom;
         float deltaY1Pos = -deltaY1Neg * (float)this.padBottom;
         x1 = x1 + availX2 + deltaX2Neg;
         y1 = y1 + availY2 + deltaY2Neg;
         x2 = x2 + deltaX2Pos + deltaX2Neg;
         y2 = y2 + deltaY2Pos + deltaY2Neg;
         x3 = x3 + availX2 + deltaX1Pos;
         y3 = y3 + availY2 + deltaY1Pos;
      }

      // The fourth corner completes the parallelogram: from (0, 0), (10, 0) and (0, 5) it is (10,
      // 5).
      float newX = x3 + (x2 - x1);
      float newY = y2 + (y3 - y1);
      // Tiling is always on here, unlike drawQuad, which takes it from bit 0 of blendMode.
      this.texture.setTiling(true);
      this.renderState.resetState();
      this.renderState.bindTexture(this.texture);
      this.renderState.setAlphaMode(flags);
      this.renderState.setBlendCombine(type);
      OpenGL.glColor4ub((byte)(param >> 16), (byte)(param >> 8), (byte)param, (byte)(param >> 24));
      OpenGL.glBegin(7);
      OpenGL.glTexCoord2f(0.0F, this.texture.maxV);
      OpenGL.glVertex2f(x1, y1);
      OpenGL.glTexCoord2f(0.0F, 0.0F);
      OpenGL.glVertex2f(x3, y3);
      OpenGL.glTexCoord2f(this.texture.maxU, 0.0F);
      OpenGL.glVertex2f(newX, newY);
      OpenGL.glTexCoord2f(this.texture.maxU, this.texture.maxV);
      OpenGL.glVertex2f(x2, y2);
      OpenGL.glEnd();
   }

   @Override
   final void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3, int blendMode, ClipMask lightmap, int offsetX, int offsetY) {
      GlTexture lightmapTexture = ((TextureHolder)lightmap).texture;
      float deltaX1;
      float deltaY1;
      float deltaX2;
      float deltaY2;
      float deltaX1Neg;
      float deltaY1Neg;
      float deltaX2Neg;
      float deltaY2Neg;
      float availX2;
      float availY2;
      if(this.hasPadding) {
         // deltaX1 and deltaY1 hold the padded width and height here and are reused below as
         // lightmap scale factors.
         deltaX1 = (float)this.getWidth();
         deltaY1 = (float)this.getHeight();
         deltaX2 = (x2 - x1) / deltaX1;
         deltaY2 = (y2 - y1) / deltaX1;
         deltaX1Neg = (x3 - x1) / deltaY1;
         deltaY1Neg = (y3 - y1) / deltaY1;
         deltaX2Neg = deltaX1Neg * (float)this.padTop;
         deltaY2Neg = deltaY1Neg * (float)this.padTop;
         availX2 = deltaX2 * (float)this.padLeft;
         availY2 = deltaY2 * (float)this.padLeft;
         float deltaX2Pos = -deltaX2 * (float)this.padRight;
         float deltaY2Pos = -deltaY2 * (float)this.padRight;
         float deltaX1Pos = -deltaX1Neg * (float)this.padBottom;
         float deltaY1Pos = -deltaY1Neg * (float)this.padBottom;
         x1 = x1 + availX2 + deltaX2Neg;
         y1 = y1 + availY2 + deltaY2Neg;
         x2 = x2 + deltaX2Pos + deltaX2Neg;
         y2 = y2 + deltaY2Pos + deltaY2Neg;
         x3 = x3 + availX2 + deltaX1Pos;
         y3 = y3 + availY2 + deltaY1Pos;
      }

      float newX = x3 + (x2 - x1);
      float newY = y2 + (y3 - y1);
      // Only bit 0 of blendMode is read, to choose tiling; the blend combine is fixed to 1.
      this.texture.setTiling((blendMode & 1) != 0);
      this.renderState.resetState();
      this.renderState.bindTexture(this.texture);
      this.renderState.setBlendCombine(1);
      this.renderState.selectUnit(1);
      this.renderState.bindTexture(lightmapTexture);
      this.renderState.setTexEnvCombine(7681, 8448);
      GlRenderer.setTexEnvSource(0, 34168, 768);
      this.renderState.setAlphaMode(1);
      // Per-pixel lightmap scale as in drawSprite; each corner's lightmap coordinate is its screen
      // offset from (offsetX, offsetY) times this, with V counted down from maxV.
      deltaX1 = lightmapTexture.maxU / lightmapTexture.width;
      deltaY1 = lightmapTexture.maxV / lightmapTexture.height;
      OpenGL.glBegin(7);
      OpenGL.glColor3f(1.0F, 1.0F, 1.0F);
      OpenGL.glMultiTexCoord2f(33984, 0.0F, this.texture.maxV);
      OpenGL.glMultiTexCoord2f(33985, deltaX1 * (x1 - (float)offsetX), lightmapTexture.maxV - deltaY1 * (y1 - (float)offsetY));
      OpenGL.glVertex2f(x1, y1);
      OpenGL.glMultiTexCoord2f(33984, 0.0F, 0.0F);
      OpenGL.glMultiTexCoord2f(33985, deltaX1 * (x3 - (float)offsetX), lightmapTexture.maxV - deltaY1 * (y3 - (float)offsetY));
      OpenGL.glVertex2f(x3, y3);
      OpenGL.glMultiTexCoord2f(33984, this.texture.maxU, 0.0F);
      OpenGL.glMultiTexCoord2f(33985, deltaX1 * (newX - (float)offsetX), lightmapTexture.maxV - deltaY1 * (newY - (float)offsetY));
      OpenGL.glVertex2f(newX, newY);
      OpenGL.glMultiTexCoord2f(33984, this.texture.maxU, this.texture.maxV);
      OpenGL.glMultiTexCoord2f(33985, deltaX1 * (x2 - (float)offsetX), lightmapTexture.maxV - deltaY1 * (y2 - (float)offsetY));
      OpenGL.glVertex2f(x2, y2);
      OpenGL.glEnd();
      // Same cleanup as drawSprite, leaving unit 0 active with no lightmap bound.
      GlRenderer.setTexEnvSource(0, 5890, 768);
      this.renderState.setBlendCombine(0);
      this.renderState.bindTexture((PcmSink)null);
      this.renderState.selectUnit(0);
   }
}
