/*
 * Checks both IEEE 754 to fixed-point conversions: doubles are scaled by 2^32 and floats by 2^16,
 * keeping the sign. NaN, infinities and the double extremes map to the classes' named constants,
 * and a float too large for the format throws.
 */
package com.fenreren.util.fixedpoint;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedPointTest {

	@Test
	public void doubleToFixed() {
		// 1.5 * 2^32 = 0x180000000.
		assertEquals(0x180000000L, DoubleToFixed.IEE754ToFP(1.5));
		assertEquals(-0x180000000L, DoubleToFixed.IEE754ToFP(-1.5));
		assertEquals(DoubleToFixed.POSITIVE_NAN_VALUE, DoubleToFixed.IEE754ToFP(Double.NaN));
		assertEquals(DoubleToFixed.NEGATIVE_INFINITY, DoubleToFixed.IEE754ToFP(Double.NEGATIVE_INFINITY));
		assertEquals(DoubleToFixed.MAX_VALUE, DoubleToFixed.IEE754ToFP(Double.MAX_VALUE));
		assertEquals(DoubleToFixed.MIN_VALUE, DoubleToFixed.IEE754ToFP(Double.MIN_VALUE));
	}

	@Test
	public void floatToFixed() {
		// 2.5 * 2^16 = 163840 = 0x28000.
		assertEquals(0x28000, FloatToFixed.IEE754ToFP(2.5f));
		// 1/2^17 is half of the smallest step, so it rounds away from zero.
		assertEquals(1, FloatToFixed.IEE754ToFP(1f / (1 << 17)));
		assertEquals(FloatToFixed.POSITIVE_INFINITY, FloatToFixed.IEE754ToFP(Float.POSITIVE_INFINITY));
		assertEquals(FloatToFixed.POSITIVE_NAN_VALUE, FloatToFixed.IEE754ToFP(Float.NaN));
	}

	@Test(expected = ArithmeticException.class)
	public void tooLargeForFixed() {
		FloatToFixed.IEE754ToFP(40000f);
	}
}
