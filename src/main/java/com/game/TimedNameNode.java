/*
 * Stores a name with a short type and a creation timestamp, taken as the monotonic time divided by
 * 1000.
 */
package com.game;

public final class TimedNameNode extends LinkedNode {

	public String name;
	public short type;
	public int timestamp = (int) (NpcPatcher.nextMonotonicTime() / 1000L) * -576925551;

	public TimedNameNode(String name, int type) {
		this.name = name;
		this.type = (short) type;
	}

}
