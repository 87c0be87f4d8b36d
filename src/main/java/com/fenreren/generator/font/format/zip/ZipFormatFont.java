package com.fenreren.generator.font.format.zip;

import com.fenreren.generator.font.format.Font;

import java.io.File;

public abstract class ZipFormatFont extends Font {

	public static Font getFont (File inFile) {	return ZipFont.getFont(inFile); }

	public static Font getFont (int formatId) {
		Font font = null;
		switch (formatId) {
			// Only id 0 is known and the font gets no archive file; any other id gives null.
			case 0: font = new ZipFont(null); break;
		}
		return font;
	}
}
