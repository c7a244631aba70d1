package com.game;

/**
 * The format of a render target EntityModel asks its toolkit for (NativeRenderer2.createTarget).
 * Only the default format is named in the code.
 */
public final class TargetFormat {
	/**
	 * The only instance, since the private constructor allows no others.
	 */
	public static final TargetFormat DEFAULT = new TargetFormat();

	private TargetFormat() {
	}
}
