/*
 * Exercises Matrix4 with translation held in elements 12 to 14: which matrix multiply applies
 * first, squaring a matrix in place, inversion, Euler angles read back from a known rotation, and
 * the obtain/release pool. The helpers write straight into the public elements array, and
 * inverseRotation builds its expected rotation on its own in double precision, so it does not rely
 * on Matrix4 arithmetic.
 */
package com.c.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class Matrix4Test {

    private static Matrix4 of(float... elements) {
        Matrix4 m = new Matrix4();
        // Copies exactly 16 values into the matrix; fewer arguments make arraycopy throw.
        System.arraycopy(elements, 0, m.elements, 0, 16);
        return m;
    }

    private static Matrix4 translation(float x, float y, float z) {
        return of(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1);
    }

    @Test
    void multiplyAppliesThisFirstThenTheOther() {
        Matrix4 scaleThenMove = new Matrix4();
        scaleThenMove.setScale(2, 3, 4);
        scaleThenMove.multiply(translation(10, 20, 30));
        assertArrayEquals(new float[] { 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 10, 20, 30, 1 }, scaleThenMove.elements);
        Matrix4 moveThenScale = translation(10, 20, 30);
        Matrix4 scale = new Matrix4();
        scale.setScale(2, 3, 4);
        // Here the translation comes first, so its offsets get scaled: 10 * 2 = 20, 20 * 3 = 60
        // and 30 * 4 = 120. With the scale first, the offsets stay 10, 20 and 30.
        moveThenScale.multiply(scale);
        assertArrayEquals(new float[] { 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 4, 0, 20, 60, 120, 1 }, moveThenScale.elements);
    }

    @Test
    void multiplyingByItselfSquares() {
        Matrix4 m = of(1, 2, 0, 0, 3, 4, 0, 0, 0, 0, 1, 0, 5, 6, 0, 1);
        // The argument is the receiver itself, so the expected values only come out if every entry
        // of the product is built from the old entries. For example, the last row gives 5 * 1 + 6
        // * 3 + 1 * 5 = 28 and 5 * 2 + 6 * 4 + 1 * 6 = 40.
        m.multiply(m);
        assertArrayEquals(new float[] { 7, 10, 0, 0, 15, 22, 0, 0, 0, 0, 1, 0, 28, 40, 0, 1 }, m.elements);
    }

    @Test
    void inverseUndoesTheMatrix() {
        Matrix4 m = of(2, 1, 0, 3, 0, 1, 4, 0, 1, 0, 3, 1, 5, 2, 1, 2);
        // A copy is inverted so that the original is still there to multiply by.
        Matrix4 inverse = new Matrix4(m);
        inverse.invert();
        m.multiply(inverse);
        float[] identity = new Matrix4().elements;
        for (int i = 0; i < 16; i++) {
            assertEquals(identity[i], m.elements[i], 1e-5, "element " + i);
        }
    }

    @Test
    void eulerAnglesOfAnInverseRotationAreItsAngles() {
        assertAngles(new float[] { 0.3F, 0.4F, 0.5F }, inverseRotation(0.3, 0.4, 0.5).getEulerAngles());
    }

    @Test
    void quarterTurnAboutXFoldsTheOtherTwoAnglesIntoOne() {
        // with x at a quarter turn, turning y by 0.4 after z by 0.5 is one turn of -0.1
        assertAngles(new float[] { (float) (Math.PI / 2), -0.1F, 0 },
                inverseRotation(Math.PI / 2, 0.4, 0.5).getEulerAngles());
    }

    @Test
    void pooledMatrixComesBackAsIdentity() {
        // Release resets the matrix and returns it to the pool, so the next obtain hands back the
        // same instance equal to a new identity matrix.
        Matrix4 m = Matrix4.obtain();
        m.setScale(5, 5, 5);
        m.release();
        Matrix4 again = Matrix4.obtain();
        assertSame(m, again);
        assertEquals(new Matrix4(), again);
        again.release();
    }

    private static void assertAngles(float[] expected, float[] actual) {
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], actual[i], 1e-3F, "angle " + i);
        }
    }

    /**
     * The inverse (the transpose) of a turn about z, then x, then y, in row-vector form with entry
     * (r, c) at r * 4 + c.
     */
    private static Matrix4 inverseRotation(double ax, double ay, double az) {
        double[][] rz = { { Math.cos(az), Math.sin(az), 0 }, { -Math.sin(az), Math.cos(az), 0 }, { 0, 0, 1 } };
        double[][] rx = { { 1, 0, 0 }, { 0, Math.cos(ax), Math.sin(ax) }, { 0, -Math.sin(ax), Math.cos(ax) } };
        double[][] ry = { { Math.cos(ay), 0, -Math.sin(ay) }, { 0, 1, 0 }, { Math.sin(ay), 0, Math.cos(ay) } };
        Matrix4 m = new Matrix4();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                double sum = 0;
                for (int k = 0; k < 3; k++) {
                    for (int l = 0; l < 3; l++) {
                        sum += rz[r][k] * rx[k][l] * ry[l][c];
                    }
                }
                // Each entry of rz * rx * ry is summed in double and written to (c, r), which
                // stores the transpose. The fourth row and column keep the values of a new
                // Matrix4.
                m.elements[c * 4 + r] = (float) sum;
            }
        }
        return m;
    }
}
