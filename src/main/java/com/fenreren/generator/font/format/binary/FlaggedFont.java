package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.ByteUtils;
import com.fenreren.generator.font.platform.Platform;

/**
 * <b>BINARY FONT SPECIFICATION</b>
 * <pre>
 * <font header [14 Bytes] [identifiers] [description] [characters] [widths table] [offset table] [pixels]>
 *
 * format: 8-bit data
 *
 * font type field: [3 Bytes] header of version 2
 *
 * WIDTH (0xff if variable), HEIGHT, BASELINE, SPACE, TAB [1 Byte each]
 * styles [1 Byte] (styles in the upper 4 bits, filters in the lower 4 bits)
 * flags [1 Byte] (endianness, character size, offset size, bits per pixel)
 * number of characters [2 Bytes]
 * number of identifiers [1 Byte], description length [1 Byte]
 *
 * identifiers and description: [2 Bytes] each
 * characters field: [1 Byte] each (padded to an even length) or [2 Bytes] each
 * characters widths field [1 Byte] if width = 0xff (padded to an even length)
 * offset table if width = 0xff: [number of characters * [2 or 4 bytes]]
 * pixels field : Pixels arrays, concatenated together
 * </pre>
 */

public class FlaggedFont extends HeaderedBinaryFont {
	/**
	 * Font specification version.
	 */
	public static final int VERSION=2;

	/*
	 * HEADER BASIC TYPES ARRAY.
	 */

	/**
	 * Data array index for font width (byte).
	 */
	public static final int INDEX_WIDTH=VERSION+1;

	/**
	 * Data array index for font height (byte).
	 */
	public static final int INDEX_HEIGHT=INDEX_WIDTH+1;

	/**
	 * Data array index for baseline position (byte).
	 */
	public static final int INDEX_BASELINE=INDEX_HEIGHT+1;

	/**
	 * Data array index for character space (byte).
	 */
	public static final int INDEX_SPACE=INDEX_BASELINE+1;

	/**
	 * Data array index for character tabulation (byte).
	 */
	public static final int INDEX_TAB=INDEX_SPACE+1;

	/**
	 * Data array index bearing the font styles and filters (byte).
	 */
	public static final int INDEX_STYLES=INDEX_TAB+1;

	/**
	 * Data array index set by the character storage flags (byte).
	 */
	public static final int INDEX_FLAGS=INDEX_STYLES+1;

	/**
	 * Data array index set with the number of characters advertising the characters array size (2-byte character).
	 */
	public static final int INDEX_CHARS_NUMBER=INDEX_FLAGS+1;

	/*
	 * DATA BASIC TYPES ARRAY.
	 */

	/**
	 * Data array index set with the number of identifiers (byte).
	 */
	public static final int INDEX_ID_NUMBER=INDEX_CHARS_NUMBER+2;

	/**
	 * Data array index set with the description length (byte).
	 */
	public static final int INDEX_DESC_LENGTH=INDEX_ID_NUMBER+1;

	/**
	 * Total size of the complete bitmap header.
	 */
	public static final int HEADER_LENGTH=INDEX_DESC_LENGTH+1;



	/**
	 * Data array index of the first array after the header.
	 */
	public static final int INDEX_ARRAYS=HEADER_LENGTH;

	/**
	 * Big-Endian encoding flag (bit 7 of the flag byte) for multi-byte data.
	 */
	public static final int MASK_ENDIANNESS = 0x80;

	/**
	 * Endianness shifting within the flag byte (bit 7) for multi-byte data.
	 */
	public static final int SHIFT_ENDIANNESS = 7;

	/**
	 * Characters encoded as 2-byte quantities flag (bit 6 of the flag byte).
	 */
	public static final int MASK_CAR_SIZE = 0x40;

	/**
	 * Character size shifting within the flag byte (bit 6).
	 */
	public static final int SHIFT_CAR_SIZE = 6;

	/**
	 * Used by variable width fonts to indicate that the characters' offsets are stored on 32 bits in the offset table.
	 */
	public static final int MASK_CAR_ADDRESS = 0x20;

	/**
	 * Character address shifting within the flag byte (bit 5).
	 */
	public static final int SHIFT_CAR_ADDRESS = 5;

	/**
	 * Bits-per-pixels flag (bits 2 to 0 of the flag byte).
	 */
	public static final int MASK_BPP = 0x07;

	/**
	 * Bits-per-pixels shifting within the flag byte.
	 */
	public static final int SHIFT_BPP = 0;

	/**
	 * Little-Endian encoding of multi-byte data.
	 */
	public static final int LITTLEENDIAN=0x00;

	/**
	 * Big-Endian encoding of multi-byte data.
	 */
	public static final int BIGENDIAN=MASK_ENDIANNESS;

