/*
 * Holds an affine transform as a 3x3 linear part plus a translation (m03, m13, m23) and changes it
 * in place. identity, setTranslation, setRotation and setFromLocator replace the whole transform.
 * scale, translate, rotate and multiply add one more step applied after what it already does. Each
 * method overwrites this object, so a caller that needs the old value copies it first with the
 * copy constructor or copy. Matrix.setFrom lays these twelve fields out as a 4x4 column-major
 * matrix.
 */
package com.game;

/**
 * An affine transform placing a model in the scene: a rotation part and a translation. A point
 * (x, y, z) maps to (m00*x + m10*y + m20*z + m03, m01*x + m11*y + m21*z + m13,
 * m02*x + m12*y + m22*z + m23), the layout SceneNode fills from a quaternion.
 */
public final class Matrix44 {
   public float m00;
   public float m01;
   public float m02;
   public float m03;
   public float m10;
   public float m11;
   public float m12;
   public float m13;
   public float m20;
   public float m21;
   public float m22;
   public float m23;

   /**
    * Starting as the identity means an unset transform leaves every point where it is.
    */
   public Matrix44() {
      this.identity();
   }

   public Matrix44(Matrix44 other) {
      this.copy(other);
   }

   public final void identity() {
      this.m00 = this.m11 = this.m22 = 1.0F;
      this.m01 = this.m02 = this.m10 = this.m12 = this.m20 = this.m21 = 0.0F;
      this.m03 = this.m13 = this.m23 = 0.0F;
   }

   public final void copy(Matrix44 other) {
      this.m00 = other.m00;
      this.m01 = other.m01;
      this.m02 = other.m02;
      this.m03 = other.m03;
      this.m10 = other.m10;
      this.m11 = other.m11;
      this.m12 = other.m12;
      this.m13 = other.m13;
      this.m20 = other.m20;
      this.m21 = other.m21;
      this.m22 = other.m22;
      this.m23 = other.m23;
   }

   /** Scales the transformed result by (x, y, z). */
   public final void scale(float x, float y, float z) {
      // Every output component is multiplied, translation included, so the scale acts on the
      // already moved point. A translation of (2, 0, 0) followed by scale(3, 1, 1) leaves m03 at
      // 6.
      this.m00 *= x;
      this.m10 *= x;
      this.m20 *= x;
      this.m03 *= x;
      this.m01 *= y;
      this.m11 *= y;
      this.m21 *= y;
      this.m13 *= y;
      this.m02 *= z;
      this.m12 *= z;
      this.m22 *= z;
      this.m23 *= z;
   }

   /** This becomes other applied after this. */
   public final void multiply(Matrix44 o) {
      // Each of the a0*, a1*, a2* triples is this transform's image of one axis, passed through
      // o's 3x3 part. The a*3 values pass this translation through o and add o's own translation.
      // All twelve are held in locals before any field is written, because later sums still read
      // this object's old values; this also keeps o == this correct.
      float a00 = o.m00 * this.m00 + o.m10 * this.m01 + o.m20 * this.m02;
      float a01 = o.m01 * this.m00 + o.m11 * this.m01 + o.m21 * this.m02;
      float a02 = o.m02 * this.m00 + o.m12 * this.m01 + o.m22 * this.m02;
      float a03 = o.m00 * this.m03 + o.m10 * this.m13 + o.m20 * this.m23 + o.m03;
      float a10 = o.m00 * this.m10 + o.m10 * this.m11 + o.m20 * this.m12;
      float a11 = o.m01 * this.m10 + o.m11 * this.m11 + o.m21 * this.m12;
      float a12 = o.m02 * this.m10 + o.m12 * this.m11 + o.m22 * this.m12;
      float a13 = o.m01 * this.m03 + o.m11 * this.m13 + o.m21 * this.m23 + o.m13;
      float a20 = o.m00 * this.m20 + o.m10 * this.m21 + o.m20 * this.m22;
      float a21 = o.m01 * this.m20 + o.m11 * this.m21 + o.m21 * this.m22;
      float a22 = o.m02 * this.m20 + o.m12 * this.m21 + o.m22 * this.m22;
      float a23 = o.m02 * this.m03 + o.m12 * this.m13 + o.m22 * this.m23 + o.m23;
      this.m00 = a00; this.m01 = a01; this.m02 = a02; this.m03 = a03;
      this.m10 = a10; this.m11 = a11; this.m12 = a12; this.m13 = a13;
      this.m20 = a20; this.m21 = a21; this.m22 = a22; this.m23 = a23;
   }

