/*
 * Maps each release channel to its API endpoint string. fromEndpoint reverses this by exact string
 * match and falls back to ANY, whose endpoint is null so it never matches.
 */
package com.caldavio.rpc.entities;

public enum ReleaseChannel {
    CANARY("//canary.discordapp.com/api"),
    PTB("//ptb.discordapp.com/api"),
    STABLE("//discordapp.com/api"),
    ANY;

    private final String endpoint;

    ReleaseChannel(String endpoint) {
        this.endpoint = endpoint;
    }

    ReleaseChannel() {
        this(null);
    }

    public static ReleaseChannel fromEndpoint(String endpoint) {
        for (ReleaseChannel channel : values()) {
            if (channel.endpoint != null && channel.endpoint.equals(endpoint)) {
                return channel;
            }
        }
        return ANY;
    }
}
