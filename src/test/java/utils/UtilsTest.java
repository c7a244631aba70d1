/*
 * Checks that Utils.getScaledDimension fits a size inside a bound without distorting or enlarging
 * it, and that Utils.round rounds half up.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void anImageIsScaledDownToFitKeepingItsShape() {
        // 800x600 into 400x400 is width-bound, so a factor of 0.5 gives 400x300; 300x600 is
        // height-bound, so 2/3 gives 200x400.
        assertEquals(new Dimension(400, 300), Utils.getScaledDimension(new Dimension(800, 600), new Dimension(400, 400)));
        assertEquals(new Dimension(200, 400), Utils.getScaledDimension(new Dimension(300, 600), new Dimension(400, 400)));
        // Never scaled up.
        assertEquals(new Dimension(30, 20), Utils.getScaledDimension(new Dimension(30, 20), new Dimension(400, 400)));
    }

    @Test
    void roundingIsHalfUpInDecimal() {
        // 2.675 is stored as 2.67499999..., so only decimal rounding gives 2.68.
        assertEquals(2.68, Utils.round(2.675, 2));
    }
}
