package com.game;

import java.io.EOFException;
import java.io.IOException;

/**
 * A cache file read through a buffer of bufferSize bytes. Reads are served from the buffer when
 * it holds the bytes and refill it otherwise; writes go to the file at once and drop any buffered
 * bytes they overlap. length() counts bytes written past the old end.
 */
public final class CachedStore {

	private RandomAccessWrapper file;
	private byte[] buffer;
	/**
	 * -1 marks the buffer as holding nothing. Both read and write test for it.
	 */
	private long bufferStart = -1L;
	private int bufferLength;
	private long position;
	private long fileLength;

	public CachedStore(RandomAccessWrapper file, int bufferSize) throws IOException {
		this.file = file;
		this.fileLength = file.length();
		this.buffer = new byte[bufferSize];
	}

	/**
	 * Only the logical position moves. The file itself is seeked at the next fill or write.
	 */
	public final void seek(long position) throws IOException {
		if (position < 0L) {
			throw new IOException("Invalid seek to " + position + " in file " + this.file);
		}
		this.position = position;
	}

	/**
	 * Returns the tracked length, which only grows through writes here; the file is not asked
	 * again.
	 */
	public final long length() throws IOException {
		return this.fileLength;
	}

	public final void close() throws IOException {
		this.file.close();
	}

	/**
	 * Reads exactly length bytes at the current position, or throws EOFException when the file
	 * ends first.
	 */
	public final void read(byte[] data, int offset, int length, int ignored) throws IOException {
		// The last parameter is not read.
		while (length > 0) {
			// Refills when nothing is buffered, or when the position lies outside [bufferStart,
			// bufferStart + bufferLength).
			if (this.bufferStart == -1L || this.position < this.bufferStart || this.position >= this.bufferStart + (long) this.bufferLength) {
				this.fill();
			}
			int available = (int) (this.bufferStart + (long) this.bufferLength - this.position);
			// A refill at or past the end of the file buffers nothing, so available is 0 there.
			if (available <= 0) {
				throw new EOFException();
			}
			int count = Math.min(available, length);
			// For example, with bufferStart 4096 and position 4100, copying starts at buffer index
			// 4.
			System.arraycopy(this.buffer, (int) (this.position - this.bufferStart), data, offset, count);
			this.position += (long) count;
			offset += count;
			length -= count;
		}
	}

	private void fill() throws IOException {
		this.bufferStart = this.position;
		this.bufferLength = 0;
		this.file.seek(this.position);
		while (this.bufferLength < this.buffer.length) {
			int count = this.file.read(this.buffer, this.bufferLength, this.buffer.length - this.bufferLength);
			// A read returning 0 or -1 ends the fill, so near the end of the file the buffer can
			// hold fewer bytes than its size.
			if (count <= 0) {
				break;
			}
			this.bufferLength += count;
		}
	}

	public final void write(byte[] data, int offset, int length) throws IOException {
		this.file.seek(this.position);
		this.file.write(data, offset, length);
		// The buffer is dropped only when [position, position + length) overlaps the buffered
		// range. A write that starts exactly at its end keeps it.
		if (this.bufferStart != -1L && this.position < this.bufferStart + (long) this.bufferLength && this.position + (long) length > this.bufferStart) {
			this.bufferStart = -1L;
		}
		this.position += (long) length;
		// The length never shrinks; overwriting inside the file leaves it unchanged.
		if (this.position > this.fileLength) {
			this.fileLength = this.position;
		}
	}

	// Stand-in: the component instruction of the missing half (MiscUtil.invokeWidgetScript); it does
	// nothing.
	public static void invoke(com.rs.NpcType component, EntityConfig group, ScriptState state) {
	}
}
