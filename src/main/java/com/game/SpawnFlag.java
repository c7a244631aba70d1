/*
 * Holds exactly three SpawnFlag instances, for values 0, 1 and 2, each stored scaled. Also holds
 * script helpers that read an id or operand, look up a definition or config, and either write a
 * result to the int stack or pass the active frame to another routine.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class SpawnFlag {

	static SpawnFlag typeTwo;

	static SpawnFlag typeOne;

	public int value;

	/**
	 * Built by its field initializer before the static block creates the other two; the private
	 * constructor allows no further instances.
	 */
	static SpawnFlag typeZero = new SpawnFlag(0);

	static {
		typeOne = new SpawnFlag(1);
		typeTwo = new SpawnFlag(2);
	}

	private SpawnFlag(int value) {
		this.value = value * 11911155;
	}

	static final void pushVarbitValue(ScriptState state) {
		try {
			ChatFlags config = null;
			int id = state.currentIntOperands[1883543357 * state.currentIndex];
			if ((config = PathRoute.renderHelper.get(id)) == null) {
				// A missing config throws here, and the catch below wraps it like any other
				// failure.
				throw new RuntimeException();
			} else {
				Integer stored;
				// The key puts the scaled world type id above bit 16 and ORs in the scaled
				// offsetX, e.g. id 1 and offsetX 5 give 65541; a missing entry reads as 0.
				int value = (stored = state.eventQueueRef
						.lookup((-937307905 * GameClient.worldType.id) << 16 | config.offsetX * -1808461691,
								config.offsetY * -2047408817, config.sizeMode * -530058953))
								== null ? 0 : stored;
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value;
			}
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ob.bh()");
		}
	}

	static final void applyMenuLayout(ScriptState state) {
		try {
			WidgetFrame frame = null;
			EntityConfig group = null;
			NpcType entry = (frame = state.secondaryActive ? state.secondaryInterface
					: state.primaryInterface).entry;
			group = frame.group;
			MenuEntries.apply(entry, group, state);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ob.ca()");
		}
	}

	static final void pushProfileName(ScriptState state) {
		try {
			int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			NpcType name = EntityLookup.lookupByHash(hash);
			// Writes nothing itself; CounterState.apply receives the looked-up entry and the
			// state.
			CounterState.apply(name, state);
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ob.fb()");
		}
	}

	static final void pushIsVisible(ScriptState state) {
		try {
			int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			ItemDefinition definition = GameState.sharedCache.lookup(id, false);
			// Writes 1 when the looked-up definition is members, else 0.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = definition.members ? 1 : 0;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ob.aba()");
		}
	}
}
