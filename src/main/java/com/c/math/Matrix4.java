/*
 * Holds a 4x4 float matrix in a flat 16-element array and offers in-place multiply, add, invert
 * and scale, Euler angle extraction, and reading 16 floats from a ByteReader. Instances can be
 * recycled through a shared pool of at most 99 entries. obtain hands back a pooled matrix reset to
 * identity, or a fresh one, and release returns one to the pool. The mutators overwrite elements
 * in place, so code holding the same matrix sees each other's changes.
 */
package com.c.math;

import com.c.io.ByteReader;

import java.util.Arrays;

public final class Matrix4 {
	/**
	 * Holds sixteen values; multiply treats index r*4+c as row r, column c, so indices 0, 5, 10
	 * and 15 form the diagonal that loadIdentity sets to 1.
	 */
	public float[] elements;

	/**
	 * Shared instance built by the no-argument constructor, so it starts as the identity.
	 */
	public static final Matrix4 IDENTITY = new Matrix4();
	/**
	 * Free list guarded by synchronizing on this array; entries 0 to poolSize-1 are available, and
	 * the last slot is never filled.
	 */
	private static final Matrix4[] POOL = new Matrix4[100];

	/**
	 * Number of pooled matrices; it changes only while the POOL lock is held.
	 */
	private static int poolSize = 0;

	public Matrix4() {
		this.elements = new float[16];
		this.loadIdentity();
	}

	/**
	 * Copies m's sixteen values into a new array, so later changes to either matrix do not reach
	 * the other.
	 */
	public Matrix4(Matrix4 m) {
		this.elements = new float[16];
		this.set(m);
	}

	/**
	 * Reads sixteen floats from the reader in element order, consuming 64 bytes.
	 */
	public Matrix4(ByteReader buffer) {
		this.elements = new float[16];
		this.readFrom(buffer);
	}

	/**
	 * A matrix must not be used after release or released twice, since obtain may then hand the
	 * same object to two owners.
	 */
	public final void release() {
		synchronized (POOL) {
			// Caps the pool at 99 entries; once it is full, released matrices are simply not kept.
			if (poolSize < POOL.length - 1) {
				POOL[poolSize++] = this;
			}
			return;
		}
	}

	/**
	 * Pops the most recently released matrix, or builds a new one when the pool is empty; either
	 * way the result holds the identity.
	 */
	public static Matrix4 obtain() {
		Matrix4 result;
		synchronized (POOL) {
			if (poolSize == 0) {
				result = new Matrix4();
			} else {
				// Resetting here means a released matrix comes back as identity, whatever values
				// it held when it was released.
				POOL[--poolSize].loadIdentity();
				result = POOL[poolSize];
			}
		}

		return result;
	}

	private void readFrom(ByteReader buffer) {
		int elementIdx;

		// Each readFloat takes four bytes as a big-endian int and reinterprets its bits. Element i
		// therefore comes from bytes 4i to 4i+3 after the starting position.
		for (elementIdx = 0; elementIdx < 16; ++elementIdx) {
			this.elements[elementIdx] = buffer.readFloat();
		}
	}

	/**
	 * Returns three angles in radians: the first is -asin of element 6, and the other two come
	 * from atan2 of element pairs. For the identity this gives {0, 0, 0}: asin(0) is 0, its cosine
	 * 1 passes the check, and atan2(0, 1) is 0 for both.
	 */
	public final float[] getEulerAngles() {
		float[] angles = new float[] { (float) -Math.asin(this.elements[6]), 0.0F, 0.0F };
		// When the cosine of the first angle is within 0.005 of zero, that is when element 6 is
		// near plus or minus 1, the else branch applies. There the second angle comes from
		// elements 1 and 0, its sign set by the sign of element 6, and the third is zero. An
		// element 6 just outside [-1, 1] makes asin NaN, the comparison false, and also lands
		// there.
		if (Math.abs(Math.cos(angles[0])) > 0.005D) {
			angles[1] = (float) Math.atan2(this.elements[2], this.elements[10]);
			angles[2] = (float) Math.atan2(this.elements[4], this.elements[5]);
		} else {
			angles[1] = this.elements[6] < 0.0F ? (float) Math.atan2(this.elements[1], this.elements[0])
					: (float) (-Math.atan2(this.elements[1], this.elements[0]));
			angles[2] = 0.0F;
		}

		return angles;
	}

