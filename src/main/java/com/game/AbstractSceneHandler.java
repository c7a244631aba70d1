package com.game;

import com.game.GlRenderer;

/**
 * Base for a pass tied to one renderer. Subclasses supply the lifecycle hooks.
 */
public abstract class AbstractSceneHandler extends LinkedNode {

	GlRenderer renderer;
	boolean active;

	abstract boolean isVisible();

	abstract boolean isReady();

	abstract void update();

	public abstract void setSize(int width, int height);

	public abstract void handleInput(TextureHandle texture);

	abstract void reset();

	/** Ends the layer's pass (GlRenderer.endPostProcessing draws between handleInput and this). */
	public abstract void finishPass();

	/** Frees what the layer holds in GL. */
	public abstract void release();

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
