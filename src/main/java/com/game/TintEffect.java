package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * The colour tint of the shader toolkit (NativeRenderer2.setAtmosphere): one pass that draws the
 * picture modulated by the tint colour, through texture slot 0 with the constant colour as the
 * second combiner source. The tint is static, so every instance shares it.
 */
final class TintEffect extends PostEffect {
	/**
	 * All channels default to 1.0: white and opaque, so modulating by the tint leaves the picture
	 * unchanged.
	 */
	static float tintRed = 1.0F;
	static float tintGreen = 1.0F;
	static float tintBlue = 1.0F;
	static float tintAlpha = 1.0F;

	TintEffect(NativeRenderer2 renderer) {
		super(renderer);
	}

	@Override
	int passCount() {
		return 1;
	}

	@Override
	void preparePass(int pass, FrameTarget target, RenderListener source, RenderListener scene) {
		this.renderer.setActiveSlot(0);
		this.renderer.setTaskListener(source);
		// The packed ARGB tint is passed as the constant colour. Red 1, green 0.5, blue 0 and
		// alpha 1 give 0xFFFF7F00.
		this.renderer.setTextureFilter(toArgb(tintAlpha) << 24 | toArgb(tintRed) << 16 | toArgb(tintGreen) << 8 | toArgb(tintBlue));
		this.renderer.setBlendMode(0);
		// 1 = the combiner's second source, MODE_1 = the constant colour
		this.renderer.setBuffer(1, RenderMode.MODE_1);
	}

	@Override
	void finishPass() {
		// back to the previous stage's colour (MODE_0) and replace, as endPostProcessing set it
		this.renderer.setBuffer(1, RenderMode.MODE_0);
		this.renderer.setBlendMode(1);
	}

	/** A 0..1 channel as 0..255, values outside clamped. */
	private static int toArgb(float channel) {
		// The cast truncates, so 0.999 gives 254 and only 1.0 or more reaches 255; negative values
		// give 0.
		return Math.max(0, Math.min(255, (int) (channel * 255.0F)));
	}
}
