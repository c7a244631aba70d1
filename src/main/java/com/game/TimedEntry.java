package com.game;

/**
 * A node holding one long, stored multiplied: a time at which an entry expires, or a long
 * setting value.
 */
public final class TimedEntry extends LinkedNode {

	public long expiry;

	public TimedEntry(long value) {
		// Wraps in 64 bits; read expiry back through the matching multiplier.
		this.expiry = value * 2132790236050020951L;
	}
}
