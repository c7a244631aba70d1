/*
 * Decodes an optional long key, a text tag and an unsigned-short count, then passes all three to
 * the table's addEntry.
 */
package com.game;

public final class TaggedValueAttribute extends ScriptCommand {

	private long key = 2714659426994184815L;
	private int count = 0;
	private String tag = null;

	@Override
	final void decode(ByteStream buffer) {
		try {
			// A leading byte of 255 means no key follows, so key keeps its initial value. Any
			// other byte is the first byte of the long.
			if (buffer.readUnsignedByte() != 255) {
				// step back over the byte just peeked
				buffer.index -= 116413311;
				this.key = -2714659426994184815L * buffer.readLong();
			}

			this.tag = buffer.readText();
			// The count is an unsigned short, so it starts in the range 0 to 65535.
			this.count = buffer.readUnsignedShort() * 70895925;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agf.a()");
		}
	}

	@Override
	final void apply(ConfigTable table) {
		try {
			table.addEntry(-1747233514558995599L * this.key, this.tag, this.count * 1029636381);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agf.f()");
		}
	}

	TaggedValueAttribute() {
	}
}
