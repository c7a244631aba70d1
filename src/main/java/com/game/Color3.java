/*
 * A plain red, green and blue int triple with no behaviour.
 */
package com.game;

public final class Color3 {
	int red;
	int green;
	int blue;

	Color3() {
	}
}
