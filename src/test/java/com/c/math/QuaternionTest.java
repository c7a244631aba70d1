/*
 * Checks that Quaternion.multiply puts its argument on the left, that a released pooled quaternion
 * comes back from obtain reset to identity, and the length of a Vector3.
 */
package com.c.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class QuaternionTest {

    @Test
    void multiplyPutsTheOtherRotationOnTheLeft() {
        Quaternion aboutZ = new Quaternion();
        aboutZ.setFromAxisAngle(0, 0, 1, (float) Math.PI);
        Quaternion aboutX = new Quaternion();
        aboutX.setFromAxisAngle(1, 0, 0, (float) Math.PI);
        // aboutX * aboutZ = (1,0,0,0) * (0,0,1,0) = -j
        aboutZ.multiply(aboutX);
        assertEquals(0, aboutZ.x, 1e-6);
        assertEquals(-1, aboutZ.y, 1e-6);
        assertEquals(0, aboutZ.z, 1e-6);
        assertEquals(0, aboutZ.w, 1e-6);
    }

    @Test
    void pooledInstanceComesBackAsIdentity() {
        Quaternion q = Quaternion.obtain();
        q.setFromAxisAngle(0, 1, 0, 1.0F);
        q.release();
        Quaternion again = Quaternion.obtain();
        // Release must both return this instance to the pool and reset it, because the next obtain
        // gives the same object, equal to a new one.
        assertSame(q, again);
        assertEquals(new Quaternion(), again);
    }

    @Test
    void vectorLengthIsEuclidean() {
        // sqrt(3 * 3 + 4 * 4 + 12 * 12) = sqrt(169) = 13.
        assertEquals(13.0F, new Vector3(3, 4, 12).length(), 1e-6);
    }
}
