/*
 * Builds a texture from a graph of Texture nodes read from a ByteStream and renders it to a pixel
 * array. The constructor reads the nodes, links each node's children by index once all nodes
 * exist, collects the archive and loader ids they need, and picks three nodes as base, shade and
 * light maps. isReady checks that those ids are loaded. Each render method first sets the shared
 * PaletteSprite.source and TextureCache.provider statics, initialises every node at the target
 * size, builds the scale tables, then pulls one row at a time from the maps and releases the nodes
 * at the end.
 */
package com.game;

public final class RasterTexture extends PathNode {
    /**
     * Indexed by a channel value already clamped to 0..255, so it needs all 256 entries.
     */
    static int[] gammaTable;
    /** The gamma that gammaTable was last built for (SpriteInfo.setGamma). */
    static double gamma;

    static {
        gammaTable = new int[256];
    }

    /**
     * Gives the alpha byte in renderPixels and the fourth float per pixel in renderFloats.
     */
    private Texture shadeMap;
    private Texture baseMap;
    /**
     * Read only by renderFloats, where it scales the colour channels.
     */
    private Texture lightMap;

    /**
     * ids that must be loaded by the texture provider before generation
     */
    private int[] alphaIndices;

    /**
     * Every node in stream order; child links and the three map fields point into this array.
     */
    private Texture[] subTextures;

    /**
     * archive file ids that must be loaded before generation
     */
    private int[] blendIndices;

    /**
     * When the group id read from PaletteSprite.sourceWidth is zero or more, each blend id must be
     * loaded as a file in that group; otherwise each must be a ready archive. Every alpha id must
     * then be loaded by the loader. The first miss returns false, and empty arrays pass.
     */
    final boolean isReady(Archive textures, TextureSource loader) {
        try {
            if (-1132597157 * PaletteSprite.sourceWidth >= 0) {
                for (int i = 0; i < this.blendIndices.length; ++i) {
                    if (!textures.isFileLoaded(-1132597157 * PaletteSprite.sourceWidth, this.blendIndices[i])) {
                        return false;
                    }
                }
            } else {
                for (int i = 0; i < this.blendIndices.length; ++i) {
                    if (!textures.isArchiveReady(this.blendIndices[i])) {
                        return false;
                    }
                }
            }

            for (int i = 0; i < this.alphaIndices.length; ++i) {
                if (!loader.isLoaded(this.alphaIndices[i])) {
                    return false;
                }
            }

            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ail.a()");
        }
    }

    /**
     * Sets the gamma to about 0.7 before reading gammaTable, so the result does not depend on an
     * earlier setGamma call.
     */
    final int[] renderPixels(Archive source, TextureSource textures, int width, int height, boolean invert) {
        try {
            PaletteSprite.source = source;
            TextureCache.provider = textures;

            int i;
            int[] buffer;
            int[] src;
            int[] colour;
            for (i = 0; i < this.subTextures.length; ++i) {
                this.subTextures[i].init(width, height);
            }

            SpriteInfo.setGamma(0.699999988079071D);
            LookupTables.initScaleTables(width, height);
            int[] pixels = new int[width * height];
            i = 0;

            for (int y = 0; y < height; ++y) {
                // A dynamic base map yields one row that serves as all three channels, so the
                // pixel comes out grey; otherwise computeRows returns separate red, green and blue
                // rows.
                if (this.baseMap.dynamic) {
                    buffer = this.baseMap.computeRow(y, -1060810232);
                    src = buffer;
                    colour = buffer;
                } else {
                    int[][] rgb = this.baseMap.computeRows(y);
                    src = rgb[0];
                    colour = rgb[1];
                    buffer = rgb[2];
                }

                int[] alpha;
                if (this.shadeMap.dynamic) {
                    alpha = this.shadeMap.computeRow(y, 991664315);
                } else {
                    alpha = this.shadeMap.computeRows(y)[0];
                }

                // With invert, output for row y starts at slot y and skips width - 1 slots after
                // each pixel, so the row is written down column y. With width 4, row 1 fills slots
                // 1, 5, 9, 13.
                if (invert) {
                    i = y;
                }

                int r;
                // x runs from right to left while i counts up, so each row is stored mirrored.
                // With width 4, row 0's slots 0..3 get x = 3, 2, 1, 0.
                for (int x = width - 1; x >= 0; --x) {
                    // Values are fixed point with 4096 as full scale: shifting by 4 maps 4096 to
                    // 256, which is clamped to 255, and -16 to -1, which becomes 0.
                    r = src[x] >> 4;
                    if (r > 255) {
                        r = 255;
                    }

                    if (r < 0) {
                        r = 0;
                    }

                    int g = colour[x] >> 4;
                    if (g > 255) {
                        g = 255;
                    }

                    if (g < 0) {
                        g = 0;
                    }

                    int b = buffer[x] >> 4;
                    if (b > 255) {
                        b = 255;
                    }

                    if (b < 0) {
                        b = 0;
                    }

                    r = gammaTable[r];
                    g = gammaTable[g];
                    b = gammaTable[b];
                    int k;
                    // A pixel whose gamma-mapped colour is pure black gets alpha 0, whatever the
                    // shade map says.
                    if (r != 0 || g != 0 || b != 0) {
                        k = alpha[x] >> 4;
                        if (k > 255) {
                            k = 255;
                        }

                        if (k < 0) {
                            k = 0;
                        }
                    } else {
                        k = 0;
                    }

                    // k can be up to 255, so k << 24 may turn the int negative; the sum still
                    // packs the four bytes as alpha, red, green, blue.
                    pixels[i++] = (k << 24) + (r << 16) + (g << 8) + b;
                    if (invert) {
                        i += width - 1;
                    }
                }
            }

            for (int j = 0; j < this.subTextures.length; ++j) {
                this.subTextures[j].release();
            }

            return pixels;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ail.b()");
        }
    }

