/*
 * Adapts one cube map texture to the RenderListener interface so that attach can bind it to a
 * framebuffer; both size queries report the texture's face size, and flush does nothing.
 */
package com.game;

import jaggl.OpenGL;

import com.util.functional.Splitter.RenderListener;

public final class TextureAttachment2 implements RenderListener {
	private CubeMapTexture texture;
	private int attachmentPoint;

	TextureAttachment2(CubeMapTexture texture, int attachmentPoint) {
		this.texture = texture;
		this.attachmentPoint = attachmentPoint;
	}

	@Override
	public final int getSize() {
		return this.texture.faceSize;
	}

	@Override
	public final int getFaceSize() {
		return this.texture.faceSize;
	}

	@Override
	public final void flush() {
	}

	@Override
	public final void attach(int attachment) {
		// attachmentPoint fills glFramebufferTexture2DEXT's texture-target argument, selecting
		// which image of the texture is bound, at mip level 0, to the given attachment.
		OpenGL.glFramebufferTexture2DEXT(36160, attachment, this.attachmentPoint, this.texture.textureId, 0);
	}
}
