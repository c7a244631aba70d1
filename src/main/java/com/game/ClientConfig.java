package com.game;

/**
 * The account details the lobby login reply carries: the status byte and the display name.
 */
public final class ClientConfig {

    public byte statusByte;
    public String activeName;

    /**
     * The name as it is displayed, in the same formatted form the friends lists compare.
     */
    public final String resolve(String name) {
        // Formatted by WorldHelper.toFormattedString, the same form the friends lists compare.
        return WorldHelper.toFormattedString(name);
    }
}
