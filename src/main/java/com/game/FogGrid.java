package com.game;

/**
 * Fog values of the loaded area, per plane and tile; cleared when the area is dropped.
 */
public final class FogGrid {
	public int[][][] values;

	public FogGrid(int width, int height) {
		this.values = new int[4][width][height];
	}
}
