/*
 * Writes a font as format version 4. encode derives the flags from the font's own data and sizes
 * one buffer with rawLength. It then writes the magic and version, flags, sizes, six table offsets
 * and the tables themselves in a fixed order: identifiers, descriptor, characters, widths,
 * addresses and pixels, padding to 2 bytes after the characters and to 4 after the widths.
 * rawLength and the offset sums in encode use the same size helpers and alignments and must stay
 * in step. decode returns false for any input, so BinaryFont.decodeFont reports 10 for fonts read
 * in this format.
 */
package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.buffer.BufferWriter;
import com.fenreren.generator.font.buffer.FontDataBuffer;
import com.fenreren.generator.messages.ErrorCodes;
import com.fenreren.generator.font.platform.Platform;

import java.nio.ByteOrder;

/**
 * CompactFont format, version 4.<br/>
 * <br/>
 * {@code flags1}:
 *  <pre>
 *      |-----------------------------------------------------------|
 *      |     7     |   6   |   5   |  4  |    3    |    2..0       |
 *      |-----------------------------------------------------------|
 *      | BIG_ENDIAN| LARGE |  WIDE | 32  |  FIXED  |   BPP MASK    |
 *      | _FLAG     | FLAG  | CHARS | ADDR|  WIDTH  | (log2 of bpp) |
 *      |           |       | FLAG  |FLAG |  _FLAG  |               |
 *      |-----------------------------------------------------------|
 *  </pre>
 * {@code flags2}:
 *  <pre>
 *      |-------------------------------------------|
 *      |        7..4          |       3..0         |
 *      |-------------------------------------------|
 *      |       unused         |  TAB (in spaces)   |
 *      |-------------------------------------------|
 *  </pre>
 *
 * The header holds the offsets of the identifiers, descriptor, characters, widths, addresses and pixels tables.
 */
public class CompactFont2 extends HeaderedBinaryFont implements ErrorCodes {

	//  Flags masks
    //  -----
	private static final int BIG_ENDIAN_FLAG 	= 1 << 7;
	private static final int LARGE_FLAG 		= 1 << 6;
	private static final int WIDE_CHARS_FLAG 	= 1 << 5;
	private static final int CHAR_ADDRESS_32_FLAG = 1 << 4;
	private static final int FIXED_WIDTH_FLAG 	= 1 << 3;

	/**
	 * The low three bits hold log2 of bpp, as computed in flags1.
	 */
	private static final int BPP_MASK = 0x07;
	
	private static final int FORMAT_VERSION = 4;
	
	//	Other constants
	private static final int NIBBLE_MASK = 0x0F;
	private static final int ALIGN_2 = 2;
	private static final int ALIGN_4 = 4;
	
	public static boolean isValidHeader (byte[] rawFont) {
		return isValidHeader(rawFont, FORMAT_VERSION);
	}
	
	public CompactFont2(byte[] rawFont) {
		super(rawFont);
	}

	public CompactFont2() {
		super();
	}
	
	@Override
	protected boolean decode (byte[] rawFont) {
		return false;
	}
	
	@Override
	public byte[] encode (Platform pl) {
		int nbChars = characters.length;
		// Only the last code is tested, so the table must be sorted ascending, as ZipFont leaves
		// it; an empty table gives false.
		boolean useWideChars		= nbChars > 0 && (characters[nbChars - 1] > 255); // Test if last character needs more than 8 bits (first >8 char, last greatest)
		boolean bigEndian			= pl.isBigEndian;
		// A width of -1 marks a proportional font, which gets a widths table and an address table.
		boolean fixedWidth 			= width != -1;
		boolean largeFont 			= isLarge(fixedWidth);
		boolean char32BitsAddresses = isCharAddress32Bits();
		
		int flags1 			= flags1(bigEndian, largeFont, useWideChars, char32BitsAddresses, fixedWidth, this.bpp);
		// The tab is stored in spaces: tab 16 with space 4 gives 4. A space of 0 throws
		// ArithmeticException.
		int flags2 			= flags2(this.tab / this.space);
		int nbIdentifiers 	= identifiers.length;
		int descLength 		= descriptor == null? 0 : descriptor.length();
		
		BufferWriter 	buff 	= new BufferWriter(rawLength(largeFont, fixedWidth, useWideChars, char32BitsAddresses));
	  	// The byte order is set on the ByteBuffer before FontDataBuffer is built on that same
	  	// buffer.
	  	buff.getByteBuffer().order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);  // set endianness
	  	FontDataBuffer bitstream 	= new FontDataBuffer(buff.getByteBuffer(), largeFont, useWideChars, char32BitsAddresses);
	  	
