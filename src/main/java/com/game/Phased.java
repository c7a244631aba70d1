/*
 * Declares phase, count and limit getters plus advance, reset and done operations.
 */
package com.game;

public interface Phased {

  int getPhase();

  int getCount();

  void advance();

  int getLimit();

  void reset();

  boolean isDone();
}
