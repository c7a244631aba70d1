/*
 * Decoder that ignores every packet and has nothing to release, so close does nothing.
 */
package com.game;

import jagtheora.ogg.OggPacket;
import jagtheora.ogg.OggStreamState;

public final class NullDecoder extends AbstractOggDecoder {

	@Override
	final void close() {
	}

	@Override
	final void decodePacket(OggPacket packet) {
	}

	NullDecoder(OggStreamState streamState) {
		super(streamState);
	}
}
