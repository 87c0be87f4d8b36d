package com.fenreren.util.fixedpoint;

public class DoubleToFixed {
	public static final long MAX_VALUE =  0x7fffffffffffffffl;
	public static final long MIN_VALUE = 0x1l;
	public static final long POSITIVE_NAN_VALUE = 0x7ffffffffffffffel;
	public static final long NEGATIVE_NAN_VALUE = 0x80000001fffffffel;
	public static final long NEGATIVE_INFINITY  =	0x80000001ffffffffl;
	public static final long POSITIVE_INFINITY  =	0x7fffffffffffffffl;
	public static final int  M = 32;
	public static final int  N = 32;
	public static final long N_MASK = 0xffffffffl;
	public static final long M_MASK = 0xffffffff00000000l;
	public static final long SIGN_MASK = 0x8000000000000000l;
	public static final long ZERO = 0;

	/**
	 * Turns a double into a 64-bit fixed-point value with 32 integer and 32 fraction bits. Special
	 * values map to the constants above; NaN always maps to POSITIVE_NAN_VALUE.
	 */
	public static long IEE754ToFP(double value){
		long longValue = Double.doubleToLongBits(value);
		
		if (value == Double.MAX_VALUE) {
			return  MAX_VALUE;
		} else if (value == Double.MIN_VALUE) {
			return  MIN_VALUE;
		} else if (longValue == Double.doubleToLongBits (Double.POSITIVE_INFINITY)){
			return POSITIVE_INFINITY;
		} else if (longValue == Double.doubleToLongBits (Double.NEGATIVE_INFINITY)){
			return NEGATIVE_INFINITY;
		} else if (Double.isNaN(value)) {
			return POSITIVE_NAN_VALUE;
		} else {
			// scale by 2^32 and round half away from zero
			double scaledValue = value * 0x100000000l + ((value >= 0.0) ? 0.5 : -0.5 );
			// Values that cannot fit in a long throw rather than saturate; Long.MAX_VALUE rounds up
			// to 2^63 as a double, so 2^63 itself is out of range.
			if( (scaledValue < Long.MIN_VALUE) || (scaledValue >= Long.MAX_VALUE)){
				throw new ArithmeticException();
			}
			return (long) scaledValue;
		}
	}
}
