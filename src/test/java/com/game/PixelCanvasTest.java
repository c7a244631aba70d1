/*
 * Draws into small PixelCanvas instances and reads the pixel array back. The cases check clipping,
 * blended and additive fills and lines, rejected alpha modes, clipped diagonal lines, depth-tested
 * flat triangles, Gouraud and textured fills, and the scene renderer's occlusion buffer. The
 * canvas helper stores each canvas so the after-each hook can destroy it. pixel gets the width
 * from getSize to index the row-major pixel array, and HalfTexture supplies a fixed two-colour
 * texture for the textured fill.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The software toolkit's 2D drawing and its triangle fills, on a headless canvas. */
class PixelCanvasTest {

    private PixelCanvas canvas;

    /**
     * The canvas is kept in the field, so destroy runs even when an assertion fails.
     */
    private PixelCanvas canvas(int width, int height, TextureSource textures) {
        canvas = new PixelCanvas(new Canvas(), textures, width, height);
        return canvas;
    }

    @AfterEach
    void destroy() {
        if (canvas != null) {
            canvas.destroy();
        }
    }

    private int pixel(int x, int y) {
        // Row-major index: x plus y times the width that getSize reports.
        int[] size = new int[2];
        canvas.getSize(size);
        return canvas.pixels[x + y * size[0]];
    }

