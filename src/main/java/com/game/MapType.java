package com.game;

/**
 * How the map around the player was built: the static map of the regions around the player, one
 * of the dynamic variants built from chunks the server names, or none yet. The task types
 * PLAYER_AREA and MAP_LOAD ask the loader to rebuild around the player or to restore the last
 * map.
 */
public final class MapType {
	/**
	 * Compare by identity: the constructor is private, so these ten are the only instances.
	 */
	public static final MapType INACTIVE = new MapType(false, false);
	public static final MapType LOADING = new MapType(false, false);
	public static final MapType STATIC = new MapType(false, false);
	public static final MapType PLAYER_AREA = new MapType(false, false);
	public static final MapType BUILT = new MapType(false, false);
	public static final MapType MAP_LOAD = new MapType(false, false);
	public static final MapType DYNAMIC = new MapType(true, false);
	public static final MapType DYNAMIC_KEEP = new MapType(true, false);
	/**
	 * The dynamic variants share their flags and differ only by identity; only DYNAMIC_UNBOUNDED
	 * is unbounded.
	 */
	public static final MapType DYNAMIC_REBUILD = new MapType(true, false);
	/** A dynamic map whose objects may lie outside the loaded area. */
	public static final MapType DYNAMIC_UNBOUNDED = new MapType(true, true);

	private final boolean dynamic;
	private final boolean unbounded;

	private MapType(boolean dynamic, boolean unbounded) {
		this.dynamic = dynamic;
		this.unbounded = unbounded;
	}

	/** True for the maps built from chunks the server lists. */
	public final boolean isSpecial() {
		return this.dynamic;
	}

	/** True when positions outside the loaded area are not cut off. */
	public final boolean isUnrestricted() {
		return this.unbounded;
	}
}
