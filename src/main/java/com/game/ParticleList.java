package com.game;

/**
 * The particles of one particle system that passed the visibility tests this frame, in the order
 * the toolkit draws them.
 */
public final class ParticleList {
   public final NodeDeque particles = new NodeDeque();
}
