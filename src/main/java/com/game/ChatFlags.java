package com.game;

public final class ChatFlags {

	public char keyChar;
	public int offsetX;
	public int offsetY;
	public int sizeMode;
	public static int frameCount;
	public static int frameLimit;

	/**
	 * Default constructor.
	 */
	ChatFlags() {
	}

	/**
	 * Pushes the type of the chat message with the given id, or -1.
	 *
	 * @param script the script state
	 */
	static final void pushChatType(ScriptState script) {
		try {
			// Pops one id and pushes -1 when no message has that id.
			int chatId = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			Message entry = PairCommand.getById(chatId);
			int value = -1;
			if (null != entry) {
				value = entry.type * -945858763;
			}

			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = value;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pq.abv()");
		}
	}

	/**
	 * Pushes whether the local player's status is 1.
	 *
	 * @param script the script state
	 */
	static final void pushMembershipStatus(ScriptState script) {
		try {
			// Pushes 1 only for status 1, and every other status gives 0.
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.playerStatus.getStatus() == 1 ? 1 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pq.ajg()");
		}
	}

	/**
	 * Pushes the current time in minutes.
	 *
	 * @param script the script state
	 */
	static final void pushMinutesSinceEpoch(ScriptState script) {
		try {
			// Whole minutes of nextMonotonicTime, so 125000 ms gives 2.
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = (int) (NpcPatcher.nextMonotonicTime() / 60000L);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pq.akn()");
		}
	}
}
