/*
 * Splits a character buffer into logical lines and passes each one, with its start and end offsets
 * in the buffer, to addLine, which subclasses override. Blank lines and lines starting with '#'
 * are dropped, and a line ending in a backslash is joined with the next one. Offsets count the
 * untrimmed text, so they point at the raw characters.
 */
package com.fenreren.generator.lines;

public class LineProcessor {
	protected static final char COMMENT = '#';

	protected static final char LINE_SEPARATOR = '\\';

	public char[] buffer;

	public LineProcessor(final char[] source) {
		this.buffer = source;
	}

	public void run() {
		final LineReader reader = new LineReader(this.buffer);
		String currentLine;
		StringBuffer line = new StringBuffer();
		int length = 0;
		int startPos = 0;
		boolean scanForLineSeparator = false;
		
		while ((currentLine = reader.readLine()) != null) {
			final int nbLineDelimiterCharacters = reader.getNbLineDelimiterCharacters();
			final int eltsBegin = currentLine.length();
			currentLine = currentLine.trim();
			final int eltsEnd = currentLine.length();
			// Skipping applies only outside a continuation, inside which a blank line ends the
			// logical line; startPos still advances past the skipped characters.
			if (!scanForLineSeparator && (eltsEnd == 0 || currentLine.charAt(0) == COMMENT)) {
				startPos += eltsBegin + nbLineDelimiterCharacters;
				continue;
			}			
			
			// Untrimmed length is counted, so the reported range also covers leading and trailing
			// spaces.
			length += eltsBegin;			
			if (eltsEnd > 0 && currentLine.charAt(eltsEnd - 1) == LINE_SEPARATOR) {
				// The backslash is dropped from the text. The delimiter after it is still counted,
				// so the range spans all the joined raw lines.
				line.append(currentLine.toCharArray(), 0, eltsEnd - 1);
				length += nbLineDelimiterCharacters;
				scanForLineSeparator = true;
				continue;
			}
			addLine(line.append(currentLine).toString(), startPos, startPos
					+ length);
			startPos += length + nbLineDelimiterCharacters;
			length = 0;			
			line = new StringBuffer();
			scanForLineSeparator = false;			
		}
		// A continuation still open at end of input is reported too.
		if (line.length() > 0)
			addLine(line.toString(), startPos, startPos + length - 1);
	}

	protected void addLine(final String line, int startPos, int stopPos) {}
}
