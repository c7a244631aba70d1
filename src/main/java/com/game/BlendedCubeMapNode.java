package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

/**
 * A sky box between two others (GlRenderer.blendNodes): each face of its cube map is drawn
 * through a frame buffer from the same face of both inputs, mixed by the ratio with the
 * interpolating texture combiner.
 */
public final class BlendedCubeMapNode extends AbstractSceneNode {

   /** The six faces as sampling directions at the corners of a face (u, v from -1 to 1). */
   private static final float[][] FACE_AXES = {
      // right, up, forward per GL cube face order +X, -X, +Y, -Y, +Z, -Z
      {0, 0, -1, 0, -1, 0, 1, 0, 0},
      {0, 0, 1, 0, -1, 0, -1, 0, 0},
      {1, 0, 0, 0, 0, 1, 0, 1, 0},
      {1, 0, 0, 0, 0, -1, 0, -1, 0},
      {1, 0, 0, 0, -1, 0, 0, 0, 1},
      {-1, 0, 0, 0, -1, 0, 0, 0, -1},
   };

   private final GlRenderer renderer;
   final CubeMapTexture texture;

   public BlendedCubeMapNode(GlRenderer renderer, int faceSize) {
      this.renderer = renderer;
      this.texture = new CubeMapTexture(renderer, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, faceSize);
   }

   @Override
   public final CubeMapTexture createRenderable() {
      return this.texture;
   }

   private static void corner(float[] axes, float u, float v) {
      // The face centre, plus u along right and v along up, gives the cube direction for this
      // corner.
      float x = axes[6] + axes[0] * u + axes[3] * v;
      float y = axes[7] + axes[1] * u + axes[4] * v;
      float z = axes[8] + axes[2] * u + axes[5] * v;
      // 33984 and 33985 are GL_TEXTURE0 and GL_TEXTURE1.
      OpenGL.glMultiTexCoord3f(33984, x, y, z);
      // Both units sample the same direction, so the two sky boxes line up.
      OpenGL.glMultiTexCoord3f(33985, x, y, z);
      OpenGL.glVertex2f(u, v);
   }

   /** Draws first mixed toward second by ratio into every face; false when no frame buffer can be made. */
   public final boolean blend(CubeMapTexture first, CubeMapTexture second, float ratio) {
      int[] names = new int[1];
      OpenGL.glGenFramebuffersEXT(1, names, 0);
      // GL never hands out name 0, so 0 means no frame buffer was made.
      if (names[0] == 0) {
         return false;
      }
      int size = this.texture.faceSize;
      // 36160 GL_FRAMEBUFFER, 36064 GL_COLOR_ATTACHMENT0, 34069 the first cube face target.
      OpenGL.glBindFramebufferEXT(36160, names[0]);
      // The viewport covers one face; resetViewport restores it at the end.
      OpenGL.glViewport(0, 0, size, size);
      this.renderer.selectUnit(1);
      this.renderer.bindTexture(second);
      // 34165 GL_INTERPOLATE: the previous stage (first) and this one (second), weighted by the
      // constant colour's alpha (34166 GL_CONSTANT as the third source).
      OpenGL.glTexEnvi(8960, 34161, 34165);
      OpenGL.glTexEnvi(8960, 34178, 34166);
      OpenGL.glTexEnvi(8960, 34176, 5890);
      OpenGL.glTexEnvi(8960, 34177, 34168);
      OpenGL.glTexEnvi(8960, 34194, 770);
      OpenGL.glTexEnvfv(8960, 8705, new float[]{0.0F, 0.0F, 0.0F, ratio}, 0);
      // Unit 0 must be active again before binding first, which feeds the previous stage of unit
      // 1.
      this.renderer.selectUnit(0);
      this.renderer.bindTexture(first);
      for (int face = 0; face < 6; face++) {
         // Face targets run +X, -X, +Y, -Y, +Z, -Z, the same order as FACE_AXES.
         OpenGL.glFramebufferTexture2DEXT(36160, 36064, 34069 + face, this.texture.textureId, 0);
         // 7 is GL_QUADS over the whole face in normalised device coordinates.
         OpenGL.glBegin(7);
         corner(FACE_AXES[face], -1.0F, -1.0F);
         corner(FACE_AXES[face], 1.0F, -1.0F);
         corner(FACE_AXES[face], 1.0F, 1.0F);
         corner(FACE_AXES[face], -1.0F, 1.0F);
         OpenGL.glEnd();
      }
      this.renderer.selectUnit(1);
      // Unbinding unit 1 before switching back leaves only unit 0 texturing later draws.
      this.renderer.bindTexture((PcmSink) null);
      this.renderer.selectUnit(0);
      OpenGL.glBindFramebufferEXT(36160, 0);
      // The frame buffer is made and deleted on every call; only the cube texture keeps the
      // result.
      OpenGL.glDeleteFramebuffersEXT(1, names, 0);
      this.renderer.resetViewport();
      return true;
   }
}
