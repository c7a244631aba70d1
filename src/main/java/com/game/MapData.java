/*
 * MapData holds per-vertex position, depth and colour arrays, per-face colour and texture arrays,
 * and their counts. It has no behaviour of its own.
 */
package com.game;

public final class MapData {
	short[] vertexX;
	short vertexCount;
	short[] vertexY;
	short[] vertexZ;
	short[] vertexDepths;
	int[] vertexColours;
	int[] faceOverlayColours;
	short[] faceTextures;
	short[] faceTextureScales;
	short faceCount;

	MapData() {
	}
}
