package com.game;

/** The kind of actor an EntityTracker entry is about. */
public enum EntityType {
	/**
	 * PLAYER entries carry id -1, and NPC entries carry the definition id.
	 */
	PLAYER,
	NPC
}
