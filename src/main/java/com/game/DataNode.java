/*
 * A flagged entity carrying width, label, description and timeout fields, whose definition is
 * fetched from a shared image cache by its index.
 */
package com.game;

public final class DataNode extends FlaggedEntity {
	public int width;
	public String label;
	public String description;
	public int timeout;

	public DataNode() {
		this.timeout = 718385687;
	}

	public final ScriptOpcodes getDefinition() {
		try {
			return ImagePixelBuffer.imageCache[-1414474747 * this.definitionIndex];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "acw.r()");
		}
	}
}
