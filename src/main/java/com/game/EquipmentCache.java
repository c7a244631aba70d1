package com.game;

/**
 * The equipment model table the debug plugin reloads (DebugPlugin, constant equipment refresh).
 */
public class EquipmentCache {
    public static Object models;

    // Stand-in: the reload of the equipment model table of the missing half; it keeps the current
    // table.
    public static Object loadModels() {
        // Returns the current table unchanged, so a reload keeps the same object.
        return models;
    }
}
