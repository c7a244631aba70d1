package com.game;

/**
 * The archive and the resource provider that scene loading reads from, set while the client
 * starts.
 */
public final class SceneResources {
	/**
	 * Both are null until startup sets them.
	 */
	public static Archive archive;
	public static ResourceProvider provider;

	private SceneResources() {
	}
}
