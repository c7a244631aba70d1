/*
 * Reads a slot index and a signed byte, then passes both to the table's setSlotPriority.
 */
package com.game;

public final class ByteIndexAttribute extends ScriptCommand {

	private byte flag;

	public static int sharedCount = 0;
	private int slotIndex = -203579807;

	@Override
	final void decode(ByteStream buffer) {
		try {
			// The index is read before the byte, so the stream must carry the index first.
			this.slotIndex = 203579807 * buffer.readUnsignedShort();
			this.flag = buffer.readByte();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ago.a()");
		}
	}

	ByteIndexAttribute() {
	}

	@Override
	final void apply(ConfigTable table) {
		try {
			table.setSlotPriority(slotIndex * 1481144927, flag);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ago.f()");
		}
	}
}
