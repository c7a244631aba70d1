package com.game;

/**
 * The component format of a shader vertex attribute. EntityModel's overlay shader reads one 4-byte float per vertex.
 */
public final class AttributeFormat {
	public static final AttributeFormat FLOAT = new AttributeFormat(4);

	/** Bytes one value takes in the vertex. */
	public final int size;

	private AttributeFormat(int size) {
		this.size = size;
	}
}
