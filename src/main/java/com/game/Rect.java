/*
 * Four int edges, left, top, right and bottom, with no behaviour.
 */
package com.game;

public final class Rect {
	int left;
	int top;
	int right;
	int bottom;

	Rect() {
	}
}
