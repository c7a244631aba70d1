package com.game;

import com.rs.MapSize;

/**
 * The map definition of a map size setting (0 to 4, in the order of MapSize's indices).
 */
public class MapDefinitionLoader {
    private static final MapSize[] SIZES = { MapSize.SIZE_104, MapSize.SIZE_120, MapSize.SIZE_136, MapSize.SIZE_168, MapSize.SIZE_72 };
    private static final MapDefinition[] DEFINITIONS = new MapDefinition[SIZES.length];

    /**
     * Builds each definition once, on first request; synchronized so concurrent callers get one
     * instance. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static synchronized MapDefinition lookup(int index) {
        if (DEFINITIONS[index] == null) {
            // Index 0 reuses DEFAULT, so lookup(0) and MapDefinition.DEFAULT are one object.
            DEFINITIONS[index] = index == 0 ? MapDefinition.DEFAULT : new MapDefinition(SIZES[index]);
        }
        return DEFINITIONS[index];
    }
}
