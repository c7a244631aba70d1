/*
 * Holds the four int edges of a rectangle, left, top, right and bottom, with no logic of its own.
 */
package com.game;

public final class Rect2 {

   int left;
   int top;
   int right;
   int bottom;

   Rect2() {}
}
