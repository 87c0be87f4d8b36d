package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.buffer.FontDataBuffer;
import com.fenreren.generator.font.platform.Platform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Font management for the compact font file format (version 3).
 *
 * <pre>
 * header [3 Bytes] of version 3
 *
 * flags [1 Byte]: bit 7 big endian, bit 6 sizes on 2 bytes, bit 5 characters on 2 bytes,
 *                 bit 4 offsets on 32 bits, bit 3 fixed width, bits 2 to 0 log2(bpp)
 *
 * number of characters [2 Bytes], number of identifiers [1 Byte], description length [1 Byte]
 * styles [1 Byte] (styles in the upper 4 bits, filters in the lower 4 bits)
 * tab advance [1 Byte] (in spaces)
 *
 * WIDTH, HEIGHT, BASELINE, SPACE [1 or 2 Bytes each]
 * widths [1 or 2 Bytes each] if variable width, aligned on 2 bytes
 * identifiers and description [2 Bytes each], aligned on 2 bytes
 * characters [1 or 2 Bytes each], aligned on 4 bytes
 * offsets [2 or 4 Bytes each] if variable width
 * pixels
 * </pre>
 */
public class CompactFont extends HeaderedBinaryFont{

	/**
	 * Big-Endian encoding flag (bit 7 of the flag byte) for multi-byte data.
	 */
	private static final int MASK_ENDIANNESS = 0x01<<7;

	/**
	 * Sizes stored on 2 bytes instead of 1 (bit 6 of the flag byte).
	 */
	private static final int MASK_CAR_SIZE = 0x01<<6;

	/**
	 * Characters stored on 2 bytes instead of 1 (bit 5 of the flag byte).
	 */
	private static final int MASK_CAR_ADDRESS = 0x01<<5;

	/**
	 * Used by variable width fonts to indicate that the characters' offsets are stored on 32 bits as byte offsets (bit 4 of the flag byte).
	 */
	private static final int MASK_RAW_ADDRESS = 0x01<<4;

	/**
	 * Fixed width font (bit 3 of the flag byte).
	 */
	private static final int MASK_FIXED_WIDTH=0x01<<3;

	/**
	 * Bits-per-pixels exponent (bits 2 to 0 of the flag byte).
	 */
	private static final int MASK_BPP = 0x07;

	/**
	 * Checks that the header is of the desired version.
	 *
	 * @param tab A buffer to be analyzed for its supposed compact font header.
	 *
	 * @return true if the buffer's header is conform.
	 */
	public static boolean isValidHeader(byte[] tab){
		// Version 3 header check.
		return HeaderedBinaryFont.isValidHeader(tab,3);
	}

	public CompactFont(byte[] tab) {
		super(tab);
	}

	public CompactFont() {
	}

