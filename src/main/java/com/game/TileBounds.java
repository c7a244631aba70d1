/*
 * Holds an origin, an extent, a scale and a height; scale and height default to 128, the full
 * constructor overwrites both, and the one-argument form leaves every other field zero.
 */
package com.game;

public final class TileBounds {

	int height;
	int scale;
	int originX;
	int originY;
	int extentX;
	int extentY;

	TileBounds(int originX, int scale, int height, int originY, int extentX, int extentY) {
		this.scale = 128;
		this.height = 128;
		this.originX = originX;
		this.scale = scale;
		this.height = height;
		this.originY = originY;
		this.extentX = extentX;
		this.extentY = extentY;
	}

	TileBounds(int originX) {
		this.scale = 128;
		this.height = 128;
		this.originX = originX;
	}

}
