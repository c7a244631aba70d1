/*
 * Holds x, y and z vertex coordinate arrays as shorts plus a byte array of face types.
 */
package com.game;

public final class MeshData {
	short[] vertexX;
	short[] vertexY;
	byte[] faceTypes;
	short[] vertexZ;

	MeshData() {
	}
}
