package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * A post-processing effect of the shader toolkit, run by NativeRenderer2.endPostProcessing over the
 * picture PostProcessPipeline captured: each of its passes draws the unit quad into the next
 * target (the last one to the screen) with the state preparePass sets, and finishPass undoes it.
 * enabled tells whether the pipeline holds the effect (addEffect/removeEffect).
 */
abstract class PostEffect {
	/**
	 * The renderer whose device holds the effect's resources; it stays the same for the effect's
	 * whole life.
	 */
	final NativeRenderer2 renderer;
	boolean enabled;

	PostEffect(NativeRenderer2 renderer) {
		this.renderer = renderer;
	}

	/** The number of quads the effect draws per frame. */
	abstract int passCount();

	/**
	 * Sets the state of one pass. source is the picture the pass reads (the captured scene for pass
	 * 0, else the previous pass's output), scene the captured scene itself.
	 */
	abstract void preparePass(int pass, FrameTarget target, RenderListener source, RenderListener scene);

	/**
	 * Called after each pass, so the next pass or the normal drawing starts without this pass's
	 * state.
	 */
	abstract void finishPass();

	/** Makes the device resources again after the device was rebuilt; effects without any keep this. */
	void recreate() {
	}
}
