/*
 * Adds cube-mapped highlights on texture unit 1, and on unit 2 the scene texture, when the
 * renderer supports cube maps. The constructor fills three cube maps whose lobes narrow from
 * falloff 12 to 96 and records display list 0, which turns on normal-map S, T and R generation
 * under a texture matrix tilted 22.5 degrees about X, and list 1, which undoes it. setActive must
 * come first: only then does apply bind the lobe for the mode, and clear unbind the units and play
 * list 1.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class SquareTone extends ToneGenerator {
    /**
     * True with fewer than three texture units: unit 2 is then never used and the lobes peak at 48
     * instead of 127.
     */
    private boolean compactMode;

    private DisplayList displayList;

    private CubeMapTexture[] textures;

    private boolean active = false;

    @Override
    final void apply(int mode, int variant) {
        if (this.active) {
            this.context.selectUnit(1);
            // mode 1, 2 and 3 choose the lobes with exponents 96, 36 and 12; mode must stay in
            // that range to index the array.
            this.context.bindTexture(this.textures[mode - 1]);
            this.context.selectUnit(0);
        }
    }

    @Override
    final void reset() {
        this.context.setTexEnvCombine(8448, 7681);
    }

    @Override
    final void bind(PcmSink sink, int mode) {
        this.context.bindTexture(sink);
        this.context.setBlendCombine(mode);
    }

    @Override
    final void clear() {
        if (this.active) {
            // Unit 2 was only bound by setActive outside compact mode.
            if (!this.compactMode) {
                this.context.selectUnit(2);
                this.context.bindTexture((PcmSink) null);
            }
            this.context.selectUnit(1);
            this.context.bindTexture((PcmSink) null);
            this.context.selectUnit(0);
            this.displayList.call((char) 1);
            this.active = false;
        } else {
            GlRenderer.setTexEnvAlphaSource(0, 5890);
        }
        this.context.setTexEnvCombine(8448, 8448);
    }

    @Override
    final void setActive(boolean enabled) {
        // displayList stays null without cube map support, so then, or with enabled false, only
        // the fallback alpha source is set.
        if (this.displayList != null && enabled) {
            if (!this.compactMode) {
                this.context.selectUnit(2);
                this.context.bindTexture(this.context.getSceneTextureState());
                this.context.selectUnit(0);
            }
            this.displayList.call((char) 0);
            this.active = true;
        } else
            GlRenderer.setTexEnvAlphaSource(0, 34168);
    }

    @Override
    final boolean isSupported() {
        return true;
    }

    SquareTone(GlRenderer context) {
        super(context);
        if (context.cubeMapSupported) {
            this.compactMode = (context.maxTextureUnits < 3);
            // 127 is the largest positive byte, so a full-strength lobe is stored without its sign
            // wrapping.
            int shine = this.compactMode ? 48 : 127;

            // Cube map faces holding highlights with falloff exponents 12, 96 and 36.
            byte[][] xf12 = new byte[6][64 * 64];
            byte[][] xf96 = new byte[6][64 * 64];
            byte[][] xf36 = new byte[6][64 * 64];

            int i = 0;

            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    // x and y map to -1 up to 0.96875 in steps of 1/32; f3 normalises the vector
                    // (f1, f2, 1), so at x = y = 32 the unit vector is (0, 0, 1).
                    float f1 = (2.0F * x / 64.0F - 1.0F);
                    float f2 = (2.0F * y / 64.0F - 1.0F);
                    float f3 = (float) (1.0D / Math.sqrt(f1 * f1 + 1.0F + f2
                            * f2));
                    f1 *= f3;
                    f2 *= f3;
                    // Each face takes a different component of that unit vector as the cosine to
                    // its lobe axis, so one texel index gets six values; at the centre face 5 gets
                    // 1 and face 4 gets -1.
                    for (int j = 0; j < 6; j++) {
                        float f4;
                        if (j == 0) {
                            f4 = -f1;
                        } else if (j == 1) {
                            f4 = f1;
                        } else if (j == 2) {
                            f4 = f2;
                        } else if (j == 3) {
                            f4 = -f2;
                        } else if (j == 4) {
                            f4 = -f3;
                        } else {
                            f4 = f3;
                        }
                        int val96;
                        int val36;
                        int val12;
                        // Only positive cosines light, and higher powers narrow the lobe: for f4 =
                        // 0.9 at shine 127, 0.9^12 gives 35, 0.9^36 gives 2 and 0.9^96 gives 0.
                        if (f4 > 0.0F) {
                            val96 = (int) (Math.pow(f4, 96.0D) * shine);
                            val36 = (int) (Math.pow(f4, 36.0D) * shine);
                            val12 = (int) (Math.pow(f4, 12.0D) * shine);
                        } else {
                            val12 = 0;
                            val36 = 0;
                            val96 = 0;
                        }
                        xf96[j][i] = (byte) val96;
                        xf36[j][i] = (byte) val36;
                        xf12[j][i] = (byte) val12;
                    }
                    // i is the row-major index y * 64 + x, shared by all six faces.
                    i++;
                }
            }
            // Index order matches apply's mode - 1, sharpest lobe first.
            this.textures = new CubeMapTexture[3];
            this.textures[0] = new CubeMapTexture(context, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, xf96, PixelFormat.ASPECT_7_1);
            this.textures[1] = new CubeMapTexture(context, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, xf36, PixelFormat.ASPECT_7_1);
            this.textures[2] = new CubeMapTexture(context, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, xf12, PixelFormat.ASPECT_7_1);

            this.displayList = new DisplayList(2);

            this.displayList.begin(0);
            this.context.selectUnit(1);
            OpenGL.glTexGeni(8192, 9472, 34065);
            OpenGL.glTexGeni(8193, 9472, 34065);
            OpenGL.glTexGeni(8194, 9472, 34065);
            OpenGL.glEnable(3168);
            OpenGL.glEnable(3169);
            OpenGL.glEnable(3170);
            OpenGL.glMatrixMode(5890);
            OpenGL.glLoadIdentity();
            OpenGL.glRotatef(22.5F, 1.0F, 0.0F, 0.0F);
            OpenGL.glMatrixMode(5888);
            // With three or more units both unit 1 and unit 2 get combine settings; compact mode
            // sets only unit 1's.
            if (!this.compactMode) {
                this.context.setTexEnvCombine(7681, 8448);
                GlRenderer.setTexEnvSource(0, 34168, 768);

                this.context.selectUnit(2);
                this.context.setTexEnvCombine(260, 7681);
                GlRenderer.setTexEnvSource(0, 34168, 768);
                GlRenderer.setTexEnvSource(1, 34168, 770);
                GlRenderer.setTexEnvAlphaSource(0, 34167);
            } else {
                this.context.setTexEnvCombine(260, 7681);
                GlRenderer.setTexEnvSource(0, 5890, 770);
                GlRenderer.setTexEnvAlphaSource(0, 34167);
            }
            this.context.selectUnit(0);
            OpenGL.glEndList();

            // List 1 switches the generation off, resets the texture matrix to identity and puts
            // the combine settings back, on unit 2 too unless compact.
            this.displayList.begin(1);
            this.context.selectUnit(1);
            OpenGL.glDisable(3168);
            OpenGL.glDisable(3169);
            OpenGL.glDisable(3170);
            OpenGL.glMatrixMode(5890);
            OpenGL.glLoadIdentity();
            OpenGL.glMatrixMode(5888);
            if (!this.compactMode) {
                this.context.setTexEnvCombine(8448, 8448);
                GlRenderer.setTexEnvSource(0, 5890, 768);
                this.context.selectUnit(2);
                this.context.setTexEnvCombine(8448, 8448);
                GlRenderer.setTexEnvSource(0, 5890, 768);
                GlRenderer.setTexEnvSource(1, 34168, 768);
                GlRenderer.setTexEnvAlphaSource(0, 5890);
            } else {
                this.context.setTexEnvCombine(8448, 8448);
                GlRenderer.setTexEnvSource(0, 5890, 768);
                GlRenderer.setTexEnvAlphaSource(0, 5890);
            }
            this.context.selectUnit(0);
            OpenGL.glEndList();
        }
    }
}