	private void loadIdentity() {
		this.elements[0] = 1.0F;
		this.elements[1] = 0.0F;
		this.elements[2] = 0.0F;
		this.elements[3] = 0.0F;
		this.elements[4] = 0.0F;
		this.elements[5] = 1.0F;
		this.elements[6] = 0.0F;
		this.elements[7] = 0.0F;
		this.elements[8] = 0.0F;
		this.elements[9] = 0.0F;
		this.elements[10] = 1.0F;
		this.elements[11] = 0.0F;
		this.elements[12] = 0.0F;
		this.elements[13] = 0.0F;
		this.elements[14] = 0.0F;
		this.elements[15] = 1.0F;
	}

	/**
	 * Leaves every element 0, including the diagonal, unlike the state loadIdentity produces.
	 */
	public final void setZero() {
		this.elements[0] = 0.0F;
		this.elements[1] = 0.0F;
		this.elements[2] = 0.0F;
		this.elements[3] = 0.0F;
		this.elements[4] = 0.0F;
		this.elements[5] = 0.0F;
		this.elements[6] = 0.0F;
		this.elements[7] = 0.0F;
		this.elements[8] = 0.0F;
		this.elements[9] = 0.0F;
		this.elements[10] = 0.0F;
		this.elements[11] = 0.0F;
		this.elements[12] = 0.0F;
		this.elements[13] = 0.0F;
		this.elements[14] = 0.0F;
		this.elements[15] = 0.0F;
	}

	/**
	 * arraycopy accepts the same array as source and target, so m.set(m) leaves m unchanged.
	 */
	public final void set(Matrix4 other) {
		System.arraycopy(other.elements, 0, this.elements, 0, 16);
	}

	/**
	 * Replaces the whole matrix with a diagonal scale, discarding any earlier values: setScale(2,
	 * 3, 4) gives diagonal 2, 3, 4, 1 with zeros elsewhere.
	 */
	public final void setScale(float sx, float sy, float sz) {
		this.loadIdentity();
		this.elements[0] = sx;
		this.elements[5] = sy;
		this.elements[10] = sz;
	}

	/**
	 * Adds element by element; the loop runs over this.elements.length, so other needs at least as
	 * many elements.
	 */
	public final void add(Matrix4 other) {
		for (int idx = 0; idx < this.elements.length; ++idx) {
			this.elements[idx] += other.elements[idx];
		}

	}

	/**
	 * Replaces this with this times other: result[r*4+c] is the sum over k of this[r*4+k] *
	 * other[k*4+c]. For example, m00 is row 0 of this dotted with column 0 of other. The terms
	 * appear in varied order, but each entry uses exactly those four products.
	 */
	public final void multiply(Matrix4 other) {
		float m00 = this.elements[2] * other.elements[8] + this.elements[1] * other.elements[4]
				+ this.elements[0] * other.elements[0] + other.elements[12] * this.elements[3];
		float m01 = this.elements[3] * other.elements[13] + other.elements[9] * this.elements[2]
				+ this.elements[0] * other.elements[1] + other.elements[5] * this.elements[1];
		float m02 = this.elements[2] * other.elements[10] + this.elements[1] * other.elements[6]
				+ other.elements[2] * this.elements[0] + other.elements[14] * this.elements[3];
		float m03 = this.elements[3] * other.elements[15] + other.elements[11] * this.elements[2]
				+ this.elements[0] * other.elements[3] + this.elements[1] * other.elements[7];
		float m10 = this.elements[7] * other.elements[12] + other.elements[0] * this.elements[4]
				+ other.elements[4] * this.elements[5] + other.elements[8] * this.elements[6];
		float m11 = this.elements[7] * other.elements[13] + other.elements[1] * this.elements[4]
				+ this.elements[5] * other.elements[5] + other.elements[9] * this.elements[6];
		float m12 = this.elements[7] * other.elements[14] + other.elements[6] * this.elements[5]
				+ this.elements[4] * other.elements[2] + this.elements[6] * other.elements[10];
		float m13 = other.elements[15] * this.elements[7] + this.elements[6] * other.elements[11]
				+ this.elements[5] * other.elements[7] + other.elements[3] * this.elements[4];
		float m20 = this.elements[9] * other.elements[4] + this.elements[8] * other.elements[0]
				+ this.elements[10] * other.elements[8] + this.elements[11] * other.elements[12];
		float m21 = other.elements[9] * this.elements[10] + this.elements[8] * other.elements[1]
				+ other.elements[5] * this.elements[9] + this.elements[11] * other.elements[13];
		float m22 = other.elements[2] * this.elements[8] + this.elements[9] * other.elements[6]
				+ other.elements[10] * this.elements[10] + this.elements[11] * other.elements[14];
		float m23 = other.elements[15] * this.elements[11] + other.elements[11] * this.elements[10]
				+ other.elements[7] * this.elements[9] + this.elements[8] * other.elements[3];
		float m30 = this.elements[15] * other.elements[12] + other.elements[4] * this.elements[13]
				+ other.elements[0] * this.elements[12] + this.elements[14] * other.elements[8];
		float m31 = this.elements[12] * other.elements[1] + other.elements[5] * this.elements[13]
				+ this.elements[14] * other.elements[9] + other.elements[13] * this.elements[15];
		float m32 = other.elements[10] * this.elements[14] + this.elements[13] * other.elements[6]
				+ other.elements[2] * this.elements[12] + other.elements[14] * this.elements[15];
		float m33 = other.elements[15] * this.elements[15] + other.elements[3] * this.elements[12]
				+ this.elements[13] * other.elements[7] + other.elements[11] * this.elements[14];
		// All sixteen results are computed before any write, so m.multiply(m) squares m instead of
		// reading half-updated values.
		this.elements[0] = m00;
		this.elements[1] = m01;
		this.elements[2] = m02;
		this.elements[3] = m03;
		this.elements[4] = m10;
		this.elements[5] = m11;
		this.elements[6] = m12;
		this.elements[7] = m13;
		this.elements[8] = m20;
		this.elements[9] = m21;
		this.elements[10] = m22;
		this.elements[11] = m23;
		this.elements[12] = m30;
		this.elements[13] = m31;
		this.elements[14] = m32;
		this.elements[15] = m33;
	}

