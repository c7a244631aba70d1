/*
 * Wraps a TextureHandle as a RenderListener, so the texture can serve as a framebuffer colour
 * attachment. The width and height are read live from the texture. attachColorTexture binds the
 * texture's target and id at attachment point i at mipmap level 0, and flush does nothing.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

import jaggl.OpenGL;

public final class FramebufferTarget implements RenderListener {
	private TextureHandle texture;

	@Override
	public final int getWidth() {
		return texture.width;
	}

	@Override
	public final int getHeight() {
		return texture.height;
	}

	@Override
	public final void attachColorTexture(int i) {
		OpenGL.glFramebufferTexture2DEXT(36160, i, texture.target, texture.textureId, 0);
	}

	@Override
	public final void flush() {
	}

	FramebufferTarget(TextureHandle texture) {
		this.texture = texture;
	}
}
