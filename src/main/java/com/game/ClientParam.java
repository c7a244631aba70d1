package com.game;

/**
 * One launch parameter of the client, read through the applet by its key, a decimal number.
 */
public final class ClientParam {

    public final String key;

    /**
     * The key is the decimal text of the parameter number, such as "7".
     */
    ClientParam(String key) {
        this.key = key;
    }
}
