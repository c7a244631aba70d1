package com.game;

/**
 * The random.dat store: 24 bytes identifying this machine, kept across runs.
 */
public final class CounterState {

    public static CachedStore randomStore;

    private CounterState() {
    }
}
