package com.util.functional;

/**
 * Stand-in for the call into the page that hosts the client (ClientState2.invokeNativeCall hands
 * it a method name, a flag and two ints). The client runs in its own frame with no hosting page,
 * so there is nothing to call and the request is dropped.
 */
public final class NativeCall {

    private NativeCall() {
    }

    public static void invoke(String method, boolean flag, int first, int second) {
    }
}
