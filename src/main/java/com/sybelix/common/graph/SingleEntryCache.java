/*
 * Wraps a non-null map and remembers one entry, which the key iterator sets; get and containsKey
 * check it before the map.
 */
package com.sybelix.common.graph;

import com.sybelix.common.base.CommonUtil;

import java.util.Map;

final class SingleEntryCache<K, V> {
    transient volatile Map.Entry<K, V> lastEntry;
    final Map<K, V> backingMap;

    SingleEntryCache(Map<K, V> backingMap) {
        this.backingMap = CommonUtil.checkNotNull(backingMap);
    }

    final V put(K key, V value) {
        CommonUtil.checkNotNull(key);
        CommonUtil.checkNotNull(value);
        // Clears the remembered entry so a replaced value is not served from it.
        this.lastEntry = null;
        return this.backingMap.put(key, value);
    }

    final V get(Object key) {
        CommonUtil.checkNotNull(key);
        V value;
        return (value = this.getCachedValue(key)) == null ? this.backingMap.get(CommonUtil.checkNotNull(key)) : value;
    }

    final boolean containsKey(Object key) {
        return this.getCachedValue(key) != null || this.backingMap.containsKey(key);
    }

    private V getCachedValue(Object key) {
        Map.Entry<K, V> entry;
        // Keys are compared by identity, so an equal but distinct key goes to the map. Put rejects
        // null values, so null here means a miss.
        return (entry = this.lastEntry) != null && entry.getKey() == key ? entry.getValue() : null;
    }
}
