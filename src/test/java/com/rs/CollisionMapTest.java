/*
 * Checks how CollisionMap stores walls and blocked areas as per-tile bit flags, and how the reach
 * tests from Kind, ViewState, GameClient.LocationFactory and DiagonalCollisionTest read them for
 * movers of a given size; in these tests isBlocked returning true means the target counts as
 * reached. Each test builds its own 20 by 20 map, so no flags carry over between tests, and the
 * last test covers CollisionMap2 bridge and level settings.
 */
package com.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.BufferKind;
import com.game.CollisionMap2;
import com.game.CollisionTest;
import com.game.DiagonalCollisionTest;
import com.game.Kind;
import com.game.ViewState;
import org.junit.jupiter.api.Test;

class CollisionMapTest {

    /**
     * Bit that every inner tile holds after construction or reset, so each expected flag value ORs
     * it in.
     */
    private static final int NO_FLOOR = 0x200000;

    @Test
    void wallStopsReachingTheTileOnlyFromItsWalledSide() {
        CollisionMap map = new CollisionMap(20, 20);
        map.addWall(5, 5, 0, 0, false, false);
        // rotation 0 is the west side: 128 on the tile, 8 (east) on its west neighbour
        assertEquals(NO_FLOOR | 128, map.flags[5][5]);
        assertEquals(NO_FLOOR | 8, map.flags[4][5]);
        CollisionTest npcTarget = Kind.getViewport(5, 5, 1, 1);
        // From the west tile the wall lies between mover and target, so the target is not reached;
        // the open east side, the y minus one side and the tile itself all reach it.
        assertFalse(npcTarget.isBlocked(1, 4, 5, map));
        assertTrue(npcTarget.isBlocked(1, 6, 5, map));
        assertTrue(npcTarget.isBlocked(1, 5, 4, map));
        assertTrue(npcTarget.isBlocked(1, 5, 5, map));
        assertFalse(npcTarget.isBlocked(1, 4, 4, map));
    }

    @Test
    void cornerAndLShapedWallsMarkTheirNeighbours() {
        CollisionMap map = new CollisionMap(20, 20);
        map.addWall(5, 5, 1, 0, false, false);
        assertEquals(NO_FLOOR | 1, map.flags[5][5]);
        // Type 0 at rotation 1 puts bit 1 on the tile and 16 on its x-1, y+1 neighbour.
        assertEquals(NO_FLOOR | 16, map.flags[4][6]);
        map.addWall(10, 10, 2, 2, false, false);
        // Type 2 at rotation 2 sets 8 and 32 on the tile and their paired bits, 128 and 2, on the
        // x+1 and y-1 neighbours.
        assertEquals(NO_FLOOR | 8 | 32, map.flags[10][10]);
        assertEquals(NO_FLOOR | 128, map.flags[11][10]);
        assertEquals(NO_FLOOR | 2, map.flags[10][9]);
    }

    @Test
    void projectileAndRouteLayersRepeatTheWallShifted() {
        CollisionMap map = new CollisionMap(20, 20);
        map.addWall(5, 5, 0, 1, true, true);
        // With both flags true the wall bits appear three times: unshifted, shifted left by 9 and
        // shifted left by 22.
        assertEquals(NO_FLOOR | 2 | 2 << 9 | 2 << 22, map.flags[5][5]);
        assertEquals(NO_FLOOR | 32 | 32 << 9 | 32 << 22, map.flags[5][6]);
    }

    @Test
    void resetBlocksTheBorderAndMarksTheInsideUnloaded() {
        CollisionMap map = new CollisionMap(20, 20);
        // Border tiles start as -1; on this map index 15 is already border while 14 is inside.
        assertEquals(-1, map.flags[0][7]);
        assertEquals(-1, map.flags[7][15]);
        assertEquals(NO_FLOOR, map.flags[14][14]);
        map.setOccupied(7, 7);
        map.clearMarker(7, 7);
        // setOccupied then clearMarker leaves only 0x40000, with NO_FLOOR gone; reset restores the
        // plain inner value.
        assertEquals(0x40000, map.flags[7][7]);
        map.reset();
        assertEquals(NO_FLOOR, map.flags[7][7]);
    }

