package com.lib.core.util;

/**
 * Holder of one cached object that StaticLocObject.resetStaticCaches drops with the other cached
 * sprites on logout.
 */
public final class ArrayUtil {

	/**
	 * Typed Object, as this class only holds the value and drops it.
	 */
	public static Object cachedHandle;

	private ArrayUtil() {
	}
}
