/*
 * Holds one skeleton bone's bind data and animated transform, and builds its world matrix on
 * demand. The constructor reads a parent index and, for each pose entry, a matrix and three offset
 * floats. From these it derives the per-entry Euler angles, translations and scales that
 * SkeletalFrameSet.applyFrame uses as defaults. Bind matrices are cached once per entry, while the
 * rest and world matrices are rebuilt only after applyFrame raises restDirty and worldDirty.
 * Parent links must be set before any build call, since each build walks up the parent chain.
 */
package com.raltaria.skeletal;

import com.c.io.ByteReader;
import com.c.math.Matrix4;
import com.c.math.Vector3;

/**
 * Skeletal animation bone.
 * 
 * @包名 com.raltaria.skeletal
 */
public final class Bone {
	/**
	 * Index into the owning bone array, read as a signed short; a negative value leaves parent
	 * null.
	 */
	public final int parentIndex;
	public Bone parent;
	private float[][] offsets;
	private Matrix4[] localMatrices;
	private Matrix4[] frameMatrices;
	private Matrix4[] inverseFrameMatrices;
	/**
	 * Animated local transform written by SkeletalFrameSet.applyFrame and read only through
	 * buildRestWorld.
	 */
	Matrix4 restMatrix = new Matrix4();
	boolean restDirty = true;
	private Matrix4 restWorld = new Matrix4();
	boolean worldDirty = true;
	private Matrix4 worldMatrix = new Matrix4();
	float[][] eulers;
	float[][] translations;
	float[][] scales;

	public Bone(int type, ByteReader buffer) {
		parentIndex = buffer.buffer.readShort();

		localMatrices = new Matrix4[type];
		frameMatrices = new Matrix4[localMatrices.length];
		inverseFrameMatrices = new Matrix4[localMatrices.length];
		offsets = new float[localMatrices.length][3];

		for (int i = 0; i < localMatrices.length; i++) {
			localMatrices[i] = new Matrix4(buffer);
			offsets[i][0] = buffer.readFloat();
			offsets[i][1] = buffer.readFloat();
			offsets[i][2] = buffer.readFloat();
		}

		computeBindData();
	}

	/**
	 * Computes binding data
	 */
	private void computeBindData() {
		eulers = new float[localMatrices.length][3];
		translations = new float[localMatrices.length][3];
		scales = new float[localMatrices.length][3];
		Matrix4 scratch = Matrix4.obtain();

		for (int i = 0; i < localMatrices.length; i++) {
			Matrix4 localMatrix = localMatrices[i];
			scratch.set(localMatrix);
			scratch.invert();
			// The angles are taken from the inverted local matrix, so they describe the reverse of
			// its rotation.
			eulers[i] = scratch.getEulerAngles();
			translations[i][0] = localMatrix.elements[12];
			translations[i][1] = localMatrix.elements[13];
			translations[i][2] = localMatrix.elements[14];
			float[] values = new float[3];
			Vector3 axisX = new Vector3(localMatrix.elements[0],
					localMatrix.elements[1], localMatrix.elements[2]);
			Vector3 axisY = new Vector3(localMatrix.elements[4],
					localMatrix.elements[5], localMatrix.elements[6]);
			Vector3 axisZ = new Vector3(localMatrix.elements[8],
					localMatrix.elements[9], localMatrix.elements[10]);
			// Each scale is the length of a basis column, so a column of (2, 0, 0) gives a scale
			// of 2.
			values[0] = axisX.length();
			values[1] = axisY.length();
			values[2] = axisZ.length();
			scales[i] = values;
		}
		scratch.release();
	}

	/**
	 * Creates frame matrix from frame index
	 */
	private Matrix4 buildFrameMatrix(int frame) {
		// Nothing clears this cache, so each entry is built once from this bone's local matrix and
		// its parent's matrix for the same entry.
		if (frameMatrices[frame] == null) {
			frameMatrices[frame] = new Matrix4(localMatrices[frame]);
			if (parent != null)
				frameMatrices[frame].multiply(parent.buildFrameMatrix(frame));
			else
				frameMatrices[frame].multiply(Matrix4.IDENTITY);
		}
		return frameMatrices[frame];
	}

	/**
	 * Creates inverse frame matrix from frame index
	 */
	private Matrix4 buildInverseFrameMatrix(int frame) {
		if (inverseFrameMatrices[frame] == null) {
			inverseFrameMatrices[frame] = new Matrix4(buildFrameMatrix(frame));
			inverseFrameMatrices[frame].invert();
		}
		return inverseFrameMatrices[frame];
	}

	/**
	 * Creates resting world matrix
	 */
	private Matrix4 buildRestWorld() {
		if (restDirty) {
			restWorld.set(restMatrix);

			if (parent != null)
				restWorld.multiply(parent.buildRestWorld());

			restDirty = false;
		}
		return restWorld;
	}

	/**
	 * Gets world matrix
	 */
	public final Matrix4 getWorldMatrix(int frame) {
		// The frame argument matters only while worldDirty is set; otherwise the last computed
		// matrix is returned unchanged.
		if (worldDirty) {
			worldMatrix.set(buildInverseFrameMatrix(frame));
			worldMatrix.multiply(buildRestWorld());
			worldDirty = false;
		}
		return worldMatrix;
	}
}
