package com.game;

/**
 * Inventory definitions that GameResetTask.resetWorld resets.
 */
public class InventoryDefinitions {
    // Stand-in: the inventory definition reset of the missing half; it does nothing.
    public static void reset() {
    }
}
