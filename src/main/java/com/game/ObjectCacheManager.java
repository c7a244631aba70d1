/*
 * Caches values by key in a hash table, with a usage list ordered by access and a budget that
 * removed entries pay back. findCached walks the chain for the key's hash and moves a live hit to
 * the list tail. It also drops entries whose value is gone. removeByKey and reset remove entries,
 * restoring the budget from sourceIndex or to defaultCapacity.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class ObjectCacheManager {

	int defaultCapacity;
	LinkedRing usageList;
	LongHashTable hashTable;
	int remainingBudget;

	final void removeByKey(RenderListener key) {
		long hash = key.hash();
		for (CacheEntry2 entry = (CacheEntry2) hashTable.findFirst(hash); entry != null; entry = (CacheEntry2) hashTable
				.findNext()) {
			if (entry.source.matches(key)) {
				releaseEntry(entry);
				break;
			}
		}
	}

	final void releaseEntry(CacheEntry2 entry) {
		if (entry != null) {
			entry.unlink();
			entry.unlinkQueue();
			remainingBudget += entry.sourceIndex;
		}
	}

	public final void reset() {
		usageList.clear();
		hashTable.clear();
		remainingBudget = defaultCapacity;
	}

	public final Object findCached(RenderListener key) {
		long hash = key.hash();
		for (CacheEntry2 entry = (CacheEntry2) hashTable.findFirst(hash); entry != null; entry = (CacheEntry2) hashTable
				.findNext()) {
			if (entry.source.matches(key)) {
				Object value;
				if ((value = entry.getValue()) != null) {
					// A soft entry is swapped for a CacheEntryWrapper holding the value under the
					// same key, and the soft entry is unlinked.
					if (entry.isSoft()) {
						CacheEntryWrapper wrapper = new CacheEntryWrapper(key,
								value, entry.sourceIndex);
						hashTable.put(wrapper, ((LinkedNode) entry).key * 7051297995265073167L);
						usageList.addLast(wrapper);
						wrapper.lastUsed = 0L;
						entry.unlink();
						entry.unlinkQueue();
					} else {
						usageList.addLast(entry);
						entry.lastUsed = 0L;
					}
					return value;
				}
				entry.unlink();
				entry.unlinkQueue();
				remainingBudget += entry.sourceIndex;
			}
		}
		return null;
	}

	public ObjectCacheManager() {
		this.usageList = new LinkedRing();
		this.defaultCapacity = 250;
		this.remainingBudget = 250;
		// Double the table size while twice its value stays below the capacity
		int tableSize;
		// Sizes run 1, 2, 4 up to 128: 64+64 = 128 passes but 128+128 = 256 does not, so the table
		// gets 128 slots.
		for (tableSize = 1; tableSize + tableSize < 250; tableSize += tableSize) {
		}
		this.hashTable = new LongHashTable(tableSize);
	}
}
