/*
 * Decodes an Ogg subtitle stream packet by packet. The first packet supplies the granule rate, the
 * language and the category. After that, a data packet replaces the current cue's start time, end
 * time and text, which the getters expose. Cue times are granule positions multiplied by the
 * denominator and divided by the numerator, and malformed packets raise IllegalStateException.
 */
package com.game;

import jagtheora.ogg.OggPacket;
import jagtheora.ogg.OggStreamState;

public final class TheoraSubtitleDecoder extends AbstractOggDecoder {
	
	public final float getStartTime() {
		try {
			return this.startTime;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajv.n()");
		}
	}

	public final float getEndTime() {
		try {
			return this.endTime;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajv.s()");
		}
	}

	public final String getText() {
		try {
			return this.text;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajv.z()");
		}
	}

	@Override
	final void close() {
	}

	@Override
	final void decodePacket(OggPacket packet) {
		try {
			// After the first packet, packets are read only when the header named the category
			// SUB; the packet counter is inherited.
			if (this.packetCount * -1312498565 <= 0
					|| "SUB".equals(this.category)) {
				ByteStream stream;
				int packetType = (stream = new ByteStream(packet.getData())).readUnsignedByte();
				// Packets counted up to 8 are header packets and only the first is parsed. Cue
				// packets come later and must start with a zero type byte.
				if (this.packetCount * -1312498565 <= 8) {
					if (0 == (packetType | 128)) {
						throw new IllegalStateException();
					}

					if (this.packetCount * -1312498565 == 0) {
						stream.index -= 1617461143;
						this.granuleNumerator = stream.readIntLE() * 33758645;
						this.granuleDenominator = stream.readIntLE() * 1857578037;
						// Both values scale every cue time, and the numerator is the divisor, so a
						// zero in either is rejected.
						if (this.granuleNumerator * -180836195 == 0
								|| this.granuleDenominator * 2110967325 == 0) {
							throw new IllegalStateException();
						}

						// Language and category each come from a fixed 16-byte field, read through
						// one reused buffer whose index is reset between the two reads.
						ByteStream nameBuffer = new ByteStream(16);
						stream.readBytes(nameBuffer.data, 0, 16);
						this.language = nameBuffer.readString(-1838621769);
						nameBuffer.index = 0;
						stream.readBytes(nameBuffer.data, 0, 16);
						this.category = nameBuffer.readString(1476138543);
						return;
					}
				} else if (packetType == 0) {
					long start = stream.readLongLE();
					long duration = stream.readLongLE();
					long backlink = stream.readLongLE();
					// Rejects negative fields and a backlink that reaches past the start.
					if (start < 0L || duration < 0L || backlink < 0L
							|| backlink > start) {
						throw new IllegalStateException();
					}

					// Example: start 300 with denominator 1 and numerator 30 gives 10.0, and a
					// duration of 60 then gives an end time of 12.0.
					this.startTime = (float)(start * (this.granuleDenominator
							* 2110967325)) / (this.granuleNumerator
							* -180836195);
					this.endTime = (float)((start + duration)
							* (this.granuleDenominator * 2110967325))
							/ (this.granuleNumerator * -180836195);
					int length;
					// The declared length must fit in the bytes left after the current position,
					// so the UTF-8 decode stays inside the packet.
					if ((length = stream.readIntLE()) < 0
							|| length > stream.data.length
									- 385051775 * stream.index) {
						throw new IllegalStateException();
					}

					this.text = FileChooserTask.decodeUtf8(stream.data,
							stream.index * 385051775, length);
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajv.f()");
		}
	}

	final String getLanguage() {
		try {
			return this.language;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajv.q()");
		}
	}

	TheoraSubtitleDecoder(OggStreamState streamState) {
		super(streamState);
	}

	private String language;
	private String category;
	private int granuleDenominator;
	private int granuleNumerator;
	private float endTime;
	private String text;
	private float startTime;
}
