package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.ByteUtils;

/**
 * <b>BINARY FONT SPECIFICATION</b>
 * <pre>
 * <font type [4 Bytes] [identifiers] [description] [styles] [bitmap font]>
 *
 * format: 8-bit data
 *
 * font type field:
 * 0xff 0xff
 *
 * year: [1 Byte] (at most 99)
 * month: [1 Byte] (at most 12)
 *
 * identification number: [2 Bytes] [Big Endian] number of identifiers
 *
 * identifiers field: each coded as 16-bit Big Endian
 *
 * description field: [2 Bytes] [Big Endian] Length, [1 Byte] per character
 *
 * styles field: [1 Byte] (styles in the upper 4 bits, filters in the lower 4 bits)
 *
 * followed by the bitmap font data, starting with its width field
 * </pre>
 * <b><u>Loading Algorithm Complexity :</u></b><br><br>
 * Number of characters to load = n<br>
 * Pixels arrays length = o<br>
 * Complexity = &Theta;(n+o)
 *
 */
public class DatedFont extends BitmapFont {
	/**
	 * Data array index for the "0xFFFF" field.
	 */
	public static final int INDEX_FFFF=0;

	/**
	 * Data array index for the year (8-bit values).
	 */
	public static final int INDEX_YEAR=INDEX_FFFF+2;

	/**
	 * Data array index for the month (8-bit values).
	 */
	public static final int INDEX_MONTH=INDEX_YEAR+1;

	/**
	 * Data array index for the ID number (2-byte characters).
	 */
	public static final int INDEX_ID_NUMBER=INDEX_MONTH+1;

	/**
	 * Data array index for the ID array (2-byte characters).
	 */
	public static final int INDEX_ID_ARRAY=INDEX_ID_NUMBER+2;

	/**
	 * Data array index for the description length (2-byte character), after the ID array.
	 */
	public static final int INDEX_DESC_LENGTH=INDEX_ID_ARRAY;

	/**
	 * Data array index for the description array (bytes), after the ID array.
	 */
	public static final int INDEX_DESC_ARRAY=INDEX_DESC_LENGTH+2;

	/**
	 * Data array index for styles (byte), after the ID and description arrays.
	 */
	public static final int INDEX_STYLES=INDEX_DESC_ARRAY;

	/**
	 * Data array index for the width-fixedness character (byte), after the ID and description arrays.
	 */
	public static final int INDEX_WIDTH=INDEX_STYLES+1;

	//Basic Functions

	public static boolean isValidHeader(byte[] tab) {
		// Needs at least 4 bytes: two 0xff marker bytes, a year of at most 99 and a month of at
		// most 12.
		if ((tab[0]&0xff)!=0xff) return false;
		if ((tab[1]&0xff)!=0xff) return false;
		if ((tab[2]&0xff)>99) return false;
		if ((tab[3]&0xff)>12) return false;
		return true;
	}

	public DatedFont(byte[] tab){
		super(tab);
	}

	public DatedFont(){
	}

	/**
	 * Identifiers, description and styles come from the dated header; only bpp is fixed here, at
	 * 1.
	 */
	public boolean decode(byte[] tab) {
		this.bpp = 1;
		// The 2-byte identifier count at offset 4 must be readable.
		if (tab.length < INDEX_ID_ARRAY) return false;
		//Get ID number
		char idNum = ByteUtils.getChar(tab, INDEX_ID_NUMBER,true);
		// Identifiers and the description length must fit, e.g. 3 identifiers need 8 + 6 = 14
		// bytes.
		if (INDEX_DESC_ARRAY + idNum * 2 > tab.length) return false;
		//Fill in identifiers[]
		this.identifiers = new int[idNum];
		for (int i = -1; ++i < identifiers.length;)
			identifiers[i] = ByteUtils.getChar(tab, INDEX_ID_NUMBER+2 + i * 2,true);
		//Get descriptor
		char descLength = ByteUtils.getChar(tab, INDEX_ID_ARRAY + idNum * 2,true);
		// Also covers the description and the styles byte; the bitmap part is bounds-checked by
		// decode(tab, index).
		if (INDEX_WIDTH + idNum * 2 + descLength > tab.length) return false;
		// An empty description leaves descriptor null rather than an empty string.
		if(descLength!=0){
			char[] desc = new char[descLength];
			for (int i = -1; ++i < desc.length;)
				desc[i] = (char) ByteUtils.getUByte(tab, INDEX_DESC_ARRAY + idNum * 2 + i);
			this.descriptor = new String(desc);
		}else this.descriptor=null;

		//Get styles
		int b = ByteUtils.getUByte(tab, INDEX_STYLES + idNum * 2+descLength);
		// The upper nibble holds styles; filter bits are cleared wherever the matching style bit
		// is not set.
		styles = (b >>> 4) & 0x0f;
		// filters are limited to the available styles
		filters = (b & 0x0F) & styles;

		//Bitmap font data starts at its width field
		return decode(tab, INDEX_WIDTH+idNum*2+descLength);
	}

}
