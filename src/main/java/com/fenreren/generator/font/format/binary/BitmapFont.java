package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.ByteUtils;
import com.fenreren.generator.font.platform.Platform;

import java.util.Arrays;

/**
 * <b>BINARY FONT SPECIFICATION</b>
 * <pre>
 * <font header [19 Bytes] [address table] [widths table] [zones table] [pixels]>
 *
 * format: 8-bit data
 *
 * header field:
 *         [width] (width = 0xff if variable)
 *         [height]
 *         [baseline position]
 *         [2 Bytes] [Big Endian] lengths of the bitmap, address, widths and zones arrays
 *         [2 Bytes] [Big Endian] pointers to the bitmap, address, widths and zones arrays
 *
 * address table field [2 Bytes] [Big Endian] per character, relative to the bitmap array
 *
 * characters widths field [1 Byte] if width = 0xff
 *
 * characters zones field: [2 bytes] first Unicode character, [2 bytes] last Unicode character, [2 bytes] not used
 *
 * pixels field : Pixels arrays for each characters concatenated together
 * </pre>
 * <b><u>Loading Algorithm Complexity :</u></b><br><br>
 * Number of characters to load = n<br>
 * Pixels arrays = o<br>
 * Complexity = &Theta;(n+o)
 *
 */
public class BitmapFont extends BinaryFont {
	/**
	 * isValidHeader rejects any font whose height byte is above this value.
	 */
	public static final int MAX_HEIGHT = 253;

	/**
	 * Data array index for font width (8-bit value).
	 */
	public static final int INDEX_WIDTH = 0;

	/**
	 * Data array index for font height (8-bit value).
	 */
	public static final int INDEX_HEIGHT = INDEX_WIDTH+1;

	/**
	 * Data array index for baseline position (8-bit value).
	 */
	public static final int INDEX_BASELINE = INDEX_HEIGHT+1;

	/*
	 * ACCELERATOR BASIC TYPES ARRAY.
	 */

	/**
	 * Sub array index for bitmap length (2-byte character).
	 */
	public static final int INDEX_BITMAP_LENGTH = INDEX_BASELINE+1;

	/**
	 * Sub array index for indexes array length (2-byte character).
	 */
	public static final int INDEX_INDEXES_LENGTH = INDEX_BITMAP_LENGTH+2;

	/**
	 * Sub array index for widths array length (2-byte character).
	 */
	public static final int INDEX_WIDTHS_LENGTH = INDEX_INDEXES_LENGTH+2;

	/**
	 * Sub array index for zones array length (2-byte character).
	 */
	public static final int INDEX_ZONES_LENGTH = INDEX_WIDTHS_LENGTH+2;

	/*
	 * ACCELERATOR POINTER ARRAY.
	 */

	/**
	 * Sub array index for pointer to the bitmap (2-byte character).
	 */
	public static final int INDEX_BITMAP_PTR = INDEX_ZONES_LENGTH+2;

	/**
	 * Sub array index for pointer to the indexes array (2-byte character).
	 */
	public static final int INDEX_INDEXES_PTR = INDEX_BITMAP_PTR+2;

	/**
	 * Sub array index for pointer to the widths array (2-byte character).
	 */
	public static final int INDEX_WIDTHS_PTR = INDEX_INDEXES_PTR+2;

	/**
	 * Sub array index for pointer to the zones array (2-byte character).
	 * 17
	 */
	public static final int INDEX_ZONES_PTR = INDEX_WIDTHS_PTR+2;

	/**
	 * Data array index of the first array after the header.
	 * 19
	 */
	public static final int INDEX_ARRAYS = INDEX_ZONES_PTR+2;

	/**
	 * Reads bytes 1 and 2 only, so tab must hold at least 3 bytes. The baseline may equal the
	 * height but not exceed it.
	 */
	public static boolean isValidHeader(byte[] tab){
		if (ByteUtils.getUByte(tab, INDEX_HEIGHT)>MAX_HEIGHT) return false;
		if (ByteUtils.getUByte(tab, INDEX_BASELINE)> ByteUtils.getUByte(tab, INDEX_HEIGHT)) return false;
		return true;
	}

	public BitmapFont(byte[] tab){
		super(tab);
	}

	public BitmapFont(){
	}

	/**
	 * This format stores no identifiers, description, styles or bpp, so fixed values are set
	 * before decoding the header at offset 0.
	 */
	public boolean decode(byte[] tab){
		bpp=1;
		identifiers=new int[]{LATIN};
		descriptor=null;
		styles=0xf;
		filters=0x7;
		return decode(tab,0);
	}

	@Override
	public byte[] encode(Platform p) {
		return null;
	}

