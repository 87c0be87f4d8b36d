package com.fenreren.generator.font.format.zip;

import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.Formats;

import java.io.File;

public abstract class ZipFormatFont extends Font {

	public static Font getFont (File inFile) {	return ZipFont.getFont(inFile); }

	public static Font getFont (int formatId) {
		Font font = null;
		switch (formatId) {
			// Only FONT_EJF is known and the font gets no archive file; any other id gives null.
			case Formats.FONT_EJF: font = new ZipFont(null); break;
		}
		return font;
	}
}
