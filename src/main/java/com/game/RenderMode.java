package com.game;

/**
 * The constructor is private, so only these four instances exist, with modeId values 0 to 3.
 */
public final class RenderMode {
	public static RenderMode MODE_0 = new RenderMode(0);
	public static RenderMode MODE_2 = new RenderMode(2);
	public static RenderMode MODE_3 = new RenderMode(3);
	public static RenderMode MODE_1 = new RenderMode(1);
	public int modeId;

	private RenderMode(int id) {
		this.modeId = id;
	}
}