	protected boolean decode(byte[] tab, int index){
		int ptr;

		// The whole 19-byte header must fit in tab from index.
		if (index<0 || index+INDEX_ARRAYS>tab.length) return false;

		height=ByteUtils.getUByte(tab, index+INDEX_HEIGHT);
		// Read signed so that 0xff becomes -1, which marks a variable-width font everywhere below.
		width=tab[index+INDEX_WIDTH];
		baseline=ByteUtils.getUByte(tab, index+INDEX_BASELINE);

		// Recovering arrays lengths
		char ba_l=ByteUtils.getChar(tab, index+INDEX_BITMAP_LENGTH,true);//Length of the bitmap array
		char aa_l=ByteUtils.getChar(tab, index+INDEX_INDEXES_LENGTH,true);//Length of the adress array
		char wa_l=ByteUtils.getChar(tab, index+INDEX_WIDTHS_LENGTH,true);//Length of the width array
		char za_l=ByteUtils.getChar(tab, index+INDEX_ZONES_LENGTH,true);//Length of the zones array

		// Recovering arrays pointers
		char ba_p=ByteUtils.getChar(tab, index+INDEX_BITMAP_PTR,true);//Address of the begining of the bitmap array
		char aa_p=ByteUtils.getChar(tab, index+INDEX_INDEXES_PTR,true);//Address of the begining of the address array
		char wa_p=ByteUtils.getChar(tab, index+INDEX_WIDTHS_PTR,true);//Address of the begining of the width array
		char za_p=ByteUtils.getChar(tab, index+INDEX_ZONES_PTR,true);//Address of the begining of the zones array

		// A widths table must be present exactly when the width is variable.
		if ((width==-1 && wa_l==0) || (width!=-1 && wa_l!=0)) return false;
		// Pointers are absolute positions in tab, not relative to index. The char values add as
		// int, so these sums cannot overflow.
		if (za_p+za_l>tab.length || aa_p+aa_l>tab.length || wa_p+wa_l>tab.length || ba_p+ba_l>tab.length) return false;

		// Each zone takes 6 bytes; trailing bytes that do not make a whole zone are ignored.
		int zones[][]=new int[za_l/6][3];//Number of zones computed from the zones array length
		for(int zcpt=0,i=0;zcpt<zones.length;){//Loop to fill the zones table
			zones[zcpt][0]=ByteUtils.getChar(tab, za_p+i,true);
			i+=2;
			zones[zcpt][1]=ByteUtils.getChar(tab, za_p+i,true);
			i+=2;
			zones[zcpt][2]=ByteUtils.getChar(tab, za_p+i,true);
			i+=2;
			zcpt++;
		}

		int t=0;
		for(int i=0;i<zones.length;i++){
			// An inverted zone is rejected. t counts characters over all zones, e.g. zone 32..126
			// adds 95.
			if (zones[i][1]<zones[i][0]) return false;
			t+=zones[i][1]-zones[i][0]+1;
		}

		// The address table holds one 2-byte entry per character, in zone order.
		if (aa_l/2!=t) return false;
		if (width==-1 && wa_l<t) return false;

		// Variable-width fonts default the space to 2 pixels unless a zone covers U+0020, whose
		// width then replaces it.
		int spaceWidth=(width==-1)?2:width;
		GlyphEntry[] glyphs=new GlyphEntry[t];
		// z runs across all zones, so address and width entries are read in zone order, not code
		// point order.
		for(int i=-1,z=0;++i<zones.length;){
			int l=zones[i][1]-zones[i][0]+1;
			int unicode=zones[i][0];
			for(int j=-1;++j<l;){
				int w=width;
				char offset=ByteUtils.getChar(tab, aa_p + z*2,true);
				if (width==-1) {
					w=ByteUtils.getUByte(tab, wa_p + z);
					if (unicode==SPACE) spaceWidth=w;
				}
				// The stored offset becomes an absolute position in tab by adding the bitmap
				// pointer.
				glyphs[z]=new GlyphEntry(w, unicode, offset+ba_p);
				z++;
				unicode++;
			}
		}
		// Sorting by code point makes characters[] ascending; pixels are repacked below in this
		// sorted order.
		Arrays.sort(glyphs);

		int[] widths=(width==-1)?new int[t]:null;
		int[] characters=new int[t];
		int[] offsets=new int[t];
		byte[] pixels=new byte[ba_l];
		ptr = 0;
		for(int i=-1;++i<glyphs.length;){
			GlyphEntry g=glyphs[i];
			characters[i]=g.character;
			// Offsets are relative to the new pixels array, not to tab.
			offsets[i]=ptr;
			int w=g.width;
			// Glyph size in bytes, with each row padded to whole bytes, e.g. width 10, height 12
			// gives 12*16/8 = 24.
			w=height*ByteUtils.round(w, 8)/8;
			// A negative fixed width yields a negative size and is rejected, as is any copy
			// running past either array.
			if (w<0 || g.offset+w>tab.length || ptr+w>pixels.length) return false;
			System.arraycopy(tab, g.offset, pixels, ptr, w);
			ptr+=w;
			if (width==-1) widths[i]=g.width;
		}

		this.characters=characters;
		this.charactersOffsets=offsets;
		this.widths=widths;
		this.pixels=pixels;
		this.space=spaceWidth;
		// A tab is four spaces wide.
		this.tab=4*space;
		return true;
	}

}
