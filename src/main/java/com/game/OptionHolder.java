package com.game;

/** Option flags the lobby login sends. */
public final class OptionHolder {
    /**
     * 0, with no flags set, until assigned.
     */
    public static int flags;
}
