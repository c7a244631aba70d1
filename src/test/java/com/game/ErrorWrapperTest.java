/*
 * Checks that ErrorWrapper.wrapException, called at two nested catch sites, gives one ClientError.
 * Its message joins each site's context string, innermost first, and the first exception stays its
 * cause.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ErrorWrapperTest {

    private static void inner() {
        try {
            throw new IllegalStateException("cause");
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aa.b()");
        }
    }

    private static void outer() {
        try {
            inner();
        } catch (RuntimeException e) {
            // Here e is already the ClientError from inner, and the assertions show that cc.d() is
            // appended to it rather than nested in a new error.
            throw ErrorWrapper.wrapException(e, "cc.d()");
        }
    }

    @Test
    void eachRethrowAppendsItsContextToTheSameError() {
        ClientError error = null;
        try {
            outer();
        } catch (ClientError e) {
            error = e;
        }
        // One ClientError for the whole chain: the innermost context first, the cause kept.
        assertEquals("aa.b() cc.d()", error.message);
        assertSame(IllegalStateException.class, error.getCause().getClass());
        assertEquals("cause", error.getCause().getMessage());
    }
}
