/*
 * Reflects the scene's cube map on texture unit 1 when the renderer supports cube maps. The
 * constructor records display list 0, which sets reflection-map coordinate generation for S, T and
 * R with its combine setup, and list 1, which turns that off and resets the texture matrix to
 * identity. setActive plays list 0, binds the scene texture and loads a rotation-only copy of the
 * world matrix as the texture matrix. clear undoes whichever path setActive took, so the calls go
 * setActive, then clear.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class RampTone extends ToneGenerator {
	private boolean active = false;

	private DisplayList displayList;

	@Override
	final boolean isSupported() {
		return true;
	}

	@Override
	final void setActive(boolean enabled) {
		CubeMapTexture texture = this.context.getSceneTextureState();
		// displayList is null without cube map support, so that case, a missing scene texture or
		// enabled false all take the alpha-source fallback below.
		if (this.displayList != null && texture != null && enabled) {
			this.displayList.call((char) 0);
			this.context.selectUnit(1);
			this.context.bindTexture(texture);
			OpenGL.glMatrixMode(5890);
			Matrix matrix = this.context.worldMatrix;
			float[] matrixValues = this.context.matrixScratch;
			// Copied into the shared scratch array so the world matrix itself stays unchanged.
			System.arraycopy(matrix.values, 0, matrixValues, 0, 16);
			// Keep only the rotation part of the view matrix.
			matrixValues[3] = 0.0F;
			matrixValues[7] = 0.0F;
			matrixValues[11] = 0.0F;
			matrixValues[12] = 0.0F;
			matrixValues[13] = 0.0F;
			matrixValues[14] = 0.0F;
			matrixValues[15] = 1.0F;
			OpenGL.glLoadMatrixf(matrixValues, 0);
			OpenGL.glMatrixMode(5888);
			this.context.selectUnit(0);
			this.active = true;
		} else {
			GlRenderer.setTexEnvAlphaSource(0, 34168);
		}
	}

	@Override
	final void reset() {
		this.context.setTexEnvCombine(8448, 7681);
	}

	@Override
	final void apply(int mode, int variant) {}

	@Override
	final void bind(PcmSink sink, int mode) {
		this.context.bindTexture(sink);
		this.context.setBlendCombine(mode);
	}

	@Override
	final void clear() {
		if (this.active) {
			this.displayList.call((char) 1);
			this.context.selectUnit(1);
			this.context.bindTexture((PcmSink) null);
			this.context.selectUnit(0);
		} else {
			GlRenderer.setTexEnvAlphaSource(0, 5890);
		}
		this.context.setTexEnvCombine(8448, 8448);
		// Cleared so a later clear with no display-list setActive before it takes the fallback
		// branch.
		this.active = false;
	}

	RampTone(GlRenderer context) {
		super(context);
		if (context.cubeMapSupported) {
			this.displayList = new DisplayList(2);

			this.displayList.begin(0);
			this.context.selectUnit(1);
			this.context.setTexEnvCombine(34165, 7681);
			GlRenderer.setTexEnvSource(2, 34168, 770);
			GlRenderer.setTexEnvAlphaSource(0, 34167);
			OpenGL.glTexGeni(8192, 9472, 34066);
			OpenGL.glTexGeni(8193, 9472, 34066);
			OpenGL.glTexGeni(8194, 9472, 34066);
			OpenGL.glEnable(3168);
			OpenGL.glEnable(3169);
			OpenGL.glEnable(3170);
			this.context.selectUnit(0);
			OpenGL.glEndList();
			this.displayList.begin(1);
			this.context.selectUnit(1);
			this.context.setTexEnvCombine(8448, 8448);
			GlRenderer.setTexEnvSource(2, 34166, 770);
			GlRenderer.setTexEnvAlphaSource(0, 5890);
			OpenGL.glDisable(3168);
			OpenGL.glDisable(3169);
			OpenGL.glDisable(3170);
			OpenGL.glMatrixMode(5890);
			OpenGL.glLoadIdentity();
			OpenGL.glMatrixMode(5888);
			this.context.selectUnit(0);
			OpenGL.glEndList();
		}
	}
}
