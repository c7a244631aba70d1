package com.game;

/**
 * Reads a standard MIDI file track by track. Each track keeps its own read position (-1 once it
 * has ended), the tick of its next event and its running status. Times are kept in tempo units
 * (microseconds per quarter note times ticks), so a tempo change leaves earlier times in place.
 */
public final class MidiSequence {

	private static final int HEADER = 0x4d546864;
	private static final int TRACK = 0x4d54726b;
	private byte[] data;
	private int position;
	private int[] trackStarts;
	int[] tracks;
	int[] trackTicks;
	private int[] runningStatus;
	int division;
	private int tempo;
	private long timeBase;

	MidiSequence() {
	}

	MidiSequence(byte[] data) {
		load(data);
	}

	final void load(byte[] bytes) {
		data = bytes;
		position = 0;
		// Data that does not begin with the header chunk id is rejected with
		// IllegalArgumentException.
		if (readInt() != HEADER) {
			throw new IllegalArgumentException();
		}
		// The end is taken from the header's length field, so any extra header bytes are skipped.
		// The next 2 bytes skipped are the format field.
		int headerEnd = readInt() + position;
		position += 2;
		int count = readShort();
		division = readShort();
		position = headerEnd;
		trackStarts = new int[count];
		// Only track chunks count toward count; other chunks are skipped by their length. If the
		// data holds fewer tracks than the header says, reading runs past the array and throws.
		for (int track = 0; track < count;) {
			int id = readInt();
			int length = readInt();
			if (id == TRACK) {
				trackStarts[track++] = position;
			}
			position += length;
		}
		// tracks is the working position of each track, and trackStarts keeps the beginnings for
		// restart.
		tracks = trackStarts.clone();
		trackTicks = new int[count];
		runningStatus = new int[count];
		// 500000 microseconds per quarter note is the MIDI default tempo, used until a tempo event
		// arrives.
		tempo = 500000;
		timeBase = 0L;
	}

	final void clear() {
		data = null;
		tracks = null;
		trackTicks = null;
	}

	final boolean isLoaded() {
		return data != null;
	}

	final void selectTrack(int track) {
		position = tracks[track];
	}

	final void markTrackPosition(int track) {
		tracks[track] = position;
	}

	/** The current track has ended; marking its position then takes it out of play. */
	final void finishTrack() {
		position = -1;
	}

	final void readDeltaTime(int track) {
		trackTicks[track] += readVarInt();
	}

	/**
	 * Returns status | data1 << 8 | data2 << 16 for a channel or system message, 1 at the end of
	 * the track, 2 for a tempo change and 0 for any other meta or system-exclusive event.
	 */
	final int readEvent(int track) {
		// A byte below 0x80 is data under running status. It is not consumed, and the track's last
		// status is reused.
		int status = data[position] & 0xff;
		if (status >= 0x80) {
			position++;
			runningStatus[track] = status;
		} else {
			status = runningStatus[track];
		}
		if (status == 0xff) {
			int type = data[position++] & 0xff;
			int length = readVarInt();
			int end = position + length;
			if (type == 0x2f) {
				position = end;
				return 1;
			}
			if (type == 0x51) {
				int value = (data[position] & 0xff) << 16 | (data[position + 1] & 0xff) << 8 | data[position + 2] & 0xff;
				// Keeps time continuous at the change. Example: at tick 960, going from tempo
				// 500000 to 250000, timeBase gains 240000000, and 960 ticks still map to
				// 480000000.
				timeBase += (long) trackTicks[track] * (tempo - value);
				tempo = value;
				position = end;
				return 2;
			}
			position = end;
			return 0;
		}
		// System-exclusive events carry their length right after the status and are skipped whole.
		if (status == 0xf0 || status == 0xf7) {
			position += readVarInt();
			return 0;
		}
		// Program change and channel pressure carry one data byte, other channel messages two.
		// Song position carries two, 0xf1 and 0xf3 one, and other system messages none.
		int size = status >= 0xf0 ? (status == 0xf2 ? 2 : status == 0xf1 || status == 0xf3 ? 1 : 0) : (status & 0xf0) == 0xc0 || (status & 0xf0) == 0xd0 ? 1 : 2;
		int event = status;
		if (size >= 1) {
			event |= (data[position++] & 0xff) << 8;
		}
		if (size >= 2) {
			event |= (data[position++] & 0xff) << 16;
		}
		return event;
	}

	/**
	 * The result is in ticks times microseconds per quarter note; dividing by division gives
	 * microseconds. Example: 480 ticks at 500000 with division 480 gives 500000.
	 */
	final long ticksToTime(int ticks) {
		return timeBase + (long) ticks * tempo;
	}

	/** The unfinished track whose next event comes first. */
	final int nextTrack() {
		int next = -1;
		for (int track = 0; track < tracks.length; track++) {
			// On equal ticks the lower track number wins. The result is -1 when every track has
			// finished.
			if (tracks[track] >= 0 && (next < 0 || trackTicks[track] < trackTicks[next])) {
				next = track;
			}
		}
		return next;
	}

	final boolean isFinished() {
		for (int track = 0; track < tracks.length; track++) {
			if (tracks[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	/** Starts every track again from its beginning, with time going on from clock. */
	final void restart(long clock) {
		timeBase = clock;
		// Each track's first delta time is read here, so trackTicks holds the tick of its first
		// event.
		for (int track = 0; track < tracks.length; track++) {
			trackTicks[track] = 0;
			runningStatus[track] = 0;
			position = trackStarts[track];
			readDeltaTime(track);
			tracks[track] = position;
		}
	}

	/**
	 * Seven bits per byte, high byte first, and continues while the byte's top bit is set.
	 * Example: 0x81 0x00 gives 128.
	 */
	private int readVarInt() {
		int value = 0;
		int b;
		do {
			b = data[position++];
			value = value << 7 | b & 0x7f;
		} while (b < 0);
		return value;
	}

	private int readShort() {
		return (data[position++] & 0xff) << 8 | data[position++] & 0xff;
	}

	/**
	 * Big-endian, as the MIDI file format stores it.
	 */
	private int readInt() {
		return readShort() << 16 | readShort();
	}
}
