package com.game;

/**
 * A model prepared by a toolkit for drawing: its bounds and flags, copies for animation, colour
 * changes, placement transforms, drawing and picking, and the particle emitters and effectors it
 * carries. Each toolkit has its own subclass.
 */
public abstract class MeshBuffer {

   // ---- bounds ----

   /** Radius of the bounding sphere. */
   public abstract int getRadius();

   public abstract int getMinX();

   public abstract int getMaxX();

   public abstract int getMinY();

   public abstract int getMaxY();

   public abstract int getMinZ();

   public abstract int getMaxZ();

   public abstract int getHeight();

   public abstract int getFaceCount();

   /** Computes the bounds after the vertices have moved. */
   public abstract void computeBounds();

   // ---- flags and copies ----

   /** What the model can still be changed in (the flags it was built or copied with). */
   public abstract int getFlags();

   public abstract void setFlags(int flags);

   /** A copy allowing the changes in flags; slot picks a reusable buffer, 0 a new one. */
   public abstract MeshBuffer copy(byte slot, int flags, boolean shareData);

   // ---- geometry and colour ----

   public abstract void translate(int x, int y, int z);

   public abstract void scale(int x, int y, int z);

   public abstract void rotateX(int angle);

   public abstract void rotateZ(int angle);

   public abstract void recolor(short from, short to);

   public abstract void retexture(short from, short to);

   /** Blends every face towards the colour (hue, saturation, lightness) by amount out of 255. */
   public abstract void applyTint(int hue, int saturation, int lightness, int amount);

   public abstract byte[] getAlphas();

   /** Sets every face alpha to alpha, or to the saved alphas when alpha is 0. */
   public abstract void applyAlpha(byte alpha, byte[] saved);

   /** Moves the vertices of the random-offset groups by the given amounts. */
   public abstract void setOffsets(int x, int y, int width, int length);

   public abstract void applyPrimaryOffset(int x, int y);

   public abstract void applySecondaryOffset(int x, int y);

   /** Shares normals with the other model placed at the given offset. */
   public abstract void blendWith(MeshBuffer other, int x, int y, int z, boolean first);

   // ---- animation ----

   /** Applies two frames, each a tween between two of its frames, restricted by the masks. */
   public abstract void blend(int fromA, int toA, int frameA, int nextFrameA, int tickA, int lengthA, int fromB, int toB, int frameB, int nextFrameB, int tickB, int lengthB, int flags, int mask);

   public abstract void setFrame(int frame);

   /** Advances the model's own texture and vertex animation one step. */
   public abstract void step();

   /** Undoes the per-draw changes so the copy can be reused. */
   public abstract void reset();

   public abstract boolean isFinished();

   public abstract boolean isLoaded();

   public abstract boolean isBusy();

   public abstract boolean isReady();

   public abstract boolean isValid();

   public abstract void finish();

   // ---- drawing ----

   /** Moves the emitters and effectors to where the transform places the model. */
   public abstract void setTransform(Matrix44 matrix);

   /** Transforms the vertices whose labels are in labelMask; absolute replaces, else composes. */
   public abstract void applyTransform(Matrix44 matrix, int labelMask, boolean absolute);

   /** Draws the model placed by the transform and fills region for picking when it is given. */
   public abstract void draw(Matrix44 matrix, HitSegment region, int flags);

   /** Whether the screen point is on the model placed by the transform. */
   public abstract boolean pick(int x, int y, Matrix44 matrix, boolean flag, int mask);

   public abstract Shadow createShadow(Shadow shadow);

   public abstract ParticleEmitter[] getParticleEmitters();

   public abstract ObjectLoader[] getEffectors();
}
