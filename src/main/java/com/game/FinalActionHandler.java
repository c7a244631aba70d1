/*
 * A final, empty subclass that adds nothing to ActionHandler's inherited static helpers.
 */
package com.game;

public final class FinalActionHandler extends ActionHandler {
}
