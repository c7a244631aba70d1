/*
 * Mutable holder of three integer coordinates, constructible only within com.game.
 */
package com.game;

public final class Coordinate {
   int x;
   int y;
   int z;

   Coordinate() {}
}
