package com.game;

/**
 * A decoded definition: a text and two tables of key codes, each with the character it gives.
 */
public final class DefinitionData {
	public String text;
	/**
	 * Each key array pairs with its char array by index, so their lengths must match.
	 */
	public int[] primaryKeys;
	public char[] primaryChars;
	public int[] secondaryKeys;
	public char[] secondaryChars;
	/** Values a script instruction reads by index (Opcode.pushDefinitionValue); set by the missing half. */
	public int[] values;
}
