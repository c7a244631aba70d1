package com.game;

import java.io.OutputStream;

/**
 * Water settings of the tile the camera is in: its colour, depth and flags as the map stored
 * them, plus the fog that the software renderer draws under water.
 */
public final class WaterTile {
	/**
	 * All fields are 0 until the map's values are copied in.
	 */
	public int tileColor;
	public int shortValue;
	public int flagA;
	public int flagB;
	public int flagC;
	public int flagD;
	public int fogColor;
	public int fogDepth;
	/** Where the message log is copied to, when one is open. */
	public static OutputStream logStream;

	public WaterTile() {
	}

	/**
	 * The byte parameter is ignored; this behaves like the no-argument constructor.
	 */
	WaterTile(byte unused) {
	}
}