    /**
     * Writes four floats per pixel: three colour channels scaled by the light map, then the
     * clamped shade. It never touches gammaTable, so it needs no setGamma call.
     */
    final float[] renderFloats(Archive source, TextureSource generator, int width, int height, boolean invert) {
        try {
            PaletteSprite.source = source;
            TextureCache.provider = generator;

            int i;
            int[] buffer;
            int[] src;
            int[] colour;
            for (i = 0; i < this.subTextures.length; ++i) {
                this.subTextures[i].init(width, height);
            }

            LookupTables.initScaleTables(width, height);
            float[] pixels = new float[(width * height) << 2];
            i = 0;

            for (int y = 0; y < height; ++y) {
                if (this.baseMap.dynamic) {
                    buffer = this.baseMap.computeRow(y, 376891989);
                    src = buffer;
                    colour = buffer;
                } else {
                    int[][] rgb = this.baseMap.computeRows(y);
                    src = rgb[0];
                    colour = rgb[1];
                    buffer = rgb[2];
                }

                int[] shade;
                if (this.shadeMap.dynamic) {
                    shade = this.shadeMap.computeRow(y, 1373971312);
                } else {
                    shade = this.shadeMap.computeRows(y)[0];
                }

                int[] reflect;
                if (this.lightMap.dynamic) {
                    reflect = this.lightMap.computeRow(y, -306931016);
                } else {
                    reflect = this.lightMap.computeRows(y)[0];
                }

                if (invert) {
                    // With invert, each pixel's four floats go to column y, and the pointer then
                    // skips one full row minus the four floats just written.
                    i = y << 2;
                }

                for (int x = width - 1; x >= 0; --x) {
                    // shadow is shade / 4096 clamped to 0..1. light is (reflect * 31 / 4096 + 1) /
                    // 4096, so reflect 0 maps a channel value of 4096 to 1.0 and reflect 4096 maps
                    // it to 32.0. The colour floats are not clamped.
                    float shadow = (float) shade[x] / 4096.0F;
                    float light = ((float) reflect[x] * 31.0F / 4096.0F + 1.0F) / 4096.0F;
                    if (shadow < 0.0F) {
                        shadow = 0.0F;
                    } else if (shadow > 1.0F) {
                        shadow = 1.0F;
                    }

                    pixels[i++] = light * (float) src[x];
                    pixels[i++] = light * (float) colour[x];
                    pixels[i++] = light * (float) buffer[x];
                    pixels[i++] = shadow;
                    if (invert) {
                        i += (width << 2) - 4;
                    }
                }
            }

            for (int j = 0; j < this.subTextures.length; ++j) {
                this.subTextures[j].release();
            }

            return pixels;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ail.p()");
        }
    }