    @Test
    void fillRectStaysInsideTheClip() {
        canvas(8, 6, null);
        // clear(2, 1, 6, 4) sets the clip to x 2..5 and y 1..3. The oversized fill is cut to that
        // box, and the rest of the 8x6 canvas stays 0.
        canvas.clear(2, 1, 6, 4);
        canvas.fillRect(0, 0, 8, 8, 0xff123456, 0);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                boolean inside = x >= 2 && x < 6 && y >= 1 && y < 4;
                assertEquals(inside ? 0xff123456 : 0, pixel(x, y), "pixel " + x + "," + y);
            }
        }
        int[] clip = new int[4];
        canvas.getClip(clip);
        // getClip gives the left edge first and the exclusive bottom edge last.
        assertEquals(2, clip[0]);
        assertEquals(4, clip[3]);
    }

    @Test
    void blendedFillMixesEveryChannelByAlpha() {
        canvas(4, 4, null);
        canvas.fillRect(0, 0, 4, 4, 0xffffffff, 0);
        // Mode 1 blends a half-alpha red pixel over opaque white.
        canvas.fillRect(1, 1, 1, 1, 0x80ff0000, 1);
        // red 255*128/256 + 255*128/256, green and blue 255*128/256, alpha 128*128/256 + 255*128/256
        assertEquals(0xbffe7f7f, pixel(1, 1));
        // The neighbouring pixel lies outside the 1x1 rectangle and is untouched.
        assertEquals(0xffffffff, pixel(2, 1));
    }

    @Test
    void additiveLineSaturatesEachChannel() {
        canvas(4, 2, null);
        canvas.fillRect(0, 0, 4, 2, 0x201020, 0);
        // Mode 2 adds channel by channel. Starting at x -2 with length 4, only x 0 and 1 fall on
        // the canvas. Red 0x20 + 0xf0 saturates at 0xff, green 0x10 + 0x20 gives 0x30, and blue
        // 0x20 + 0x10 gives 0x30.
        canvas.drawLine(-2, 0, 4, 0xf02010, 2);
        assertEquals(0xff3030, pixel(0, 0));
        assertEquals(0xff3030, pixel(1, 0));
        assertEquals(0x201020, pixel(2, 0));
        assertEquals(0x201020, pixel(0, 1));
    }

    @Test
    void unknownAlphaModeIsRejected() {
        canvas(4, 4, null);
        // Modes 3 and 7 are not accepted, so the fill and the line both throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> canvas.fillRect(0, 0, 2, 2, 0xff0000, 3));
        assertThrows(IllegalArgumentException.class, () -> canvas.drawLine(0, 0, 2, 0xff0000, 7));
    }

    @Test
    void diagonalLineStopsAtTheClip() {
        canvas(6, 6, null);
        // The clip covers only x 0..2, so the diagonal from (0,0) toward (5,5) is drawn up to
        // (2,2) and not at (3,3).
        canvas.clear(0, 0, 3, 6);
        canvas.drawLineSegment(0, 0, 5, 5, 0xff00ff00, 0);
        assertEquals(0xff00ff00, pixel(0, 0));
        assertEquals(0xff00ff00, pixel(2, 2));
        assertEquals(0, pixel(3, 3));
        assertEquals(0, pixel(1, 0));
    }

    @Test
    void testTriangleIsFilledFlatAndWritesDepth() {
        canvas(80, 100, null);
        canvas.clearBuffers(3, 0);
        canvas.drawTestTriangle();
        // corners (5,10), (75,50), (15,90)
        assertEquals(0xff0000, pixel(20, 40));
        assertEquals(0xff0000, pixel(40, 40));
        // (60,80) lies outside the triangle and (4,10) lies left of its first corner, so both stay
        // 0.
        assertEquals(0, pixel(60, 80));
        assertEquals(0, pixel(4, 10));
        // Covered pixels get depth 100 from the test triangle.
        assertEquals(100.0F, canvas.depthBuffer[20 + 40 * 80]);
    }

    @Test
    void depthTestKeepsTheNearerTriangle() {
        canvas(16, 16, null);
        canvas.clearBuffers(3, 0);
        Rasterizer rasterizer = canvas.getThreadContext(Thread.currentThread()).rasterizer;
        // The same triangle is drawn at depth 10 in blue, then at depth 20 in red; the later,
        // farther fill fails the depth test and blue remains.
        rasterizer.drawTriangle(true, true, false, 0, 0, 16, 0, 16, 0, 10, 10, 10, 0x0000ff);
        rasterizer.drawTriangle(true, true, false, 0, 0, 16, 0, 16, 0, 20, 20, 20, 0xff0000);
        assertEquals(0x0000ff, pixel(2, 2));
    }

    @Test
    void gouraudFillInterpolatesTheCornerColours() {
        canvas(32, 32, null);
        Rasterizer rasterizer = canvas.getThreadContext(Thread.currentThread()).rasterizer;
        // (0,0) red, (30,0) green, (0,30) blue; the centre of pixel (10,10) has weights 0.3, 0.35, 0.35
        rasterizer.drawTriangle(true, false, false, 0, 0, 30, 0, 30, 0, 0, 0, 0, 0xff0000, 0x00ff00, 0x0000ff);
        int rgb = pixel(10, 10);
        // Red weight 0.3 of 255 gives about 76, and green and blue weights of 0.35 give about 89;
        // a delta of 1 allows for rounding.
        assertEquals(76, rgb >> 16 & 0xff, 1);
        assertEquals(89, rgb >> 8 & 0xff, 1);
        assertEquals(89, rgb & 0xff, 1);
        // (25,25) lies past the triangle's long edge, so it stays 0.
        assertEquals(0, pixel(25, 25));
    }

    @Test
    void texturedFillSamplesTheTexture() {
        canvas(64, 64, new HalfTexture());
        Rasterizer rasterizer = canvas.getThreadContext(Thread.currentThread()).rasterizer;
        // u runs 0..1 across x, v 0..1 down y; the texture is red left of u 0.5, blue right of it
        rasterizer.drawTriangle(true, false, false, 0, 0, 64, 0, 64, 0, 0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 0, 1,
                0xffffffff, 0xffffffff, 0xffffffff, 0, 0, 0, 0, 7);
        // At (10,20) u is 10/64, below 0.5, so red; at (40,5) u is 40/64, so blue; (50,50) lies
        // past the long edge and stays unfilled.
        assertEquals(0xff0000, pixel(10, 20));
        assertEquals(0x0000ff, pixel(40, 5));
        assertEquals(0, pixel(50, 50));
    }

    @Test
    void occlusionBufferPassesOnlyTrianglesBehindTheOccluder() {
        canvas(24, 24, null);
        SceneRenderer2 scene = new SceneRenderer2(canvas, 4, 4, 2, false, false);
        ClientSettings settings = scene.rasterizer;
        // A 20x20 occlusion grid of 400 depths, all set to the maximum, so the first triangle
        // passes everywhere.
        settings.lastTileX = 20;
        settings.lastTileY = 20;
        settings.tmpClip = new int[400];
        java.util.Arrays.fill(settings.tmpClip, Integer.MAX_VALUE);
        TriangleRasterizer2 occlusion = settings.occlusionHelper;
        // In mode 1 the triangle stores its depth shifted left by 8 in each covered cell, so (2,2)
        // holds 1000 << 8.
        occlusion.depthTestMode = 1;
        assertTrue(occlusion.rasterizeTriangle(0, 0, 19, 0, 19, 0, 1000, 1000, 1000));
        assertEquals(1000 << 8, settings.tmpClip[2 + 2 * 20]);
        occlusion.depthTestMode = 0;
        // depths are compared 150 units (38400 >> 8) behind the stored ones
        assertTrue(occlusion.rasterizeTriangle(2, 2, 6, 2, 6, 2, 1200, 1200, 1200));
        // 1100 does not lie past 1000 + 150 and returns false, while 1200 does and returns true.
        assertEquals(false, occlusion.rasterizeTriangle(2, 2, 6, 2, 6, 2, 1100, 1100, 1100));
        // out of range coordinates reject the triangle
        assertEquals(false, occlusion.rasterizeTriangle(0, 0, 3000, 0, 3, 0, 1200, 1200, 1200));
    }

    /** A 64 by 64 texture, red in its left half and blue in its right half. */
    private static final class HalfTexture implements TextureSource {
        @Override
        public boolean isLoaded(int id) {
            return true;
        }

        @Override
        public int[] buildMesh(int id, float brightness, int width, int height, boolean flip) {
            return null;
        }

        @Override
        public int[] getPoints(int id, int width, int height) {
            int[] texels = new int[width * height];
            // Texel i lies in column i % width; columns left of width / 2 are opaque red and the
            // rest are opaque blue.
            for (int i = 0; i < texels.length; i++) {
                texels[i] = 0xff000000 | (i % width < width / 2 ? 0xff0000 : 0x0000ff);
            }
            return texels;
        }

        @Override
        public TextureDef getTexture(int id) {
            TextureDef definition = new TextureDef();
            definition.isSmall = true;
            return definition;
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public float[] getVertices(int id, int width, int height) {
            return null;
        }
    }
}