	/**
	 * Characters encoded as single bytes.
	 */
	public static final int CAR_8=0x00;

	/**
	 * Characters encoded as double bytes.
	 */
	public static final int CAR_16=MASK_CAR_SIZE;

	/**
	 * Characters stored as 16-bit short offset
	 */
	public static final int ADDR_16=0x00;

	/**
	 * Characters stored as 32-bit int offset
	 */
	public static final int ADDR_32=MASK_CAR_ADDRESS;

	/**
	 * Version 2 header check.
	 */
	public static boolean isValidHeader(byte[] tab){
		return HeaderedBinaryFont.isValidHeader(tab,VERSION);
	}

	public FlaggedFont(byte[] tab){
		super(tab);
	}

	public FlaggedFont(){}

	public boolean decode(byte[] tab){
		/*
		 * HEADER FIELDS
		 */
		if(tab.length<HEADER_LENGTH) return false;

		//Geometry
		width=tab[INDEX_WIDTH];
		// Width is read signed, so 0xff gives -1 for a variable-width font.
		height=ByteUtils.getUByte(tab, INDEX_HEIGHT);
		baseline=ByteUtils.getUByte(tab, INDEX_BASELINE);
		space=ByteUtils.getUByte(tab, INDEX_SPACE);
		this.tab=ByteUtils.getUByte(tab, INDEX_TAB);

		//Styles
		int styles=ByteUtils.getUByte(tab, INDEX_STYLES);
		// Unlike DatedFont, filters are taken as stored, without masking by styles.
		this.styles=(styles>>>4)&0x0f;
		filters=styles&0x0f;

		//Flags
		int flags=ByteUtils.getUByte(tab, INDEX_FLAGS);
		// The low three flag bits hold log2 of bpp, e.g. 3 gives 8 bits per pixel.
		bpp=1<<(flags&MASK_BPP);
		boolean bigEndian=(flags&MASK_ENDIANNESS)==BIGENDIAN,
		car16=(flags&MASK_CAR_SIZE)==CAR_16,
		car32=(flags&MASK_CAR_ADDRESS)==ADDR_32;

		/*
		 * DATA FIELDS
		 */

		char charCount=ByteUtils.getChar(tab, INDEX_CHARS_NUMBER, bigEndian);
		int idNumber=ByteUtils.getUByte(tab, INDEX_ID_NUMBER);
		int descLength=ByteUtils.getUByte(tab, INDEX_DESC_LENGTH);

		// Size of every table before the pixels, checked before any read. Example: 1 identifier, 4
		// description chars, 5 one-byte characters, fixed width: 2+8+6 = 16; variable width adds 6
		// widths bytes and 10 offset bytes, 32 in all.
		int arraysLength=2*idNumber+2*descLength+(car16?2*charCount:ByteUtils.round(charCount,2));
		if(width==-1) arraysLength+=ByteUtils.round(charCount,2)+(car32?4:2)*charCount;
		if(INDEX_ARRAYS+arraysLength>tab.length) return false;

		int ptr=INDEX_ARRAYS, x;
		identifiers=new int[idNumber];
		for(int i=-1;++i<identifiers.length;){
			identifiers[i]=ByteUtils.getChar(tab, ptr, bigEndian);
			ptr+=2;
		}

		if(descLength!=0){
			char[] desc=new char[descLength];
			for(int i=-1;++i<desc.length;){
				desc[i]=ByteUtils.getChar(tab, ptr, bigEndian);
				ptr+=2;
			}
			descriptor=new String(desc);
		}else descriptor=null;

		characters=new int[charCount];
		for(int i=-1;++i<charCount;){
			// One-byte characters are read unsigned, so they cover 0..255 only.
			characters[i]=car16?ByteUtils.getChar(tab, ptr+i*2, bigEndian):ByteUtils.getUByte(tab, ptr+i);
		}
		// The one-byte character table is padded to an even length.
		if (!car16) ptr+=ByteUtils.round(charCount,2);
		else ptr+=2*charCount;

		if(width==-1){
			widths=new int[charCount];
			for(int i=-1;++i<widths.length;){
				widths[i]=ByteUtils.getUByte(tab, ptr+i);
			}
			ptr+=ByteUtils.round(charCount,2);
		}else widths=null;

		charactersOffsets=new int[charCount];
		if(width==-1){
			for(int i=ptr,z=-1;++z<charactersOffsets.length;i+=car32?4:2){
				x=car32?ByteUtils.getInt(tab, i, bigEndian):ByteUtils.getChar(tab, i, bigEndian);
				// 16-bit offsets are stored in rows and multiplied back by height, e.g. 5 with
				// height 12 gives 60; 32-bit offsets are byte offsets as stored.
				charactersOffsets[z]=car32?x:height*x;
			}
			ptr+=car32?4*charCount:2*charCount;
		}else{
			x=0;
			// Fixed-width glyphs are packed back to back, e.g. width 10, height 12 gives offsets
			// 0, 24, 48.
			int ofs=ByteUtils.round(width, 8)/8*height;
			for(int z=-1;++z<charactersOffsets.length;){
				charactersOffsets[z]=x;
				x+=ofs;
			}
		}

		// Everything after the tables is pixel data.
		pixels=new byte[tab.length-ptr];
		System.arraycopy(tab, ptr, pixels, 0, pixels.length);
		return true;
	}

