/*
 * Drives a technique's passes on a D3DDevice, where each pass is a D3dShaderProgram holding a
 * vertex shader handle and a pixel shader handle. select records the chosen pass and pushes its
 * two handles to the device at once only while bound. Otherwise the handles wait for activate,
 * which pushes them and sets bound. reset sets both shaders to 0, clears the device's current
 * program and the task listeners of slots 1 and 0, and clears bound.
 */
package com.game;

import com.game.InputState;
import com.sybelix.engine.data.ParamDefinition;

public final class FixedTechnique extends Technique {
   /**
    * True from activate until reset; decides whether select pushes the new handles immediately.
    */
   private boolean bound;
   private D3dShaderProgram activeNode;
   private D3DDevice renderer;

   @Override
   public final boolean isActive() {
      return this.renderer.shaderProgram == this.activeNode;
   }

   @Override
   final GraphicsBase createNode(NativeRenderer2 renderer, InputState pass) {
      return new D3dShaderProgram((D3DDevice)renderer, this, pass);
   }

   @Override
   public final boolean select(GraphicsBase node) {
      if (this.activeNode == node) {
         return true;
      } else if (!node.isReady()) {
         return false;
      } else {
         this.activeNode = (D3dShaderProgram)node;
         this.currentIndex = this.indexOfNode(node) * -1776466383;
         // activeNode has already been replaced when this throws for a node not found in nodes.
         if (this.currentIndex * -33664303 == -1) {
            throw new IllegalArgumentException();
         } else {
            if (this.bound) {
               this.renderer.setVertexShader(this.activeNode.vertexShaderHandle);
               this.renderer.setPixelShader(this.activeNode.pixelShaderHandle);
               this.renderer.shaderProgram = this.activeNode;
            }

            return true;
         }
      }
   }

   @Override
   public final void activate() {
      // Throws ClientSignal when no pass has been selected yet.
      if (this.activeNode == null) {
         throw new ClientSignal();
      } else {
         this.renderer.setVertexShader(this.activeNode.vertexShaderHandle);
         this.renderer.setPixelShader(this.activeNode.pixelShaderHandle);
         this.renderer.shaderProgram = this.activeNode;
         this.bound = true;
      }
   }

   @Override
   public final void reset() {
      this.renderer.setVertexShader(0L);
      this.renderer.setPixelShader(0L);
      this.bound = false;
      this.renderer.shaderProgram = null;
      // Slot 1 is cleared before slot 0, so the device is left with slot 0 active.
      this.renderer.setActiveSlot(1);
      this.renderer.setTaskListener((TextureBinder)null);
      this.renderer.setActiveSlot(0);
      this.renderer.setTaskListener((TextureBinder)null);
   }

   FixedTechnique(D3DDevice context, TechniqueDefinition definition) {
      super(context, definition);
      this.renderer = context;
      this.bound = false;
   }

   @Override
   final ShaderParam createData(ShaderParamInfo definition) {
      return new IndexedShaderParam(this, definition);
   }
}
