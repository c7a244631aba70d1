package com.game;

public final class VertexRecord {

	int overlayColour;

	int colour00;

	int colour10;

	short depth00;

	byte flags;

	short depth10;

	short depth11;

	short depth01;

	int colour11;

	int colour01 = 0;

	short textureId;

	/**
	 * Plain holder; colour01 starts at 0, as do all other fields by default.
	 */
	VertexRecord() {}
}
