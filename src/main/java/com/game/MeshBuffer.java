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

   public abstract void rotateY(int angle);

   public abstract void rotateZ(int angle);

   /** Bends the model onto the ground under it (mode 1 and up), or lights it from below. */
   public abstract void conformToGround(int mode, int brightness, Ground ground, Ground upperGround, int x, int y, int z);

   public abstract void recolor(short from, short to);

   /** SkyboxDefinition's name for recolor. */
   public final void recolour(short from, short to) {
      this.recolor(from, to);
   }

   /** The loc classes' name for getHeight (the height of the held mesh). */
   public final int getSize() {
      return this.getHeight();
   }

   // Stand-in: the item model op ItemDefinition.getModel applies with its yaw, roll and x/y values, of the missing half; does nothing.
   public void transform(int yaw, int roll, int x, int y) {
   }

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

   /**
    * Moves the vertices whose labels are listed by one frame transform: type 0 sets the origin
    * from them, 1 translates, 2 rotates, 3 scales, 5 changes alpha, 7 colour; others are the
    * toolkit's own. tween says the values come from a blend of two frames.
    */
   abstract void transformVertices(int type, int[] labels, int x, int y, int z, int mask, boolean tween);

   /** Claims the model for animating when several threads draw; pairs with signalReady. */
   abstract void waitReady();

   abstract void signalReady();

   /**
    * Applies frame of set, blended towards nextFrame of nextSet by tick out of length when both
    * share a base.
    */
   public final void applyFrame(SkeletonSet set, int frame, SkeletonSet nextSet, int nextFrame, int tick, int length, int mask, boolean tween) {
      // A frame of -1 means no frame, so the model is left unmoved and never claimed.
      if (set == null || frame == -1) {
         return;
      }
      SkeletonDefinition current = set.frames[frame];
      SkeletonDefinition next = null;
      // A next frame built on a different base is dropped, because its bone numbers index another
      // base's label tables; the current frame is then applied without blending.
      if (nextSet != null && nextFrame != -1 && (next = nextSet.frames[nextFrame]) != null && next.frameSource != current.frameSource) {
         next = null;
      }
      // Every applyFrames call must sit between waitReady and signalReady so no other drawing
      // thread sees a half-moved model.
      this.waitReady();
      this.applyFrames(current.frameSource, current, next, tick, length, null, false, tween, mask);
      this.signalReady();
   }

   /**
    * Applies two sequences at once: the first moves the labels interleave leaves false, the second
    * those it sets true; origins (type 0) are applied by both. Tween blends toward the next frames.
    */
   public final void blend(SkeletonSet setA, int frameA, SkeletonSet nextSetA, int nextFrameA, int tickA, int lengthA, SkeletonSet setB, int frameB, SkeletonSet nextSetB, int nextFrameB, int tickB, int lengthB, boolean[] interleave, boolean tween) {
      if (setA == null || frameA == -1) {
         return;
      }
      // Without an interleave table or a valid second frame, only the first sequence plays, with
      // mask -1.
      if (interleave == null || setB == null || frameB == -1) {
         this.applyFrame(setA, frameA, nextSetA, nextFrameA, tickA, lengthA, -1, tween);
         return;
      }
      SkeletonDefinition a = setA.frames[frameA];
      SkeletonDefinition b = setB.frames[frameB];
      SkeletonDefinition nextA = nextSetA == null || nextFrameA == -1 ? null : nextSetA.frames[nextFrameA];
      SkeletonDefinition nextB = nextSetB == null || nextFrameB == -1 ? null : nextSetB.frames[nextFrameB];
      if (nextA != null && nextA.frameSource != a.frameSource) {
         nextA = null;
      }
      if (nextB != null && nextB.frameSource != b.frameSource) {
         nextB = null;
      }
      this.waitReady();
      // A runs before B. Both apply the type 0 origins, so each sequence transforms about its own
      // origin.
      this.applyFrames(a.frameSource, a, nextA, tickA, lengthA, interleave, false, tween, -1);
      this.applyFrames(b.frameSource, b, nextB, tickB, lengthB, interleave, true, tween, -1);
      this.signalReady();
   }

   private void applyFrames(AnimationDefinition base, SkeletonDefinition frame, SkeletonDefinition next, int tick, int length, boolean[] interleave, boolean side, boolean tween, int mask) {
      // With no next frame, or a tick or length of 0, the current frame is applied as it stands.
      // This also keeps the division by length below from dividing by zero.
      if (next == null || tick == 0 || length == 0) {
         for (int i = 0; i < frame.boneCount; i++) {
            int bone = frame.boneIds[i];
            // Type 0 bones always run, whichever side they belong to, so the origin is set for
            // both sequences.
            if (interleave == null || interleave[bone] == side || base.types[bone] == 0) {
               int parent = frame.parentIds[i];
               // The parent's origin is set first, so the bone's own transform acts about it.
               if (parent != -1) {
                  this.transformVertices(0, base.valueTables[parent], 0, 0, 0, mask, tween);
               }
               this.transformVertices(base.types[bone], base.valueTables[bone], frame.translateXs[i], frame.translateYs[i], frame.translateZs[i], mask, tween);
            }
         }
         return;
      }
      // Walks both frames' bone lists together. This only works when boneIds is in ascending order
      // in each frame.
      int i = 0;
      int j = 0;
      for (int bone = 0; bone < base.types.length; bone++) {
         boolean inA = i < frame.boneCount && frame.boneIds[i] == bone;
         boolean inB = j < next.boneCount && next.boneIds[j] == bone;
         if (!inA && !inB) {
            continue;
         }
         int type = base.types[bone];
         // A bone that belongs to the other side still advances the indices, or the two walks
         // would fall out of step.
         if (interleave != null && interleave[bone] != side && type != 0) {
            if (inA) {
               i++;
            }
            if (inB) {
               j++;
            }
            continue;
         }
         // When only one frame has the bone, the other side uses 128 for types 3 and 10 and 0 for
         // every other type.
         int neutral = type == 3 || type == 10 ? 128 : 0;
         int ax = inA ? frame.translateXs[i] : neutral;
         int ay = inA ? frame.translateYs[i] : neutral;
         int az = inA ? frame.translateZs[i] : neutral;
         int bx = inB ? next.translateXs[j] : neutral;
         int by = inB ? next.translateYs[j] : neutral;
         int bz = inB ? next.translateZs[j] : neutral;
         // The parent comes from the current frame when it has the bone, otherwise from the next
         // frame.
         int parent = inA ? frame.parentIds[i] : next.parentIds[j];
         if (parent != -1) {
            this.transformVertices(0, base.valueTables[parent], 0, 0, 0, mask, true);
         }
         int x;
         int y;
         int z;
         // The & applies to the whole sum, because + binds tighter. Example: ax 16300, bx 100,
         // tick 1, length 2 gives a delta of 184, a step of 92, and 16392 & 0x3fff = 8.
         if (type == 2 || type == 9) {
            // angles wrap at 16384, so blend along the shorter way round
            x = ax + wrapDelta(bx - ax) * tick / length & 0x3fff;
            y = ay + wrapDelta(by - ay) * tick / length & 0x3fff;
            z = az + wrapDelta(bz - az) * tick / length & 0x3fff;
         } else {
            // Integer division truncates toward zero. Example: ax 0, bx 10, tick 1, length 3 gives
            // 3.
            x = ax + (bx - ax) * tick / length;
            y = ay + (by - ay) * tick / length;
            z = az + (bz - az) * tick / length;
         }
         this.transformVertices(type, base.valueTables[bone], x, y, z, mask, true);
         if (inA) {
            i++;
         }
         if (inB) {
            j++;
         }
      }
   }

   /**
    * Brings a difference between two angles in 0..16383 into -8192..8192. Exactly ±8192 is kept,
    * so a half turn keeps its own sign.
    */
   private static int wrapDelta(int delta) {
      if (delta < -8192) {
         return delta + 16384;
      }
      if (delta > 8192) {
         return delta - 16384;
      }
      return delta;
   }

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

   /** Whether the last draw found the mouse over the model. */
   public abstract boolean wasHighlighted();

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
