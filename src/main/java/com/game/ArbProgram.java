/*
 * Compiles an ARB program from source text through the jaggl OpenGL binding and wraps its
 * generated id, returning null when the driver reports a compile error.
 */
package com.game;

import jaggl.OpenGL;

public final class ArbProgram {

   private static int[] errorPosition = new int[1];
   int programId;


   static ArbProgram compile(String source) {
      int program = OpenGL.glGenProgramARB();
      OpenGL.glBindProgramARB(34336, program);
      OpenGL.glProgramStringARB(34336, 34933, source);
      // an error position of -1 means the program compiled
      OpenGL.glGetIntegerv(34379, errorPosition, 0);
      if(errorPosition[0] != -1) {
         OpenGL.glBindProgramARB(34336, 0);
         return null;
      } else {
         // Both branches unbind before returning, so no program is left bound after a compile.
         OpenGL.glBindProgramARB(34336, 0);
         return new ArbProgram(program);
      }
   }

   private ArbProgram(int program) {
      this.programId = program;
   }
}
