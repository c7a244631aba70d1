/*
 * Resolves a display name for a value according to an Orientation, and provides three script
 * handlers that write a login flag, Clock.now() or a MapChunk setting value into a ScriptState's
 * int stack. Each method rethrows any RuntimeException through ErrorWrapper.wrapException.
 */
package com.game;

import com.rs.GameClient;

import com.util.functional.AuthToken;
import com.util.functional.Splitter;

import java.io.File;

public final class TextureNameResolver implements Splitter.RenderListener {
	public static File cacheDir;

	@Override
	public final String resolveName(Orientation orientation, int[] params, long value) {
		try {
			// DEFAULT_HORIZONTAL and, further down, ANCHOR_TOP_LEFT, ANCHOR_TOP and
			// ANCHOR_BOTTOM_LEFT all read nameTable entry params[0] at the value cast to int;
			// DEFAULT_VERTICAL and ANCHOR_NONE read the cached definition's name, and every other
			// orientation gives null.
			if (orientation == Orientation.DEFAULT_HORIZONTAL) {
				return AuthToken.nameTable.getEntry(params[0]).getName((int) value);
			}
			if (orientation == Orientation.DEFAULT_VERTICAL || Orientation.ANCHOR_NONE == orientation) {
				return GameState.sharedCache.getDefinition((int) value, false).name;
			}
			if (orientation != Orientation.ANCHOR_TOP_LEFT && Orientation.ANCHOR_TOP != orientation && orientation != Orientation.ANCHOR_BOTTOM_LEFT) {
				return null;
			}
			return AuthToken.nameTable.getEntry(params[0]).getName((int) value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hn.a()");
		}
	}

	static final void pushBoolFlag(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.loggedIn ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hn.akv(" + ')');
		}
	}

	static final void pushNetStatus(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Clock.now();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hn.un(" + ')');
		}
	}

	static final void pushTimestamp(ScriptState state) {
		try {
			// The value written is MapChunk.getSettingValue of the next
			// NpcPatcher.nextMonotonicTime() result, not the raw time.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = MapChunk.getSettingValue(NpcPatcher.nextMonotonicTime());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hn.akx(" + ')');
		}
	}
}
