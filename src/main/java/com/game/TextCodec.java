/*
 * Static helpers for the script interpreter. They look up character codes, push values onto a
 * frame's int stack, parse raw bytes as a ClientScriptDef, and apply the active interface's entry
 * to its group.
 */
package com.game;

import com.rs.NpcType;

import com.rs.GameClient;

public final class TextCodec {

	public byte kind;
	public String label;
	public int width;
	public static int staticCountA;
	public static int staticCountB;

	TextCodec() {
	}

	/**
	 * Returns -1 for characters past the end of Base64Codec.base64DecodeTable; otherwise returns
	 * the table's value for the character.
	 */
	public static int charToCode(char c) {
		try {
			if (c < 0 || c >= Base64Codec.base64DecodeTable.length)
				return -1;
			return Base64Codec.base64DecodeTable[c];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.a()");
		}
	}

	/**
	 * Pushes a value taken from GameClient.tickCount, writing one slot below the advanced pointer,
	 * which is the new top.
	 */
	static final void pushWorldId(ScriptState frame) {
		try {
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 443738891 * GameClient.tickCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.tx()");
		}
	}

	static ClientScriptDef wrapBytes(byte[] bytes) {
		try {
			return new ClientScriptDef(new ByteStream(bytes));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.p()");
		}
	}

	/**
	 * Uses the secondary interface when secondaryActive is set, else the primary. A true flag
	 * binds its entry to the group through GameClient; false applies it through TextureDef.
	 */
	static final void applyMapOverlay(boolean flag, ScriptState frame) {
		try {
			WidgetFrame widgetFrame;
			NpcType npcType = (widgetFrame = frame.secondaryActive ? frame.secondaryInterface
					: frame.primaryInterface).entry;
			EntityConfig widgetSlot = widgetFrame.group;
			if (flag)
				GameClient.bindSlot(widgetSlot, npcType);
			else
				TextureDef.applyWidget(widgetSlot, npcType, (byte) -3);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.cd()");
		}
	}

	static final void pushTimestamp(ScriptState frame) {
		try {
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = WidgetFrame.benchmarkRenderer();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "gq.um()");
		}
	}

}
