/*
 * Adapts a GlTexture to RenderListener so it can be attached to a framebuffer; the name and target
 * queries forward to the texture, and release does nothing.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

import jaggl.OpenGL;

public final class TextureAttachment implements RenderListener {
	private GlTexture texture;

	@Override
	public final int getTextureName() {
		return this.texture.getTextureName();
	}

	@Override
	public final void attachToFramebuffer(int attachment) {
		// 36160 = GL_FRAMEBUFFER_EXT
		OpenGL.glFramebufferTexture2DEXT(36160, attachment, texture.target, texture.textureId, 0);
	}

	@Override
	public final void release() {
	}

	TextureAttachment(GlTexture texture) {
		this.texture = texture;
	}

	@Override
	public final int getTextureTarget() {
		return this.texture.getTextureTarget();
	}
}
