package com.game;

/**
 * The value scripts read as client info: the build number.
 */
public final class ClientInfo {



    private ClientInfo() {
    }

    public static int getValue() {
        // This factor undoes the stored multiplier; the int product wraps, and the pair relies on
        // that.
        return ClientGlobals.buildNumber * -821031539;
    }
}
