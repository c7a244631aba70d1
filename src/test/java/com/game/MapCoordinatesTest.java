/*
 * JUnit checks of map geometry: how a packed tile location splits into plane, region and
 * tile-in-region, and how tiles and object footprints move when an 8-tile chunk is turned, checked
 * against a quarter turn done by hand. It also checks region file names, and a two-zone world map
 * area read from bytes, mapping tiles both ways and setting its bounds.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.LocationInfo;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** World tiles split into 64-tile regions and 8-tile chunks, and chunks copied in turned. */
class MapCoordinatesTest {

    @Test
    void packedLocationSplitsIntoRegionAndTileInRegion() {
        // Packed as plane << 28 | x << 14 | y; 3210 is 50 * 64 + 10 and 3222 is 50 * 64 + 22, so
        // the text reads plane, region 50,50, then tile 10,22.
        LocationInfo location = new LocationInfo(2 << 28 | 3210 << 14 | 3222);
        assertEquals(2, location.plane * 1008331379);
        assertEquals(3210, location.x * -1760580017);
        assertEquals(3222, location.y * 283514611);
        assertEquals("2,50,50,10,22", location.toString());
        // A packed -1 has every bit set, so the plane comes out as -1.
        assertEquals(-1, new LocationInfo(-1).plane * 1008331379);
        assertEquals("1,50,50,10,22", new LocationInfo(1, 3210, 3222).toString());
    }

    @Test
    void turnedChunkPutsAnObjectWhereItsTurnedFootprintStarts() {
        // The expected values are found by turning each tile of the footprint by hand and taking
        // the lowest corner.
        int x = 1;
        int y = 2;
        for (int objectTurn = 0; objectTurn < 2; objectTurn++) {
            // a 2 by 3 object lies 3 by 2 once its own rotation is odd
            int width = objectTurn == 0 ? 2 : 3;
            int length = objectTurn == 0 ? 3 : 2;
            for (int turn = 0; turn < 4; turn++) {
                int minX = 8;
                int minY = 8;
                for (int tx = x; tx < x + width; tx++) {
                    for (int ty = y; ty < y + length; ty++) {
                        int[] turned = { tx, ty };
                        for (int i = 0; i < turn; i++) {
                            // One quarter turn inside an 8-tile chunk sends (x, y) to (y, 7 - x);
                            // for example (1, 2) goes to (2, 6).
                            turned = new int[] { turned[1], 7 - turned[0] };
                        }
                        minX = Math.min(minX, turned[0]);
                        minY = Math.min(minY, turned[1]);
                    }
                }
                String where = "turn " + turn + ", object turn " + objectTurn;
                // Both methods are given the unturned 2 by 3 size and the object's own turn, so
                // they must swap the sides themselves when that turn is odd.
                assertEquals(minX, ByteUtil2.rotateTile(x, y, turn, 2, 3, objectTurn), where);
                assertEquals(minY, ScenePacketRenderer.rotateTileIndex(x, y, turn, 2, 3, objectTurn), where);
            }
        }
    }

    @Test
    void singleTilesTurnTheSameWayAsObjects() {
        for (int turn = 0; turn < 8; turn++) {
            // A 1 by 1 object has no footprint to shift, so it must land on the single tile's spot
            // for every turn from 0 to 7.
            assertEquals(ScenePacketRenderer.rotateTileIndex(2, 5, turn, 1, 1, 0), TileKey.rotateTile(2, 5, turn));
        }
        assertEquals(5, TileKey.rotateTile(2, 5, 1));
        // Turn 7 lands where turn 3 does: (2,5) goes to (5,5), then (5,2), then (2,2).
        assertEquals(2, TileKey.rotateTile(2, 5, 7));
    }

    @Test
    void regionFilesAreNamedByRegionCoordinates() {
        // The first flag picks m or l, and the second adds a u in front.
        assertEquals("m50_53", MapRegion.getMapFileName(true, false, 50, 53));
        assertEquals("l50_53", MapRegion.getMapFileName(false, false, 50, 53));
        assertEquals("um50_53", MapRegion.getMapFileName(true, true, 50, 53));
        assertEquals("ul50_53", MapRegion.getMapFileName(false, true, 50, 53));
    }

    /**
     * A world map area of two zones: map tiles (40..45, 50..60) on plane 1 show world tiles
     * (100..105, 200..210), and map tiles (0..9, 0..9) on plane 0 show (300..309, 150..159).
     */
    private static MapArea area() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("dungeon\0Dungeon\0");
        out.writeInt(0);
        out.writeInt(1);
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        // Zone count 2; each zone is a plane byte, then eight shorts: map low and high corners,
        // then world low and high corners.
        out.writeByte(2);
        out.writeByte(1);
        for (int value : new int[] { 40, 50, 45, 60, 100, 200, 105, 210 }) {
            out.writeShort(value);
        }
        out.writeByte(0);
        for (int value : new int[] { 0, 0, 9, 9, 300, 150, 309, 159 }) {
            out.writeShort(value);
        }
        // The area bytes sit in file 1 of group 0.
        return DefinitionCache4.loadArea(EntityTestArchive.of(Map.of(0, new byte[][] { null, bytes.toByteArray() })), 0, 1);
    }

    @Test
    void worldMapZonesMapWorldTilesToMapTilesAndBack() throws IOException {
        MapArea area = area();
        int[] out = new int[3];
        // 102,205 is 2,5 past the first zone's world corner 100,200, so it maps to 42,55 on that
        // zone's plane 1.
        assertTrue(area.findTileOrigin(102, 205, out));
        assertArrayEquals(new int[] { 1, 42, 55 }, out);
        assertTrue(area.findLocalOffset(42, 55, out));
        assertArrayEquals(new int[] { 0, 102, 205 }, out);
        // 42,55 lies only in the plane 1 zone, so the plane 0 lookup fails.
        assertFalse(area.findLocalOffsetAt(0, 42, 55, out));
        assertTrue(area.findLocalOffsetAt(1, 42, 55, out));
        int[] untouched = { 7, 7, 7 };
        // 106 is outside both zones, and a miss leaves the array as it was.
        assertFalse(area.findTileOrigin(106, 205, untouched));
        assertArrayEquals(new int[] { 7, 7, 7 }, untouched);
    }

    @Test
    void areaBoundsSpanTheWorldTilesOfAllZones() throws IOException {
        MapArea area = area();
        // Bounds cover both zones: x from 100 to 309, y from 150 to 210.
        assertEquals(100, area.offsetX * 1364716801);
        assertEquals(309, area.maxLevel * -2052483955);
        assertEquals(150, area.offsetY * 1345239131);
        assertEquals(210, area.minLevel * 929385381);
    }
}
