package com.game;

import com.rs.NpcType;
public final class Clock {
	/**
	 * Wraps any runtime failure with a location tag, like the other methods here.
	 */
	public static long nanoTime() {
		try {
			return System.nanoTime();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tu.a(" + ')');
		}
	}

	/**
	 * Milliseconds of the client's monotonic clock.
	 */
	public final long getMillis() {
		return NpcPatcher.nextMonotonicTime();
	}

	/**
	 * The same clock in whole seconds.
	 */
	public final int getTime() {
		return (int) (getMillis() / 1000L);
	}

	public Clock() {
		// The result is discarded, so constructing a Clock holds no state.
		System.nanoTime();
	}

	static final void runOp(ScriptState scriptstate) {
		try {
			// Pops an entity id and hands its camera state to the query, which reads the rest of
			// the script stack.
			int i = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689) * 681479919];
			NpcType cameraState = EntityLookup.lookupByHash(i);
			CameraStateQuery.run(cameraState, scriptstate);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tu.qc(" + ')');
		}
	}

	/**
	 * The client's monotonic clock in whole seconds, the time stamp of chat messages.
	 */
	static int now() {
		return (int) (NpcPatcher.nextMonotonicTime() / 1000L);
	}

	/**
	 * Runs the client scripts of the given event type for id on a fresh frame, with extra as the
	 * event's argument.
	 */
	static void schedule(ScriptType type, int id, int extra) {
		ClientUtil.setupState(type, id, extra, SlotType.acquireFrame());
	}

	/**
	 * The form a name character is stored in: separators become '_', letters lose their accents
	 * and case, digits and the bracket and hash characters stay; anything else gives 0.
	 */
	static char normalizeChar(char c) {
		if (c == ' ' || c == '\u00a0' || c == '_' || c == '-') {
			return '_';
		}
		if (c == '[' || c == ']' || c == '#') {
			return c;
		}
		if (Character.isLetter(c)) {
			String base = java.text.Normalizer.normalize(String.valueOf(c), java.text.Normalizer.Form.NFD);
			char letter = base.charAt(0);
			return Character.isLetter(letter) ? Character.toLowerCase(letter) : Character.toLowerCase(c);
		}
		if (Character.isDigit(c)) {
			return c;
		}
		return 0;
	}

	// Added (shell-core): the time ClientContext.pushTimeStamp reads, in milliseconds of the
	// monotonic clock (cut to int).
	public final int currentTime() {
		return (int) this.getMillis();
	}
}
