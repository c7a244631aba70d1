/*
 * Drives a technique's passes on a GlContext, where each pass is a GlShaderProgram with one
 * program handle cached in programId. The context's renderState records which program is in use.
 * activate skips glUseProgram when renderState already holds the selected program.
 */
package com.game;

import com.game.GlContext;

import com.game.InputState;
import com.sybelix.engine.data.ParamDefinition;
import jaggl.OpenGL;

public final class ShaderTechnique extends Technique {
   private GlShaderProgram activeProgram;
   private GlContext context;
   private int programId;

   @Override
   public final boolean select(GraphicsBase node) {
      if (this.activeProgram == node) {
         return true;
      } else if (!node.isReady()) {
         return false;
      } else {
         // This is read before activeProgram changes because isActive compares against it; a
         // switch made while this technique is in use is applied at once.
         boolean wasActive = this.isActive();
         this.activeProgram = (GlShaderProgram)node;
         this.currentIndex = this.indexOfNode(node) * -1776466383;
         if (this.currentIndex * -33664303 == -1) {
            throw new IllegalArgumentException();
         } else {
            this.programId = this.activeProgram.programHandle;
            if (wasActive) {
               OpenGL.glUseProgram(this.programId);
               this.context.renderState = this.activeProgram;
            }

            return true;
         }
      }
   }

   @Override
   final ShaderParam createData(ShaderParamInfo definition) {
      return new UniformShaderParam(this, definition);
   }

   @Override
   public final void activate() {
      if (this.context.renderState != this.activeProgram) {
         // Nothing is thrown when renderState is also null, since the outer check then fails.
         if (this.activeProgram == null) {
            throw new ClientSignal();
         }

         OpenGL.glUseProgram(this.programId);
         this.context.renderState = this.activeProgram;
      }

   }

   @Override
   public final void reset() {
   }

   @Override
   public final boolean isActive() {
      return this.context.renderState == this.activeProgram;
   }

   public ShaderTechnique(GlContext context, TechniqueDefinition definition) {
      super(context, definition);
      this.context = context;
   }

   @Override
   final GraphicsBase createNode(NativeRenderer2 renderer, InputState pass) {
      return new GlShaderProgram((GlContext)renderer, this, pass);
   }
}
