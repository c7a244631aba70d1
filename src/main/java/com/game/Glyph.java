/*
 * Plain holder of one character's position, code and advance.
 */
package com.game;

public final class Glyph
{

	public int x
	;

	Glyph() {
	}

	public int y
	;

	public char character
	;

	public int advance
	;
}
