package com.game;

/**
 * A 4x4 float matrix in column-major order, as the graphics APIs take it: values[12], values[13]
 * and values[14] hold the translation. Used for view, projection and combined transforms.
 */
public final class Matrix {
   public static final Matrix IDENTITY = new Matrix();

   /**
    * Column-major: the element at row r, column c is values[c * 4 + r].
    */
   public final float[] values = new float[16];

   public Matrix() {
      this.setIdentity();
   }

   public Matrix(Matrix other) {
      this.copyFrom(other);
   }

   /**
    * A perspective projection for a viewport of width by height pixels whose eye looks through
    * (centerX, centerY): a point at (x, y, z) in view space lands on the screen at
    * centerX + scaleX * x / z, centerY + scaleY * y / z. near and far are the clip distances.
    */
   public final void configure(float centerX, float centerY, float scaleX, float scaleY, float near, float far, float width, float height) {
      // With width 800 and centerX 400, values[8] is 0, so there is no skew. After the divide by
      // w, z = near maps to -1 and z = far to +1.
      this.setIdentity();
      float[] v = this.values;
      v[0] = 2.0F * scaleX / width;
      v[5] = 2.0F * scaleY / height;
      v[8] = 2.0F * centerX / width - 1.0F;
      v[9] = 2.0F * centerY / height - 1.0F;
      v[10] = (far + near) / (far - near);
      // values[11] = 1 and values[15] = 0 make clip w equal view z, so points in front have
      // positive z.
      v[11] = 1.0F;
      v[14] = -2.0F * far * near / (far - near);
      v[15] = 0.0F;
   }

   /** As above; depthScale is the depth range the renderer maps z onto and does not change the matrix. */
   public final void configure(float centerX, float centerY, float scaleX, float scaleY, float near, float far, float width, float height, float depthScale) {
      this.configure(centerX, centerY, scaleX, scaleY, near, far, width, height);
   }

   /** Sets this to the scale matrix of the four factors. */
   public final void scale(float x, float y, float z, float w) {
      this.setIdentity();
      this.values[0] = x;
      this.values[5] = y;
      this.values[10] = z;
      this.values[15] = w;
   }

   public final void setIdentity() {
      for (int i = 0; i < 16; i++) {
         this.values[i] = i % 5 == 0 ? 1.0F : 0.0F;
      }
   }

   public final void copyFrom(Matrix other) {
      System.arraycopy(other.values, 0, this.values, 0, 16);
   }

   /** Sets this to the affine transform, with a bottom row of 0, 0, 0, 1. */
   public final void setFrom(Matrix44 t) {
      float[] v = this.values;
      v[0] = t.m00;
      v[1] = t.m01;
      v[2] = t.m02;
      v[3] = 0.0F;
      v[4] = t.m10;
      v[5] = t.m11;
      v[6] = t.m12;
      v[7] = 0.0F;
      v[8] = t.m20;
      v[9] = t.m21;
      v[10] = t.m22;
      v[11] = 0.0F;
      v[12] = t.m03;
      v[13] = t.m13;
      v[14] = t.m23;
      v[15] = 1.0F;
   }

   /**
    * This becomes other times this: this is applied first, then other. The toolkits build their
    * clip transform as camera.multiply(projection).
    */
   public final void multiply(Matrix other) {
      float[] a = other.values;
      float[] b = this.values;
      // The product goes into a separate array because both inputs are read throughout the loops,
      // so m.multiply(m) squares m.
      float[] r = new float[16];
      for (int col = 0; col < 4; col++) {
         for (int row = 0; row < 4; row++) {
            r[col * 4 + row] = a[row] * b[col * 4] + a[4 + row] * b[col * 4 + 1] + a[8 + row] * b[col * 4 + 2] + a[12 + row] * b[col * 4 + 3];
         }
      }
      System.arraycopy(r, 0, b, 0, 16);
   }

   /**
    * This becomes this times the affine transform: the transform is applied first, as a
    * projection takes on a view or model transform (ModelInstance, ScenePicker).
    */
   public final void multiply(Matrix44 transform) {
      // Allocates a new Matrix on every call.
      Matrix product = new Matrix();
      product.setFrom(transform);
      product.multiply(this);
      this.copyFrom(product);
   }

