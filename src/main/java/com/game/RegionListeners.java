package com.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners told of area changes, and the small cache they share for the current area.
 */
public final class RegionListeners {
	/**
	 * A shared static list: a listener added stays told of every change until it is removed.
	 */
	public static List<RegionListener> listeners = new ArrayList<RegionListener>();
	public static ObjectCache cache;
	public static int cacheCount;

	private RegionListeners() {
	}
}
