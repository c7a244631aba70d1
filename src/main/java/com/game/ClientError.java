/*
 * Runtime exception that keeps a text message and a cause, plus static error context, host applet
 * and error code fields.
 */
package com.game;

import java.applet.Applet;

public final class ClientError extends RuntimeException {

    public static String errorContext;
    public static Applet hostApplet;
    public static int errorCode;
    String message;

    ClientError(Throwable throwable, String s) {
        message = s;
        initCause(throwable);
    }
}
