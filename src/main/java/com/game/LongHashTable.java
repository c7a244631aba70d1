package com.game;

import java.util.Iterator;

/**
 * Hash table of LinkedNodes filed under long keys. Each bucket is a circular list headed by a
 * sentinel node in nodes; the bucket of a key is key & (size - 1), so the size must be a power of
 * two. maxSize holds the bucket count in the scaled form that ChainIterator reads.
 */
public class LongHashTable implements Iterable<Object> {

	public static ConfigLoader2 configs;
	public static MapRegionDef mapRegion;
	// Stand-in: a table of the missing half that MemoryTools.clearCaches empties; nothing in this
	// half fills it.
	public static LongHashTable cache = new LongHashTable(16);

	// Stand-in: spawns the targeted projectile a scene packet describes (ScenePacketRenderer); the
	// projectile code of the missing half is not in this half, so nothing is spawned.
	public static void enqueue(int graphicId, int sourceIndex, int targetIndex, int slot, int startHeight, int endHeight,
			int startX, int startY, int endX, int endY, int startCycle, int endCycle, int slope, int distance, boolean flag) {
	}

	// clearCache and clearAll are the names MemoryTools and WorldType call clear by.
	public final void clearCache() {
		this.clear();
	}

	/**
	 * guard is ignored; both names simply clear the table.
	 */
	public final void clearAll(int guard) {
		this.clear();
	}

	public LinkedNode[] nodes;
	public int maxSize;
	private int size;
	private LinkedNode searchCursor;
	private long searchKey;
	private LinkedNode iterCursor;
	private int iterBucket;

	public LongHashTable(int size) {
		this.size = size;
		// The scaled bucket count as ChainIterator reads it; size stays unscaled for masking.
		this.maxSize = size * 1594491705;
		this.nodes = new LinkedNode[size];
		// Each bucket starts as a sentinel linked to itself, which marks it empty.
		for (int i = 0; i < size; i++) {
			LinkedNode sentinel = this.nodes[i] = new LinkedNode();
			sentinel.next = sentinel;
			sentinel.previous = sentinel;
		}
	}

	/**
	 * Files node under key at the end of its bucket, first taking it out of any list it is in.
	 */
	public final void put(LinkedNode node, long key) {
		// Unlinks first, so a node already in a list, even one in this table, is not left in two
		// at once.
		if (node.previous != null) {
			node.unlink();
		}
		// The mask needs size to be a power of two: with size 16, key 35 goes to bucket 3.
		LinkedNode sentinel = this.nodes[(int) (key & (long) (this.size - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		// get multiplies the stored key by 7051297995265073167L to compare it with the plain key,
		// so the two factors must stay paired.
		node.key = key * 4191220306876042991L;
	}

	public final void insert(LinkedNode node, long key) {
		this.put(node, key);
	}

	/**
	 * First node filed under key, or null. getNext then gives the further nodes under that key.
	 */
	public final LinkedNode get(long key) {
		// searchKey and searchCursor hold this search for getNext; each new get replaces them.
		this.searchKey = key;
		LinkedNode sentinel = this.nodes[(int) (key & (long) (this.size - 1))];
		for (this.searchCursor = sentinel.next; this.searchCursor != sentinel; this.searchCursor = this.searchCursor.next) {
			if (this.searchCursor.key * 7051297995265073167L == key) {
				LinkedNode found = this.searchCursor;
				// The cursor moves past the match so getNext resumes after it, giving nodes with
				// the same key in insertion order.
				this.searchCursor = this.searchCursor.next;
				return found;
			}
		}
		// With no match, getNext returns null until the next get.
		this.searchCursor = null;
		return null;
	}

	public final LinkedNode getNext() {
		if (this.searchCursor == null) {
			return null;
		}
		// Scans only the rest of this bucket, skipping other keys that share it.
		LinkedNode sentinel = this.nodes[(int) (this.searchKey & (long) (this.size - 1))];
		while (this.searchCursor != sentinel) {
			if (this.searchCursor.key * 7051297995265073167L == this.searchKey) {
				LinkedNode found = this.searchCursor;
				this.searchCursor = this.searchCursor.next;
				return found;
			}
			this.searchCursor = this.searchCursor.next;
		}
		this.searchCursor = null;
		return null;
	}

	public final LinkedNode find(long key) {
		return this.get(key);
	}

	public final LinkedNode lookup(long key) {
		return this.get(key);
	}

	public final LinkedNode findFirst(long key) {
		return this.get(key);
	}

	public final LinkedNode findNext() {
		return this.getNext();
	}

	/**
	 * First node of the whole table, bucket by bucket; next gives the rest and null at the end.
	 */
	public final LinkedNode first() {
		this.iterBucket = 0;
		return this.next();
	}

	public final LinkedNode next() {
		// Continues the current bucket until iterCursor comes back round to that bucket's
		// sentinel.
		if (this.iterBucket > 0 && this.iterCursor != this.nodes[this.iterBucket - 1]) {
			LinkedNode node = this.iterCursor;
			this.iterCursor = node.next;
			return node;
		}
		// Otherwise moves to the next non-empty bucket, visiting buckets 0 to size - 1 in order.
		while (this.iterBucket < this.size) {
			LinkedNode node = this.nodes[this.iterBucket++].next;
			if (node != this.nodes[this.iterBucket - 1]) {
				this.iterCursor = node.next;
				return node;
			}
		}
		return null;
	}

	public final LinkedNode beginIteration() {
		return this.first();
	}

	public final LinkedNode continueIteration() {
		return this.next();
	}

	/**
	 * Walks every bucket and keeps no running total, so the cost grows with size plus the number
	 * of entries.
	 */
	public final int count() {
		int count = 0;
		for (int i = 0; i < this.size; i++) {
			LinkedNode sentinel = this.nodes[i];
			for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
				count++;
			}
		}
		return count;
	}

	public final int size() {
		return this.count();
	}

	/**
	 * Unlinks every node, leaving all buckets empty.
	 */
	public final void clear() {
		for (int i = 0; i < this.size; i++) {
			LinkedNode sentinel = this.nodes[i];
			// Unlinks from the head until the sentinel points to itself again.
			while (sentinel.next != sentinel) {
				sentinel.next.unlink();
			}
		}
		// searchCursor is dropped, so getNext returns null after a clear.
		this.searchCursor = null;
		this.iterCursor = null;
	}

	public final void reset() {
		this.clear();
	}

	@Override
	public final Iterator<Object> iterator() {
		return new ChainIterator(this);
	}
}
