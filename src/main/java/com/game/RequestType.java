/*
 * Defines five request-type constants with distinct int codes 0 to 4; instances come only from the
 * static initializer because the constructor is private.
 */
package com.game;

public final class RequestType {
    public static RequestType URGENT;
    public int value;
    public static RequestType BACKGROUND;
    public static RequestType NORMAL;
    public static RequestType NONE;
    public static RequestType DEFERRED;

    static {
        // Codes are assigned out of declaration order, so the code value, not field order,
        // identifies each type.
        RequestType.DEFERRED = new RequestType(3);
        RequestType.NORMAL = new RequestType(2);
        RequestType.URGENT = new RequestType(1);
        RequestType.NONE = new RequestType(0);
        RequestType.BACKGROUND = new RequestType(4);
    }

    private RequestType(final int value) {
        this.value = value;
    }
}
