/*
 * Removes a scene object described by a pending menu entry, once the pulse sink holds the id read
 * from the stream. The file also carries a script handler that writes a player field and saves it,
 * and a clock accessor.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.GameShell;

public final class ConfigEffect extends SceneObject5 {

	private int entryIndex;
	private int objectId2;
	public static NpcType lastActor;

	ConfigEffect(ByteStream buf) {
		super(buf);
		entryIndex = buf.readUnsignedShort() * -40183047;
		objectId2 = buf.readVarInt() * -1186011313;
	}

	@Override
	public final void update() {
		try {
			ClientUtils menuEntry = ClientState2.menuArray[-878655671 * entryIndex];
			// Position, plane, group and type all come from the menu entry at entryIndex; only
			// objectId2 comes from this effect.
			ObjectRemover.removeObject(-637425735 * menuEntry.pendingFlag, -123379955 * menuEntry.pendingCount, menuEntry.pendingX * 1400706617, menuEntry.typeRef.group * -6749525, menuEntry.typeRef.type * -1976050083, menuEntry.pendingY * 1067426701, 1204408239 * objectId2);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xd.f()");
		}
	}

	@Override
	final boolean isDrawable() {
		try {
			// The effect is drawable only once the sink entry for objectId2 has loaded.
			return IdentityWeakMap.pulseSink.get(objectId2 * 1204408239).isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xd.p()");
		}
	}

	static final void pushCommand(ScriptState state) {
		try {
			Interface playerState = Client.localPlayerState;
			// Takes the top int as the new value of the player's current field.
			playerState.setField(playerState.fieldId, state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			// Saves right after the change, then clears the save request flag.
			WorldUpdater.saveState();
			GameClient.saveRequested = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xd.aid()");
		}
	}

	static long currentTimeMillis() {
		try {
			return GameShell.clock.getMillis();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xd.aa()");
		}
	}

}