    @Test
    void blockedAreaIsClippedToTheMap() {
        CollisionMap map = new CollisionMap(20, 20);
        map.addBlockedArea(13, 7, 10, 1, true, true);
        assertEquals(NO_FLOOR | 256 | 0x20000 | 0x40000000, map.flags[14][7]);
        // Starting at x -2 with width 5 covers -2 to 2, so only x 0 to 2 are marked and x 3 keeps
        // its plain value.
        map.addBlockedArea(-2, 9, 5, 1, false, false);
        assertEquals(NO_FLOOR | 256, map.flags[2][9]);
        assertEquals(NO_FLOOR, map.flags[3][9]);
    }

    @Test
    void largeMoverNeedsOneOpenTileAlongTheSharedEdge() {
        CollisionMap map = new CollisionMap(20, 20);
        map.addWall(5, 5, 0, 0, false, false);
        CollisionTest target = ViewState.setViewport(5, 5, 2, 2);
        // The 2x2 mover at (3, 5) fills x 3 to 4 and faces x 5 at y 5 and 6; only (5, 5) is
        // walled, so (5, 6) is open and the target is reached.
        assertTrue(target.isBlocked(2, 3, 5, map));
        map.addWall(5, 6, 0, 0, false, false);
        assertFalse(target.isBlocked(2, 3, 5, map));
        assertTrue(target.isBlocked(2, 7, 5, map));
        assertFalse(target.isBlocked(2, 3, 8, map));
        // overlapping movers count as arrived for the npc target
        assertTrue(Kind.getViewport(5, 5, 2, 2).isBlocked(2, 4, 4, map));
    }

    @Test
    void wallIsReachedFromItsFrontOrAlongItUnlessTheTileIsSolid() {
        CollisionMap map = new CollisionMap(20, 20);
        // Before the loop below the inner tiles keep their initial flags, and the wall is not
        // reached even from along it.
        assertFalse(GameClient.LocationFactory.createLocation(5, 5, BufferKind.kindNone, 0).isBlocked(1, 5, 6, map));
        for (int x = 1; x < 15; x++) {
            for (int y = 1; y < 15; y++) {
                map.clearMarker(x, y);
            }
        }
        map.addWall(5, 5, 0, 0, false, false);
        CollisionTest wall = GameClient.LocationFactory.createLocation(5, 5, BufferKind.kindNone, 0);
        assertTrue(wall.isBlocked(1, 4, 5, map));
        // The wall is reached from its front tile and along it at (5, 6), but not from behind at
        // (6, 5).
        assertTrue(wall.isBlocked(1, 5, 6, map));
        assertFalse(wall.isBlocked(1, 6, 5, map));
        map.addBlockedArea(5, 6, 1, 1, false, false);
        assertFalse(wall.isBlocked(1, 5, 6, map));
        // a 2x2 mover west of the wall touches it with its east column
        assertTrue(wall.isBlocked(2, 3, 4, map));
    }

    @Test
    void diagonalWallIsReachedFromAnySideWithoutThatSideWall() {
        CollisionMap map = new CollisionMap(20, 20);
        CollisionTest decor = DiagonalCollisionTest.configureTest(5, 5, 1, 1, BufferKind.kindSlot9, 0);
        assertTrue(decor.isBlocked(1, 5, 6, map));
        // A rotation 3 wall on (5, 6) stops that tile reaching the diagonal piece, while (6, 5)
        // still reaches it.
        map.addWall(5, 6, 0, 3, false, false);
        assertFalse(decor.isBlocked(1, 5, 6, map));
        assertTrue(decor.isBlocked(1, 6, 5, map));
    }

    @Test
    void tileSettingsResolveBridgesAndForcedLevels() {
        CollisionMap2 settings = new CollisionMap2(8, 8);
        settings.flags[1][3][3] = 0x2;
        assertTrue(settings.isBridge(3, 3));
        assertFalse(settings.isBridge(8, 3));
        // under a bridge, level 2 is drawn one level down
        assertTrue(settings.canReach(1, 3, 3, 2));
        // With 0x8 on level 2 of (4, 4) the call with first argument 0 passes; with 0x10 instead
        // the call with first argument 2 fails, and adding 0x2 on level 0 lets the call with first
        // argument 3 pass.
        settings.flags[2][4][4] = 0x8;
        assertTrue(settings.canReach(0, 4, 4, 2));
        settings.flags[2][4][4] = 0x10;
        assertFalse(settings.canReach(2, 4, 4, 2));
        settings.flags[0][4][4] = 0x2;
        assertTrue(settings.canReach(3, 4, 4, 2));
    }
}
