/*
 * ParticlePass draws through the "Particle" shader technique. The constructor loads it and looks
 * up four named parameters. updateState keeps the given matrix multiplied by the context's frustum
 * matrix. flush and renderParticles both bind the texture, that matrix, worldState and passIndex
 * as the colour, then draw. flush draws one alpha-blended quad, and renderParticles draws a
 * multiplied batch.
 */
package com.game;

import com.caldavio.rpc.exceptions.InvalidDataException;

public final class ParticlePass extends RenderPass {
	private Technique shader;
	private ShaderParam wvpMatrix;
	private ShaderParam diffuseSampler;
	private ShaderParam texCoordMatrix;
	private ShaderParam diffuseColour;
	private Matrix particleState = new Matrix();

	/**
	 * Stores the technique and its four parameters in fields that bindUniforms relies on later. It
	 * returns true whenever no exception is thrown.
	 */
	private boolean loadShader() throws InvalidDataException {
		try {
			this.shader = this.context.loadTexture("Particle");
			this.wvpMatrix = this.shader.requireDataByName("WVPMatrix");
			this.diffuseSampler = this.shader.requireDataByName("DiffuseSampler");
			this.texCoordMatrix = this.shader.requireDataByName("TexCoordMatrix");
			this.diffuseColour = this.shader.requireDataByName("DiffuseColour");
			// Selects the enabled node once at load. bindUniforms selects it again before every
			// draw.
			this.shader.select(this.shader.findEnabledNode());
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yx.t()");
		}
	}

	/**
	 * Copies the matrix first, so the caller's matrix is not changed by the multiply that follows.
	 */
	@Override
	public final void updateState(Matrix matrix) {
		try {
			this.particleState.copyFrom(matrix);
			this.particleState.multiply(this.context.frustumMatrix);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yx.a()");
		}
	}

	@Override
	public final void flush() {
		try {
			this.bindUniforms();
			this.context.drawQuad(CompositeMode.alphaBlend);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yx.b()");
		}
	}

	/**
	 * Selects and activates the technique before setting parameters, so the values go to the node
	 * being used for drawing.
	 */
	private void bindUniforms() {
		try {
			this.shader.select(this.shader.findEnabledNode());
			this.shader.activate();
			this.shader.bindParam(this.diffuseSampler, 0, this.texture);
			this.shader.applyTexture(this.wvpMatrix, this.particleState);
			this.shader.setBinding(this.texCoordMatrix, this.worldState);
			this.shader.applyColorInt(this.diffuseColour, this.passIndex);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yx.h()");
		}
	}

	public ParticlePass(NativeRenderer2 context) throws InvalidDataException {
		super(context);
		this.loadShader();
	}

	/**
	 * Draws with counts of 4 × count and 2 × count. Ten particles therefore pass 40 and 20.
	 */
	@Override
	public final void renderParticles(int count) {
		try {
			this.bindUniforms();
			this.context.drawBatch(CompositeMode.multiply, 0, 4 * count, 0, 2 * count);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yx.f()");
		}
	}

	public static RectBase[] spriteTable = null;
}
