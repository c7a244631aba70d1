/*
 * Pairs an int array with a byte array, both kept exactly as passed in.
 */
package com.game;

public final class ObjectStack extends LinkedNode {

	int[] intValues;
	byte[] byteValues;

	ObjectStack(int[] ints, byte[] bytes) {
		this.intValues = ints;
		this.byteValues = bytes;
	}
}
