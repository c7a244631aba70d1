/*
 * Scrolls animated textures across geometry on texture unit 1. Display list 0 enables eye-linear S
 * and T generation there, plus object-linear R when modulation is compressed, and list 1 disables
 * the same set. setActive plays list 0 and binds packedTexturesB for compressed modulation; apply
 * sets the planes and the frame from mode and frameTime; clear plays list 1 and unbinds unit 1.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class TriangleTone extends ToneGenerator {

	private ModulationState modulation;

	private DisplayList displayList;

	private static float[] texGenParams = new float[4];

	TriangleTone(GlRenderer context, ModulationState modulationState) {
		super(context);
		this.modulation = modulationState;
		this.displayList = new DisplayList(2);
		this.displayList.begin(0);
		this.context.selectUnit(1);
		if (this.modulation.compressed) {
			OpenGL.glTexGeni(8194, 9472, 9217);
			OpenGL.glEnable(3170);
		}
		OpenGL.glTexGeni(8192, 9472, 9216);
		OpenGL.glTexGeni(8193, 9472, 9216);
		OpenGL.glEnable(3168);
		OpenGL.glEnable(3169);
		this.context.selectUnit(0);
		OpenGL.glEndList();
		this.displayList.begin(1);
		this.context.selectUnit(1);
		if (this.modulation.compressed)
			OpenGL.glDisable(3170);
		OpenGL.glDisable(3168);
		OpenGL.glDisable(3169);
		this.context.selectUnit(0);
		OpenGL.glEndList();
	}

	@Override
	final void setActive(boolean enabled) {
		this.displayList.call((char) 0);
		if (this.modulation.compressed) {
			this.context.selectUnit(1);
			this.context.bindTexture(this.modulation.packedTexturesB);
			this.context.selectUnit(0);
		}
	}

	@Override
	final void reset() {}

	@Override
	final void bind(PcmSink sink, int mode) {
		this.context.bindTexture(sink);
		this.context.setBlendCombine(mode);
	}

	@Override
	final void apply(int mode, int variant) {
		// Bits 0-1 and 3-4 select the scroll speeds, bit 6 the scale, bit 7 the projection axis.
		float f1 = -0.0005F * ((mode & 0x3) + 1);
		float f2 = 0.0005F * ((mode >> 3 & 0x3) + 1);
		// Example: mode 0x49 gives f1 = -0.001, f2 = 0.001 and f3 = 1/1024.
		float f3 = (mode & 0x40) == 0 ? 0.00048828125F : 0.0009765625F;
		boolean bool = (mode & 0x80) != 0;
		this.context.selectUnit(1);
		if (bool) {
			texGenParams[0] = f3;
			texGenParams[1] = 0.0F;
			texGenParams[2] = 0.0F;
			texGenParams[3] = 0.0F;
		} else {
			texGenParams[0] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[2] = f3;
			texGenParams[3] = 0.0F;
		}
		OpenGL.glTexGenfv(8192, 9474, texGenParams, 0);
		texGenParams[0] = 0.0F;
		texGenParams[1] = f3;
		texGenParams[2] = 0.0F;
		// Java's float % keeps the dividend's sign, so with positive frameTime the T offset stays
		// in (-1, 0]; f1 = -0.001 at frameTime 1500 gives -0.5.
		texGenParams[3] = f1 * this.context.frameTime % 1.0F;
		OpenGL.glTexGenfv(8193, 9474, texGenParams, 0);
		if (!this.modulation.compressed) {
			// Same example: 0.001 * 1500 * 16 = 24, so frame 24 % 16 = 8 of the 16 in
			// textureArrayB is bound on unit 1.
			int i = (int) (f2 * this.context.frameTime * 16.0F);
			this.context.bindTexture(this.modulation.textureArrayB[i % 16]);
		} else {
			texGenParams[0] = 0.0F;
			texGenParams[1] = 0.0F;
			texGenParams[2] = 0.0F;
			// Compressed modulation moves the R coordinate instead, by the fractional part of f2 *
			// frameTime.
			texGenParams[3] = f2 * this.context.frameTime % 1.0F;
			OpenGL.glTexGenfv(8194, 9473, texGenParams, 0);
		}
		this.context.selectUnit(0);
	}

	@Override
	final void clear() {
		this.displayList.call((char) 1);
		this.context.selectUnit(1);
		this.context.bindTexture((PcmSink) null);
		this.context.selectUnit(0);
	}

	@Override
	final boolean isSupported() {
		return true;
	}
}
