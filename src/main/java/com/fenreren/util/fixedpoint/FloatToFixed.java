/*
 * Converts a float to signed 16.16 fixed point stored in an int. Float.MAX_VALUE, Float.MIN_VALUE,
 * both infinities and NaN are mapped to fixed constants. Any other value is scaled and rounded,
 * and it throws ArithmeticException if the result does not fit.
 */
package com.fenreren.util.fixedpoint;

public class FloatToFixed {
	public static final int MAX_VALUE =  0x7ffffffd;
	public static final int MIN_VALUE = 0x1;
	public static final int POSITIVE_NAN_VALUE = 0x7ffffffe;
	public static final int NEGATIVE_NAN_VALUE = 0x8001fffe;
	public static final int NEGATIVE_INFINITY  =	0x8001ffff;
	public static final int POSITIVE_INFINITY  =	0x7fffffff;
	public static final int  M = 16;
	public static final int  N = 16;
	public static final int N_MASK = 0xffff;
	public static final int M_MASK = 0xffff0000;
	public static final int SIGN_MASK = 0x80000000;
	public static final int ZERO = 0;

	public static int IEE754ToFP(float value){
		int intValue = Float.floatToIntBits(value);
		
		// These checks run before scaling, so Float.MAX_VALUE returns its constant instead of
		// throwing. The smallest positive float, which would otherwise round to 0, maps to 1.
		if (value == Float.MAX_VALUE){
			return MAX_VALUE;
		} else if (value == Float.MIN_VALUE) {
			return MIN_VALUE;
		} else if (intValue == Float.floatToIntBits(Float.POSITIVE_INFINITY)){
			return POSITIVE_INFINITY;
		} else if (intValue == Float.floatToIntBits(Float.NEGATIVE_INFINITY)){
			return NEGATIVE_INFINITY;
		} else if (Float.isNaN(value)) {
			// Every NaN, whatever its sign bit, returns POSITIVE_NAN_VALUE.
			return POSITIVE_NAN_VALUE;
		} else {
			// scale by 2^16 and round half away from zero
			float scaledValue = value * 0x00010000 + ((value >= 0.0f) ? 0.5f : -0.5f );
			// Out-of-range values throw instead of wrapping; Integer.MAX_VALUE rounds up to 2^31 as a
			// float, so 2^31 itself is out of range.
			if( (scaledValue < Integer.MIN_VALUE) || (scaledValue >= Integer.MAX_VALUE)){
				throw new ArithmeticException();
			}
			// The cast truncates toward zero, so the added ±0.5 rounds. For example 1.5 becomes
			// 98304.5 and then 98304 (0x18000), and -1.5 becomes -98304.
			return (int) scaledValue;
		}
	}
}
