package com.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The actors the scene widget met this frame: GameClient registers every player (id -1) and
 * every npc (its definition id) with its list index while it walks the scene widget, and calls
 * processHints once the frame's widgets are done, which ends the frame's list.
 */
public final class EntityTracker {

	/**
	 * Shared by every caller and not synchronised, so it stays consistent only while one thread
	 * uses it.
	 */
	private static final List<EntityTracker> tracked = new ArrayList<>();

	public final EntityType type;
	/** The npc definition id, or -1 for a player. */
	public final int id;
	public final Actor actor;
	/** Index in the player or npc list. */
	public final int index;

	private EntityTracker(EntityType type, int id, Actor actor, int index) {
		this.type = type;
		this.id = id;
		this.actor = actor;
		this.index = index;
	}

	public static void registerEntity(EntityType type, int id, Actor actor, int index) {
		// Duplicates are kept: an actor registered twice in a frame has two entries.
		tracked.add(new EntityTracker(type, id, actor, index));
	}

	/** Ends the frame: the next frame registers its actors anew. */
	public static void processHints() {
		// Drops every entry registered since the last call.
		tracked.clear();
	}
}
