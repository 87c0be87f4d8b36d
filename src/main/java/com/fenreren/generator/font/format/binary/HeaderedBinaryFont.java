/*
 * Checks and writes the three-byte header shared by the versioned binary formats: 0xFF, 0xFE, then
 * the version byte.
 */
package com.fenreren.generator.font.format.binary;

/**
 * Defines a special binary font format that have 0xFF 0xFE magic words and format version.
 */
public abstract class HeaderedBinaryFont extends BinaryFont {

	public static final int INDEX_FFFE = 0;
	public static final int INDEX_VERSION = 2;
	public static final int HEADER_LENGTH = 3;

  	/**
  	 * Reads indexes 0 to 2 without a length check; detectFont rejects inputs under four bytes
  	 * first.
  	 */
  	public static boolean isValidHeader (byte[] rawFont, int formatVersion) {
		if ((0xFF & rawFont[INDEX_FFFE + 0]) != 0xFF) { return false; }
		if ((0xFF & rawFont[INDEX_FFFE + 1]) != 0xFE) { return false; }
		if ((0xFF & rawFont[INDEX_VERSION]) != formatVersion) { return false; }
		return true;
	}
	
	public HeaderedBinaryFont(byte[] rawFont) {
		super(rawFont);
	}

	public HeaderedBinaryFont() {
		super();
	}

	/**
	 * The buffer must hold at least three bytes.
	 */
	protected void writeHeader (byte[] outputBuffer, int formatVersion) {
		outputBuffer[INDEX_FFFE + 0] = (byte) 0xFF;
		outputBuffer[INDEX_FFFE + 1] = (byte) 0xFE;
		outputBuffer[INDEX_VERSION] = (byte) formatVersion;
	}
}
