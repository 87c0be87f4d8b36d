/*
 * Turns raw bytes into a font of one of five binary formats. getFont reads the whole input into
 * memory. detectFont then asks each format's isValidHeader in a fixed order and wraps the bytes in
 * the first format that matches. Any read or detection error gives null. decodeFont later hands
 * the same bytes to the subclass's decode, mapping true to -1 and false to 10, while newFont
 * builds an empty instance from a format id instead.
 */
package com.fenreren.generator.font.format.binary;

import com.fenreren.generator.font.ByteUtils;
import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.Formats;
import com.fenreren.generator.font.platform.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class BinaryFont extends Font {

	public static final int HEADER_FORMAT_SIZE = 4;

	
	//  Static methods to get a Font
	//  -----

	public static Font getFont (File    inFile) { try { return detectFont(ByteUtils.getData(new FileInputStream(inFile)));    } catch (Exception e) { return null; } }
	/**
	 * Every exception, from reading or from detection, becomes null, so a caller can't tell an
	 * unreadable stream from an unknown format.
	 */
	public static Font getFont (InputStream is) { try { return detectFont(ByteUtils.getData(is)); } catch (Exception e) { return null; } }

	/**
	 * Only the binary formats, FONT_00 to FONT_04, are known; any other id gives null.
	 */
	public static Font newFont (int formatId) {
		Font font = null;
		switch (formatId) {
			case Formats.FONT_00: font = new    BitmapFont(); break;
			case Formats.FONT_01: font = new     DatedFont(); break;
			case Formats.FONT_02: font = new   FlaggedFont(); break;
			case Formats.FONT_03: font = new   CompactFont(); break;
			case Formats.FONT_04: font = new CompactFont2();
		}
		return font;
	}

	
	//  Actual instance properties etc.
	//  -----
	
	private final byte[] fontBytes;

	
	//  Constructors
	//  -----
	
	public BinaryFont (byte[] rawFont) {
		fontBytes = rawFont;
	}

	public BinaryFont () {
		// Fonts built this way hold no bytes, so decode later receives null.
		fontBytes = null;
	}

	
	//  Provided methods
	//  -----
	
	@Override
	protected int decodeFont (Platform pl) {
		return decode(fontBytes) ? -1 : 10;
	}
	

	public abstract byte[] encode (Platform pl);

	
	//  Methods to implement or optionally override
	//  -----
	
	protected abstract boolean decode (byte[] rawFont);
	

	//  Font format detection magic method
	//  -----
	
	private static Font detectFont (byte[] rawFont) {
		// Shorter inputs are rejected before any header check, so those checks may read the first
		// four bytes unguarded.
		if (rawFont.length < HEADER_FORMAT_SIZE) { return null; }
		Font detectedFont = null;
		if      (   BitmapFont.isValidHeader(rawFont)) { detectedFont = new    BitmapFont(rawFont); }
		else if (    DatedFont.isValidHeader(rawFont)) { detectedFont = new     DatedFont(rawFont); }
		else if (  FlaggedFont.isValidHeader(rawFont)) { detectedFont = new   FlaggedFont(rawFont); }
		else if (  CompactFont.isValidHeader(rawFont)) { detectedFont = new   CompactFont(rawFont); }
		else if(CompactFont2.isValidHeader(rawFont)) { detectedFont = new CompactFont2(rawFont); }
		return detectedFont;
	}
}
