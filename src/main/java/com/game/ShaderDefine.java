package com.game;

/**
 * A preprocessor define of a shader pass (InputState.vertexDefines/fragmentDefines): the program
 * source gets "#define name value" before its text. The fields keep the names the pass reader
 * (GlShaderProgram) uses: vertexSource is the name, fragmentSource the value.
 */
public final class ShaderDefine {
   /**
    * Both go into a single line, "#define " + vertexSource + " " + fragmentSource.
    */
   public String vertexSource;
   public String fragmentSource;
}
