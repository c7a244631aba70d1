package com.game;

/**
 * A hint marker placed in the scene, at a position in fine units (512 per tile).
 */
public final class MapMarker {
	public int x;
	public int y;
}
