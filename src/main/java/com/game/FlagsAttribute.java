/*
 * Reads one flag byte and four signed bytes, then copies all five values onto fields of the table.
 */
package com.game;

public final class FlagsAttribute extends ScriptCommand {

	private byte firstIndex;

	private byte secondIndex;

	private boolean enabled;

	private byte fourthIndex;

	private byte thirdIndex;

	@Override
	final void decode(ByteStream buffer) {
		try {
			// Only a byte equal to 1 sets the flag; 0, 2 or any other value leaves it false.
			this.enabled = buffer.readUnsignedByte() == 1;
			this.firstIndex = buffer.readByte();
			this.secondIndex = buffer.readByte();
			this.thirdIndex = buffer.readByte();
			this.fourthIndex = buffer.readByte();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agi.a()");
		}
	}

	FlagsAttribute() {
	}

	@Override
	final void apply(ConfigTable table) {
		// The bytes keep their stream order: the first goes to defaultByteA, and the next three go
		// to formatByteA, B and C.
		try {
			table.hasRecordFlag = this.enabled;
			table.defaultByteA = this.firstIndex;
			table.formatByteA = this.secondIndex;
			table.formatByteB = this.thirdIndex;
			table.formatByteC = this.fourthIndex;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agi.f()");
		}
	}
}
