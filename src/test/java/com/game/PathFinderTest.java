/*
 * Calls PathNode.findPath on small collision maps. It fills xs and ys with the route's turning
 * points and returns their count, or -1 when the target cannot be reached and no fallback is asked
 * for. The cases cover a straight walk, a detour around blocked tiles with no cut corners, a wall
 * line, the nearest-tile fallback, a mover already on its target, and movers of size 1 to 3 that
 * need a gap as wide as themselves.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.CollisionMap;
import org.junit.jupiter.api.Test;

class PathFinderTest {

    /**
     * These receive the route's turning points; only the first entries, up to the returned count,
     * are meaningful.
     */
    private final int[] xs = new int[25];
    private final int[] ys = new int[25];

    /** A 30x30 map whose inner tiles all have floor, as the map loader leaves them. */
    private static CollisionMap openMap() {
        CollisionMap map = new CollisionMap(30, 30);
        // Only tiles 1 to 24 on each axis are cleared, so every route stays inside that block.
        for (int x = 1; x < 25; x++) {
            for (int y = 1; y < 25; y++) {
                map.clearMarker(x, y);
            }
        }
        return map;
    }

    @Test
    void straightWalkIsOneWaypoint() {
        // From (10,10) to (14,10) the route is one straight run, so there is a single waypoint at
        // the target.
        int steps = PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(14, 10), openMap(), false, xs, ys);
        assertEquals(1, steps);
        assertEquals(14, xs[0]);
        assertEquals(10, ys[0]);
    }

    @Test
    void routeGoesAroundBlockedTilesWithoutCuttingTheirCorners() {
        CollisionMap map = openMap();
        // Blocks a strip 1 tile wide and 5 tall at x 12, y 8 to 12, right across the straight
        // line.
        map.addBlockedArea(12, 8, 1, 5, false, true);
        int steps = PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys);
        assertTrue(steps > 0);
        assertEquals(14, xs[steps - 1]);
        assertEquals(10, ys[steps - 1]);
        // (11,13) east to (12,13), east to (13,13), then two diagonal and one straight step down
        assertEquals(8, Cache.costs[14 - 10 + 64][64]);
        int x = 10;
        int y = 10;
        // Walks each leg tile by tile: each leg must be straight or exactly diagonal, and no
        // visited tile may lie in the blocked strip.
        for (int i = 0; i < steps; i++) {
            int dx = Integer.signum(xs[i] - x);
            int dy = Integer.signum(ys[i] - y);
            assertTrue(xs[i] - x == 0 || ys[i] - y == 0 || Math.abs(xs[i] - x) == Math.abs(ys[i] - y));
            while (x != xs[i] || y != ys[i]) {
                x += dx;
                y += dy;
                assertFalse(x == 12 && y >= 8 && y <= 12);
            }
        }
    }

    @Test
    void wallsOfTheRouteLayerStopSteps() {
        CollisionMap map = openMap();
        for (int y = 1; y < 25; y++) {
            // Walls along the whole of column 12 keep x 14 out of reach, while x 11 on the near
            // side stays reachable.
            map.addWall(12, y, 0, 0, false, true);
        }
        assertEquals(-1, PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
        assertEquals(1, PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(11, 10), map, false, xs, ys));
    }

    @Test
    void unreachableTargetFallsBackToTheNearestReachedTile() {
        CollisionMap map = openMap();
        // The target tile itself is blocked, so without the fallback flag no route exists.
        map.addBlockedArea(14, 10, 1, 1, false, true);
        assertEquals(-1, PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
        // four tiles lie one step from the target; the one with the shortest route wins
        assertEquals(1, PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(14, 10), map, true, xs, ys));
        assertEquals(13, xs[0]);
        assertEquals(10, ys[0]);
        // When the start is the target, the route has zero steps.
        assertEquals(0, PathNode.findPath(10, 10, 1, EntityDefinition.configureDisplay(10, 10), map, true, xs, ys));
    }

    @Test
    void largerMoverNeedsAGapAsWideAsItself() {
        CollisionMap map = openMap();
        // The two blocks leave column 12 open only at y 10, a gap one tile wide.
        map.addBlockedArea(12, 1, 1, 9, false, true);
        map.addBlockedArea(12, 11, 1, 14, false, true);
        assertEquals(1, PathNode.findPath(8, 10, 1, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
        // Movers of size 2 and 3 cannot pass the one-tile gap.
        assertEquals(-1, PathNode.findPath(8, 10, 2, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
        assertEquals(-1, PathNode.findPath(8, 10, 3, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
        // Clearing this bit at (12,11) widens the gap to two tiles, enough for the size-2 mover.
        map.flags[12][11] &= ~0x40000000;
        assertEquals(1, PathNode.findPath(8, 10, 2, EntityDefinition.configureDisplay(14, 10), map, false, xs, ys));
    }
}
