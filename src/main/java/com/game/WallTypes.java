package com.game;

/**
 * Turns a wall code (shape in bits 0-5, rotation in bits 6 and up) into the wall direction bits a
 * wall of that shape and rotation occupies on its tile.
 */
public final class WallTypes {

	public static int toObjectId(int code) {
		// Code 66 is shape 2 (66 & 63) with rotation 1 (66 >> 6).
		return RequirementMatcher.selectDirection(code & 63, code >> 6);
	}

	private WallTypes() {
	}
}
