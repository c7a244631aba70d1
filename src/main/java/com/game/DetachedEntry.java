package com.game;

/**
 * A file request sent over the update connection. requestKey holds archive << 32 | file in
 * multiplied form; buffer receives the response, blockOffset counts the bytes of the current
 * block and padding the bytes of the header that are not data.
 */
public final class DetachedEntry extends ArchiveRequest {

	public long requestKey;
	public byte type;
	public boolean priority;
	public ByteStream buffer;
	public int blockOffset;
	public int padding;

	@Override
	public final byte[] getBytes() {
		if (this.pending || this.buffer == null) {
			return null;
		}
		return this.buffer.data;
	}

	@Override
	public final int getSize() {
		if (this.buffer == null) {
			return 0;
		}
		if (!this.pending) {
			return 100;
		}
		int total = this.buffer.data.length - this.padding;
		return total <= 0 ? 0 : (this.buffer.index * 385051775 - this.padding) * 100 / total;
	}
}
