/*
 * An IllegalArgumentException subtype that is only ever created with an empty message.
 */
package com.game;

public final class ShaderTypeException extends IllegalArgumentException {
   public ShaderTypeException() {
      super("");
   }
}
