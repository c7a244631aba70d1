package com.game;

/**
 * The tile settings of the loaded area, per plane and tile, as the map files give them (bit 1
 * blocked, bit 2 on plane 1 a bridge over the tile): written by RegionBuilder, read through
 * MapRegion.getCollisionMap; cleared when the area is dropped.
 */
public final class FogGrid {
	public byte[][][] values;

	public FogGrid(int width, int height) {
		// Four planes of width by height; every value starts at 0, meaning no settings.
		this.values = new byte[4][width][height];
	}
}
