package com.lib.util.base;

/**
 * Stand-in for the argument checks of an outside utility library (the spliterator helpers of
 * SkyboxSettings call it): checkNotNull throws NullPointerException for null and returns the
 * reference otherwise.
 */
public final class Checks {

	private Checks() {
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
