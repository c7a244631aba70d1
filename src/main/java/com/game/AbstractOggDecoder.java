/*
 * Base for Ogg stream decoders. submitPacket passes each packet to the subclass's decodePacket and
 * advances packetCount only after decodePacket returns normally. Any RuntimeException is wrapped
 * with a tag.
 */
package com.game;

import jagtheora.ogg.OggPacket;
import jagtheora.ogg.OggStreamState;

public abstract class AbstractOggDecoder extends LinkedNode {

	public OggStreamState streamState;
	public int packetCount;

	public final void submitPacket(OggPacket packet) {
		try {
			decodePacket(packet);
			packetCount += 1765581491;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abi.a()");
		}
	}

	abstract void decodePacket(OggPacket packet);

	abstract void close();

	AbstractOggDecoder(OggStreamState streamState1) {
		streamState = streamState1;
	}
}