   /** Inverts the transform (its 3x3 part must not be singular). */
   public final void invert() {
      // The c values are the cofactors already laid out as the adjugate, so dividing them by the
      // determinant gives the inverse of the 3x3 part.
      float c00 = this.m11 * this.m22 - this.m12 * this.m21;
      float c01 = this.m02 * this.m21 - this.m01 * this.m22;
      float c02 = this.m01 * this.m12 - this.m02 * this.m11;
      float c10 = this.m12 * this.m20 - this.m10 * this.m22;
      float c11 = this.m00 * this.m22 - this.m02 * this.m20;
      float c12 = this.m02 * this.m10 - this.m00 * this.m12;
      float c20 = this.m10 * this.m21 - this.m11 * this.m20;
      float c21 = this.m01 * this.m20 - this.m00 * this.m21;
      float c22 = this.m00 * this.m11 - this.m01 * this.m10;
      float det = this.m00 * c00 + this.m01 * c10 + this.m02 * c20;
      // A zero determinant makes inv infinite, so the fields become infinities or NaN; no
      // exception is thrown.
      float inv = 1.0F / det;
      // The old translation is saved because m03 is overwritten before m13 and m23 are computed,
      // and each of them needs all three old values.
      float t0 = this.m03;
      float t1 = this.m13;
      float t2 = this.m23;
      this.m00 = c00 * inv; this.m01 = c01 * inv; this.m02 = c02 * inv;
      this.m10 = c10 * inv; this.m11 = c11 * inv; this.m12 = c12 * inv;
      this.m20 = c20 * inv; this.m21 = c21 * inv; this.m22 = c22 * inv;
      // The inverse translation is minus the inverted 3x3 part applied to the old translation. For
      // example, identity rotation with translation (5, 0, 0) inverts to translation (-5, 0, 0).
      this.m03 = -(this.m00 * t0 + this.m10 * t1 + this.m20 * t2);
      this.m13 = -(this.m01 * t0 + this.m11 * t1 + this.m21 * t2);
      this.m23 = -(this.m02 * t0 + this.m12 * t1 + this.m22 * t2);
   }

   /** Moves the transformed result by (x, y, z). */
   public final void translate(float x, float y, float z) {
      // Only the translation changes, so the move happens after the current rotation and scale,
      // along the output axes.
      this.m03 += x;
      this.m13 += y;
      this.m23 += z;
   }

   /** Identity rotation with the given translation. */
   public final void setTranslation(float x, float y, float z) {
      // Any earlier rotation or scale is dropped.
      this.identity();
      this.m03 = x;
      this.m13 = y;
      this.m23 = z;
   }

   /** A pure rotation of angle radians about the unit axis (x, y, z). */
   public final void setRotation(float x, float y, float z, float angle) {
      // The axis is used as given, so it must already have length 1 for the result to be a pure
      // rotation.
      float cos = (float) Math.cos(angle);
      float sin = (float) Math.sin(angle);
      float t = 1.0F - cos;
      // column-vector rotation R; stored transposed (mIJ = R[J][I]) to match the point mapping
      this.m00 = cos + x * x * t;
      // Example: axis (0, 0, 1) and angle pi/2 give cos 0, sin 1 and t 1, so m10 = -1 and m01 = 1.
      // The point (1, 0, 0) then maps to (0, 1, 0).
      this.m10 = x * y * t - z * sin;
      this.m20 = x * z * t + y * sin;
      this.m01 = y * x * t + z * sin;
      this.m11 = cos + y * y * t;
      this.m21 = y * z * t - x * sin;
      this.m02 = z * x * t - y * sin;
      this.m12 = z * y * t + x * sin;
      this.m22 = cos + z * z * t;
      // The translation is cleared, so this replaces the whole transform.
      this.m03 = this.m13 = this.m23 = 0.0F;
   }

