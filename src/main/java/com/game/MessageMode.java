/*
 * MessageMode instances each carry a numeric code and a label, all created with empty labels, and
 * act as RenderListener values through getCode and toString. Two static helpers read an interface
 * slot for a script and release the icon renderer.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.Splitter.RenderListener;

public final class MessageMode implements RenderListener {

	private static MessageMode GAME;
	private static MessageMode FRIEND;
	private static MessageMode CLAN;
	private static MessageMode TRADE;
	private static MessageMode NONE = new MessageMode(0, "");
	private int code;
	private String label;

	static {
		GAME = new MessageMode(1, "");
		TRADE = new MessageMode(2, "");
		FRIEND = new MessageMode(3, "");
		CLAN = new MessageMode(4, "");
		new MessageMode(5, "");
		new MessageMode(6, "");
		MessageMode[] modes = new MessageMode[]{NONE, GAME, TRADE, CLAN, FRIEND};
		new MessageMode("");
	}

	private MessageMode(String label) {
		this.code = 2023606393;
		this.label = label;
	}

	@Override
	public final int getCode() {
		try {
			// The constructor stores code multiplied by one constant, and it is multiplied by
			// another here.
			return 1711922743 * this.code;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vg.f()");
		}
	}

	private MessageMode(int code, String text) {
		this.code = code * -2023606393;
		this.label = text;
	}

	@Override
	public final String toString() {
		try {
			return this.label;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vg.toString()");
		}
	}

	static final void pushPlaneIndex(ScriptState frame) {
		try {
			// Uses the secondary interface while secondaryActive is set, otherwise the primary
			// one.
			NpcType camera = (frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry;
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = camera.slotX * -749038817;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vg.oh()");
		}
	}

	static void releaseCanvas() {
		try {
			// Does nothing when no renderer exists; drawPendingSprites builds a fresh renderer and
			// font on its next non-zero-mode call.
			if (ConfigRegistry.iconRenderer != null) {
				ConfigRegistry.iconRenderer.dispose();
				ConfigRegistry.iconRenderer = null;
				ConfigRegistry.iconFont = null;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vg.b()");
		}
	}
}
