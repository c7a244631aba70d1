package com.game;

/** The config block the lobby login sends. */
public final class ConfigHolder {
    /**
     * Static and shared by the whole client; it is null until something assigns it, so readers
     * must check.
     */
    public static byte[] config;
}
