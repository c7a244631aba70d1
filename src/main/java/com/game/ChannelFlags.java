package com.game;

/**
 * Channel flag received with the lobby login reply.
 */
public final class ChannelFlags {

    /**
     * Starts false.
     */
    public static boolean enabled;

    private ChannelFlags() {
    }
}
