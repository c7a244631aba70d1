/*
 * Holds a byte array as a list node, plus a script instruction that pops the top object into the
 * local slot named by the current operand.
 */
package com.game;

public final class DataHolder extends LinkedNode {
	public DataHolder(byte[] data) {
		this.data = data;
	}

	static final void popStringToArray(ScriptState state) {
		try {
			state.localObjects[state.currentIntOperands[1883543357
					* state.currentIndex]] = state.objectStack[(state.objectStackPointer -= 969361751)
							* -203050393];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abm.af()");
		}
	}

	public byte[] data;
}
