package com.fenreren.font.unicode;

/**
 * An inclusive interval of code points. Two ranges are equal only when they are the same object.
 */
public class CodePointRange {
	public final int start;
	public final int end;

	public CodePointRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Both bounds count; when start is greater than end, no code point is in range.
	 */
	public boolean isInRange(int codePoint) {
		return start <= codePoint && codePoint <= end;
	}
}
