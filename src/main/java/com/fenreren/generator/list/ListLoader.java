package com.fenreren.generator.list;

import com.fenreren.generator.messages.ErrorPrinter;
import com.fenreren.generator.options.FontGenOptions;

public abstract class ListLoader {
	public static final int PATH = 0;

	/**
	 * Chooses the loader from the content. isXMLFile always returns false, so this always builds a
	 * PlainListLoader.
	 */
	public static ListLoader getListLoader(ErrorPrinter handler, char[] sourceCharArray) {
		return XmlListLoader.isXMLFile(sourceCharArray)
		// file to process is given an XML file
		? new XmlListLoader(sourceCharArray)
		// file to process is given an plain file
		: new PlainListLoader(sourceCharArray);

	}

	protected final char[] buffer;

	protected ListLoader(char[] buff) {
		this.buffer = buff;
	}

	
	public abstract ResourceEntry[] getResources(ErrorPrinter handler, String[] classpath);

	/**
	 * Returns null when classpath or pathSeparator is unset. Otherwise it returns one trimmed
	 * entry per piece, keeping empty ones: "a;;b" with ";" gives ["a", "", "b"].
	 */
	public static String[] parseClasspath(final FontGenOptions options) {
		String[] classpath = null;
		if (options.classpath != null && options.pathSeparator != null) {
			String classpathText = options.classpath.trim();
			String separator = options.pathSeparator.trim();
			// The appended separator ends the last entry, so the loop also captures it.
			String bufferBis = classpathText + separator;
			// Once both options are set the result is an array, never null. The appended separator
			// ensures at least one entry.
			classpath = new String[0]; // initialized for final returned value
			int cpCount = 0;
			int pos = 0;
			// Stepping by at least one keeps the loop moving when the trimmed separator is empty.
			for (int i = bufferBis.indexOf(separator); // search a separator

			i != -1; // is mark of separation was found

					// update position past the last separator for next loop
					pos = i + Math.max(separator.length(), 1),
					// search for next separator
					i = bufferBis.indexOf(separator, pos)) {

				// copy the path directory
				String srcPath = bufferBis.substring(pos, i).trim();

				// store it in classpath
				System.arraycopy(classpath, 0, classpath = new String[cpCount + 1], 0, cpCount);
				// The array grows by one for each entry, with the earlier entries copied first.
				classpath[cpCount++] = srcPath;

			}

		}
		return classpath;
	}
}