		// Write header data
	  	
	  	buff.put((byte) 0xFF);
	  	buff.put((byte) 0xFE);
	  	buff.put((byte) FORMAT_VERSION);
	  	buff.put((byte) flags1);
	  	buff.put((byte) flags2);
	  	
	  	// Styles fill the high nibble and filters the low one.
	  	buff.put((byte) ((this.styles << 4) | this.filters));
	  	
		buff.putChar((char) nbChars);
		// A proportional width of -1 is written as 0xFFFF.
		buff.putChar((char) width);
		buff.putChar((char) height);
		buff.putChar((char) baseline);
		buff.putChar((char) space);

		// The two header sizes add up to 36, the offset of the first table.
		int tabAddress		= fixedHeaderSize() + extendedHeaderSize();
		// (0xFF - 36) / 2 is 109, the number of 2-byte identifiers that fit before offset 255,
		// since the identifiers and descriptor offsets are single bytes.
		buff.put(nbIdentifiers,			(0xFF - tabAddress) /* available space */ / 2 /* array stride */, 19);
		buff.put(descLength,				20);
		
		buff.put((byte) tabAddress);
		tabAddress += identifiersSize();
		buff.put((byte) tabAddress);
		tabAddress += descriptorSize();
		// Worked offsets: 3 identifiers at 36, a 2-character descriptor at 42, 5 narrow characters
		// at 46 taking 6 bytes to 52, 5 small widths to 57 rounded up to 60 for the addresses, 10
		// address bytes, then pixels at 70.
		buff.putInt(tabAddress);
		tabAddress += characterTableSize(useWideChars);
		tabAddress = alignUp(tabAddress, ALIGN_2);
		buff.putInt(tabAddress);
		tabAddress += widthsSize(fixedWidth, largeFont);
		tabAddress = alignUp(tabAddress, ALIGN_4);
		buff.putInt(tabAddress);
		tabAddress += addressTableSize(fixedWidth, char32BitsAddresses);
		buff.putInt(tabAddress);
		
		for (int i = 0; i < nbIdentifiers; i++) { // Identifiers
			buff.putChar((char) this.identifiers[i]);
		}
		for (int i = 0; i < descLength; i++) {		// Descriptor
			buff.putChar(descriptor.charAt(i));
		}

		for (int i = 0; i < nbChars; i++) { 						// Characters
			bitstream.putCharacter(characters[i]);
		}
		// This padding must match the odd-count rounding in characterTableSize and the offset
		// aligned above.
		bitstream.align(ALIGN_2);

		// Write widths
		if (!fixedWidth) {							// Widths
			for (int i = 0; i < nbChars; i++) { bitstream.putSize(widths[i]); }
		}
		
		bitstream.align(ALIGN_4);
		
		if(!fixedWidth) {// Write addresses
			for (int i = 0; i < nbChars; i++) {
				int address = this.charactersOffsets[i];
				// 16-bit addresses count rows, not bytes: offset 960 with height 12 is stored as
				// 80. This is the same division that isCharAddress32Bits tests against 0xFFFF.
				if (!char32BitsAddresses) { address /= this.height; }
				bitstream.putAddress(address); }
		}
		
		// Write bitmap pixels
		buff.getByteBuffer().put(pixels);
		
