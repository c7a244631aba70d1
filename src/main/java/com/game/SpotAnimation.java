package com.game;

/**
 * One spot animation slot of an actor: the spot animation id, its height above the actor, start
 * delay and rotation, and the animator playing its sequence. The id is stored multiplied; read as
 * id * -967533709, -1 when the slot is empty.
 */
public final class SpotAnimation {
   public int id = -1313669563;
   public int height;
   public int delay;
   public int rotation;
   public final Animator animator;

   SpotAnimation(RenderRefresher owner) {
      this.animator = new PlayerEffectHandler(owner);
   }
}
