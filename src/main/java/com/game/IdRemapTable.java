package com.game;

import java.util.HashMap;
import java.util.Map;

/**
 * Item ids whose look is taken from another item id (remapTable), and the ids that keep their own
 * look by default (defaultRemapTable). No file of the first commit fills them, so every id maps to
 * itself.
 */
public class IdRemapTable {
    public static final Map<Integer, Integer> remapTable = new HashMap<>();
    public static final Map<Integer, Integer> defaultRemapTable = new HashMap<>();

    /**
     * True when the id has no remap entry, so its own definition supplies its look.
     */
    public static boolean isIdentityMapped(int id) {
        // True for every id while remapTable is empty. defaultRemapTable is not consulted here.
        return !remapTable.containsKey(id);
    }
}