    /**
     * Child indices are held in sub until the first pass has created every node, because a child
     * may point to a node read later.
     */
    RasterTexture(ByteStream buffer, int id) {
        int length = buffer.readUnsignedByte();
        int blendLength = 0;
        int alphaLength = 0;
        int[][] sub = new int[length][];
        this.subTextures = new Texture[length];

        for (int i = 0; i < length; ++i) {
            Texture data = ConfigDefinition.readTextureConfig(buffer);
            if (id == ClientConstants.textureIdBase + 59 && data.getStride() == 485) {
                ((PaletteSprite) data).sourceHeight = 381178234;
            }

            // The first pass only counts, so that the two id arrays can be sized exactly before
            // the second pass fills them.
            if (data.getStride() >= 0) {
                ++blendLength;
            }

            if (data.getBase() >= 0) {
                ++alphaLength;
            }

            int childCount = data.children.length;
            sub[i] = new int[childCount];

            for (int j = 0; j < childCount; ++j) {
                sub[i][j] = buffer.readUnsignedByte();
            }

            this.subTextures[i] = data;
        }

        this.blendIndices = new int[blendLength];
        blendLength = 0;
        this.alphaIndices = new int[alphaLength];
        alphaLength = 0;

        for (int i = 0; i < length; ++i) {
            Texture textureData = this.subTextures[i];
            int childCount = textureData.children.length;

            int j;
            for (j = 0; j < childCount; ++j) {
                textureData.children[j] = this.subTextures[sub[i][j]];
            }

            j = textureData.getStride();
            int k = textureData.getBase();
            if (j > 0) {
                this.blendIndices[blendLength++] = j;
            }

            if (k > 0) {
                this.alphaIndices[alphaLength++] = k;
            }

            // Clears each index row once its links are set, since nothing reads it again.
            sub[i] = null;
        }

        // The last three bytes pick the base, shade and light maps by index into subTextures; an
        // index past its end throws ArrayIndexOutOfBoundsException, which this constructor does
        // not catch.
        this.baseMap = this.subTextures[buffer.readUnsignedByte()];
        this.shadeMap = this.subTextures[buffer.readUnsignedByte()];
        this.lightMap = this.subTextures[buffer.readUnsignedByte()];
    }

    static double ratioDefault = -1.0D;

    /**
     * Like renderPixels, but the gamma comes from ratio, there is no shade or light map, and
     * reverseX sets the direction of x.
     */
    final int[] renderScaled(Archive source, TextureSource interfaceManager, double ratio, int width, int height, boolean reverseX, boolean invert) {
        try {
            PaletteSprite.source = source;
            TextureCache.provider = interfaceManager;

            int i;
            int[] buffer;
            int[] rgb;
            int[] brg;
            for (i = 0; i < this.subTextures.length; ++i) {
                this.subTextures[i].init(width, height);
            }

            SpriteInfo.setGamma(ratio);
            LookupTables.initScaleTables(width, height);
            int startX;
            int endX;
            int step;
            int[] pixels = new int[width * height];

            // With reverseX the row is stored mirrored, as in renderPixels; without it, x = 0 goes
            // to the row's first slot.
            if (reverseX) {
                startX = width - 1;
                endX = -1;
                step = -1;
            } else {
                startX = 0;
                endX = width;
                step = 1;
            }

            i = 0;

            for (int y = 0; y < height; ++y) {
                if (this.baseMap.dynamic) {
                    rgb = this.baseMap.computeRow(y, 1662825531);
                    buffer = rgb;
                    brg = rgb;
                } else {
                    int[][] rgbs = this.baseMap.computeRows(y);
                    buffer = rgbs[0];
                    brg = rgbs[1];
                    rgb = rgbs[2];
                }

                if (invert) {
                    i = y;
                }

                int tr;
                for (int x = startX; endX != x; x += step) {
                    tr = buffer[x] >> 4;
                    if (tr > 255) {
                        tr = 255;
                    }

                    if (tr < 0) {
                        tr = 0;
                    }

                    int g = brg[x] >> 4;
                    if (g > 255) {
                        g = 255;
                    }

                    if (g < 0) {
                        g = 0;
                    }

                    int b = rgb[x] >> 4;
                    if (b > 255) {
                        b = 255;
                    }

                    if (b < 0) {
                        b = 0;
                    }

                    tr = gammaTable[tr];
                    g = gammaTable[g];
                    int argb = gammaTable[b] + ((tr << 16) + (g << 8));
                    // ORing with -16777216 sets all eight top bits, so any non-black pixel gets
                    // full alpha while black stays 0.
                    if (argb != 0) {
                        argb |= -16777216;
                    }

                    pixels[i++] = argb;
                    if (invert) {
                        i += width - 1;
                    }
                }
            }

            for (int j = 0; j < this.subTextures.length; ++j) {
                this.subTextures[j].release();
            }

            return pixels;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ail.f()");
        }
    }
}
