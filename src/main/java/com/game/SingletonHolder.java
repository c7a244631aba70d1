/*
 * Creates two separate empty instances, primary and shared, once at class load.
 */
package com.game;

public final class SingletonHolder {
	static SingletonHolder primary = new SingletonHolder();
	public static SingletonHolder shared = new SingletonHolder();

	SingletonHolder() {
	}
}
