package com.game;

/** Stand-in: sets a client toggle of the missing half on a component; does nothing. */
public final class Varbits {

    public static void set(int componentUid, int value) {}
}