	// Inverse via the cofactor matrix scaled by the reciprocal of the determinant.
	public final void invert() {
		// d is 1 over the 4x4 determinant, expanded into products of four elements. A singular
		// matrix divides by zero, so d becomes infinite or NaN and every output element inherits
		// that; no exception is thrown.
		float d = 1.0F
				/ (this.elements[10] * this.elements[4] * this.elements[3] * this.elements[13]
						+ (this.elements[13] * this.elements[8] * this.elements[7] * this.elements[2]
								+ this.elements[12] * this.elements[5] * this.elements[2] * this.elements[11]
								+ (this.elements[15] * this.elements[4] * this.elements[2] * this.elements[9]
										+ this.elements[12] * this.elements[1] * this.elements[7] * this.elements[10]
										+ (this.elements[14] * this.elements[1] * this.elements[4] * this.elements[11]
												+ (this.elements[13] * this.elements[6] * this.elements[0] * this.elements[11]
														+ (this.elements[10] * this.elements[0] * this.elements[5] * this.elements[15]
																- this.elements[5] * this.elements[0] * this.elements[11] * this.elements[14]
																- this.elements[15] * this.elements[9] * this.elements[0] * this.elements[6])
														+ this.elements[14] * this.elements[0] * this.elements[7] * this.elements[9]
														- this.elements[13] * this.elements[7] * this.elements[0] * this.elements[10]
														- this.elements[15] * this.elements[4] * this.elements[1] * this.elements[10])
												+ this.elements[1] * this.elements[6] * this.elements[8] * this.elements[15]
												- this.elements[12] * this.elements[11] * this.elements[1] * this.elements[6]
												- this.elements[14] * this.elements[8] * this.elements[1] * this.elements[7])
										- this.elements[13] * this.elements[11] * this.elements[2] * this.elements[4]
										- this.elements[15] * this.elements[5] * this.elements[2] * this.elements[8])
								- this.elements[7] * this.elements[2] * this.elements[9] * this.elements[12]
								- this.elements[14] * this.elements[9] * this.elements[4] * this.elements[3])
						+ this.elements[14] * this.elements[3] * this.elements[5] * this.elements[8]
						- this.elements[12] * this.elements[3] * this.elements[5] * this.elements[10]
						- this.elements[8] * this.elements[6] * this.elements[3] * this.elements[13]
						+ this.elements[12] * this.elements[3] * this.elements[6] * this.elements[9]);
		// Each mNN is d times an adjugate entry built from three-element products. For example,
		// m00 uses the 3x3 determinant of rows 1 to 3 and columns 1 to 3 (elements 5, 6, 7, 9, 10,
		// 11, 13, 14, 15).
		float m00 = d
				* (this.elements[15] * this.elements[10] * this.elements[5]
						- this.elements[11] * this.elements[5] * this.elements[14]
						- this.elements[9] * this.elements[6] * this.elements[15]
						+ this.elements[13] * this.elements[11] * this.elements[6]
						+ this.elements[14] * this.elements[9] * this.elements[7]
						- this.elements[13] * this.elements[7] * this.elements[10]);
		float m01 = d
				* (this.elements[13] * this.elements[3] * this.elements[10]
						+ (this.elements[14] * this.elements[1] * this.elements[11]
								+ -this.elements[1] * this.elements[10] * this.elements[15]
								+ this.elements[2] * this.elements[9] * this.elements[15]
								- this.elements[13] * this.elements[2] * this.elements[11]
								- this.elements[14] * this.elements[9] * this.elements[3]));
		float m02 = d
				* (this.elements[13] * this.elements[2] * this.elements[7]
						+ (this.elements[1] * this.elements[6] * this.elements[15]
								- this.elements[14] * this.elements[7] * this.elements[1]
								- this.elements[5] * this.elements[2] * this.elements[15])
						+ this.elements[3] * this.elements[5] * this.elements[14]
						- this.elements[13] * this.elements[6] * this.elements[3]);
		float m03 = d
				* (this.elements[11] * this.elements[2] * this.elements[5]
						+ this.elements[7] * this.elements[1] * this.elements[10]
						+ -this.elements[1] * this.elements[6] * this.elements[11]
						- this.elements[9] * this.elements[7] * this.elements[2]
						- this.elements[10] * this.elements[3] * this.elements[5]
						+ this.elements[3] * this.elements[6] * this.elements[9]);
		float m10 = d
				* (this.elements[15] * this.elements[6] * this.elements[8]
						+ -this.elements[4] * this.elements[10] * this.elements[15]
						+ this.elements[11] * this.elements[4] * this.elements[14]
						- this.elements[11] * this.elements[6] * this.elements[12]
						- this.elements[14] * this.elements[8] * this.elements[7]
						+ this.elements[12] * this.elements[10] * this.elements[7]);
		float m11 = d
				* (this.elements[14] * this.elements[3] * this.elements[8]
						+ this.elements[15] * this.elements[0] * this.elements[10]
						- this.elements[14] * this.elements[11] * this.elements[0]
						- this.elements[8] * this.elements[2] * this.elements[15]
						+ this.elements[2] * this.elements[11] * this.elements[12]
						- this.elements[10] * this.elements[3] * this.elements[12]);
		float m12 = d
				* (this.elements[6] * this.elements[3] * this.elements[12]
						+ (this.elements[15] * this.elements[2] * this.elements[4]
								+ this.elements[14] * this.elements[7] * this.elements[0]
								+ this.elements[15] * -this.elements[0] * this.elements[6]
								- this.elements[2] * this.elements[7] * this.elements[12]
								- this.elements[3] * this.elements[4] * this.elements[14]));
		float m13 = d
				* (this.elements[4] * this.elements[3] * this.elements[10]
						+ this.elements[0] * this.elements[6] * this.elements[11]
						- this.elements[0] * this.elements[7] * this.elements[10]
						- this.elements[4] * this.elements[2] * this.elements[11]
						+ this.elements[8] * this.elements[7] * this.elements[2]
						- this.elements[3] * this.elements[6] * this.elements[8]);
		float m20 = d
				* (this.elements[15] * this.elements[9] * this.elements[4]
						- this.elements[4] * this.elements[11] * this.elements[13]
						- this.elements[15] * this.elements[5] * this.elements[8]
						+ this.elements[5] * this.elements[11] * this.elements[12]
						+ this.elements[13] * this.elements[8] * this.elements[7]
						- this.elements[12] * this.elements[7] * this.elements[9]);
		float m21 = d
				* (this.elements[9] * this.elements[3] * this.elements[12]
						+ (this.elements[9] * -this.elements[0] * this.elements[15]
								+ this.elements[13] * this.elements[11] * this.elements[0]
								+ this.elements[1] * this.elements[8] * this.elements[15]
								- this.elements[11] * this.elements[1] * this.elements[12]
								- this.elements[13] * this.elements[3] * this.elements[8]));
		float m22 = d
				* (this.elements[5] * this.elements[0] * this.elements[15]
						- this.elements[7] * this.elements[0] * this.elements[13]
						- this.elements[15] * this.elements[4] * this.elements[1]
						+ this.elements[12] * this.elements[1] * this.elements[7]
						+ this.elements[3] * this.elements[4] * this.elements[13]
						- this.elements[12] * this.elements[5] * this.elements[3]);
		float m23 = d
				* (this.elements[8] * this.elements[5] * this.elements[3]
						+ (this.elements[9] * this.elements[7] * this.elements[0]
								+ this.elements[11] * -this.elements[0] * this.elements[5]
								+ this.elements[11] * this.elements[1] * this.elements[4]
								- this.elements[7] * this.elements[1] * this.elements[8]
								- this.elements[9] * this.elements[4] * this.elements[3]));
		float m30 = d
				* (this.elements[6] * this.elements[9] * this.elements[12]
						+ (this.elements[14] * this.elements[8] * this.elements[5]
								+ this.elements[14] * -this.elements[4] * this.elements[9]
								+ this.elements[13] * this.elements[10] * this.elements[4]
								- this.elements[10] * this.elements[5] * this.elements[12]
								- this.elements[13] * this.elements[8] * this.elements[6]));
		float m31 = d
				* (this.elements[2] * this.elements[8] * this.elements[13]
						+ this.elements[12] * this.elements[10] * this.elements[1]
						+ (this.elements[9] * this.elements[0] * this.elements[14]
								- this.elements[13] * this.elements[0] * this.elements[10]
								- this.elements[8] * this.elements[1] * this.elements[14])
						- this.elements[9] * this.elements[2] * this.elements[12]);
		float m32 = d
				* (this.elements[13] * this.elements[0] * this.elements[6]
						+ -this.elements[0] * this.elements[5] * this.elements[14]
						+ this.elements[14] * this.elements[4] * this.elements[1]
						- this.elements[12] * this.elements[6] * this.elements[1]
						- this.elements[13] * this.elements[4] * this.elements[2]
						+ this.elements[2] * this.elements[5] * this.elements[12]);
		float m33 = d
				* (this.elements[5] * this.elements[0] * this.elements[10]
						- this.elements[6] * this.elements[0] * this.elements[9]
						- this.elements[4] * this.elements[1] * this.elements[10]
						+ this.elements[8] * this.elements[1] * this.elements[6]
						+ this.elements[2] * this.elements[4] * this.elements[9]
						- this.elements[5] * this.elements[2] * this.elements[8]);
		// Writes happen only after all sixteen values are computed from the original elements,
		// since each formula reads entries that earlier writes would otherwise replace.
		this.elements[0] = m00;
		this.elements[1] = m01;
		this.elements[2] = m02;
		this.elements[3] = m03;
		this.elements[4] = m10;
		this.elements[5] = m11;
		this.elements[6] = m12;
		this.elements[7] = m13;
		this.elements[8] = m20;
		this.elements[9] = m21;
		this.elements[10] = m22;
		this.elements[11] = m23;
		this.elements[12] = m30;
		this.elements[13] = m31;
		this.elements[14] = m32;
		this.elements[15] = m33;
	}