		return buff.getByteBuffer().array();
	}
	
	
	//  Flags computing methods
	//  -----
	
	protected boolean isLarge(boolean isFixedWidth) {
		// Large means the height, any proportional width or the fixed width is above 255; widths
		// are then sized at 2 bytes each.
		if (height > 0xFF) {
			return true;
		} else {
			if(!isFixedWidth) {
				for (int i = 0; i < widths.length; i++) {
					if (widths[i] > 0xFF) {
						return true;
					}
				}
				return false;
			}
			return  width > 0xFF;
		}
	}
	
	protected boolean isCharAddress32Bits() {
		for (int i = 0; i < charactersOffsets.length; i++) {
			// A height of 0 throws ArithmeticException.
			int charAddr = charactersOffsets[i] / height;
			if(charAddr > 0xFFFF) {
				return true;
			}
		}
		return false;
	}
	
	protected int flags1(boolean isBigEndian, boolean isLarge, boolean useWideChars, boolean char32BitsAddresses, boolean isFixedWidth, int bpp) {
		// The bpp field is log2 of bpp, truncated and masked to three bits: bpp 1 gives 0 and bpp
		// 2 gives 1.
		return 0 |  (isBigEndian ? BIG_ENDIAN_FLAG	 : 0)
				|   (isLarge 	 ? LARGE_FLAG 		 : 0)
				|   (useWideChars? WIDE_CHARS_FLAG 	 : 0)
				| 	(char32BitsAddresses? CHAR_ADDRESS_32_FLAG : 0)
				| 	(isFixedWidth? FIXED_WIDTH_FLAG 	 : 0)		
				| 	(((int) ((Math.log(bpp) / Math.log(2)))) & BPP_MASK);
	}
	
	protected int flags2(int tab) {
		return 0 | (tab & NIBBLE_MASK);
	}
	
	
	protected int rawLength(boolean isLarge, boolean isFixedWidth, boolean useWideChars, boolean char32BitsAddresses) {
		// For the worked offsets in encode this gives 70 plus the pixel count.
		return alignUp(	alignUp(fixedHeaderSize() + extendedHeaderSize() + identifiersSize() + descriptorSize() +
								characterTableSize(useWideChars), ALIGN_2) +
							widthsSize(isFixedWidth, isLarge), ALIGN_4) +
						addressTableSize(isFixedWidth, char32BitsAddresses) +
						pixels.length;
	}
	
	// Magic, version, flags, styles & filters, sizes and table lengths
	private int fixedHeaderSize() 	{ return 18; }
	
	// Identifiers and descriptor offsets (1 byte each), then 4 x 4-byte offsets (charTable, widths, addresses, pixels)
	private int extendedHeaderSize() { return 18; }
	
	private int identifiersSize() 	{ return 2*identifiers.length; }
	private int descriptorSize() 	{ return 2* (descriptor != null ? descriptor.length() : 0); }
	
	private int characterTableSize(boolean useWideChars) {
		if(!useWideChars) {
			int length = characters.length;
			if(length % 2 != 0) {
				length++; // The characters table is always multiple of 2 in order to comply with alignment
			}
			return length;
		}
		return 2 * characters.length;
	}
	
	private int widthsSize(boolean isFixedWidth, boolean isLarge) {
		if(!isFixedWidth) {
			int length = widths.length;
			return isLarge ? 2 * length : length;
		}
		return 0;
	}
	
	// In 32 bits, larger address 
	private int addressTableSize(boolean isFixedWidth, boolean char32BitsAddresses) {
		if(!isFixedWidth) {
			// Addresses take 2 bytes each, or 4 when any row address exceeds 0xFFFF.
			return char32BitsAddresses ? 4*characters.length : 2*characters.length;
		}
		return 0;
	}
	
	private int alignUp(int value, int factor) {
		// Valid only for power-of-two factors: 57 aligned to 4 is 56 + 4 = 60, while 60 stays 60.
		value = value % factor != 0 ? (value & ~(factor - 1)) + factor : value;
		return value;
	}
}