	/**
	 * characters must be ascending: only the last one decides whether characters take 2 bytes.
	 */
	public byte[] encode(Platform p){
		boolean bigEndian=p.isBigEndian,car16=false,car32=false;
		int i,j;
		i=characters.length;
		if(i>0) car16|=characters[i-1]>0xff;

		//Flags
		i=(bigEndian?BIGENDIAN:LITTLEENDIAN)|(car16?CAR_16:CAR_8)|(car32?ADDR_32:ADDR_16);
		// The font's bpp is stored as its count of trailing zero bits, e.g. 4 is written as 2.
		i|=(ByteUtils.countLSBZeros(bpp)&MASK_BPP)<<SHIFT_BPP;

		//Data
		int charCount=characters.length;
		int descLength=descriptor==null?0:descriptor.length();

		//Arrays (header)
		byte[] l0=new byte[INDEX_ARRAYS+identifiers.length*2+descLength*2+(car16?2*charCount:ByteUtils.round(charCount,2))+(width==-1?ByteUtils.round(charCount,2):0)];
		super.writeHeader(l0,VERSION);

		l0[INDEX_WIDTH]=(byte)width;
		l0[INDEX_HEIGHT]=(byte)height;
		l0[INDEX_BASELINE]=(byte)baseline;
		l0[INDEX_SPACE]=(byte)space;
		l0[INDEX_TAB]=(byte)tab;
		// Styles and filters must each fit in 4 bits or they overlap.
		l0[INDEX_STYLES]=(byte)((styles<<4)|filters);
		l0[INDEX_FLAGS]=(byte)i;
		ByteUtils.setChar(l0, (char)charCount, INDEX_CHARS_NUMBER,bigEndian);
		l0[INDEX_ID_NUMBER]=(byte)identifiers.length;
		l0[INDEX_DESC_LENGTH]=(byte)descLength;

		int ptr=INDEX_ARRAYS;
		for(i=-1;++i<identifiers.length;){
			ByteUtils.setChar(l0, (char)identifiers[i], ptr,bigEndian);
			ptr+=2;
		}

		for(i=-1;++i<descLength;){
			// Description characters are written as 2 bytes each, matching decode.
			ByteUtils.setChar(l0, descriptor.charAt(i), ptr,bigEndian);
			ptr+=2;
		}

		if (car16) for(i=-1;++i<characters.length;){
			ByteUtils.setChar(l0, (char)characters[i], ptr,bigEndian);
			ptr+=2;
		}else{
			for(i=-1;++i<characters.length;){
				l0[ptr++]=(byte)characters[i];
			}
			// Skips the pad byte that keeps the character table even; the array is already zero
			// there.
			ptr+=ByteUtils.round(characters.length,2)-characters.length;
		}

		if(width==-1){
			for(i=-1;++i<charCount;){
				l0[ptr++]=(byte)widths[i];
			}
			ptr+=ByteUtils.round(charCount,2)-charCount;

			//Check if we need 4 bytes offsets
			outOfLoop:{
				// The flags byte was already written with 16-bit offsets, so it is patched here
				// when any offset in rows exceeds 16 bits. Fixed-width fonts never get this flag.
				for(i=charCount;--i>=0;){
					j=charactersOffsets[i]/height;
					if(j>0xffff){
						l0[INDEX_FLAGS]|=ADDR_32;
						car32=true;
						break outOfLoop;
					}
				}
			}

			byte[] l1;
			if(car32){
				l1=new byte[4*charCount];
				for(i=-1;++i<charCount;){
					ByteUtils.setInt(l1, charactersOffsets[i], i*4,bigEndian);
				}
			}else{
				l1=new byte[2*charCount];
				for(i=-1;++i<charCount;){
					// Offsets are stored in rows, so each must be a multiple of height, e.g. 60
					// with height 12 is written as 5.
					ByteUtils.setChar(l1, (char)(charactersOffsets[i]/height), i*2,bigEndian);
				}
			}
			l0=ByteUtils.compute(l0, l1);
		}
		return ByteUtils.compute(l0, pixels);
	}
}
