/*
 * Holds a setting with default 0, encoded in typeId as value × 1886334997. It defines no validate
 * of its own, so no range is enforced in this class. findByIndex is a static linear search over
 * Splitter.RenderListener entries by id().
 */
package com.game;

import com.util.functional.Splitter;

public final class ZeroDefaultSetting extends StateMachine {

	@Override
	final int getDefaultId() {
		return 0;
	}

	@Override
	final int getStatus(int id) {
		return 1;
	}

	public ZeroDefaultSetting(Interface owner) {
		super(owner);
	}

	public final int getValue() {
		try {
			return -1598873795 * this.typeId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeb.z(" + ')');
		}
	}

	@Override
	final void apply(int id) {
		try {
			this.typeId = id * 1886334997;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeb.p(" + ')');
		}
	}

	public static Splitter.RenderListener findByIndex(Splitter.RenderListener[] listeners, int index) {
		try {
			Splitter.RenderListener[] candidates = listeners;

			// Returns the first listener whose id() equals index, or null if none does. The
			// array and its entries must be non-null.
			for (int i = 0; i < candidates.length; ++i) {
				Splitter.RenderListener listener = candidates[i];
				// On duplicate ids the earliest array position wins, and an empty array yields
				// null.
				if (index == listener.id()) {
					return listener;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aeb.a(" + ')');
		}
	}

	public ZeroDefaultSetting(int initialStateId, Interface owner) {
		super(initialStateId, owner);
	}
}
