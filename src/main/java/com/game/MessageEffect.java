/*
 * Places a timed text message in the world at a tile, using the tile's height on the current
 * plane. The file also posts events through EventBus.
 */
package com.game;

import com.rs.GameClient;

import com.game.ClientContext;

public final class MessageEffect extends SceneObject5 {

	private int x;
	private int y;
	private int delayTicks;
	private String text;
	private int color;

	MessageEffect(ByteStream stream) {
		super(stream);
		x = stream.readUnsignedShort() * -1972913347;
		y = stream.readUnsignedShort() * 1250113173;
		text = stream.readString(2035314126);
		delayTicks = stream.readInt() * -1423918679;
		color = stream.readUnsignedShort() * 1154354255;
	}

	@Override
	public final void update() {
		try {
			// The tile height is looked up for the same x, y and plane the message is placed at.
			SceneQueue.addOverlayMessage(1855729883 * GameClient.plane, -1180797931 * x, y * -1854610243, InputState.getTileHeight(-1180797931 * x, y * -1854610243, 1855729883 * GameClient.plane), color * -745698641, delayTicks * 1817377433, this.text);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yn.f()");
		}
	}

	public static void closeChannel(int count) {
		try {
			// Fires event kind 16, keyed by count, at once.
			EventBus.getOrCreateEvent(16, count).fire();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yn.l()");
		}
	}

	public static void sendPulse(int kind, int id, int type, int amount) {
		try {
			// The key packs id in the upper 32 bits and kind in the lower. kind is widened with
			// sign extension, so a negative kind fills the upper bits too. For id 3 and kind 5 the
			// key is 0x0000000300000005.
			PulseEvent event = EventBus.getOrCreateEvent(18, (long) id << 32 | kind);
			// The event may already exist, so it is reset before the two values are set.
			event.reset();
			event.primaryValue = type * 1274450087;
			event.secondaryValue = amount * 293101103;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "yn.am()");
		}
	}

}
