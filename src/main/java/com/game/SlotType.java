/*
 * SlotType constants with numeric ids; the static initializer builds typesById, a 32-slot table
 * indexed by id. The login aliases reuse existing instances rather than creating new ones.
 * pushLookup overwrites a stack slot with the int value it indexes in the script context.
 * acquireFrame hands out pooled ScriptState objects from ComponentState.pendingList, and
 * tryOpenMenu switches the game state.
 */
package com.game;

import com.rs.GameClient;

public final class SlotType {
	static SlotType slot23 = new SlotType(23);
	public static SlotType slot15 = new SlotType(15);
	public static SlotType slot16 = new SlotType(16);
	private static SlotType[] typesById;
	public static SlotType slot19 = new SlotType(19);
	static SlotType slot24 = new SlotType(24);
	public static SlotType slot29 = new SlotType(29);
	public static SlotType slot14 = new SlotType(14);
	static SlotType slot27 = new SlotType(27);
	public static SlotType slot28 = new SlotType(28);
	public static SlotType slot30 = new SlotType(30);
	public static SlotType slot26 = new SlotType(26);
	// Login packet types (LoginType): the code fixes no id for them; they take the slots not used elsewhere
	// (slot15 js5, slot28 update) in the order the fields above list them.
	public static SlotType FULL_LOGIN_HANDSHAKE = slot23, HANDSHAKE = slot16, FULL_LOGIN = slot19, GAME_LOGIN = slot24, LOBBY_LOGIN = slot29, CONTINUE = slot14;
	public int id;

	private SlotType(int slotId) {
		this.id = slotId * 876548389;
	}

	static final void pushLookup(ScriptState state) {
		try {
			// The pointer is not moved, so the slot read as the index is the one overwritten.
			state.intStack[state.intStackPointer * 681479919 - 1] = state.scriptContext
					.getIntValues()[state.intStack[681479919 * state.intStackPointer - 1]];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ix.yt()");
		}
	}

	public static void tryOpenMenu() {
		try {
			// Switches to state 18 only from state 14, and only when both isNotReady and isReady
			// return false.
			if (-1233866115 * GameClient.gameState == 14 && !ScenePacketRenderer.isNotReady()
					&& !com.caldavio.rpc.entities.GatewayPacket.isReady()) {
				Bzip2Decoder.setGameState(18);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ix.n()");
		}
	}

	static Font lookupTable;

	static final void pushIsLetter(ScriptState state) {
		try {
			// The read value is cast to char, which keeps its low 16 bits, and 1 or 0 is written
			// back.
			char character = (char) state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = RequestScheduler
					.isValidCharacter(character) ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ix.zg()");
		}
	}

	static final void flushInput() {
		try {
			if (!ScenePacketRenderer.isNotReady()) {
				PackedFlags.resetTimers();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ix.agg()");
		}
	}

	public static final ScriptState acquireFrame() {
		try {
			// A new ScriptState is appended only when the counter equals the list size, so earlier
			// frames are reused. The frame at the counter is returned, and the counter is updated.
			if (597504395 * ComponentState.flushCounter == ComponentState.pendingList.size()) {
				ComponentState.pendingList.add(new ScriptState());
			}

			ScriptState frame = (ScriptState) ComponentState.pendingList.get(ComponentState.flushCounter * 597504395);
			ComponentState.flushCounter -= 1866863069;
			return frame;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ix.a()");
		}
	}

	static {
		typesById = new SlotType[32];
		SlotType[] types = MenuAction.getAllTypes();

		// Only the first 11 types are indexed; a scaled id outside 0 to 31 throws during class
		// initialization.
		for (int i = 0; i < 11; ++i) {
			typesById[-1813470547 * types[i].id] = types[i];
		}

	}
}
