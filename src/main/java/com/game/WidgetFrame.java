/*
 * Holds a group and one of its entries as a pair, and clears both together on failure. The pair is
 * set either from a group and index or from a packed index whose upper 16 bits pick the group. The
 * static helpers time a small renderer benchmark and act as script handlers that pop or push entry
 * fields, memory figures and menu option data.
 */
package com.game;
import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;


import java.awt.Canvas;

public final class WidgetFrame {
	public EntityConfig group;
	public NpcType entry;

	/**
	 * A null group, or an index the group has no entry for, clears both fields and returns false,
	 * so the pair is never left half set.
	 */
	final boolean trySetEntry(EntityConfig group, int index) {
		try {
			NpcType entry;
			if (group == null || (entry = group.findEntry(index)) == null) {
				this.clearEntry();
				return false;
			} else {
				this.group = group;
				this.entry = entry;
				return true;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.b()");
		}
	}

	final boolean trySetEntryAt(int index, int subIndex) {
		try {
			NpcType entry;
			if ((entry = NewsFetcher.getComponent(index, subIndex)) != null) {
				// the upper 16 bits of the index select the group
				this.group = AudioHolder.entityConfigs[index >> 16];
				this.entry = entry;
				return true;
			} else {
				this.clearEntry();
				return false;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.f()");
		}
	}

	/**
	 * Looks the entry up again in the group by its packed uid and returns whatever the group now
	 * holds for that uid; both fields must be set first.
	 */
	final NpcType resolveEntry() {
		try {
			return this.group.findEntry(this.entry.packedUid * -440872681);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.a()");
		}
	}

	private void clearEntry() {
		try {
			this.group = null;
			this.entry = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.p()");
		}
	}

	WidgetFrame() {
	}

	static final void popBooleanFlag(ScriptState scriptstate) {
		try {
			// Only a popped 1 sets the flag; any other value clears it.
			Scene.widgetDirty = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
					* 681479919] == 1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.aez()");
		}
	}

	/**
	 * Times 10,000 test triangles on a mode 0 renderer over a 100 by 100 canvas, measured in the
	 * units of nextMonotonicTime. The fill and destroy come after the second clock reading, so
	 * only the drawing is timed.
	 */
	public static int benchmarkRenderer() {
		try {
			Canvas canvas;
			(canvas = new Canvas()).setSize(100, 100);
			AbstractRenderer renderer = RendererFactory.create(0, canvas, null, null, 0);
			long l = NpcPatcher.nextMonotonicTime();
			for (int i = 0; i < 10000; i++) {
				renderer.drawTestTriangle();
			}
			int i = (int) (NpcPatcher.nextMonotonicTime() - l);
			renderer.fillRect(0, 0, 100, 100, -16777216);
			renderer.destroy();
			return i;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.f()");
		}
	}

	static final void pushEntryCount(ScriptState scriptstate) {
		try {
			NpcType entry = EntityLookup.getEntity(scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
					* 681479919]);
			scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = entry.scrollHeight * -1086526073;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.rb()");
		}
	}

	static final void pushMemoryShift(ScriptState scriptstate) {
		try {
			// The cast binds before the shift, so availableMemory is cut to int first and then
			// divided by 8, rounding down; 80 gives 10.
			scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = (int) GameClient.availableMemory >> 3;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.agr()");
		}
	}

	static final void pushMenuOptionInfo(MenuOption contextMenuOption, ScriptState scriptstate) {
		try {
			// Pushes one int, the menu type, then three strings in fixed order: tooltip, option
			// text, target.
			scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = RequestScheduler
					.getContextMenuType(contextMenuOption);
			scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = DataStore.getTooltipText(contextMenuOption);
			scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = ConfigEntry.getOptionText(contextMenuOption);
			scriptstate.objectStack[(scriptstate.objectStackPointer += 969361751) * -203050393 - 1] = MenuOptionTarget.getTarget(contextMenuOption);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.v()");
		}
	}

	public static final void setScriptFlags(boolean enabled) {
		try {
			// Sets both codes and the enabled flag in one call.
			ScriptFlagState.primaryCode = 81989786;
			ScriptFlagState.enabled = enabled;
			ScriptFlagState.secondaryCode = -103863990;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qd.a()");
		}
	}
}
