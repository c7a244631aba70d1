package com.game;

import com.util.functional.Splitter.RenderListener;

import jaggl.OpenGL;

/**
 * A texture of a GlContext (the GL build of NativeRenderer2): one GL texture name on a target,
 * counted in the context's texture memory (extraOffset) until flush queues the name for deletion.
 * Binding records the target on the active slot so presentFrame can unbind it.
 */
abstract class GlContextTexture implements RenderListener {
	final GlContext context;
	final int target;
	final PixelFormat format;
	final UsageFlag usage;
	int textureId;
	private int bytes;

	GlContextTexture(GlContext context, int target, PixelFormat format, UsageFlag usage, int texels, boolean mipmaps) {
		this.context = context;
		this.target = target;
		this.format = format;
		this.usage = usage;
		// glGenTextures fills an array, so a one-element array receives the single new name, which
		// stays the texture's id until flush.
		int[] names = new int[1];
		OpenGL.glGenTextures(1, names, 0);
		this.textureId = names[0];
		// bytes per texel = format components × component size; a mipmap chain adds a third
		this.bytes = texels * (format.ratioHeight * 845115459) * (usage.modeHeight * 685647847);
		// A full mipmap chain adds a quarter per level, 1/4 + 1/16 + ... approaching a third. If
		// the base is 262144 bytes, mipmaps add 87381 (integer division) for 349525 in total.
		if (mipmaps) {
			this.bytes += this.bytes / 3;
		}
		// flush passes this same bytes value to queueTextureDelete with the name.
		context.extraOffset += this.bytes;
	}

	@Override
	public void bind() {
		this.context.bindTexture(this.target, this.textureId);
	}

	@Override
	public final int getTextureName() {
		return this.textureId;
	}

	@Override
	public final int getTextureTarget() {
		return this.target;
	}

	@Override
	public final boolean isRenderTarget() {
		return false;
	}

	@Override
	public void setListener(SingletonHolder state) {
	}

	/** Linear filtering, trilinear when the texture has its mipmap levels. */
	final void setFilter(boolean mipmaps) {
		// glTexParameteri acts on the texture bound to target, so binding must come first. 10241
		// and 10240 are GL_TEXTURE_MIN_FILTER and MAG_FILTER; 9987 is LINEAR_MIPMAP_LINEAR and
		// 9729 LINEAR.
		this.bind();
		OpenGL.glTexParameteri(this.target, 10241, mipmaps ? 9987 : 9729);
		OpenGL.glTexParameteri(this.target, 10240, 9729);
	}

	@Override
	public void flush() {
		// Zeroing textureId makes a later flush or close do nothing, so the name is queued for
		// deletion at most once.
		if (this.textureId > 0) {
			this.context.queueTextureDelete(this.textureId, this.bytes);
			this.textureId = 0;
		}
	}

	@Override
	public final void close() {
		this.flush();
	}
}