	@Override
	protected boolean decode(byte[] tab) {
		ByteBuffer buffer=ByteBuffer.wrap(tab);
		int endianness,flags;
		boolean large,wideChars,fixedWidth,charAddress32Bits;
		// 10 bytes cover the 3-byte header, flags, character count, identifier count, description
		// length, styles and tab advance.
		if(tab.length<10) return false;
		buffer.position(3);//Skip the header
		flags=buffer.get();
		endianness=(flags&MASK_ENDIANNESS)!=0?1:0;
		large=(flags&MASK_CAR_SIZE)!=0;
		fixedWidth=(flags&MASK_FIXED_WIDTH)!=0;//Bit mask tests
		wideChars=(flags&MASK_CAR_ADDRESS)!=0;//Bit mask tests
		charAddress32Bits=(flags&MASK_RAW_ADDRESS)!=0;//Bit mask tests

		// Switch to the file's endianness
		buffer.order(endianness!=0?ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);
		// Reads and writes through the same buffer, so its calls and direct buffer calls must stay
		// in file order. The flags decide its field sizes.
		FontDataBuffer fontBuffer=new FontDataBuffer(buffer,large,wideChars,charAddress32Bits);

		int charLength,idNumber,descLength,styleFlags;
		int tabAdvance;

		/*
		 * HEADER FIELDS
		 */
		charLength=buffer.getChar();
		idNumber=buffer.get()&0xff;
		descLength=buffer.get()&0xff;
		// Read signed; the shift and mask below still take the upper nibble, e.g. 0xF3 gives
		// styles 0xF.
		styleFlags=buffer.get();
		styles=(styleFlags>>>4)&0x0f;
		filters=styleFlags&0x0f;
		bpp=1<<(MASK_BPP&flags);
		tabAdvance=buffer.get()&0xff;

		//Geometry
		if(buffer.remaining()<(large?8:4)) return false;
		// The width field is present even for variable-width fonts, where it is read and then
		// replaced by -1.
		width=fontBuffer.getSize();
		if(!fixedWidth) width=-1;
		height=fontBuffer.getSize();
		baseline=fontBuffer.getSize();
		space=fontBuffer.getSize();
		// The file stores the tab as a number of spaces.
		this.tab=space*tabAdvance;

		if(!fixedWidth){
			// Widths take 1 or 2 bytes each depending on the size flag.
			if(buffer.remaining()<(large?2:1)*charLength) return false;
			widths=new int[charLength];
			for(int i=0;i<charLength;i++) widths[i]=fontBuffer.getSize();
		}

		// For fixed width the position is already even (10 plus 4 or 8 bytes), matching encode,
		// which aligns only after widths.
		fontBuffer.align(2);

		/*
		 * DATA FIELDS
		 */
		if(buffer.remaining()<2*(idNumber+descLength)+(wideChars?2:1)*charLength) return false;

		//identifiers
		identifiers=new int[idNumber];
		for(int i=0;i<idNumber;i++) identifiers[i]=buffer.getChar();

		//Descriptor
		char[] desc=new char[descLength];
		for(int i=0;i<descLength;i++) desc[i]=buffer.getChar();
		// An empty description gives an empty string, not null as in the other formats.
		descriptor = new String(desc);

		//Characters
		characters=new int[charLength];
		for(int i=0;i<charLength;i++) characters[i]=fontBuffer.getCharacter();

		// The character table is padded to a 4-byte boundary before the offsets.
		fontBuffer.align(4);

		//Addresses OR Sequential widths
		charactersOffsets=new int[charLength];
		if(!fixedWidth){
			if(buffer.remaining()<(charAddress32Bits?4:2)*charLength) return false;
			for(int i=0,charOfs;i<charLength;i++){
				charOfs=fontBuffer.getAddress();
				// 16-bit offsets are in rows of the glyph height; 32-bit ones are raw byte
				// offsets.
				if(!charAddress32Bits) charOfs*=height;
				charactersOffsets[i]=charOfs;
			}
		}else{
			int sizeInBytes=getSizeInBytes(width, height, bpp), offs=0;
			for(int z=-1;++z<charactersOffsets.length;){
				charactersOffsets[z]=offs;
				offs+=sizeInBytes;
			}
		}

		//Pixels
		pixels=new byte[buffer.remaining()];
		buffer.get(pixels);
		return true;
	}

