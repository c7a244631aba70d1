package com.game;

import com.util.functional.Splitter.RenderListener;

import java.util.Vector;

/**
 * The post effects of the shader toolkit (NativeRenderer2.begin/endPostProcessing): while active
 * the scene is drawn into sceneTexture (with depthTarget), then each effect's passes run over the
 * unit quad, ping-ponging between two textures, the last pass drawing to the screen.
 */
final class PostProcessPipeline {

   final NativeRenderer2 renderer;
   final Vector<PostEffect> effects = new Vector<>();
   /**
    * A new width or height takes effect only through releaseTargets followed by createTargets.
    */
   int width;
   int height;
   boolean active;
   FrameTarget frameBuffer;
   RenderNode colorTarget;
   RenderNode depthTarget;
   RenderListener sceneTexture;
   RenderListener currentTexture;
   RenderListener nextTexture;
   RenderNode currentTarget;
   RenderNode previousTarget;
   RenderListener quadVertices;
   ShaderProgram quadFormat;

   PostProcessPipeline(NativeRenderer2 renderer, int width, int height) {
      this.renderer = renderer;
      this.width = width;
      this.height = height;
   }

   final void addEffect(PostEffect effect) {
      // The check keeps an effect that is added twice from running twice per frame. enabled is set
      // either way.
      if (!this.effects.contains(effect)) {
         this.effects.add(effect);
      }
      effect.enabled = true;
   }

   final void removeEffect(PostEffect effect) {
      // Removing an effect that is not in the list does nothing except mark it disabled.
      this.effects.remove(effect);
      effect.enabled = false;
   }

   /** A texture that can be drawn into; createPipeline() gives its surface to attach to frameBuffer. */
   private RenderListener createTexture() {
      return this.renderer.createModelBufferAlt(PixelFormat.ASPECT_5_3, UsageFlag.NEAREST, this.width, this.height);
   }

   /** Makes the frame buffer and the textures at the current size (nothing at size 0). */
   final void createTargets() {
      // At size 0 nothing is made and every target stays null; releaseTargets copes with that.
      if (this.width > 0 && this.height > 0) {
         this.frameBuffer = this.renderer.createSurface();
         this.sceneTexture = this.createTexture();
         this.colorTarget = this.sceneTexture.createPipeline();
         this.depthTarget = this.renderer.createRenderTarget(this.width, this.height);
         // Two output textures, so that each pass reads one while drawing into the other.
         this.currentTexture = this.createTexture();
         this.nextTexture = this.createTexture();
         this.currentTarget = this.currentTexture.createPipeline();
         this.previousTarget = this.nextTexture.createPipeline();
         // The quad buffer and program belong to the renderer, so releaseTargets does not free
         // them.
         this.quadVertices = this.renderer.quadBuffer;
         this.quadFormat = this.renderer.quadProgram;
      }
   }

   /** Frees what createTargets made. */
   final void releaseTargets() {
      if (this.frameBuffer != null) {
         this.frameBuffer.release();
         this.frameBuffer = null;
      }
      // The targets made from textures are released before the textures themselves. Null entries
      // are skipped, so calling this twice, or after a zero-size createTargets, is allowed.
      RenderNode[] nodes = {this.colorTarget, this.currentTarget, this.previousTarget, this.sceneTexture, this.depthTarget, this.currentTexture, this.nextTexture};
      for (RenderNode node : nodes) {
         if (node != null) {
            node.release();
         }
      }
      this.sceneTexture = this.currentTexture = this.nextTexture = null;
      this.colorTarget = this.depthTarget = this.currentTarget = this.previousTarget = null;
   }
}
