package com.game;

import jaggl.OpenGL;

/**
 * A cube map of a GlContext (the GL counterpart of D3D's CubeTexture): six ARGB faces of
 * size × size pixels, in the order +X, -X, +Y, -Y, +Z, -Z.
 */
final class TextureArray extends GlContextTexture {

	TextureArray(GlContext context, int size, boolean mipmaps, int[][] faces) {
		// 34067 = GL_TEXTURE_CUBE_MAP
		super(context, 34067, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, size * size * 6, mipmaps);
		// Bound first, because the uploads below go to the bound cube map.
		this.bind();
		// Needs six face arrays with at least size * size entries each.
		for (int face = 0; face < 6; ++face) {
			// 34069 = GL_TEXTURE_CUBE_MAP_POSITIVE_X, the first face
			OpenGL.glTexImage2Di(face + 34069, 0, GlContext.toGlSizedFormat(this.format, this.usage), size, size, 0, 32993, 33639, faces[face], 0);
		}
		if (mipmaps) {
			// Mipmaps are generated after all six faces are uploaded, so every face gets its
			// levels.
			OpenGL.glGenerateMipmapEXT(this.target);
		}
		this.setFilter(mipmaps);
	}
}
