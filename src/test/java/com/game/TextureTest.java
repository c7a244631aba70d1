package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The procedural texture operations, set up as RasterTexture.renderPixels sets them up: each
 * operation is sized with init, then the shared column and row tables are built. Values are
 * 12-bit fixed point, 4096 being 1.
 */
class TextureTest {

    /** As ConfigDefinition.readTextureConfig stores the size byte; 255 caches every row. */
    private static <T extends Texture> T sized(T texture, int width, int height) {
        // Stored multiplied by the same factor the config reader uses, not as the plain byte; the
        // size 2 in rowCacheRecomputesOnlyRowsItHasDropped goes through the same factor.
        texture.defaultSize = 255 * -2127296983;
        // init comes first in every test; the shared tables are built only after it, in the order
        // renderPixels uses.
        texture.init(width, height);
        return texture;
    }

    @Test
    void colourOperationFillsEachChannelFromThePackedColour() {
        ColorTexture colour = new ColorTexture((byte) 0);
        // One byte per channel, each scaled by 16: 0x80 gives 128 * 16 = 2048, 0xff gives 255 * 16
        // = 4080, and 0 gives 0.
        colour.readOption(0, new ByteStream(new byte[] {(byte) 0x80, (byte) 0xff, 0x00}));
        sized(colour, 4, 4);
        // The column and row tables are shared statics, so each test rebuilds them for its own
        // size.
        LookupTables.initScaleTables(4, 4);
        // One array per channel for row 2; a flat colour puts the same value in every column.
        int[][] rows = colour.computeRows(2);
        assertArrayEquals(new int[] {2048, 2048, 2048, 2048}, rows[0]);
        assertArrayEquals(new int[] {4080, 4080, 4080, 4080}, rows[1]);
        assertArrayEquals(new int[] {0, 0, 0, 0}, rows[2]);
    }

    @Test
    void noiseIsSeededByRowAndColumnPosition() {
        NoiseTexture noise = sized(new NoiseTexture(), 8, 8);
        LookupTables.initScaleTables(8, 8);
        int[] row = noise.computeRow(0, 0);
        // position 0 with seed 0: 4096 - 1376312589 / 262144 = -1154
        assertEquals(-1154, row[0]);
        // Every value stays strictly inside one unit either side of zero.
        for (int value : row) {
            assertTrue(value > -4096 && value < 4096);
        }
        int[] again = noise.computeRow(5, 0).clone();
        // Another row gives another value in the same column, because the row feeds the seed.
        assertNotEquals(row[3], again[3]);
        // A fresh texture of the same size gives the same row, because only position decides the
        // values.
        assertArrayEquals(again, sized(new NoiseTexture(), 8, 8).computeRow(5, 0));
    }

    @Test
    void patternRepeatsItsChildAcrossTheTexture() {
        PatternLayer pattern = new PatternLayer();
        pattern.readOption(0, new ByteStream(new byte[] {2}));
        pattern.readOption(1, new ByteStream(new byte[] {1}));
        pattern.children[0] = new ConstantTexture();
        sized(pattern, 8, 8);
        LookupTables.initScaleTables(8, 8);
        // the child is the column ramp 0, 512, ... 3584; each half of the row shows all of it at
        // half the resolution
        int[] expected = {0, 1024, 2048, 3072, 0, 1024, 2048, 3072};
        // Column x reads child column 2x mod 8: x = 5 reads column 10 mod 8 = 2, which is 1024.
        int[][] rows = pattern.computeRows(3);
        assertArrayEquals(expected, rows[0]);
        assertArrayEquals(expected, rows[2]);
    }

    @Test
    void rowCacheRecomputesOnlyRowsItHasDropped() {
        NoiseTexture noise = new NoiseTexture();
        // A size of 2 keeps only two rows, so asking for a third row must evict one.
        noise.defaultSize = 2 * -2127296983;
        noise.init(4, 4);
        LookupTables.initScaleTables(4, 4);
        // This is a copy, so the comparison after eviction checks recomputed values and not the
        // same array.
        int[] first = noise.computeRow(0, 0).clone();
        // Row 0 is still cached here, so this call is a hit.
        noise.computeRow(0, 0);
        assertFalse(noise.dynamicBuffer.miss);
        noise.computeRow(1, 0);
        noise.computeRow(2, 0);
        // Row 2 does not fit beside rows 0 and 1.
        assertTrue(noise.dynamicBuffer.miss);
        // row 0 was the least recently used of the two cached rows, so it was given up for row 2
        assertArrayEquals(first, noise.computeRow(0, 0));
        assertTrue(noise.dynamicBuffer.miss);
    }

    @Test
    void perlinNoiseHitsCubeCornerGradientsOnTheLatticeAndTilesInDepth() {
        PerlinNoise perlin = new PerlinNoise();
        // This is 128 x 128 samples, indexed below as x + y * 128.
        float[] block = new float[16384];
        // Slice 3 with steps of 0.25 puts a lattice point on every fourth sample, which the loop
        // visits; the scale of 2 is divided out there.
        perlin.generate(3, 0.25F, 0.25F, 1.0F, 2.0F, block, 0);
        // on a lattice point every fraction is 0: the value is the corner gradient dotted with
        // (1, 1, 1), one of -1, -1/3, 1/3 or 1, times the scale
        for (int y = 0; y < 128; y += 4) {
            for (int x = 0; x < 128; x += 4) {
                float value = Math.abs(block[x + y * 128]) / 2.0F;
                assertTrue(Math.abs(value - 1.0F) < 1e-4 || Math.abs(value - 1.0F / 3) < 1e-4, "at " + x + "," + y);
            }
        }
        // with frequency 1 the depth lattice wraps after 16 slices
        float[] repeat = new float[16384];
        // 19 = 3 + 16 is one full depth period later, so every sample must match.
        perlin.generate(19, 0.25F, 0.25F, 1.0F, 2.0F, repeat, 0);
        assertArrayEquals(block, repeat);
        float[] other = new float[16384];
        // Slice 4 lies within the same period, so it must differ.
        perlin.generate(4, 0.25F, 0.25F, 1.0F, 2.0F, other, 0);
        assertFalse(java.util.Arrays.equals(block, other));
    }

    @Test
    void noiseVolumeWritesEachSampleTwiceInTheUpperHalfOfTheByteRange() {
        SpeechSynthPairOutput volume = new SpeechSynthPairOutput();
        volume.outputBuffer = new byte[524288];
        volume.render();
        boolean varies = false;
        for (int i = 0; i < volume.outputBuffer.length; i += 2) {
            int value = volume.outputBuffer[i] & 0xff;
            assertEquals(volume.outputBuffer[i], volume.outputBuffer[i + 1]);
            // 127 plus half of an unsigned byte
            assertTrue(value >= 127 && value <= 254, "at " + i);
            varies |= value != (volume.outputBuffer[0] & 0xff);
        }
        assertTrue(varies);
    }
}
