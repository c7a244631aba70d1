package com.game;

/**
 * The spawn triangle of a ParticleEffect: its three corners (x0..z2) and the centre it was last
 * oriented around (centerX..centerZ). All values are stored scaled, read back with the
 * multipliers ParticleEffect and Particle use.
 */
final class ParticleState {
	int x0;
	int y0;
	int z0;
	int x1;
	int y1;
	int z1;
	int x2;
	int y2;
	int z2;
	int centerX;
	int centerY;
	int centerZ;

	/** Whether the other state has the same three corners (the centre is not compared). */
	final boolean matches(ParticleState other) {
		// Corners must match in the same order. The same triangle with its corners listed in
		// another order does not match.
		return this.x0 == other.x0 && this.y0 == other.y0 && this.z0 == other.z0
				&& this.x1 == other.x1 && this.y1 == other.y1 && this.z1 == other.z1
				&& this.x2 == other.x2 && this.y2 == other.y2 && this.z2 == other.z2;
	}
}
