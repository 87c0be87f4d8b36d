package com.fonttools.text;

public class CharArrays {

	/** Replaces, in place, every oldChar of array by newChar. */
	public static void hardReplace(char[] array, char oldChar, char newChar) {
		// Order does not matter here: every matching slot is changed, and an empty array is left
		// as it is.
		for (int i = array.length; --i >= 0;)
			if (array[i] == oldChar)
				array[i] = newChar;
	}
}