	/**
	 * Compares elements with ==, so 0.0 and -0.0 count as equal, and a NaN element makes a matrix
	 * unequal even to itself.
	 */
	@Override
	public final boolean equals(Object otherObject) {
		if (!(otherObject instanceof Matrix4)) {
			return false;
		} else {
			Matrix4 m = (Matrix4) otherObject;

			for (int idx = 0; idx < 16; ++idx) {
				if (m.elements[idx] != this.elements[idx]) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Builds on Arrays.hashCode of the elements array, which hashes each float by its bit pattern.
	 */
	@Override
	public final int hashCode() {
		return 31 + Arrays.hashCode(this.elements);
	}

	/**
	 * Prints four rows of four tab-separated values in element order 0 to 15, each row ending in a
	 * newline.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		float[] angles = this.getEulerAngles();
		Matrix4 m = this;
		angles = new float[3];
		double cy;
		if (m.elements[2] < 0.999D && m.elements[2] > -0.999D) {
			angles[1] = (float) -Math.asin(m.elements[2]);
			cy = Math.cos((double) angles[1]);
			float tx = m.elements[10];
			angles[0] = (float) Math.atan2((double) m.elements[6] / cy, (double) tx / cy);
			float ty = m.elements[1];
			float tz = m.elements[0];
			angles[2] = (float) Math.atan2((double) ty / cy, (double) tz / cy);
		} else {
			angles[0] = 0.0F;
			angles[1] = (float) Math.atan2(m.elements[2], 0.0D);
			angles[2] = (float) Math.atan2((double) -m.elements[9], (double) m.elements[5]);
		}

		// tx + (cz << 2) equals cz*4 + tx, so cz walks the rows and tx the columns.
		for (int cz = 0; cz < 4; ++cz) {
			for (int tx = 0; tx < 4; ++tx) {
				if (tx > 0) {
					sb.append("\t");
				}

				// The square root of the square is the absolute value, and anything smaller than
				// about 1.0E-4 in size prints as 0.0. So -0.00003 prints as 0.0, while 0.0002
				// prints as is.
				cy = Math.sqrt((double) (m.elements[tx + (cz << 2)] * m.elements[tx + (cz << 2)]));
				sb.append(cy < 9.999999747378752E-5D ? 0.0F : m.elements[tx + (cz << 2)]);
			}

			sb.append("\n");
		}

		return sb.toString();
	}
}
