/*
 * Decodes a string and sets it as the table's name.
 */
package com.game;

public final class StringAttribute extends ScriptCommand {

	private String value;

	@Override
	final void decode(ByteStream buffer) {
		try {
			value = buffer.readString(1228886023);
			// The int after the string is read and discarded, which moves the stream past the rest
			// of this command's data.
			buffer.readInt();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agc.a()");
		}
	}

	@Override
	final void apply(ConfigTable table) {
		try {
			table.name = value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agc.f()");
		}
	}

	StringAttribute() {
	}

}
