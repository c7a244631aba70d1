/*
 * Holds the float gap above 1.0 and twice that gap as constants.
 */
package com.c.math;

public final class FloatConstants {

	public static final float ULP_ONE = Math.ulp(1.0F);
	public static final float TWO_ULP = ULP_ONE * 2.0F;

}
