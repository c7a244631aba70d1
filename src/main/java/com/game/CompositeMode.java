/*
 * Shared instances held in five fields and tagged with integer codes (alphaBlend 1, overlay 2,
 * MODE_3 3, additive 4, multiply 5); the private constructor stops callers creating more.
 */
package com.game;

public final class CompositeMode {
	public static CompositeMode MODE_3;
	public static CompositeMode additive;
	public static CompositeMode overlay = new CompositeMode(2);
	public static CompositeMode alphaBlend;
	public static CompositeMode multiply;
	public int modeCode;

	static {
		additive = new CompositeMode(4);
		new CompositeMode(0);
		multiply = new CompositeMode(5);
		alphaBlend = new CompositeMode(1);
		MODE_3 = new CompositeMode(3);
	}

	private CompositeMode(int code) {
		this.modeCode = code;
	}
}
