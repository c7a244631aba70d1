package com.game;

/**
 * The pile of items on one tile, kept in the ground item table under plane << 28 | y << 14 | x,
 * most valuable first. The class also keeps the music track a jingle interrupted, so it can be
 * resumed.
 */
public final class GroundItem extends LinkedNode {
   /** The track playing when a jingle started; resumed after it, cleared when the song changes. */
   public static MidiSynthesizer activeTimer;

   /** The items on the tile. */
   public final LinkedNodeList items = new LinkedNodeList();
}
