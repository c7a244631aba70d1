package utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.game.ClientStateUpdate;

import org.junit.jupiter.api.Test;

import utils.plugins.impl.fishing.FishingSpots;

/**
 * The inventory (item container 93) as the item container update leaves it, read by the fishing
 * spots for their tool.
 */
class InventoryTest {

    @Test
    void aSpotsToolCountsWhileItsSlotHoldsAny() {
        // The small fishing net, item 303.
        FishingSpots spot = FishingSpots.NET_NET_BAIT;
        // Slot 5 of container 93 holds one of item 303.
        ClientStateUpdate.setItemContainerEntry(93, 5, 303, 1, false);
        assertTrue(spot.hasEquipment());
        // An emptied slot keeps the id with amount 0.
        ClientStateUpdate.setItemContainerEntry(93, 5, 303, 0, false);
        // The id alone is not enough; the amount must be above 0.
        assertFalse(spot.hasEquipment());
        // The same item in another container does not count.
        ClientStateUpdate.setItemContainerEntry(95, 0, 303, 1, false);
        // Container 95 holds 303, yet has() reads container 93 only.
        assertFalse(Inventory.has(303));
    }
}
