package com.game;

/**
 * Four floats a shader parameter is set from (Technique.applyRect).
 */
public final class Vector4 {
   /**
    * All four start at 0.0 until set.
    */
   public float x;
   public float y;
   public float z;
   public float w;
}
