package com.game;

/**
 * Base of everything placed in the scene (locs, dynamic objects, actors): its scene, plane and
 * level, its position, and the hooks the scene calls to build, draw and pick it.
 */
public abstract class RenderRefresher {
   SceneRenderer2 scene;

   RenderRefresher(SceneRenderer2 scene) {
      this.scene = scene;
   }
}
