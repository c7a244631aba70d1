package com.game;

public class LinkedNode {

	public LinkedNode next;
	public LinkedNode previous;
	/** The hash key under which a table files this node; stored multiplied like other fields. */
	public long key;
	public static int sharedLimit;
	public static int workerSetting;

	/**
	 * removes this node from the queue and closes the gap
	 */
	public final void unlink() {
		try {
			if (this.previous != null) {
				this.previous.next = this.next;
				this.next.previous = this.previous;
				// Clearing both links makes a second call a no-op.
				this.next = null;
				this.previous = null;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mo.a()");
		}
	}

	/** Whether the node is in a list or table (linked nodes have previous set). */
	public final boolean isLinked() {
		return this.previous != null;
	}

	static final void resetClient() {
		try {

			DateFormatter.clearCaches();
			ScriptOps.hasFocus = false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mo.afj()");
		}
	}

	/**
	 * True only for 8 through 13 and for 1003.
	 */
	public static boolean isSpecialOp(int i) {
		if (9 != i && i != 10 && i != 11 && i != 12 && i != 13 && 1003 != i) {
			if (i == 8) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * An interrupt ends the sleep early without an error. Thread.sleep clears the thread's
	 * interrupt status when it throws.
	 */
	static final void sleepFor(long l) {
		try {
			try {
				Thread.sleep(l);
			} catch (InterruptedException ex) {
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "mo.f()");
		}
	}

	// Stand-ins: script instructions that TextureLoader.runScriptOp dispatches to this class
	// under its other name (ObjectBase); nothing in the code shows what they do (see ScriptOpStandIns).
	static void opcode52(ScriptState state) {}
	static void opcode624(ScriptState state) {}
}
