package com.game;

/**
 * A launch parameter, read from the applet parameters under its key.
 */
public final class ClientParameter {

    public static final ClientParameter cookiePrefix = new ClientParameter("cookieprefix");
    public static final ClientParameter cookieHost = new ClientParameter("cookiehost");

    public final String key;

    /**
     * The constructor is private, so the two constants are the only instances.
     */
    private ClientParameter(String key) {
        this.key = key;
    }
}
