/*
 * Holds three float coordinates with a Euclidean length and a comma-separated string form.
 */
package com.c.math;

public final class Vector3 {
	private float x;
	private float y;
	private float z;

	static {
		new Vector3(0.0F, 0.0F, 0.0F);
		new Vector3(1.0F, 1.0F, 1.0F);
		new Vector3(1.0F, 0.0F, 0.0F);
		new Vector3(0.0F, 1.0F, 0.0F);
		new Vector3(0.0F, 0.0F, 1.0F);
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Takes the square root of the summed squares in double; (3, 4, 0) gives 5.
	 */
	public final float length() {
		float result = this.z * this.z + this.x * this.x + this.y * this.y;
		result = (float) Math.sqrt((double) result);
		return result;
	}

	@Override
	public final String toString() {
		return this.x + ", " + this.y + ", " + this.z;
	}

}
