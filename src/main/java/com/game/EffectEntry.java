package com.game;

/**
 * Queue node for a projectile in flight; the scene moves and draws each one every frame and
 * unlinks it when its time is up.
 */
public final class EffectEntry extends LinkedNode {
   public final ProjectileObject entity;

   public EffectEntry(ProjectileObject entity) {
      // Final, so the node keeps one projectile for its whole time in the queue.
      this.entity = entity;
   }
}
