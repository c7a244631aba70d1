/*
 * Decodes an int followed by a long and stores them in the table through setLongValue, with the
 * int passed as the first argument and the long as the second.
 */
package com.game;

public final class LongIntAttribute extends ScriptCommand {

	private long timestamp;
	private int flags;

	@Override
	final void apply(ConfigTable table) {
		try {
			table.setLongValue(flags * -994398103, 1342935022598277865L * timestamp);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agn.f()");
		}
	}

	@Override
	final void decode(ByteStream buffer) {
		try {
			flags = buffer.readInt() * 1255006169;
			timestamp = 3352878270957006169L * buffer.readLong();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agn.a()");
		}
	}

	LongIntAttribute() {
	}

}
