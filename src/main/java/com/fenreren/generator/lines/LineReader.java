package com.fenreren.generator.lines;

/**
 * Splits text on LF, CR or CRLF and records the delimiter length, so callers can keep absolute
 * offsets.
 */
public class LineReader {

	private final char[] text;

	private int lineStart;

	private int lineEnd;

	private int nextPos;

	public LineReader(final char[] text) {
		this.text = text;
		this.nextPos = 0;
		this.lineEnd = 0;
		this.lineStart = 0;
	}

	/**
	 * Returns the line without its delimiter, and "" for an empty line between delimiters.
	 * Trailing text without a delimiter is still returned; null comes only when nothing is left.
	 */
	public String readLine() {
		final int length = this.text.length;
		final int start = this.nextPos;
		int pos;	
		char currentChar;	
		for (pos = start; pos < length;) {
			switch (currentChar = this.text[pos]) {
			case '\r':
				this.lineStart = start;
				this.lineEnd = pos;
				if (pos + 1 < length && this.text[pos + 1] == '\n') {
					// CR LF: next position skips both characters
					this.nextPos = pos + 2;
				} else {
					// CR alone: next position skips just \r
					this.nextPos = pos + 1;
				}
				return new String(text, lineStart, lineEnd - lineStart);
			case '\n':
				this.lineStart = start;
				this.lineEnd = pos;
				this.nextPos = pos + 1;
				return new String(text, lineStart, lineEnd - lineStart);
			default:
				pos++;
				break;
			}
		}
		this.lineStart = start;
		this.lineEnd = pos; // end of text reached
		this.nextPos = pos;
		
		if (this.lineStart == this.lineEnd) {
			return null;
		} else {
			return new String(text, lineStart, lineEnd - lineStart);
		}
	}

	/**
	 * @return number of line delimiter characters (1 for LF, CR, 2 for CRLF)
	 */
	public int getNbLineDelimiterCharacters() {
		// Returns 0 for a line ended by the end of the text.
		return this.nextPos - this.lineEnd;
	}

}
