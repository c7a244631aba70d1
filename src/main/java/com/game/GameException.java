/*
 * A checked exception type with no fields and no added behaviour.
 */
package com.game;

public final class GameException extends Exception {
}
