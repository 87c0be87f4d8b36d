/*
 * Pairs a glyph's width, character code and byte offset so BitmapFont can sort glyphs by
 * character.
 */
package com.fenreren.generator.font.format.binary;

class GlyphEntry implements Comparable{
	int width;
	int character;
	/**
	 * Absolute index into the source array, with the bitmap pointer already added.
	 */
	int offset;

	public GlyphEntry(int w, int c, int o){
		width=w;
		character=c;
		offset=o;
	}

	@Override
	public int compareTo(Object other) {
		// Orders entries by ascending character code.
		return (character>((GlyphEntry)other).character)?1:-1;
	}
}