   /** Rotates the transformed result by angle radians about the unit axis (x, y, z). */
   public final void rotate(float x, float y, float z, float angle) {
      // A new rotation object is made on every call. The rotation turns the already transformed
      // point about the origin, so a translated model also swings round the origin.
      Matrix44 rotation = new Matrix44();
      rotation.setRotation(x, y, z, angle);
      this.applyAfter(rotation);
   }

   /** This becomes other applied after this. */
   private void applyAfter(Matrix44 o) {
      // Computes the same product as multiply, with the translation terms done last.
      float a00 = o.m00 * this.m00 + o.m10 * this.m01 + o.m20 * this.m02;
      float a01 = o.m01 * this.m00 + o.m11 * this.m01 + o.m21 * this.m02;
      float a02 = o.m02 * this.m00 + o.m12 * this.m01 + o.m22 * this.m02;
      float a10 = o.m00 * this.m10 + o.m10 * this.m11 + o.m20 * this.m12;
      float a11 = o.m01 * this.m10 + o.m11 * this.m11 + o.m21 * this.m12;
      float a12 = o.m02 * this.m10 + o.m12 * this.m11 + o.m22 * this.m12;
      float a20 = o.m00 * this.m20 + o.m10 * this.m21 + o.m20 * this.m22;
      float a21 = o.m01 * this.m20 + o.m11 * this.m21 + o.m21 * this.m22;
      float a22 = o.m02 * this.m20 + o.m12 * this.m21 + o.m22 * this.m22;
      float t0 = o.m00 * this.m03 + o.m10 * this.m13 + o.m20 * this.m23 + o.m03;
      float t1 = o.m01 * this.m03 + o.m11 * this.m13 + o.m21 * this.m23 + o.m13;
      float t2 = o.m02 * this.m03 + o.m12 * this.m13 + o.m22 * this.m23 + o.m23;
      this.m00 = a00;
      this.m01 = a01;
      this.m02 = a02;
      this.m10 = a10;
      this.m11 = a11;
      this.m12 = a12;
      this.m20 = a20;
      this.m21 = a21;
      this.m22 = a22;
      this.m03 = t0;
      this.m13 = t1;
      this.m23 = t2;
   }

   /** The rotation of the locator's quaternion followed by its position. */
   public final void setFromLocator(Transform locator) {
      // The quaternion is not normalised here. Every entry is quadratic in it, so a quaternion of
      // length s scales the model by s squared. w = 1 with x = y = z = 0 gives the identity
      // rotation.
      Quaternion q = locator.rotation;
      float ww = q.w * q.w;
      float wx = q.w * q.x;
      float wy = q.w * q.y;
      float wz = q.w * q.z;
      float xx = q.x * q.x;
      float xy = q.x * q.y;
      float xz = q.x * q.z;
      float yy = q.y * q.y;
      float yz = q.y * q.z;
      float zz = q.z * q.z;
      this.m00 = xx + ww - zz - yy;
      this.m01 = 2.0F * (xy + wz);
      this.m02 = 2.0F * (xz - wy);
      this.m10 = 2.0F * (xy - wz);
      this.m11 = yy + ww - xx - zz;
      this.m12 = 2.0F * (yz + wx);
      this.m20 = 2.0F * (xz + wy);
      this.m21 = 2.0F * (yz - wx);
      this.m22 = zz + ww - yy - xx;
      // The position becomes the translation, so it is applied after the rotation.
      this.m03 = locator.position.x;
      this.m13 = locator.position.y;
      this.m23 = locator.position.z;
   }
}
