package com.game;

/**
 * The constructor sets nothing, so every array starts null and both flags start at zero.
 */
public final class MapData {
	short[] layerA;
	short flagsA;
	short[] layerB;
	short[] layerC;
	short[] layerD;
	int[] offsetsA;
	int[] offsetsB;
	short[] layerE;
	short[] layerF;
	short flagsB;

	MapData() {
	}
}
