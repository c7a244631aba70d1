package com.game;

/**
 * The mouse move events the input loop keeps while the client is logging in.
 */
public final class LoginInputs {

    /**
     * A shared list built at class load; mouse moves made during login are collected here.
     */
    public static LinkedNodeList queue = new LinkedNodeList();

    private LoginInputs() {
    }
}
