/*
 * Holds view settings (phase, levels, mode, speed and flags), with mode starting as DISABLED. It
 * also hosts static helpers. setViewport writes a rectangle into the shared ground item cache, and
 * three script handlers resolve an entity or message from an int-stack argument and use it.
 */
package com.game;

import com.rs.NpcType;

public final class ViewState {
	int phase = 2100310889;
	int[] levels;
	PacketFlag mode;
	int speed = -192677437;
	int flags;
	public static long timestamp;

	ViewState() {
		this.mode = PacketFlag.DISABLED;
		this.flags = 544205675;
	}

	/**
	 * Writes the four values into the single shared ScenePacketRenderer.groundItemCache and
	 * returns that same object, so each call overwrites the rectangle that every earlier caller
	 * holds.
	 */
	public static CollisionTest setViewport(int left, int top, int width, int sceneHeight) {
		try {
			ScenePacketRenderer.groundItemCache.localX = -760677635 * left;
			ScenePacketRenderer.groundItemCache.localY = 167105303 * top;
			ScenePacketRenderer.groundItemCache.sizeX = -1544157451 * width;
			ScenePacketRenderer.groundItemCache.sizeY = -1468199503 * sceneHeight;
			BlockCollisionTest region = ScenePacketRenderer.groundItemCache;
			return ScenePacketRenderer.groundItemCache;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "no.b(" + ')');
		}
	}

	static final void pushObjectSize(ScriptState frame) {
		try {
			NpcType npcType = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			// Pops an entity hash and pushes its modelYaw.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1004185785 * npcType.modelYaw;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "no.rr(" + ')');
		}
	}

	static final void pushChatText(ScriptState frame) {
		try {
			Message message = PairCommand.getById(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			// Falls back to an empty string when no message has that id or its name is null, so a
			// String is always pushed onto the object stack.
			String text = "";
			if (message != null && message.name != null) {
				text = message.name;
			}
			frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "no.abo(" + ')');
		}
	}

	static final void pushObjectInfo(ScriptState frame) {
		try {
			NpcType npcType = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			// Resolves the entity by hash and hands it, together with the frame, to
			// ScriptOps4.setLinkedId.
			ScriptOps4.setLinkedId(npcType, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "no.il(" + ')');
		}
	}
}
