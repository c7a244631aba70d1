package com.util.functional.net.login.packet;

import com.game.ByteStream;

/**
 * Stand-in for the server's own extension of the login block (PollingTask writes it after the
 * password and before the block is encrypted). What the sign-in service expects there is not in
 * this program, so nothing is added and the block ends with the password field.
 */
public final class LoginExtension {

    private LoginExtension() {
    }

    public static void write(ByteStream stream) {
    }
}
