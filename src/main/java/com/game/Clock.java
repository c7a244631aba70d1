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
}
