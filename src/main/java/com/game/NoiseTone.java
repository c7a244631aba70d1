/*
 * Tone whose only state change is the renderer's lighting flag: setActive raises it whatever the
 * argument, clear lowers it, and bind binds the sink with a blend mode.
 */
package com.game;

import com.game.GlRenderer;

public final class NoiseTone extends ToneGenerator {

	@Override
	final void setActive(boolean active) {
		this.context.setLightingFlag(true);
	}

	@Override
	final boolean isSupported() {
		return true;
	}

	@Override
	final void apply(int mode, int variant) {}

	@Override
	final void reset() {}

	@Override
	final void bind(PcmSink sink, int mode) {
		this.context.bindTexture(sink);
		this.context.setBlendCombine(mode);
	}

	@Override
	final void clear() {
		this.context.setLightingFlag(false);
	}

	NoiseTone(GlRenderer context) {
		super(context);
	}
}
