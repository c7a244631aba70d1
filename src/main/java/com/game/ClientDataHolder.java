package com.game;

/**
 * Holds the ClientData loader that the loading step creates.
 */
public class ClientDataHolder {
    /**
     * Null until the loading step sets it, so readers must allow for null.
     */
    public static ClientData instance;
}
