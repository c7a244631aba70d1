package com.game;

/**
 * One element of a vertex stream layout: what SlotPacker packs into its four-bit slots.
 * {@code type} is the element kind the toolkits switch on (GlContext.setProgram: 0 position,
 * 3 colour, 10 two-float texture coordinate, 11 normal) and {@code size} its byte width in the
 * vertex (QuadBatchRenderer writes 3 floats, 4 colour bytes and 2 texture floats per vertex).
 */
public final class VertexFormat {

	/** Width in bits of one packed slot in SlotPacker. */
	static final int SLOT_BITS = 4;

	/**
	 * 16 entries, one for each value a 4-bit slot (SLOT_BITS) can hold, so codes must stay within
	 * 0 to 15.
	 */
	private static final VertexFormat[] BY_CODE = new VertexFormat[16];

	/**
	 * Sizes are 3 floats for position (12 bytes), 4 bytes for colour, 2 floats for texture (8
	 * bytes) and 3 floats for normal (12 bytes).
	 */
	public static final VertexFormat POSITION = new VertexFormat(0, 0, 12);
	public static final VertexFormat COLOR = new VertexFormat(1, 3, 4);
	public static final VertexFormat TEXCOORD = new VertexFormat(2, 10, 8);
	public static final VertexFormat NORMAL = new VertexFormat(3, 11, 12);
	/** One float (GlContext.setProgram type 9); EntityModel's overlay shader reads one per vertex. */
	public static final VertexFormat FLOAT = new VertexFormat(4, 9, 4);

	/** The slot code SlotPacker stores. */
	final int code;
	/** The element kind the toolkits read. */
	public final int type;
	/** Bytes the element takes in a vertex. */
	public final int size;

	private VertexFormat(int code, int type, int size) {
		this.code = code;
		this.type = type;
		this.size = size;
		// Each constant registers itself; reusing a code replaces the earlier entry that fromCode
		// returns.
		BY_CODE[code] = this;
	}

	static VertexFormat fromCode(int code) {
		// Returns null for codes 5 to 15 and throws for codes outside 0 to 15.
		return BY_CODE[code];
	}
}
