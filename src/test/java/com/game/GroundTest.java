package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Terrain heights of a ground the software toolkit builds, 512 units to a tile. */
class GroundTest {

    private PixelCanvas renderer;
    private Ground ground;

    @BeforeEach
    void build() {
        // The canvas is only 8 by 8 because nothing is drawn; it just hosts the software toolkit.
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        // corner heights [x][y] of two by two tiles
        int[][] heights = { { 0, 200, 70 }, { 100, 300, 0 }, { 50, 0, 0 } };
        ground = renderer.createGround(2, 2, heights, new int[3][3], 512, 0);
    }

    @AfterEach
    void destroy() {
        renderer.destroy();
    }

    @Test
    void heightIsBilinearBetweenTheTileCorners() {
        // This is the centre of tile 0,0, so the result is the mean of its four corners 0, 100,
        // 200 and 300.
        assertEquals(150, ground.sampleHeight(256, 256));
        // a quarter along x and three quarters along y: 0.1875 * 100 + 0.5625 * 200 + 0.1875 * 300
        assertEquals(175, ground.sampleHeight(128, 384));
        // An exact corner returns its own height without blending.
        assertEquals(300, ground.sampleHeight(512, 512));
    }

    @Test
    void pointsOffTheGroundAreAtHeightZero() {
        assertEquals(0, ground.sampleHeight(-1, 256));
        // 1024 is two tiles of 512, one past the last corner, so it already counts as off the
        // ground.
        assertEquals(0, ground.sampleHeight(1024, 256));
        assertEquals(0, ground.sampleHeight(256, 1024));
    }

    @Test
    void rawHeightsClampOnlyAtTheFarEdges() {
        assertEquals(300, ground.getRawValue(1, 1));
        // Index 9 is past the last corner index 2, so it reads heights[2][0] = 50, and below it
        // heights[0][2] = 70.
        assertEquals(50, ground.getRawValue(9, 0));
        assertEquals(70, ground.getRawValue(0, 9));
    }
}
