/*
 * Mutable holder for two untyped references, both set at construction.
 */
package com.game;

public final class ObjectPair {

  public Object first;
  public Object second;

  public ObjectPair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

}
