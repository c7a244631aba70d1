/*
 * QuadPass is a RenderPass that draws through the context's fixed pipeline instead of a shader.
 * Both draw methods first bind buffer and target 1 in their own mode, then call setupPipeline,
 * which binds slot 0 to this pass's texture and worldState. updateState hands the matrix to the
 * context with its projection and world-view-projection matrices.
 */
package com.game;

public final class QuadPass extends RenderPass {
	/**
	 * Binds slot 0 after the caller has bound slot 1. It also copies worldState into the context's
	 * current texture matrix on every call.
	 */
	private void setupPipeline() {
		this.context.setActiveSlot(0);
		this.context.setTaskListener(this.texture);
		this.context.setBuffer(0, RenderMode.MODE_2);
		this.context.bindTarget(0, RenderMode.MODE_2);
		this.context.setBlendFactors(RequestType.URGENT, RequestType.URGENT);
		this.context.currentTextureMatrix().copyFrom(this.worldState);
		this.context.setSamplerState(Priority.LOW);
	}

	@Override
	public final void updateState(Matrix matrix) {
		this.context.setMatrices(matrix, this.context.projectionMatrix, this.context.worldViewProjection);
	}

	@Override
	public final void renderParticles(int count) {
		this.context.setBuffer(1, RenderMode.MODE_3);
		this.context.bindTarget(1, RenderMode.MODE_3);
		this.setupPipeline();
		this.context.drawBatch(CompositeMode.multiply, 0, count << 2, 0, count << 1);
	}

	@Override
	public final void flush() {
		// Only flush applies passIndex, and it does so as the texture filter.
		this.context.setTextureFilter(this.passIndex);
		this.context.setBuffer(1, RenderMode.MODE_1);
		this.context.bindTarget(1, RenderMode.MODE_1);
		this.setupPipeline();
		this.context.drawQuad(CompositeMode.alphaBlend);
	}

	public QuadPass(NativeRenderer2 context) {
		super(context);
	}
}
