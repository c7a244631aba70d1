/*
 * Eleven Phase constants, each storing a number whose debug name is an underscore followed by the
 * scaled value, plus script and cleanup helpers. resolve and probe only compute that name and
 * return null. tryRelease calls resolve and discards any Throwable, and releaseIfActive runs it on
 * phase7 when GameClient.cleanupEnabled is set.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class Phase {
	/** The identity kit definitions (KitManager). */
	public static KitManager kits;
	public static Phase phase9 = new Phase(9);
	public static Phase phase2 = new Phase(2);
	public static Phase phase5 = new Phase(5);
	public static Phase phase3 = new Phase(3);
	public static Phase phase4 = new Phase(4);
	public static Phase phase11 = new Phase(11);
	public static Phase phase1 = new Phase(1);
	private static Phase phase7 = new Phase(7);
	public static Phase phase10 = new Phase(10);
	public static Phase phase6 = new Phase(6);
	public static Phase phase8 = new Phase(8);
	private int value;
	public static KitManager stringPool;

	public final String toDebugName() {
		try {
			return "_" + 368445667 * this.value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.a()");
		}
	}

	public final void tryRelease() {
		try {
			try {
				this.resolve();
			} catch (Throwable ignored) {
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.i()");
		}
	}

	public final Object probe() throws Throwable {
		try {
			this.toDebugName();
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.f()");
		}
	}

	public final Object resolve() throws Throwable {
		try {
			this.toDebugName();
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.b()");
		}
	}

	private Phase(int value) {
		this.value = value * -665617205;
	}

	static final void pushDefinitionSize(ScriptState state) {
		try {
			// Reads a component hash from the stack, looks up the component, and writes its scaled
			// scaleX back into a stack slot.
			NpcType component = EntityLookup.lookupByHash(
					state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 7329457 * component.scaleX;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.ry()");
		}
	}

	static final void releaseIfActive() {
		try {
			if (GameClient.cleanupEnabled) {
				phase7.tryRelease();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iy.ano()");
		}
	}
}
