/*
 * Checked exception with an optional message; the static getDefaultCode returns 0.
 */
package com.caldavio.rpc.exceptions;

public class InvalidDataException extends Exception {
    public InvalidDataException() {
    }

    public InvalidDataException(String message) {
        super(message);
    }

    public static int getDefaultCode() {
        return 0;
    }
}
