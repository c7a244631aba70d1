package com.game;

/**
 * A fixed-function shader of the shader toolkit (NativeRenderer2.shaders): enabled before a draw,
 * applied once the render mode is set, and disabled afterwards.
 */
abstract class FixedShader {

   abstract void enable();

   /**
    * Runs between enable and disable, once the render mode is set.
    */
   abstract void apply();

   abstract void disable();
}
