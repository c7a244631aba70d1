/*
 * Sets up texture unit 1 for a depth ramp and unit 0 for animated frames taken from a
 * ModulationState. Display list 0 enables eye-linear S generation on unit 1, a doubled RGB scale
 * on unit 0 and, for compressed modulation, object-linear R and Q generation; list 1 reverses it.
 * setActive plays list 0 and pushes a quarter-scale texture matrix that clear pops, so each
 * setActive needs exactly one clear after it.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class SineTone extends ToneGenerator {

	private DisplayList displayList;

	private ModulationState modulation;

	private Texture1D texture;

	/**
	 * Scratch plane shared by all instances; each set of values is consumed by the glTexGenfv call
	 * right after it.
	 */
	private static float[] texGenParams = { 0.0F, 0.0F, 0.0F, 0.0F };

	@Override
	final boolean isSupported() {
		return true;
	}

	@Override
	final void reset() {
		this.context.setTexEnvCombine(260, 8448);
	}

	@Override
	final void bind(PcmSink sink, int mode) {}

	@Override
	final void clear() {
		this.displayList.call((char) 1);
		// Repeats setActive's fog test so unit 1 is only reset when setActive set it up; the fog
		// depth must not change in between.
		if (this.context.waterTile.fogDepth * -296597081 > 0) {
			this.context.selectUnit(1);
			this.context.bindTexture((PcmSink) null);
			this.context.setFogRange(1.0F, 0.0F);
			this.context.selectUnit(0);
		}
		this.context.setTexEnvCombine(8448, 8448);
		OpenGL.glMatrixMode(5890);
		OpenGL.glPopMatrix();
		OpenGL.glMatrixMode(5888);
	}

	@Override
	final void apply(int mode, int variant) {
		int index = 0;
		if ((mode & 0x1) == 1) {
			if (this.modulation.compressed) {
				this.context.bindTexture(this.modulation.packedTextures);
				texGenParams[2] = 0.0F;
				texGenParams[1] = 0.0F;
				texGenParams[0] = 0.0F;
				// The R plane's constant term is the cycle fraction, so frameTime 5000 gives 0.25
				// and shifts r through the packed frames.
				texGenParams[3] = (this.context.frameTime % 4000) / 4000.0F;
				OpenGL.glTexGenfv(8194, 9473, texGenParams, index);
			} else {
				// Picks one of 16 frames across a 4000-unit cycle of frameTime: frameTime 5000
				// gives 1000 << 4 = 16000, and 16000 / 4000 = frame 4.
				index = (this.context.frameTime % 4000 << 4) / 4000;
				this.context.bindTexture(this.modulation.textureArrayA[index]);
			}
		} else if (this.modulation.compressed) {
			this.context.bindTexture(this.modulation.packedTextures);
			texGenParams[2] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[0] = 0.0F;
			texGenParams[3] = 0.0F;
			OpenGL.glTexGenfv(8194, 9473, texGenParams, index);
		} else {
			this.context.bindTexture(this.modulation.textureArrayA[index]);
		}
	}

	@Override
	final void setActive(boolean enabled) {
		if (this.context.waterTile.fogDepth * -296597081 > 0) {
			// The S plane makes s change by 0.5 over one fog depth of eye z, offset by the water
			// level; with depth 100 and level 0, f is -0.005 and z 0 gives s 0.25.
			float f = -0.5F / (this.context.waterTile.fogDepth * -296597081);
			this.context.selectUnit(1);
			texGenParams[0] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[2] = f;
			texGenParams[3] = 0.25F + f * this.context.waterLevel;
			// Loading identity first stores the eye plane exactly as given instead of transformed
			// by the current matrix.
			OpenGL.glPushMatrix();
			OpenGL.glLoadIdentity();
			OpenGL.glTexGenfv(8192, 9474, texGenParams, 0);
			OpenGL.glPopMatrix();
			this.context.setFogRange(0.5F, this.context.waterTile.fogDepth * -296597081);
			this.context.bindTexture(this.texture);
			this.context.selectUnit(0);
		}
		this.displayList.call((char) 0);
		OpenGL.glMatrixMode(5890);
		OpenGL.glPushMatrix();
		OpenGL.glScalef(0.25F, 0.25F, 1.0F);
		OpenGL.glMatrixMode(5888);
	}

	SineTone(GlRenderer context, ModulationState modulationState) {
		super(context);
		this.modulation = modulationState;
		this.displayList = new DisplayList(2);
		this.displayList.begin(0);
		this.context.selectUnit(1);
		this.context.setTexEnvCombine(7681, 260);
		GlRenderer.setTexEnvSource(0, 34168, 768);
		OpenGL.glTexGeni(8192, 9472, 9216);
		OpenGL.glEnable(3168);
		this.context.selectUnit(0);
		OpenGL.glTexEnvf(8960, 34163, 2.0F);
		if (this.modulation.compressed) {
			OpenGL.glTexGeni(8194, 9472, 9217);
			OpenGL.glTexGeni(8195, 9472, 9217);
			OpenGL.glTexGenfv(8195, 9473, new float[] { 0.0F, 0.0F, 0.0F, 1.0F }, 0);
			OpenGL.glEnable(3170);
			OpenGL.glEnable(3171);
		}
		OpenGL.glEndList();
		this.displayList.begin(1);
		this.context.selectUnit(1);
		this.context.setTexEnvCombine(8448, 8448);
		GlRenderer.setTexEnvSource(0, 5890, 768);
		OpenGL.glDisable(3168);
		this.context.selectUnit(0);
		OpenGL.glTexEnvf(8960, 34163, 1.0F);
		if (this.modulation.compressed) {
			OpenGL.glDisable(3170);
			OpenGL.glDisable(3171);
		}
		OpenGL.glEndList();
		// Two-texel 1D texture read through unit 1's generated s; edge clamping keeps s beyond
		// either end on the end texels.
		this.texture = new Texture1D(context, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, new byte[] { 0, -1 }, PixelFormat.ASPECT_7_1);
		this.texture.renderer.bindTexture(this.texture);
		OpenGL.glTexParameteri(this.texture.target, 10242, 33071);
	}
}
