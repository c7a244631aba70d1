/*
 * Abstract scene node; each subclass builds its renderable as a CubeMapTexture.
 */
package com.game;

public abstract class AbstractSceneNode extends SceneNodeBase {
	AbstractSceneNode() {
	}

	public abstract CubeMapTexture createRenderable();
}
