package com.game;

import java.util.PriorityQueue;

/**
 * Queue of cache entries, lowest priority first.
 */
public final class EntryQueue extends PriorityQueue<CacheEntry> {

	/**
	 * The byte is ignored. PriorityQueue throws IllegalArgumentException for a capacity below 1,
	 * and orders by the entries' natural ordering.
	 */
	EntryQueue(int capacity, byte unused) {
		super(capacity);
	}
}
