package com.game;

public final class ShortNode extends LinkedNode {

	public short value;

	public ShortNode(short value) {
		this.value = value;
	}

	/**
	 * Lowers the int stack pointer, then passes the int now at that position to playJingle with
	 * 255.
	 */
	static final void popFrameAndReset(ScriptState top) {
		try {
			top.intStackPointer -= -783761378;
			com.util.functional.StringUtil.Internals.playJingle(top.intStack[top.intStackPointer * 681479919], 255);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abe.sj()");
		}
	}
}
