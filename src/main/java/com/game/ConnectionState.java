/*
 * Defines a fixed set of connection-state constants, each wrapping an int code; the private
 * constructor means only the static initializer creates instances.
 */
package com.game;

public final class ConnectionState {
    public static ConnectionState CONNECTING;
    public static ConnectionState CONNECTED;
    public static ConnectionState CLOSED;
    /**
     * Package-private, so only classes in com.game can read UNKNOWN.
     */
    static ConnectionState UNKNOWN;
    public int value;

    static {
        ConnectionState.UNKNOWN = new ConnectionState(3);
        ConnectionState.CONNECTING = new ConnectionState(1);
        ConnectionState.CONNECTED = new ConnectionState(2);
        ConnectionState.CLOSED = new ConnectionState(0);
    }

    private ConnectionState(final int value) {
        this.value = value;
    }
}
