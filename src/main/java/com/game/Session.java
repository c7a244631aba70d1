package com.game;

/**
 * Stand-in for the GL toolkit's texture converter (GlRenderer.spriteLoader) that ModulationState
 * fills its third packed 3D texture through. Its GL side is not in this half of the program, so it
 * reports itself unavailable, which the callers handle by leaving that texture out.
 */
public final class Session {
	final GlRenderer renderer;

	Session(GlRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Always false, so callers take the path that leaves the third texture out.
	 */
	public boolean isAvailable() {
		return false;
	}

	/**
	 * Always false, and the target is never written.
	 */
	public boolean convert(Texture3D target, Texture3D source) {
		return false;
	}
}
