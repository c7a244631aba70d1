/*
 * Part of the stand-in game server (see StandInServer): the map around the start (3222,3222),
 * regions 49-51 by 49-51, put in the cache by CacheBuilder: index 5 holds each region's map files
 * as the client names them (MapRegion.getMapFileName, "n" for the NPC spawns), index 2 the floor
 * definitions (group 1 underlays, group 4 overlays) and index 16 the location definition the map
 * places. Each record is in the form the client's decoder reads it (RegionBuilder,
 * DefinitionLoader5, WorldInfo.getOverlay, ObjectDefinitionLoader2, MapRegion.spawnNpcs). The map:
 * grass with dirt to the west of the start, a pond (blocked tiles) to its north-west, a hill to its
 * north and a wall seven tiles long on a strip of dark stone two tiles to its east, all in sight of
 * the start.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class StandInMap {
    /** Underlays (ids from 1 in the map): grass, dirt. */
    static final int GRASS = 1, DIRT = 2;
    /** Overlays (ids from 1): water, dark stone. The decoder reads their colour as a smart (below 0x8000). */
    static final int WATER = 1, STONE = 2;
    /** The wall: location 0, its tiles' west sides from WALL_Y to WALL_Y + 6 on column WALL_X. */
    static final int WALL = 0, WALL_X = 3224, WALL_Y = 3219, WALL_LENGTH = 7;
    /** The tile setting of a tile no one walks on. */
    static final int BLOCKED = 1;
    /** The sky's colour, the environment of every chunk (SkyboxSettings flag 32). */
    static final int SKY = 0x8cb4d8;

    private StandInMap() {
    }

    static void addTo(CacheBuilder cache) {
        int group = 0;
        for (int regionX = 49; regionX <= 51; regionX++) {
            for (int regionY = 49; regionY <= 51; regionY++) {
                String region = regionX + "_" + regionY;
                cache.addGroup(5, group++, "m" + region, terrain(regionX << 6, regionY << 6));
                cache.addGroup(5, group++, "l" + region, locations(regionX << 6, regionY << 6));
                // One spawn of NPC 0, at 24,14 of the region: plane << 14 | x << 7 | y, the id.
                cache.addGroup(5, group++, "n" + region, new byte[] {(byte) (24 >> 1), (byte) (24 << 7 | 14), 0, 0});
            }
        }
        // Underlays: opcode 1, the colour as an int; overlays: opcode 1, the colour as a smart.
        cache.addGroup(2, 1, null, new byte[] {1, 0, 0x4a, 0x7a, 0x2c, 0}, new byte[] {1, 0, (byte) 0xa0, (byte) 0x84, 0x50, 0});
        cache.addGroup(2, 4, null, smartColour(0x0050a0), smartColour(0x003848));
        // The wall: opcode 2, its name (solid and one tile by the definition's defaults).
        ByteArrayOutputStream wall = new ByteArrayOutputStream();
        wall.write(2);
        wall.writeBytes("Wall".getBytes(StandardCharsets.ISO_8859_1));
        wall.write(0);
        wall.write(0);
        cache.addGroup(16, 0, null, wall.toByteArray());
    }

    private static byte[] smartColour(int rgb) {
        return new byte[] {1, (byte) (rgb >> 8 | 0x80), (byte) rgb, 0};
    }

    /**
     * The terrain of the region at world tile x, y: per plane, column and row the tile's opcodes
     * (overlay 2 and its id, setting 49 + its bits, underlay 81 + its id, then 1 and the height;
     * 0 alone on the planes above), then per 8x8 chunk its environment (1 and a record).
     */
    private static byte[] terrain(int x, int y) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (int plane = 0; plane < 4; plane++) {
            for (int tileX = x; tileX < x + 64; tileX++) {
                for (int tileY = y; tileY < y + 64; tileY++) {
                    if (plane > 0) {
                        file.write(0);
                        continue;
                    }
                    boolean pond = square(tileX - 3219) + square(tileY - 3224) <= 2;
                    if (pond || tileX == WALL_X && tileY >= WALL_Y && tileY < WALL_Y + WALL_LENGTH) {
                        file.write(2);
                        file.write(pond ? WATER : STONE);
                    }
                    if (pond) {
                        file.write(49 + BLOCKED);
                    }
                    file.write(81 + (tileX <= 3219 ? DIRT : GRASS));
                    file.write(1);
                    // A hill of 24 units at its top, 5 tiles round, north of the start.
                    file.write(Math.max(0, 24 - (square(tileX - 3223) + square(tileY - 3229)) * 24 / 25));
                }
            }
        }
        for (int chunk = 0; chunk < 64; chunk++) {
            file.write(1);
            file.write(32);
            file.write(SKY >> 16);
            file.write(SKY >> 8);
            file.write(SKY);
        }
        return file.toByteArray();
    }

    /**
     * The locations of the region at world tile x, y: the id's change (a smart), then each place's
     * change plus 1 (plane << 12 | x << 6 | y) and type << 2 | rotation, 0 after the places and
     * after the ids. The wall is type 0 (a straight wall) on rotation 0 (the tile's west side).
     */
    private static byte[] locations(int x, int y) {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        if (WALL_X >> 6 == x >> 6 && WALL_Y >> 6 == y >> 6) {
            smart(file, WALL + 1);
            int last = 0;
            for (int tileY = WALL_Y; tileY < WALL_Y + WALL_LENGTH; tileY++) {
                int position = (WALL_X - x) << 6 | tileY - y;
                smart(file, position - last + 1);
                last = position;
                file.write(0 << 2 | 0);
            }
            file.write(0);
        }
        file.write(0);
        return file.toByteArray();
    }

    /** One byte below 128, else two with the top bit set (ByteStream.readSmart). */
    private static void smart(ByteArrayOutputStream out, int value) {
        if (value < 128) {
            out.write(value);
        } else {
            out.write(value >> 8 | 0x80);
            out.write(value);
        }
    }

    private static int square(int value) {
        return value * value;
    }
}
