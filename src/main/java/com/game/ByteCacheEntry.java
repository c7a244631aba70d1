package com.game;

/**
 * A node holding one byte table.
 */
public final class ByteCacheEntry extends LinkedNode {

	public byte[] bytes;

	/**
	 * Keeps the given array itself, so later writes to that array show here.
	 */
	public ByteCacheEntry(byte[] bytes) {
		this.bytes = bytes;
	}
}
