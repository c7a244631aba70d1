package com.game;

/**
 * Where something is and how it is turned: a position and a rotation.
 */
public final class Transform {
	public final Position position = new Position();
	public final Quaternion rotation = new Quaternion();

	public Transform() {
	}

	/**
	 * Copies the values into this transform's own final objects, so the two transforms stay
	 * independent.
	 */
	public Transform(Transform other) {
		this.set(other);
	}

	public final void set(Transform other) {
		this.position.set(other.position);
		this.rotation.copyFrom(other.rotation);
	}

	/** The name SceneRenderer rebuilds a linked parent's transform by (set). */
	public final void update(Transform other) {
		this.set(other);
	}

	/** Places this transform relative to other (SceneRenderer's linked entities): multiply. */
	public final void mergeOffset(Transform other) {
		this.multiply(other);
	}

	/**
	 * Follows this transform with other: the position is turned by other's rotation and moved by
	 * its position, and the rotations are combined.
	 */
	public final void multiply(Transform other) {
		// Rotates first, then translates. Doing it the other way round would also rotate other's
		// position.
		this.position.applyRotation(other.rotation);
		this.position.x += other.position.x;
		this.position.y += other.position.y;
		this.position.z += other.position.z;
		this.rotation.multiplyBy(other.rotation);
	}
}
