package com.game;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The static elements of a map area (map icons placed by the area file): for each, the icon id
 * and the packed position (plane in bits 28-29, x in bits 14-27, y in bits 0-13).
 */
public final class SceneData {
	/** Stored multiplied. */
	public int count;
	public int[] iconIds;
	public int[] positions;

	SceneData() {
	}

	public SceneData(int count) {
		// The count is stored multiplied, but the arrays use the plain count.
		this.count = count * 526813095;
		this.iconIds = new int[count];
		this.positions = new int[count];
	}

	/** Milliseconds since the epoch at midnight UTC of the given day (month 1 to 12). */
	public static long toTimestamp(int day, int month, int year) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the hour, minute, second and millisecond that getInstance fills from the
		// current time.
		calendar.clear();
		// Calendar months start at 0, hence month - 1. The calendar is lenient, so day 32 rolls
		// into the next month.
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis();
	}
}
