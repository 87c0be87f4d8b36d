package com.fenreren.generator.font;

import com.fenreren.generator.EndianByteAccess;

import java.io.IOException;
import java.io.InputStream;

/**
 * Byte helpers of the binary font formats; getChar, setChar, getInt and setInt come from
 * EndianByteAccess.
 */
public class ByteUtils extends EndianByteAccess {

	/** Reads one byte as 0..255. */
	public static int getUByte(byte[] buffer, int pos) {
		return buffer[pos] & 0xFF;
	}

	/** Rounds value up to a multiple of factor, e.g. round(10, 8) is 16. */
	public static int round(int value, int factor) {
		// Integer division drops the remainder, so adding factor - 1 first carries any partial
		// step up. factor must not be zero.
		return (value + factor - 1) / factor * factor;
	}

	/** Number of zero bits below the lowest set bit, e.g. 3 for 8: log2 of a power of two. */
	public static int countLSBZeros(int value) {
		// Returns 32 for zero, which has no set bit.
		return Integer.numberOfTrailingZeros(value);
	}

	/** Returns first followed by second. */
	public static byte[] compute(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] getData(InputStream in) throws IOException {
		// The try-with-resources closes the stream even when reading throws.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
