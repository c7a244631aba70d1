/*
 * Holds a quaternion as x, y, z, w, defaulting to the identity. It can be built from an axis and
 * an angle and composed by Hamilton product. Instances are recycled through a synchronized pool of
 * at most 99 entries that hands them back as identity.
 */
package com.c.math;

public final class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w;

	private static Quaternion[] POOL = new Quaternion[0];
	private static int poolSize = 0;

	static {
		POOL = new Quaternion[100];
		new Quaternion();
	}

	public Quaternion() {
		this.loadIdentity();
	}

	public final void release() {
		synchronized (POOL) {
			if (poolSize < POOL.length - 1) {
				POOL[poolSize++] = this;
			}
			return;
		}
	}

	public static Quaternion obtain() {
		Quaternion result;
		synchronized (POOL) {
			if (poolSize == 0) {
				result = new Quaternion();
			} else {
				POOL[--poolSize].loadIdentity();
				result = POOL[poolSize];
			}
		}

		return result;
	}

	/**
	 * Sets x, y, z to sin(angle/2) times the axis and w to cos(angle/2), with the angle in
	 * radians; the result has unit length only if the axis does. Axis (0, 0, 1) with angle pi
	 * gives about (0, 0, 1, 0).
	 */
	public final void setFromAxisAngle(float axisX, float axisY, float axisZ, float angle) {
		float fac = (float) Math.sin(angle * 0.5F);
		float qw = (float) Math.cos(angle * 0.5F);
		this.x = fac * axisX;
		this.y = fac * axisY;
		this.z = fac * axisZ;
		this.w = qw;
	}

	private void loadIdentity() {
		this.x = 0.0F;
		this.y = 0.0F;
		this.z = 0.0F;
		this.w = 1.0F;
	}

	/**
	 * Replaces this with other times this, with other on the left. rw is ow*w - ox*x - oy*y -
	 * oz*z, and the other three components follow the Hamilton product. Fields change only after
	 * all four are computed.
	 */
	public final void multiply(Quaternion other) {
		float ox = other.x, oy = other.y, oz = other.z, ow = other.w, rx, ry, rz, rw;
		rw = ow * w - ox * x - y * oy - oz * z;
		rx = ox * w + ow * x + oy * z - oz * y;
		ry = oz * x + w * oy + (y * ow - z * ox);
		rz = ox * y + ow * z - x * oy + oz * w;
		this.x = rx;
		this.y = ry;
		this.z = rz;
		this.w = rw;
	}

	@Override
	public final boolean equals(Object otherObject) {
		if (!(otherObject instanceof Quaternion)) {
			return false;
		}
		Quaternion q = (Quaternion) otherObject;
		return q.x == x && q.y == y && q.z == z && q.w == w;
	}

	@Override
	public final String toString() {
		return x + "," + y + "," + z + "," + w;
	}

	/**
	 * Combines the fields in float arithmetic and truncates the result to int; for the identity
	 * the steps give 31, 961, 29791, then 923522.
	 */
	@Override
	public final int hashCode() {
		float result = 31.0F + this.x;
		result = 31.0F * result + this.y;
		result = 31.0F * result + this.z;
		result = 31.0F * result + this.w;
		return (int) result;
	}
}
