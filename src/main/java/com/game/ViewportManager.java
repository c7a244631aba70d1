/*
 * Holds a pool of reusable instances, and computes the 3D viewport rectangle and the projection
 * scale. setViewport picks a zoom from the height, clamps the resulting width ratio, then shrinks
 * the viewport with optional padding bars when zoom hits its limits. The results are written to
 * static GameClient fields.
 */
package com.game;

import com.rs.GameClient;

import java.awt.Frame;

public final class ViewportManager extends LinkedNode {
	public PacketReader stream;
	// The packet type, or null for a raw login message.
	AckOpcodes owner;
	int pendingCount;

	static int instanceCount;

	public int poolIndex;

	NodeData nodeData;

	static int poolSize;
	/**
	 * Fixed pool of 300; when it is full, released instances are simply dropped.
	 */
	static ViewportManager[] pool;

	static {
		poolSize = 0;
		pool = new ViewportManager[300];
	}

	public final void release() {
		try {
			if (poolSize * -848307417 < pool.length)
				pool[(poolSize += 265413783) * -848307417 - 1] = this;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"abu.p()");
		}
	}

	public static Frame frame;

	ViewportManager() {
	}

	/**
	 * Zero or negative sizes are raised to 1 so that the divisions below stay defined.
	 */
	public static void setViewport(int x, int y, int width, int height,
			boolean boxify) {
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		int height_delta;
		// Zoom interpolates from wide to narrow as the height goes from 334 to 434. Example:
		// height 384 gives delta 50, the midpoint.
		if ((height_delta = height - 334) < 0) {
			height_delta = 0;
		} else if (height_delta > 100) {
			height_delta = 100;
		}
		int zoom = GameClient.maximumZoomWide
				+ (GameClient.maximumZoomNarrow - GameClient.maximumZoomWide)
				* height_delta / 100;
		int wh_gcd;
		// When the ratio is below the minimum, it is clamped and zoom recomputed; if zoom then
		// passes the wide limit, the width shrinks and side bars fill the gap.
		if ((wh_gcd = (height * zoom << 9) / (width * 334)) < GameClient.minimumViewportWidth) {
			wh_gcd = GameClient.minimumViewportWidth;

			if ((zoom = width * wh_gcd * 334 / (height << 9)) > GameClient.minimumZoomWide) {
				zoom = GameClient.minimumZoomWide;
				int adjustedWidth = (height * zoom << 9) / (wh_gcd * 334);
				int horizontalPadding = (width - adjustedWidth) / 2;
				if (boxify) {
					MemoryTools.renderer.resetClip();
					MemoryTools.renderer.fillRect(x, y, horizontalPadding, height, -16777216);
					MemoryTools.renderer.fillRect(width + x - horizontalPadding, y,
						horizontalPadding, height, -16777216);
				}
				x += horizontalPadding;
				width -= horizontalPadding << 1;
			}
		} else if (wh_gcd > GameClient.maximumViewportWidth) {
			wh_gcd = GameClient.maximumViewportWidth;
			if ((zoom = width * wh_gcd * 334 / (height << 9)) < GameClient.minimumZoomNarrow) {
				zoom = GameClient.minimumZoomNarrow;
				int adjustedHeight = width * wh_gcd * 334 / (zoom << 9);
				int verticalPadding = (height - adjustedHeight) / 2;
				if (boxify) {
					MemoryTools.renderer.resetClip();
					MemoryTools.renderer.fillRect(x, y, width, verticalPadding, -16777216);
					MemoryTools.renderer.fillRect(x, y + height - verticalPadding,
							width, verticalPadding, -16777216);
				}
				y += verticalPadding;
				height -= verticalPadding << 1;
			}
		}
		GameClient.projectionScale = zoom * height / 334 * 1463025151;
		GameClient.viewportX = x * 1925400255;
		GameClient.viewportY = y * -249668627;
		GameClient.viewportWidth = -2079606657 * (short) width;
		GameClient.height = (short) height * -34894995;
	}
}
