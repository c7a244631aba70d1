package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rs.LocationInfo;
import org.junit.jupiter.api.Test;

/** World tiles split into 64-tile regions and 8-tile chunks, and chunks copied in turned. */
class MapCoordinatesTest {

    @Test
    void packedLocationSplitsIntoRegionAndTileInRegion() {
        LocationInfo location = new LocationInfo(2 << 28 | 3210 << 14 | 3222);
        assertEquals(2, location.plane * 1008331379);
        assertEquals(3210, location.x * -1760580017);
        assertEquals(3222, location.y * 283514611);
        assertEquals("2,50,50,10,22", location.toString());
        assertEquals(-1, new LocationInfo(-1).plane * 1008331379);
        assertEquals("1,50,50,10,22", new LocationInfo(1, 3210, 3222).toString());
    }

    @Test
    void turnedChunkPutsAnObjectWhereItsTurnedFootprintStarts() {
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
                            turned = new int[] { turned[1], 7 - turned[0] };
                        }
                        minX = Math.min(minX, turned[0]);
                        minY = Math.min(minY, turned[1]);
                    }
                }
                String where = "turn " + turn + ", object turn " + objectTurn;
                assertEquals(minX, ByteUtil2.rotateTile(x, y, turn, 2, 3, objectTurn), where);
                assertEquals(minY, ScenePacketRenderer.rotateTileIndex(x, y, turn, 2, 3, objectTurn), where);
            }
        }
    }

    @Test
    void singleTilesTurnTheSameWayAsObjects() {
        for (int turn = 0; turn < 8; turn++) {
            assertEquals(ScenePacketRenderer.rotateTileIndex(2, 5, turn, 1, 1, 0), TileKey.rotateTile(2, 5, turn));
        }
        assertEquals(5, TileKey.rotateTile(2, 5, 1));
        assertEquals(2, TileKey.rotateTile(2, 5, 7));
    }

    @Test
    void regionFilesAreNamedByRegionCoordinates() {
        assertEquals("m50_53", MapRegion.getMapFileName(true, false, 50, 53));
        assertEquals("l50_53", MapRegion.getMapFileName(false, false, 50, 53));
        assertEquals("um50_53", MapRegion.getMapFileName(true, true, 50, 53));
        assertEquals("ul50_53", MapRegion.getMapFileName(false, true, 50, 53));
    }
}
