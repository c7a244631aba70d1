/*
 * Checks that items dropped on a tile form a pile ordered by worth, most valuable first, and that
 * piles are keyed by plane, y and x. Each test resets the shared pile table and definition cache,
 * prices items through the cache, adds them with WorldType.addGroundItem, then reads the pile back
 * as ids from top to bottom.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rs.GameClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Item piles on tiles, kept most valuable first under plane << 28 | y << 14 | x. */
class GroundItemsTest {

    @BeforeEach
    void emptyWorld() {
        // The pile table is static, so piles from an earlier test would otherwise still be there.
        GameClient.groundItems.clear();
        // A fresh loader drops the prices that price() set in earlier tests.
        GameState.sharedCache = new ItemDefinitionLoader(WorldType.rspsType, null, null, null, null);
    }

    private static void price(int id, int value, boolean stackable) {
        ItemDefinition definition = GameState.sharedCache.get(id, false);
        definition.value = value * -1375390745;
        // Stackable items get a nonzero flag and the rest get zero.
        definition.flag = stackable ? 126481113 : 0;
    }

    private static int[] pile(int plane, int x, int y) {
        // Plane sits at bit 28, y at bit 14 and x in the low bits; for plane 1, x 3200 and y 3201
        // the key is 1 << 28 | 3201 << 14 | 3200.
        GroundItem pile = (GroundItem) GameClient.groundItems.get(plane << 28 | y << 14 | x);
        // No pile exists for a tile that never received an item.
        if (pile == null) {
            return null;
        }
        int[] ids = new int[pile.items.size()];
        int i = 0;
        // Walking from first to next gives the array in pile order, top first.
        for (FloorItem item = (FloorItem) pile.items.first(); item != null; item = (FloorItem) pile.items.next()) {
            ids[i++] = item.id * 1768239597;
        }
        return ids;
    }

    @Test
    void moreValuableItemsGoToTheTopOfThePile() {
        price(1, 10, false);
        price(2, 50, false);
        WorldType.addGroundItem(1, 3200, 3201, new FloorItem(1, 1));
        WorldType.addGroundItem(1, 3200, 3201, new FloorItem(2, 1));
        WorldType.addGroundItem(1, 3200, 3201, new FloorItem(1, 1));
        // The worth-50 item goes above both worth-10 items, whatever order they were dropped in.
        assertArrayEquals(new int[] { 2, 1, 1 }, pile(1, 3200, 3201));
        // Swapping x and y gives another key, so that tile stays empty.
        assertNull(pile(1, 3201, 3200));
        assertNull(pile(0, 3200, 3201));
    }

    @Test
    void stackablesAreWorthTheirWholeStack() {
        price(2, 50, false);
        price(3, 1, true);
        WorldType.addGroundItem(0, 10, 10, new FloorItem(2, 1));
        WorldType.addGroundItem(0, 10, 10, new FloorItem(3, 49));
        WorldType.addGroundItem(0, 10, 10, new FloorItem(3, 60));
        // Worth is price times amount: 60 × 1 = 60 beats 50, and 49 × 1 = 49 falls below it, so
        // the pile is 3, 2, 3.
        assertArrayEquals(new int[] { 3, 2, 3 }, pile(0, 10, 10));
    }
}
