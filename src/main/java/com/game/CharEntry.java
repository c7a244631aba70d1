package com.game;

/**
 * A character config: the character it stands for and its mode (0 once opcode 2 is seen).
 */
public final class CharEntry {
	public char character;
	/**
	 * Defaults to 1 before any opcode is read.
	 */
	public int mode = 1;
}
