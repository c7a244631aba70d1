package com.raltaria.skeletal;

/**
 * Time stamps floating arrays.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class TimedFloats {
	public float[] values;
	public int tick;

	/**
	 * 构造函数
	 */
	public TimedFloats(float[] values, int tick) {
		// The array reference is stored as given, not copied.
		this.values = values;
		this.tick = tick;
	}
}
