package com.game;

public final class VertexRecord {

	int x;

	int y;

	int z;

	short colour;

	byte alpha;

	short normalX;

	short normalY;

	short normalZ;

	int index;

	int count = 0;

	short texture;

	/**
	 * Plain holder; count starts at 0, as do all other fields by default.
	 */
	VertexRecord() {}
}
