/*
 * Stores a message's type, name, count, title and time, with the numeric fields multiplied by
 * constants, and provides static helpers for alpha blending, length measuring and an option check.
 */
package com.game;

public final class TimedMessage {

	public int type;

	public String name;

	public int count;

	public String title;

	public long time;

	public TimedMessage(int type, String name, int count, String title, long time) {
		this.type = type * -665725969;
		this.name = name;
		this.count = count * -364036995;
		this.title = title;
		this.time = time * -6963750442385516415L;
	}

	// Blends the foreground colour over the background using the foreground's alpha byte
	public static int alphaBlend(int background, int foreground) {
		// For example, foreground 0x80FF0000 over 0x000000FF: alpha 128 gives red 0x7F, inverse
		// 127 gives blue 0x7E, and the result is 0x007F007E with a zero top byte.
		int alpha = foreground >>> 24;
		int inverse = 255 - alpha;
		int blendedForeground = ((foreground & 16711935) * alpha & -16711936 | (foreground & '\uff00') * alpha & 16711680) >>> 8;
		int blendedBackground = ((background & 16711935) * inverse & -16711936 | (background & '\uff00') * inverse & 16711680) >>> 8;
		return blendedForeground + blendedBackground;
	}

	public static int measureLength(String text) {
		try {
			// Returns one more than the string length, so "abc" gives 4; a null text raises a
			// wrapped exception.
			return text.length() + 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.s()");
		}
	}

	public static boolean tickReached() {
		try {
			if (ScriptOps.topOption == null) {
				return false;
			} else {
				// Read values of 2000 or more are first lowered by a fixed step; the method
				// returns true only when the read value is exactly 1007.
				if (ScriptOps.topOption.optionIndex * 946432351 >= 2000) {
					ScriptOps.topOption.optionIndex -= -853837264;
				}

				if (1007 == ScriptOps.topOption.optionIndex * 946432351) {
					return true;
				}
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ci.x()");
		}
	}
}
