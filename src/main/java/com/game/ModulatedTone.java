package com.game;

import com.game.GlRenderer;

/**
 * Stand-in for a water material of the GL toolkit that needs shader programs, which this build
 * does not have: it reports itself unsupported, so ToneChannel puts another material in its slot.
 */
public final class ModulatedTone extends ToneGenerator {

	@Override
	final boolean isSupported() {
		// Returning false makes ToneChannel replace this material, which is why the operations
		// below do nothing.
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

	ModulatedTone(GlRenderer context, ModulationState modulation) {
		super(context);
	}
}
