package com.game;

/**
 * Holds the state shared by a draw pass. The context is fixed at construction and is used for
 * every draw.
 */
public abstract class RenderPass {
	public com.util.functional.Splitter.RenderListener texture;
	public int passIndex;
	public Matrix worldState = new Matrix();
	protected NativeRenderer2 context;

	public abstract void renderParticles(int count);

	public abstract void flush();

	public abstract void updateState(Matrix matrix);

	RenderPass(NativeRenderer2 context) {
		this.context = context;
	}

	// ---- entities-models: what EntityModel (the pass chain) uses ----

	/** Set while the pass is in an EntityModel's chain. */
	boolean attached;

	// Stand-in: whether the pass runs, of the missing half; does nothing.
	boolean isActive() {
		return false;
	}

	// Stand-in: whether the pass waits to run, of the missing half; does nothing.
	boolean isPending() {
		return false;
	}

	// Stand-in: the level the pass needs (0..2, EntityModel.init picks the draw mode by it) of the missing half; does nothing.
	int getLevel() {
		return 0;
	}
}
