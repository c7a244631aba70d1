package com.game;

/**
 * Holds the loader of the variable bit definitions (DefinitionCache), which DataStore reads its
 * bit ranges from.
 */
public class DataTable {
    /**
     * Static and null until assigned; DataStore reads its bit ranges through it.
     */
    public static DefinitionCache table;
}
