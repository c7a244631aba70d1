/*
 * Moves a widget's actor to a position, rotation and opacity read from the stream, with a mask
 * byte choosing which of these are present.
 */
package com.game;

import com.rs.GameClient;

public final class MoveEffect extends SceneObject5 {

	private int entryIndex;
	private int x;
	private int y;
	private int z;
	private int rotation;
	private int alpha;
	public static int lastX;
	public static int lastY;

	@Override
	public final void update() {
		try {
			Actor actor = ClientState2.widgetArray[1062834473 * entryIndex].getActor();
			int targetX = 537594387 * x;
			int targetY = y * -1750222503;
			int targetZ = -172156501 * z;
			int angle = rotation * 376713895;
			int opacity = -1529152547 * alpha;
			// The current tick is passed as the move's start time.
			int offset = 443738891 * GameClient.tickCount;
			actor.moveTo(targetX, targetY, targetZ, angle, offset, 0, opacity, false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xe.f()");
		}
	}

	MoveEffect(ByteStream buf) {
		super(buf);
		entryIndex = buf.readUnsignedShort() * -451568871;
		int mask;
		// Bit 1 of the mask means x and y follow in the stream; otherwise fixed defaults are
		// stored.
		if (((mask = buf.readUnsignedByte()) & 1) != 0) {
			x = buf.readUnsignedShort() * -1685041125;
			y = buf.readUnsignedShort() * -1587740951;
		} else {
			x = 1685041125;
			y = 1587740951;
		}

		// Bit 2 of the mask brings z and rotation the same way.
		if ((mask & 2) != 0) {
			z = buf.readUnsignedShort() * -455796477;
			rotation = buf.readUnsignedShort() * 1360155927;
		} else {
			z = 455796477;
			rotation = -1360155927;
		}

		if ((mask & 4) != 0) {
			int current = buf.readUnsignedShort();
			int max = buf.readUnsignedShort();
			// Scales current out of max to 0-255, so max must be nonzero; 150 of 300 gives 127.
			int newAlpha = current * 255 / max;
			// Keeps a small nonzero share from rounding down to fully clear: 1 of 300 gives 0,
			// which is raised to 1.
			if (current > 0 && newAlpha <= 0) {
				newAlpha = 1;
			}

			alpha = -592825227 * newAlpha;
		} else {
			alpha = 592825227;
		}

	}

}
