package com.game;

import com.game.GlRenderer;

/**
 * Stand-in for the GL toolkit's plain water material, the one every other water material falls
 * back to: it draws the surface with its own texture and no extra texture units.
 */
public final class SawTone extends ToneGenerator {

	@Override
	final boolean isSupported() {
		// Always supported, so this material is always available to the materials that fall back
		// to it.
		return true;
	}

	@Override
	final void setActive(boolean enabled) {}

	@Override
	final void reset() {}

	@Override
	final void apply(int mode, int variant) {}

	@Override
	final void bind(PcmSink sink, int mode) {
		// Only the texture is bound; the mode is ignored.
		this.context.bindTexture(sink);
	}

	@Override
	final void clear() {}

	SawTone(GlRenderer context, ModulationState modulation) {
		super(context);
	}
}
