/*
 * Holds a public Inflater field that neither constructor sets.
 */
package com.game;

import java.util.zip.Inflater;

public final class InflaterHolder {

	public Inflater inflater;

	public InflaterHolder() {
		this((byte) 0);
	}

	private InflaterHolder(byte unused) {
	}
}
