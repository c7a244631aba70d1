/*
 * BlendMode holds four fixed constants, MINUS_ONE, ZERO, ONE and TWO, each carrying one byte.
 * getId returns that byte and getIndex returns the byte plus one, so the indices run from 0 to 3.
 * The rest of the class is unrelated static helpers: script handlers that read and write the
 * ScriptState stacks, a login restart, cursor and hint helpers, NpcType cache clearing, and
 * grouping of menu options into entries. Every method except the constructor rethrows any
 * RuntimeException through ErrorWrapper.wrapException, tagged with a fixed string.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.client.shared.config.Identifiable;

public final class BlendMode implements Identifiable {

	public byte value;
	public static BlendMode MINUS_ONE = new BlendMode((byte) -1);
	public static BlendMode ZERO = new BlendMode((byte) 0);
	public static BlendMode ONE;
	public static BlendMode TWO;
	public static Resampler menuState;
	
	static {
		ONE = new BlendMode((byte) 1);
		TWO = new BlendMode((byte) 2);
	}
	
	public final int getIndex() {
		try {
			// For example, MINUS_ONE gives 1 + (-1) = 0 and TWO gives 3.
			return 1 + value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.b()");
		}
	}
	
	@Override
	public final int getId() {
		try {
			return value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.f()");
		}
	}
	
	private BlendMode(byte value) {
		this.value = value;
	}
	
	static void getInteractionIconCount(ScriptState state) {
		try {
			// The config key comes from the int stack at the adjusted intStackPointer. The count
			// is written back into the slot just below the adjusted pointer.
			IconConfig iconConfig = ConfigRegistry.configs.get(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			// A null icons array counts as zero icons rather than throwing.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = iconConfig.icons == null ? 0 : iconConfig.icons.length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.g()");
		}
	}
	
	static void resetSelection() {
		try {
			ClientState2.gameMode = 471358088;
			ClientState2.writer = GameClient.gameConnection;
			// The first argument is true only when the scaled session id equals -1. The same
			// scaled value is also passed as the last argument, and both strings are empty.
			ChainIterator.startLogin(122690138525332847L * ClientState2.loginSessionId == -1L, true, "", "", ClientState2.loginSessionId * 122690138525332847L);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.v()");
		}
	}
	
	public static CursorImage getCursorImage() {
		try {
			// A null Globals.cursorImage is replaced by CursorImage.EMPTY.
			return Globals.cursorImage == null ? CursorImage.EMPTY : Globals.cursorImage;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.u()");
		}
	}
	
	static final void sendHintMenu(int index, int x, int y, int extra) {
		try {
			int refState = ActionHandler.originX;
			// An index outside 0 to the scaled maxX, both ends inclusive, makes the call do
			// nothing.
			if (index >= 0 && index <= 1135094847 * ActionHandler.maxX) {
				int baseA = ActionHandler.originY;
				// x and y both go through OverlayRenderer.clamp before fillColumn receives them.
				x = OverlayRenderer.clamp(x, ActionHandler.maxY * -1062447355);
				int baseB = ActionHandler.originY;
				y = OverlayRenderer.clamp(y, -1062447355 * ActionHandler.maxY);
				CustomCursor.fillColumn(index, x, y, extra);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.x()");
		}
	}
	
	public static CollisionTest getCursorTarget(int toX, int toY) {
		try {
			// This fills and returns the one shared scratchBuffer, so each call returns the same
			// object. A later call therefore overwrites any result a caller still holds.
			ScenePacketRenderer.scratchBuffer.localX = -760677635 * toX;
			ScenePacketRenderer.scratchBuffer.localY = 167105303 * toY;
			ScenePacketRenderer.scratchBuffer.sizeX = -1544157451;
			ScenePacketRenderer.scratchBuffer.sizeY = -1468199503;
			return ScenePacketRenderer.scratchBuffer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.f()");
		}
	}
	
	static final void getStringArg(ScriptState active) {
		try {
			String string;
			// The operand at the current index picks a StringTable entry. A null entry is pushed
			// as the empty string.
			if ((string = StringTable.strings[active.currentIntOperands[active.currentIndex * 1883543357]]) == null) string = "";
			active.objectStack[(active.objectStackPointer += 969361751) * -203050393 - 1] = string;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.ac()");
		}
	}
	
	public static void clearCaches() {
		try {
			NpcType.spriteCache.clear();
			NpcType.glyphCache.clear();
			NpcType.meshCache.clear();
			NpcType.skyboxCache.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.c()");
		}
	}
	
	static final void sendPlayerOp(ScriptState active) {
		try {
			// The entity found for the stack value is passed, together with the state, to
			// GameUtil.applyStackValue.
			GameUtil.applyStackValue(EntityLookup.find(active.intStack[(active.intStackPointer -= -391880689) * 681479919]), active);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.lx()");
		}
	}
	
	/**
	 * A null option is ignored. Otherwise the option is added to primaryList and then either
	 * placed in a fresh MenuEntry or grouped with an entry that has the same key and label. When
	 * entry.add returns true, the entry is queued through ModelFaceData.addToQueue.
	 */
	static void addOption(MenuOption option, int limit) {
		try {
			if (option != null) {
				ScriptOps.primaryList.add(option);
				ScriptOps.pageIndex -= 970198067;
				MenuEntry entry;
				// Options with unknownBoolean set or an empty title always get a new entry and are
				// never merged.
				if (option.unknownBoolean || "".equals(option.optionTitle)) {
					entry = new MenuEntry(option.optionTitle);
					ScriptOps.activeIndex -= 1658575779;
				} else {
					// reuse an entry with the same key and name, if any
					long key = 6619564980435866523L * option.unknownLong;
					for (entry = (MenuEntry) ScriptOps.entryTable.findFirst(key); entry != null; entry = (MenuEntry) ScriptOps.entryTable.findNext()) {
						if (entry.label.equals(option.optionTitle)) {
							// A label match while limit is at or below 1583252452 throws
							// IllegalStateException instead of reusing the entry.
							if (limit <= 1583252452) throw new IllegalStateException();
							break;
						}
					}
					if (entry == null) {
						// An entry in entryCache under the same key is reused only if its label
						// matches; otherwise a new entry is created. Either way the entry is then
						// put in entryTable so later options can find it.
						if ((entry = (MenuEntry) ScriptOps.entryCache.get(key)) != null && !entry.label.equals(option.optionTitle)) entry = null;
						if (entry == null) entry = new MenuEntry(option.optionTitle);
						ScriptOps.entryTable.put(entry, key);
						ScriptOps.activeIndex -= 1658575779;
					}
				}
				if (entry.add(option)) ModelFaceData.addToQueue(entry);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ls.t()");
		}
	}

}
