package com.game;

/**
 * How far the loading of a map area has come: idle, waiting for map files, waiting for object
 * definitions, or done.
 */
public final class ObjectStateHolder {
	/**
	 * Compared by identity. The private constructor keeps these four as the only states.
	 */
	public static final ObjectStateHolder IDLE = new ObjectStateHolder();
	public static final ObjectStateHolder LOADING_FILES = new ObjectStateHolder();
	public static final ObjectStateHolder LOADING_OBJECTS = new ObjectStateHolder();
	public static final ObjectStateHolder COMPLETE = new ObjectStateHolder();

	private ObjectStateHolder() {
	}
}
