package com.zenroRa.zenroRa.zenroRa;

/**
 * Holds the left and right blank widths, in pixels, to add around one character of one font part;
 * index is its position in the files array.
 */
class CharSpaceEntry {

	public final int index;

	/**
	 * unicode value of the character to which this space applies.
	 */
	public final int character;

	public final int spaceSizeRight;

	public final int spaceSizeLeft;

	/**
	 * builds a char space entry
	 * @param index index of the file on which this applies in the 'files' array.
	 * @param character unicode value of the character to which this space applies.
	 */
	public CharSpaceEntry(final int index,
						  final int character,
						  final int spaceSizeLeft,
						  final int spaceSizeRight){
		super();
		this.index = index;
		this.character = character;
		this.spaceSizeRight = spaceSizeRight;
		this.spaceSizeLeft = spaceSizeLeft;
	}
}
