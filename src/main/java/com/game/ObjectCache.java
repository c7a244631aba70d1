package com.game;

/**
 * Bounded cache of objects under long keys. Values are held strongly at first; flush and trim
 * turn them into soft references, which the collector may clear, and a hit makes a value strong
 * again. When all slots are taken, a put drops the least recently used entry.
 *
 * The same name also stands for a hint icon in the files that keep the icons (GameClient.hintIcons):
 * its target and placement fields are the second group below.
 */
public final class ObjectCache {

	private int capacity;
	private int remaining;
	private LongHashTable table;
	private PathNode queue = new PathNode();

	// Hint icon fields, stored in multiplied form by their readers and writers.
	public int targetType;
	public int targetIndex;
	public int modelId;
	public int range;
	public int x;
	public int y;
	public int plane;
	public int height;
	public int iconIndex;

	public ObjectCache() {
		this(0);
	}

	public ObjectCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size;
		// The table size is the largest power of two below capacity, at least 1: 64 gives 32, 65
		// or 100 give 64, and 0 or 1 give 1.
		for (size = 1; size + size < capacity; size += size) {
		}
		this.table = new LongHashTable(size);
		// An empty queue is the sentinel linked to itself. next is the least recently used end,
		// previous the most recent.
		this.queue.next = this.queue;
		this.queue.previous = this.queue;
	}

	private void touch(CacheValue value) {
		// Unlinking first moves the value to the most recent end instead of linking it in twice.
		value.unlinkQueue();
		value.previous = this.queue.previous;
		value.next = this.queue;
		value.previous.next = value;
		value.next.previous = value;
		// The queue node's own key counts the trims that passed since the last use.
		value.key = 0L;
	}

	/**
	 * Frees a slot by taking the entry out of both the table and the queue.
	 */
	private void drop(CacheValue value) {
		value.unlink();
		value.unlinkQueue();
		this.remaining++;
	}

	public final Object get(long key) {
		CacheValue value = (CacheValue) this.table.get(key);
		if (value == null) {
			return null;
		}
		Object object = value.getValue();
		// The collector cleared this soft value, so the entry is dropped and the lookup is a miss.
		if (object == null) {
			this.drop(value);
			return null;
		}
		if (value.isSoft()) {
			// A soft hit is replaced one for one by a strong entry under the same key. The old one
			// is unlinked directly, not through drop, so remaining is unchanged.
			StrongCacheValue strong = new StrongCacheValue(object, 1);
			this.table.put(strong, key);
			value.unlink();
			value.unlinkQueue();
			this.touch(strong);
		} else {
			this.touch(value);
		}
		return object;
	}

	public final void put(Object object, long key) {
		// Removing first means a put over an existing key reuses its slot instead of evicting
		// another entry.
		this.remove(key);
		if (this.remaining <= 0) {
			CacheValue oldest = (CacheValue) this.queue.next;
			// With an empty queue there is nothing to evict. The entry is still stored, and
			// remaining stays at 0.
			if (oldest != this.queue) {
				this.drop(oldest);
			}
		}
		if (this.remaining > 0) {
			this.remaining--;
		}
		StrongCacheValue value = new StrongCacheValue(object, 1);
		this.table.put(value, key);
		this.touch(value);
	}

	public final void remove(long key) {
		CacheValue value = (CacheValue) this.table.get(key);
		if (value != null) {
			this.drop(value);
		}
	}

	/**
	 * Turns every strong entry into a soft one.
	 */
	public final void flush() {
		this.soften(-1);
	}

	/**
	 * Ages every entry by one; strong entries unused for more than maxAge trims become soft, and
	 * soft entries whose value was collected are dropped.
	 */
	// trimAged is the name DefinitionLoader5 calls trim by.
	public final void trimAged(int maxAge) {
		this.trim(maxAge);
	}

	public final void trim(int maxAge) {
		this.soften(maxAge);
	}

	private void soften(int maxAge) {
		// node is advanced before the current value may be unlinked, so removing it does not break
		// the walk.
		PathNode node = this.queue.next;
		while (node != this.queue) {
			CacheValue value = (CacheValue) node;
			node = node.next;
			if (value.isSoft()) {
				if (value.getValue() == null) {
					this.drop(value);
				}
				continue;
			}
			// maxAge -1 (flush) softens every strong entry. Otherwise the age is bumped first:
			// with maxAge 2, an entry softens on the third trim without a use.
			if (maxAge >= 0 && ++value.key <= (long) maxAge) {
				continue;
			}
			SoftCacheValue soft = new SoftCacheValue(value.getValue(), 1);
			// The soft entry keeps the age count of the strong one.
			soft.key = value.key;
			this.table.put(soft, ((LinkedNode) value).key * 7051297995265073167L);
			value.unlink();
			value.unlinkQueue();
			// The soft entry takes the old one's place, just before node, so the recency order is
			// kept.
			soft.previous = node.previous;
			soft.next = node;
			soft.previous.next = soft;
			soft.next.previous = soft;
		}
	}

	/**
	 * Value of the first entry, in table order; next gives the rest and null at the end.
	 */
	public final Object first() {
		LinkedNode node = this.table.first();
		// A soft entry whose value was collected also yields null, so null does not always mean
		// the end.
		return node == null ? null : ((CacheValue) node).getValue();
	}

	public final Object next() {
		LinkedNode node = this.table.next();
		return node == null ? null : ((CacheValue) node).getValue();
	}

	public final void clear() {
		this.table.clear();
		this.queue.next = this.queue;
		this.queue.previous = this.queue;
		// The slot count is reset too, so a cleared cache takes capacity entries again.
		this.remaining = this.capacity;
	}

	public final void reset() {
		this.clear();
	}

	// ---- members other parts' callers use (added by input-menus-chat) ----
	/**
	 * The mesh cache whose meshes are lit with RenderConfig.lightingMode (LoadTask builds them);
	 * Keyboard.setLoginStage resets it when that value changes.
	 */
	public static LruCache cacheHandle = ModelCaches.meshCache;
}
