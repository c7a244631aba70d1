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
}
