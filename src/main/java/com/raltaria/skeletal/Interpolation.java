/*
 * Interpolation modes keyed by the byte ids 0 to 4 read for each track; SkeletalFrameSet falls
 * back to STEP when no id matches.
 */
package com.raltaria.skeletal;

import com.util.functional.Splitter;

/**
 * Interpolation.
 * 
 * @包名 com.raltaria.skeletal
 */
public enum Interpolation implements Splitter.RenderListener {
	STEP(0), LINEAR(1), FORWARDS(2), CUBICSPLINE(3), BACKWARDS(4);

	private int serialId;

	Interpolation(int serialId) {
		this.serialId = serialId;
	}

	@Override
	public final int id() {
		return serialId;
	}
}
