/*
 * Base for targets that draw through a NativeRenderer2: binding resets the renderer's state, and a
 * resize resets its frame only when this target is the renderer's current one.
 */
package com.game;

public abstract class ContextTarget extends DisplayTarget {

	private NativeRenderer2 renderer;

	ContextTarget(NativeRenderer2 nativerenderer2) {
		this.renderer = nativerenderer2;
	}

	@Override
	boolean isValid() {
		this.renderer.resetState();
		return true;
	}

	@Override
	void resize(int width, int height) {
		if (this == this.renderer.getCurrentTarget()) {
			this.renderer.resetFrame();
		}

	}
}
