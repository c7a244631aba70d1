/*
 * Holds an interface id and a clip id as a list node, plus two static helpers: a script
 * instruction that pushes an entry's tip text, and a converter from a day number to day, month and
 * year.
 */
package com.game;

import com.rs.NpcType;
public class ClippedInterfaceRef extends LinkedNode {

	public int interfaceId;

	public int clipId;

	public boolean isVisible() {
		return true;
	}

	public ClippedInterfaceRef(int interfaceId, int cliped) {
		this.interfaceId = interfaceId * 84132523;
		clipId = cliped * -1287090225;
	}

	/**
	 * Pops a hash, looks up the entry and pushes its tip on the object stack, pushing an empty
	 * string when tip is null so one value is always pushed.
	 */
	static final void pushInterfaceName(ScriptState scriptframe) {
		try {
			int widget = scriptframe.intStack[(scriptframe.intStackPointer -= -391880689) * 681479919];
			NpcType iface = EntityLookup.lookupByHash(widget);

			if (iface.tip == null) {
				scriptframe.objectStack[(scriptframe.objectStackPointer += 969361751) * -203050393 - 1] = "";
			} else {
				scriptframe.objectStack[(scriptframe.objectStackPointer += 969361751) * -203050393 - 1] = iface.tip;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acs.sw()");
		}
	}

	/**
	 * setDateTime must run before the reads, since all three come from the shared calendar it
	 * sets.
	 */
	public static int[] getDateParts(int i) {
		try {
			int[] is = new int[3];
			IdleMode.setDateTime(WorldType.dayToTimestamp(i));
			is[0] = CalendarSource.calendar.get(5);
			is[1] = CalendarSource.calendar.get(2);
			is[2] = CalendarSource.calendar.get(1);
			return is;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acs.u()");
		}
	}

	public final boolean isValid() {
		return this.isLinked();
	}
}
