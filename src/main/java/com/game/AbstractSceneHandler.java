package com.game;

import com.rs.GlRenderer;

/**
 * Base for a pass tied to one renderer. Subclasses supply the lifecycle hooks.
 */
public abstract class AbstractSceneHandler extends LinkedNode {

	GlRenderer renderer;
	boolean active;

	abstract boolean isVisible();

	abstract boolean isReady();

	abstract void update();

	abstract void setSize(int width, int height);

	abstract void handleInput(TextureHandle texture);

	abstract void reset();

	AbstractSceneHandler(GlRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Defaults to NEAREST; subclasses override this to use another layer.
	 */
	UsageFlag getLayer() {
		return UsageFlag.NEAREST;
	}
}