   /** The determinant of the 4x4 matrix (cofactor expansion). */
   public final float determinant() {
      float[] m = this.values;
      float s0 = m[0] * m[5] - m[4] * m[1];
      float s1 = m[0] * m[6] - m[4] * m[2];
      float s2 = m[0] * m[7] - m[4] * m[3];
      float s3 = m[1] * m[6] - m[5] * m[2];
      float s4 = m[1] * m[7] - m[5] * m[3];
      float s5 = m[2] * m[7] - m[6] * m[3];
      float c5 = m[10] * m[15] - m[14] * m[11];
      float c4 = m[9] * m[15] - m[13] * m[11];
      float c3 = m[9] * m[14] - m[13] * m[10];
      float c2 = m[8] * m[15] - m[12] * m[11];
      float c1 = m[8] * m[14] - m[12] * m[10];
      float c0 = m[8] * m[13] - m[12] * m[9];
      // Zero for a singular matrix; the 2x2 minors of rows 0-1 pair with those of rows 2-3.
      return s0 * c5 - s1 * c4 + s2 * c3 + s3 * c2 - s4 * c1 + s5 * c0;
   }

   /**
    * Transforms the point (x, y, z, 1) by this matrix into out[0..3] (homogeneous; ScenePicker
    * divides by out[3]). With an inverted projection-view matrix this maps clip space to world.
    */
   public final void unproject(float x, float y, float z, float[] out) {
      float[] m = this.values;
      for (int row = 0; row < 4; row++) {
         // The w input is taken as 1; out needs at least four elements.
         out[row] = m[row] * x + m[4 + row] * y + m[8 + row] * z + m[12 + row];
      }
   }

   /** An orthographic projection of the box onto clip space. */
   public final void setOrtho(float left, float right, float bottom, float top, float near, float far) {
      this.setIdentity();
      float[] v = this.values;
      // right == left, top == bottom or far == near give infinite or NaN entries.
      v[0] = 2.0F / (right - left);
      v[5] = 2.0F / (top - bottom);
      // Here negative z is forward: z = -near maps to -1 and z = -far to +1.
      v[10] = -2.0F / (far - near);
      v[12] = -(right + left) / (right - left);
      v[13] = -(top + bottom) / (top - bottom);
      v[14] = -(far + near) / (far - near);
   }

   /** Row r of the matrix, as (values[r], values[4 + r], values[8 + r], values[12 + r]). */
   private float row(int r, int c) {
      return this.values[c * 4 + r];
   }

   /** Plane = row 3 plus sign times row axis, as (a, b, c, d) with a point inside when a*x+b*y+c*z+d >= 0. */
   private void plane(int axis, float sign, float[] out) {
      // The plane is not normalised: a*x+b*y+c*z+d is the distance times the length of (a, b, c).
      for (int c = 0; c < 4; c++) {
         out[c] = this.row(3, c) + sign * this.row(axis, c);
      }
   }

   public final void getLeftPlane(float[] out) {
      this.plane(0, 1.0F, out);
   }

   public final void getRightPlane(float[] out) {
      this.plane(0, -1.0F, out);
   }

   public final void getBottomPlane(float[] out) {
      this.plane(1, 1.0F, out);
   }

   public final void getTopPlane(float[] out) {
      this.plane(1, -1.0F, out);
   }

   public final void getNearPlane(float[] out) {
      this.plane(2, 1.0F, out);
   }

   public final void getFarPlane(float[] out) {
      this.plane(2, -1.0F, out);
   }

   /** The near distance of a perspective projection built the OpenGL way. */
   public final float getNearClip() {
      // Expects values[10] = -(far+near)/(far-near) and values[14] = -2*far*near/(far-near); near
      // 1 and far 3 give -2 and -3, and -3 / (-2 - 1) = 1.
      return this.values[14] / (this.values[10] - 1.0F);
   }

   /** The far distance of a perspective projection built the OpenGL way. */
   public final float getFarClip() {
      // Same layout: -3 / (-2 + 1) = 3.
      return this.values[14] / (this.values[10] + 1.0F);
   }

   /** The first two rows, row by row, for a 2x4 shader constant. */
   public final float[] copyGl2x4(float[] out) {
      for (int r = 0; r < 2; r++) {
         for (int c = 0; c < 4; c++) {
            out[r * 4 + c] = this.row(r, c);
         }
      }
      return out;
   }

   /** All sixteen values in column-major order, as OpenGL takes them. */
   public final float[] copyGl4x4(float[] out) {
      System.arraycopy(this.values, 0, out, 0, 16);
      return out;
   }

   /** The first two rows, row by row, as Direct3D constants take them. */
   public final float[] copyD3d2x4(float[] out) {
      return this.copyGl2x4(out);
   }

   /** All sixteen values in row-major order, as Direct3D constants take them. */
   public final float[] copyD3d4x4(float[] out) {
      // Row-major, so out holds the transpose of values.
      for (int r = 0; r < 4; r++) {
         for (int c = 0; c < 4; c++) {
            out[r * 4 + c] = this.row(r, c);
         }
      }
      return out;
   }
}
