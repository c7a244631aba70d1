package com.util.functional.time.calendar;

/**
 * The day numbers the client scripts count in: whole days since the game's day 0, which is 11745
 * days after the epoch (WorldType.dayToTimestamp goes the other way).
 */
public final class DateUtil {

	/** The day number of an epoch time in milliseconds; the division truncates toward zero. */
	public static int toDays(long millis) {
		// 86400000 ms per day. The cast comes before the subtraction, and -1 ms gives 0 - 11745 =
		// -11745.
		return (int) (millis / 86400000L) - 11745;
	}

	private DateUtil() {
	}
}
