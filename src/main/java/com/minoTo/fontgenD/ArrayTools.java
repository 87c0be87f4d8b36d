package com.minoTo.fontgenD;

public class ArrayTools {

	/**
	 * Searches array[from..to], sorted in ascending order, for the last index whose value is less
	 * than or equal to value. Returns -2 when value is before array[from] and -1 when it is after
	 * array[to].
	 */
	public static int orderedIntArrayLessThanEqual(int[] array, int from, int to, int value) {
		if (value < array[from])
			return -2;
		if (value > array[to])
			return -1;
		// array[from] <= value <= array[to] holds on every turn.
		while (from < to) {
			// Rounding the middle up ensures progress. With to = from + 1, middle is to, so either
			// branch shrinks the range.
			int middle = (from + to + 1) >>> 1;
			if (array[middle] <= value)
				from = middle;
			else
				to = middle - 1;
		}
		return from;
	}
}
