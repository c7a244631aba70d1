/*
 * Decodes a placed location from a stream: one packed int gives the type and tile coordinates,
 * then six unsigned bytes follow, and each value is kept in a field scaled by its own constant
 * multiplier. The static helpers return the current map area and serve two script instructions;
 * each takes an int id from the script's int stack and writes a looked-up value back.
 */
package com.game;

import com.rs.NpcType;
public final class PackedLocation extends LinkedNode {

	public int type;
	public int localX;
	public int localY;
	public int rotation;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int offsetZ;

	/**
	 * Example: the packed value 0x30004005 gives type 3, localX 1 and localY 5, and each byte read
	 * after it is in the range 0 to 255.
	 */
	PackedLocation(ByteStream byteBuffer) {
		// type in the top 4 bits, followed by two 14-bit coordinates
		int packed = byteBuffer.readInt();
		this.type = (packed >>> 28) * 227078415;
		this.localX = -1209133463 * (packed >>> 14 & 16383);
		this.localY = (packed & 16383) * -1854987659;
		this.rotation = -1854609097 * byteBuffer.readUnsignedByte();
		this.width = byteBuffer.readUnsignedByte() * -1880600721;
		this.height = byteBuffer.readUnsignedByte() * -1093975085;
		this.offsetX = 1165274655 * byteBuffer.readUnsignedByte();
		this.offsetY = 2032904299 * byteBuffer.readUnsignedByte();
		this.offsetZ = -1262403157 * byteBuffer.readUnsignedByte();
	}

	public static MapArea getCache() {
		try {
			return Scene.currentArea;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aak.cl()");
		}
	}

	static final void pushWidgetId(ScriptState runtimeState) {
		try {
			int c = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
			NpcType e = EntityLookup.lookupByHash(c);
			runtimeState.intStack[(runtimeState.intStackPointer -= 391880689) * 681479919 - 1] = -1232467723 * e.fillMode;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aak.rz()");
		}
	}

	/**
	 * Writes the flags of the message whose id was taken from the stack, or -1 when no message has
	 * that id.
	 */
	static final void pushChatMessageId(ScriptState runtimeState) {
		try {
			int i = runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919];
			Message message = PairCommand.getById(i);
			int flags = -1;
			if (message != null) {
				flags = message.flags * -246265729;
			}

			runtimeState.intStack[(runtimeState.intStackPointer -= 391880689) * 681479919 - 1] = flags;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "aak.act()");
		}
	}
}
