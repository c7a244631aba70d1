/*
 * Path node holding ids and defaults arrays with length and size counters.
 */
package com.game;

public final class IntList extends PathNode {
	public int[] ids;
	public static LongCache pool;
	public int[] defaults;
	public int length;
	public int size = 0;

	IntList() {
		length = 0;
	}
}
