/*
 * Represents rotations as float quaternions, built from an axis and angle or from three angles and
 * combined by in-place multiplication. Temporary instances come from a static pool: acquire and
 * create pop one or allocate when the pool is empty, and release pushes one back. The pool keeps
 * nothing until initPool gives it a capacity. conjugateCopy and multiplyCopy return pooled copies
 * and leave their arguments unchanged.
 */
package com.game;

// Instances are recycled through a small pool (acquire/release).
public final class Quaternion {
	float x, y, z, w;

	private static Quaternion[] pool = new Quaternion[0];
	private static int poolSize;
	private static int poolCapacity;

	static {
		new Quaternion();
	}

	public Quaternion() {
		setIdentity();
	}

	private Quaternion(Quaternion quaternion) {
		copyFrom(quaternion);
	}

	private void setIdentity() {
		x = 0; y = 0; z = 0; w = 1;
	}

	public final void copyFrom(Quaternion quaternion) {
		this.x = quaternion.x;
		this.y = quaternion.y;
		this.z = quaternion.z;
		this.w = quaternion.w;
	}

	private void setComponents(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public final void setAxisAngle(float x, float y, float z, float angle) {
		// Uses the half angle, so the axis must be unit length for a unit result; an angle of pi
		// about (0,1,0) gives (0, 1, 0, nearly 0).
		float f2 = (float) Math.sin(angle * 0.5F);
		float f1 = (float) Math.cos(angle * 0.5F);
		
		this.x = x * f2;
		this.y = y * f2;
		this.z = z * f2;
		this.w = f1;
	}

	public final void setEulerAngles(float x, float y, float z) {
		// Rotates about Y by x, then about X by y, then about Z by z, each multiplied on the
		// right; the temporary goes back to the pool at the end.
		setAxisAngle(0f, 1f, 0f, x);
		Quaternion quat2 = acquire();
		quat2.setAxisAngle(1f, 0f, 0f, y);
		multiplyBy(quat2);
		quat2.setAxisAngle(0f, 0f, 1f, z);
		multiplyBy(quat2);
		quat2.release();
	}

	/** The inverse of a unit rotation (its conjugate); SceneRenderer's name for negate. */
	public final void invert() {
		negate();
	}

	public final void negate() {
		// Flips only the vector part, which gives the conjugate; w keeps its sign.
		x = -x;
		y = -y;
		z = -z;
	}
	
	public final void multiplyBy(Quaternion quaternion) {
		// Sets this to this times quaternion, with this on the left; all four values are computed
		// from the old components before any of them is stored.
		setComponents(quaternion.w * x + quaternion.x * w + quaternion.y * z - quaternion.z * y, 
			quaternion.w * y - quaternion.x * z + quaternion.y * w + quaternion.z * x, 
			quaternion.w * z + quaternion.x * y - quaternion.y * x + quaternion.z * w,
			quaternion.w * w - quaternion.x * x - quaternion.y * y - quaternion.z * z);
	}
	
	/** SceneRenderer's name for multiplyBy. */
	public final void multiply(Quaternion quaternion) {
		multiplyBy(quaternion);
	}

	@Override
    public final String toString() {
		return "" + x + "," + y + "," + z + "," + w;
	}

	public final void release() {
        synchronized (pool) {
            // Keeps at most poolCapacity - 1 instances; before initPool the capacity is 0, so
            // released objects are dropped.
            if (poolSize < poolCapacity - 1) {
                pool[poolSize++] = this;
            }
        }
	}
	
	public static void initPool() {
		poolCapacity = 10;
		pool = new Quaternion[poolCapacity];
		poolSize = 0;
	}
	
	public static Quaternion acquire() {
		synchronized (pool) {
            if (poolSize == 0) {
                return new Quaternion();
            }
            // Pops the top instance and resets it to identity, so callers never get leftover
            // values.
            pool[--poolSize].setIdentity();
            return pool[poolSize];
        }
	}
	
	/** SceneRenderer's name for acquire (an identity rotation from the pool). */
	public static Quaternion create() {
		return acquire();
	}

	private static Quaternion copyFromPool(Quaternion quaternion) {
		synchronized (pool) {
            if (poolSize == 0) {
                return new Quaternion(quaternion);
            }
            pool[--poolSize].copyFrom(quaternion);
            return pool[poolSize];
        }
	}
	
	private Quaternion(float x, float y, float z) {
		// A pure quaternion: w is 0.
		setComponents(x, y, z, 0.0F);
	}

	static Quaternion create(float x, float y, float z) {
		synchronized(pool) {
            if (poolSize == 0) {
                return new Quaternion(x, y, z);
            }
            pool[--poolSize].setComponents(x, y, z, 0.0F);
            return pool[poolSize];
        }
	}
	
	static final Quaternion conjugateCopy(Quaternion quaternion) {
		Quaternion quaternion2 = copyFromPool(quaternion);
		quaternion2.negate();
		return quaternion2;
	}
	
	static final Quaternion multiplyCopy(Quaternion src1, Quaternion src2) {
		Quaternion quaternion3 = copyFromPool(src1);
		quaternion3.multiplyBy(src2);
		return quaternion3;
	}
}
