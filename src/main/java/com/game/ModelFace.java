/*
 * Holds one face's type, index, size, colour, texture, scale, alpha, flip flag and priority.
 */
package com.game;

public final class ModelFace {

	int type;

	int index;

	int width;

	int height;

	short colour;

	short texture;

	short scale;

	byte alpha;

	boolean flipped;

	int priority;

	/**
	 * Narrowing casts keep only the low bits: alpha 200 is stored as the byte -56 and must be
	 * masked with 0xFF to read back as 200.
	 */
	ModelFace(int type, int index, int width, int height, int colour, int texture, int scale, int alpha, boolean flipped, int priority) {
		this.type = type;
		this.index = index;
		this.width = width;
		this.height = height;
		this.colour = (short) colour;
		this.texture = (short) texture;
		this.scale = (short) scale;
		this.alpha = (byte) alpha;
		this.flipped = flipped;
		this.priority = priority;
	}
}
