package com.game;

import com.rs.NpcType;
import com.client.shared.core.LookupInvoker;

/**
 * Ordered by priority alone. equals compares value alone, so the two can disagree.
 */
public final class CacheEntry implements Comparable<Object> {

	/**
	 * Pops one string. If readIntArray accepts it, the last character is cut off before the args
	 * are built.
	 */
	public static final void loadStringParams(NpcType container, ScriptState state) {
		try {
			String text = (String) state.objectStack[(state.objectStackPointer -= 969361751)
					* -203050393];
			if (null != PlacedSprite.readIntArray(text, state)) {
				text = text.substring(0, text.length() - 1);
			}
			container.slotValueArray = Startup.buildScriptArgs(text, state);
			container.hasParams = true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.lv()");
		}
	}

	long timestamp;
	Object key;
	Object value;
	long priority;
	static int instanceCount;

	private int comparePriority(CacheEntry b) {
		try {
			// Explicit comparisons rather than subtraction, so large priorities cannot overflow
			// the result.
			if (-547428082756159857L * priority < -547428082756159857L * b.priority) {
				return -1;
			}
			if (-547428082756159857L * priority > -547428082756159857L * b.priority) {
				return 1;
			}
			return 0;

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.a()");
		}
	}

	@Override
	public final int compareTo(Object a) {
		try {
			CacheEntry b = (CacheEntry) a;
			return comparePriority(b);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.compareTo()");
		}
	}

	CacheEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		try {
			if (!(obj instanceof CacheEntry)) {
				// A non-CacheEntry argument, null included, throws instead of returning false.
				throw new IllegalArgumentException();
			}
			return value.equals(((CacheEntry) obj).value);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.equals()");
		}
	}

	/**
	 * Pops one int and dispatches to the lookup registered for that hash.
	 */
	static final void dispatchLookup(ScriptState state) {
		try {
			EntityLookup callback = EntityLookup.lookupByHash(state.intStack[
				(state.intStackPointer -= -391880689) * 681479919]);
			LookupInvoker.invoke(callback, state);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "kx.km()");
		}
	}

	/**
	 * Only modes 1, 3 and 5 are supported.
	 */
	public static boolean isSupportedMode(int mode) {
		if (mode != 1 && mode != 3 && mode != 5) {
			return false;
		}
		return true;
	}
}