	@Override
	public byte[] encode(Platform p) {
		int i,j;

		i=characters.length;
		// characters must be ascending: only the last one decides whether characters take 2 bytes.
		boolean wideChars=i>0 && characters[i-1]>0xff;

		boolean endianness=p.isBigEndian,fixedWidth=width!=-1,
		large=this.isLarge(fixedWidth),charAddress32Bits=this.isCharAddress32Bits();

		//Flags
		int flags=flags(endianness,large,wideChars,charAddress32Bits,fixedWidth,this.bpp);

		ByteBuffer buffer;
		FontDataBuffer fontBuffer;

		//Data
		int charCount=characters.length;
		int descLength=descriptor==null?0:descriptor.length();
		int idNumber=identifiers.length;

		//Arrays (header)
		buffer=ByteBuffer.allocate(this.headerLength(large, fixedWidth, wideChars, charAddress32Bits));
		// Switch to the file's endianness
		buffer.order(endianness?ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);
		fontBuffer=new FontDataBuffer(buffer,large,wideChars,charAddress32Bits);

		buffer.put((byte)(0xff));
		buffer.put((byte)(0xfe));
		buffer.put((byte)3);
		buffer.put((byte)(flags));

		/*
		 * HEADER FIELDS
		 */
		buffer.putChar((char)charCount);
		buffer.put((byte)idNumber);
		buffer.put((byte)descLength);
		buffer.put((byte)((styles<<4)|filters));
		// space must be nonzero, and tab a multiple of it to decode back to the same value.
		buffer.put((byte)(tab/space));

		//Geometry
		fontBuffer.putSize(width);
		fontBuffer.putSize(height);
		fontBuffer.putSize(baseline);
		fontBuffer.putSize(space);

		if(!fixedWidth){
			for(i=0;i<charCount;i++) fontBuffer.putSize(widths[i]);
			fontBuffer.align(2);
		}

		/*
		 * DATA FIELDS
		 */
		for(i=0;i<idNumber;i++) 	buffer.putChar((char)identifiers[i]);
		fontBuffer.align(2);

		for(i=0;i<descLength;i++) 	buffer.putChar(descriptor.charAt(i));
		fontBuffer.align(2);

		for(i=0;i<charCount;i++) fontBuffer.putCharacter(characters[i]);
		fontBuffer.align(4);

		//Addresses
		if(!fixedWidth){
			for(i=0;i<charCount;i++){
				j=charactersOffsets[i];
				if(!charAddress32Bits) j/=height;
				fontBuffer.putAddress(j);
			}
		}

		buffer.put(pixels);
		return buffer.array();
	}

	/**
	 * Any height or width above 255 switches all size fields to 2 bytes.
	 */
	protected boolean isLarge(boolean fixedWidth){
		if(height>255) return true;

		if(!fixedWidth){
			for(int i=0;i<widths.length;i++){
				if(widths[i]>255) return true;
			}
		}else return width>255;
		return false;
	}

	/**
	 * 32-bit offsets are needed once an offset in rows passes 16 bits, e.g. 700000 bytes at height
	 * 10 is 70000 rows.
	 */
	protected boolean isCharAddress32Bits(){
		for(int i=0;i<charactersOffsets.length;i++){
			if(charactersOffsets[i]/height>0xffff) return true;
		}
		return false;
	}

	protected int flags(boolean endianness,boolean aLarge,boolean wideChars,boolean charAddress32Bits,boolean fixedWidth,int bpp){
		return (endianness?MASK_ENDIANNESS:0x00) |
		(aLarge?MASK_CAR_SIZE:0x00) |
		(wideChars?MASK_CAR_ADDRESS:0x00) |
		(charAddress32Bits?MASK_RAW_ADDRESS:0x00) |
		(fixedWidth?MASK_FIXED_WIDTH:0x00) |
		((int)(Math.log(bpp)/Math.log(2))&MASK_BPP);
	}

	/**
	 * Total encoded size, following encode's write order. Example: 1-byte sizes, fixed width, 3
	 * identifiers, no description, 5 one-byte characters: 10+4+6+6 = 26, rounded to 28, plus
	 * pixels.
	 */
	protected int headerLength(boolean large,boolean fixedWidth,boolean wideChars,boolean charAddress32Bits){
		int headerLength=10;

		//Geometry
		if(!large){
			headerLength+=4;//width,height,baseline,space
			if(!fixedWidth){
				int l=widths.length;
				if(l%2!=0) l++;
				headerLength+=l;
			}
		}else{
			headerLength+=8;
			if(!fixedWidth) headerLength+=2*widths.length;
		}
		headerLength+=2*identifiers.length;
		if(descriptor!=null) headerLength+=2*descriptor.length();

		if(!wideChars){
			int l=characters.length;
			if(l%2!=0) l++;
			headerLength+=l;
		}else headerLength+=2*characters.length;
		// Rounds up to a multiple of 4, matching align(4) after the characters.
		if(headerLength%4!=0){
			headerLength=(headerLength&~0x00000003)+4;
		}

		if(!fixedWidth){
			headerLength+=2*characters.length;
			// 32-bit offsets take 4 bytes each instead of 2.
			if(charAddress32Bits) headerLength+=2*characters.length;
		}

		return headerLength+pixels.length;
	}
}
