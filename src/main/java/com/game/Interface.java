package com.game;

/**
 * The player's stored preferences: one setting object per option, owned by this object.
 */
public final class Interface {
}
