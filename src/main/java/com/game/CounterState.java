package com.game;

/**
 * The random.dat store: 24 bytes identifying this machine, kept across runs.
 */
public final class CounterState {

    /**
     * One store for the whole client, whose 24 bytes persist between runs.
     */
    public static CachedStore randomStore;

    private CounterState() {
    }

    // Stand-in: helpers of two instructions, of the missing half; they do nothing.
    static void apply(com.rs.NpcType component, ScriptState state) {}
    /**
     * Empty body, so calls return without any effect.
     */
    static void applyPair(int id, String first, String second) {}
}
