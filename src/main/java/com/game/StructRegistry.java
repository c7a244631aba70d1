package com.game;

import java.util.HashMap;

/**
 * The records of int values scripts read by id and index (ScriptState.pushStructField). The code names neither the
 * archive they are decoded from nor what fills the registry: stand-in table. A record never filled has no values, so
 * reading it throws like any index outside the values array.
 */
public final class StructRegistry {
	public static StructRegistry instance = new StructRegistry();
	private final HashMap<Integer, Entry> entries = new HashMap<Integer, Entry>();

	/** One record: its values by index. */
	public static final class Entry extends DefaultConfig {
		Entry() {
			// With zero values, any index read from an unfilled record is out of bounds.
			this.values = new int[0];
		}
	}

	public final Entry lookup(int id) {
		// An unknown id creates and keeps an empty record, so lookup never returns null and the
		// map only grows.
		return entries.computeIfAbsent(id, key -> new Entry());
	}

	/** The names ActorUtil and ArchiveIndex read a record by (AbstractRenderer.definitionStore/defaultConfigs). */
	public final Entry get(int id) {
		// Returns the same record as lookup for the same id.
		return lookup(id);
	}

	public final Entry getConfig(int id) {
		return lookup(id);
	}
}
