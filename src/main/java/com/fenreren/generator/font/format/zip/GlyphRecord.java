/*
 * One glyph read from an archive; ordering compares only the character code.
 */
package com.fenreren.generator.font.format.zip;

class GlyphRecord implements Comparable<GlyphRecord> {

	public byte[] bytes;
	public int width;
	public int height;
	int code;
	String indexName;

	public int compareTo (GlyphRecord gr) { return Integer.compare(code, gr.code); }
}
