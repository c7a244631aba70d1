package com.game;

/**
 * A point or direction in scene space. Short-lived instances come from a pool: obtain or copy one,
 * then release it when done.
 */
public final class Position {

   private static Position[] pool = new Position[0];
   private static int poolSize;

   public float x;
   public float y;
   public float z;

   public Position() {
   }

   public Position(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Position(Position other) {
      this(other.x, other.y, other.z);
   }

   /** Sets up the pool; until then every obtain allocates. */
   public static void init() {
      synchronized (Position.class) {
         pool = new Position[100];
         poolSize = 0;
      }
   }

   public static Position obtain() {
      synchronized (Position.class) {
         // Before init() the pool has length 0 and poolSize stays 0, so this branch always
         // allocates.
         if (poolSize == 0) {
            return new Position();
         }
         // The last pooled instance is taken and its slot cleared, so the pool holds no reference
         // to a position that is in use. The fields are zeroed to match a fresh new Position().
         Position position = pool[--poolSize];
         pool[poolSize] = null;
         position.x = position.y = position.z = 0.0F;
         return position;
      }
   }

   public static Position obtain(Position other) {
      // Only the take from the pool is synchronized; the copy into the new instance is not.
      Position position = obtain();
      position.set(other);
      return position;
   }

   public static Position copyOf(Position other) {
      return obtain(other);
   }

   public static Position create(float x, float y, float z) {
      Position position = obtain();
      position.x = x;
      position.y = y;
      position.z = z;
      return position;
   }

   /** A new pooled position holding a minus b. */
   public static Position subtract(Position a, Position b) {
      return create(a.x - b.x, a.y - b.y, a.z - b.z);
   }

   /** Returns this instance to the pool; it must not be used afterwards. */
   public final void release() {
      synchronized (Position.class) {
         // A full pool (100 after init, 0 before) drops the instance for the garbage collector.
         // Releasing the same instance twice stores it twice, and two later obtains would then
         // share it.
         if (poolSize < pool.length) {
            pool[poolSize++] = this;
         }
      }
   }

   /** SceneRenderer's name for release (the pooled copy goes back once applied). */
   public final void update() {
      this.release();
   }

   public final void add(Position other) {
      this.x += other.x;
      this.y += other.y;
      this.z += other.z;
   }

   public final void offset(float dx, float dy, float dz) {
      this.x += dx;
      this.y += dy;
      this.z += dz;
   }

   public final void set(Position other) {
      this.x = other.x;
      this.y = other.y;
      this.z = other.z;
   }

   /** Rotates this vector by the unit quaternion q. */
   public final void applyRotation(Quaternion q) {
      // t = 2 * (q.xyz x v); v' = v + q.w * t + q.xyz x t
      float tx = 2.0F * (q.y * this.z - q.z * this.y);
      float ty = 2.0F * (q.z * this.x - q.x * this.z);
      float tz = 2.0F * (q.x * this.y - q.y * this.x);
      float nx = this.x + q.w * tx + (q.y * tz - q.z * ty);
      float ny = this.y + q.w * ty + (q.z * tx - q.x * tz);
      float nz = this.z + q.w * tz + (q.x * ty - q.y * tx);
      this.x = nx;
      this.y = ny;
      this.z = nz;
   }

   @Override
   public final String toString() {
      return this.x + "," + this.y + "," + this.z;
   }
}
