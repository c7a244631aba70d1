/*
 * Gives a model that keeps its construction values and answers every MeshBuffer call with a fixed
 * result, so callers can hold, pass and query it with no rasterizer. Only flags is both read and
 * written here, through getFlags and setFlags. Every bound, size and count is 0, transforms and
 * colour changes do nothing, draw draws nothing, and the status checks report it finished, loaded,
 * ready, valid and not busy.
 */
package com.game;

/**
 * Stand-in base of the software (PixelMesh) and GL (ModelMesh) toolkits' models: the toolkits'
 * model rasterizers are not in this half of the program, so these meshes keep their renderer,
 * model and flags, transform nothing and draw nothing (as the native toolkit's Light does).
 */
abstract class NullMesh extends MeshBuffer {
	/**
	 * Can be null, because ModelMesh's renderer-only constructor passes null.
	 */
	com.rs.Model model;
	int flags;
	int ambient;
	int contrast;
	int options;

	NullMesh(com.rs.Model model, int flags, int ambient, int contrast, int options) {
		this.model = model;
		this.flags = flags;
		this.ambient = ambient;
		this.contrast = contrast;
		this.options = options;
	}

	/**
	 * Every bound, radius and height below returns 0, so the mesh has an empty extent at its
	 * origin.
	 */
	@Override
	public final int getRadius() {
		return 0;
	}

	@Override
	public final int getMinX() {
		return 0;
	}

	@Override
	public final int getMaxX() {
		return 0;
	}

	@Override
	public final int getMinY() {
		return 0;
	}

	@Override
	public final int getMaxY() {
		return 0;
	}

	@Override
	public final int getMinZ() {
		return 0;
	}

	@Override
	public final int getMaxZ() {
		return 0;
	}

	@Override
	public final int getHeight() {
		return 0;
	}

	@Override
	public final int getFaceCount() {
		return 0;
	}

	@Override
	public final void computeBounds() {
	}

	@Override
	public final int getFlags() {
		return this.flags;
	}

	@Override
	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Returns this same object rather than a new mesh, and ignores slot, flags and shareData. A
	 * later setFlags on the "copy" therefore changes this mesh too.
	 */
	@Override
	public final MeshBuffer copy(byte slot, int flags, boolean shareData) {
		return this;
	}

	@Override
	public final void translate(int x, int y, int z) {
	}

	@Override
	public final void scale(int x, int y, int z) {
	}

	@Override
	public final void rotateX(int angle) {
	}

	@Override
	public final void rotateY(int angle) {
	}

	@Override
	public final void rotateZ(int angle) {
	}

	@Override
	public final void conformToGround(int mode, int brightness, Ground ground, Ground upperGround, int x, int y, int z) {
	}

	@Override
	public final void recolor(short from, short to) {
	}

	@Override
	public final void retexture(short from, short to) {
	}

	@Override
	public final void applyTint(int hue, int saturation, int lightness, int amount) {
	}

	/**
	 * Returns null rather than an array, and applyAlpha ignores saved, so there is nothing to
	 * restore afterwards.
	 */
	@Override
	public final byte[] getAlphas() {
		return null;
	}

	@Override
	public final void applyAlpha(byte alpha, byte[] saved) {
	}

	@Override
	public final void setOffsets(int x, int y, int width, int length) {
	}

	@Override
	public final void applyPrimaryOffset(int x, int y) {
	}

	@Override
	public final void applySecondaryOffset(int x, int y) {
	}

	@Override
	public final void blendWith(MeshBuffer other, int x, int y, int z, boolean first) {
	}

	@Override
	final void transformVertices(int type, int[] labels, int x, int y, int z, int mask, boolean tween) {
	}

	@Override
	final void waitReady() {
	}

	@Override
	final void signalReady() {
	}

	@Override
	public final void setFrame(int frame) {
	}

	@Override
	public final void step() {
	}

	@Override
	public final void reset() {
	}

	/**
	 * These checks return fixed values: finished, loaded, ready and valid, and never busy. A
	 * caller that waits for the mesh therefore goes on at once, and waitReady and signalReady do
	 * nothing.
	 */
	@Override
	public final boolean isFinished() {
		return true;
	}

	@Override
	public final boolean isLoaded() {
		return true;
	}

	@Override
	public final boolean isBusy() {
		return false;
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final boolean isValid() {
		return true;
	}

	@Override
	public final void finish() {
	}

	@Override
	public final boolean wasHighlighted() {
		return false;
	}

	@Override
	public final void setTransform(Matrix44 matrix) {
	}

	@Override
	public final void applyTransform(Matrix44 matrix, int labelMask, boolean absolute) {
	}

	@Override
	public final void draw(Matrix44 matrix, HitSegment region, int flags) {
	}

	/**
	 * Always returns false, so the pointer never selects this mesh.
	 */
	@Override
	public final boolean pick(int x, int y, Matrix44 matrix, boolean flag, int mask) {
		return false;
	}

	/**
	 * Returns the shadow it was given unchanged, which is null when null is passed.
	 */
	@Override
	public final Shadow createShadow(Shadow shadow) {
		return shadow;
	}

	/**
	 * Both this and getEffectors return null rather than empty arrays, so a caller must check for
	 * null before it iterates.
	 */
	@Override
	public final ParticleEmitter[] getParticleEmitters() {
		return null;
	}

	@Override
	public final ObjectLoader[] getEffectors() {
		return null;
	}
}
