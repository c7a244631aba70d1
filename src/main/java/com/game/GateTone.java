package com.game;

import com.game.GlRenderer;

/**
 * Stand-in for the GL toolkit's reflective water material, which needs shader programs this build
 * does not have: it reports itself unsupported, so ToneChannel uses the plain water material
 * instead, and its per-frame matrix and parameter updates have nothing to update.
 */
public final class GateTone extends ToneGenerator {

	@Override
	final boolean isSupported() {
		// This false is what makes ToneChannel choose the plain water material.
		return false;
	}

	@Override
	final void setActive(boolean enabled) {}

	@Override
	final void reset() {}

	@Override
	final void apply(int mode, int variant) {}

	@Override
	final void bind(PcmSink sink, int mode) {}

	@Override
	final void clear() {}

	public final void updateMatrix() {}

	public final void updateParams() {}

	/**
	 * The renderer goes only to the base class; this class keeps no state.
	 */
	GateTone(GlRenderer context) {
		super(context);
	}
}
