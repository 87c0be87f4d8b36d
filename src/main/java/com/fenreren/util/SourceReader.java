package com.fenreren.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class can be used to read the content of a file into a 
 * char array.
 */
public class SourceReader {

	/**
	 * @param is The InputStream from which read text
	 * @return The char[] being read from the InputStream
	 * @throws IOException If an I/O error occurs
	 */
	public static char[] getSourceFromInputStream(InputStream is)
			throws IOException {
		// The array is first sized from available() bytes, which may be fewer than the stream
		// holds, so it grows until the end of the stream is read.
		char[] source = new char[is.available()];
		int i = 0;
		InputStreamReader in = new InputStreamReader(is);
		while (true) {
			if (i == source.length) {
				System.arraycopy(source, 0, source = new char[i * 2 + 1024], 0, i);
			}
			int read = in.read(source, i, source.length - i);
			if (read == -1) {
				break;
			}
			i += read;
		}
		// When fewer chars were decoded than allocated, the array is trimmed to the real length.
		if (i != source.length) {
			char[] newSource = new char[i];
			System.arraycopy(source, 0, newSource, 0, i);
			source = newSource;
		}
		return source;
	}
	
}
