package com.game;

import com.rs.GameClient;

/**
 * Finds the actor drawn on a tile: a player or npc on that plane whose footprint covers the tile
 * and that is not hidden behind another actor there (GameClient.collectOverlappingNpcs pairs the
 * overlapped npcs with it).
 */
public final class EntityLocator {

	private EntityLocator() {
	}

	/**
	 * Players are scanned before npcs, so a player covering the tile wins over an npc there.
	 * Returns null when no actor covers the tile.
	 */
	public static Actor findAt(int plane, int tileX, int tileZ) {
		int playerCount = Network.readCountA * 1168366243;
		for (int index = 0; index < playerCount; index++) {
			// indexB maps a list position to a slot in GameClient.players; covers rejects an empty
			// slot.
			Actor player = GameClient.players[Network.indexB[index]];
			if (covers(player, plane, tileX, tileZ)) {
				return player;
			}
		}
		for (int index = 0; index < -1230451913 * GameClient.npcCount; index++) {
			ObjectWrapper wrapper = (ObjectWrapper) GameClient.npcTable.get(GameClient.npcIndices[index]);
			// Empty slots in the npc table are skipped.
			if (wrapper != null && covers((Actor) wrapper.value, plane, tileX, tileZ)) {
				return (Actor) wrapper.value;
			}
		}
		return null;
	}

	private static boolean covers(Actor actor, int plane, int tileX, int tileZ) {
		if (actor == null || actor.plane != plane || actor.overlapping) {
			return false;
		}
		int size = actor.getSize();
		Position position = actor.getLocator().position;
		// position is the centre of the footprint at 512 units per tile, and stepping back half of
		// size - 1 tiles gives the first tile. For example, size 2 at x 1536 starts at tile 2 and
		// covers tiles 2 and 3.
		int startX = (int) position.x - (size - 1 << 8) >> 9;
		int startZ = (int) position.z - (size - 1 << 8) >> 9;
		return tileX >= startX && tileX < startX + size && tileZ >= startZ && tileZ < startZ + size;
	}
}
