package com.zenroRa.zenroRa.zenroRa;

/**
 * <p>
 * Constants shared by the font generator: generation options, the keywords
 * of the font definition file and their default values.
 * </p>
 */

public interface FontConstants {

	/* ---------------- GENERAL CONFS.---------------- */

	/**
	 * If set to true, will use the new font specification mode (file specific).
	 */
	public static final boolean NEW_FONT_SPEC = true;

	/**
	 * defines what we generate:<br/>
	 * GEN_ASC_AND_DATA: we generate the ascii + bitmap arrays<br/>
	 * GEN_INITIALDATA: we generate an XML file describing initial data.<br/>
	 * GEN_RESOURCES: we generate the resources.
	 */
	public static final int GEN_ASC_AND_DATA = 0;
	/**
	 * Values of GEN; only one of the three is selected at a time.
	 */
	public static final int GEN_INITIALDATA = 1;
	public static final int GEN_RESOURCES = 2;

	/**
	 * the variable that defines what we generate. Can have one of the value defined above.
	 */
	public static final int GEN = GEN_RESOURCES;
	/**
	 * possible formats for output files:
	 * 40 x 0x00000000	00000000000000000000000000000000000000000
	 * or
	 * 10 x 0x	00000000,	00000000,	00000000,	00000000
	 */
	public static final int BYTE_FORMAT = 0;
	/**
	 * Output formats for the generated arrays, as shown in the comment above.
	 */
	public static final int CHAR_FORMAT = 1;
	public static final int INT_FORMAT = 2;


	/**
	 * where we output the generated files.
	 */
	public static final int OUTPUT = 0;

	/**
	 * Set it to true if you want the font check all defined filters and styles for each font,
	 * in order to do, afterwards, a stric test on all the files.
	 */
	public static final boolean CHECKALLOPTS = true;

	/**
	 * if true, checks all the errors in all parameters (height, id, default character sizes,
	 * and char spaces sizes for all parameters)
	 */
	public static final boolean CHECKALLERRORS = true;


	/**
	 * the checkOnXXX values are just there to specify what test we do.
	 */
	public static final int CHECK_PIXELS = 0;
	/**
	 * Selects which test is run: per pixel, per size or per byte.
	 */
	public static final int CHECK_SIZES = 1;
	public static final int CHECK_BYTES = 2;

	/* -----------------	FONT MEMBERS -----------------*/

	/**
	 * Font simple values labels to be to searched in the font file.
	 */
	public static final String FONT_NAME = "name";
	/**
	 * Keywords searched in the font definition file; each names one simple value of the font.
	 */
	public static final String FONT_HEIGHT = "height";
	public static final String FONT_BASELINE = "baseline";
	public static final String FONT_COLOR = "colorLevel";
	public static final String FONT_EMPTYSPACE = "maxEmptySpace";
	public static final String FONT_SPACE = "space";
	public static final String FONT_MONOWIDTH = "monospaceWidth";

	public static final String FONT_IDENTIFIERS = "identifiers";
	public static final String FONT_DESCRIPTOR = "descriptor";
	public static final String FONT_STYLES = "styles";
	public static final String FONT_FILTERS = "filters";

	/**
	 * Keys for the font parts: their count, then per part a file and its first and last character.
	 */
	public static final String FONT_NBFILES = "nbFiles";
	public static final String FONT_FILE = "file";
	public static final String FONT_FILESTART = "Start";
	public static final String FONT_FILESTOP = "Stop";

	/**
	 * Keys for the default left and right spaces, for spaces of specific characters and for a
	 * per-file shade threshold.
	 */
	public static final String FONT_DEFAULT_SPACES = "DefaultCharSpaceSizes";
	public static final String FONT_SPECIFIC_SPACES = "CharSpaceSizes";
	public static final String FONT_SPECIFIC_COLOR = "ColorLevelValue";

	/**
	 * The identifier and space separators are the same character, so a parser must tell them apart
	 * by context.
	 */
	public static final char IDENTIFIER_SEPARATOR = ':';
	public static final char SPACE_SEPARATOR = ':';
	public static final char CHAR_SEPARATOR = ';';


	/* ----------------DEFAULT VALUES ------------------*/

	/**
	 * Default values if not declared in font definition file.
	 * size=-1 means monospace font isn't chosen.
	 */
	public static final int DEFAULT_MONOWIDTH = -1;
	/**
	 * With the default monospace width of -1 the font is proportional; any other width makes
	 * FontGenerator treat it as mono.
	 */
	public static final int DEFAULT_SPACESIZE = 2;
	public static final int DEFAULT_EMPTYSPACE = 1;
	public static final int DEFAULT_COLORLEVEL = 130;

	/**
	 * Default spaces for a character with no spaces on either side defined.
	 */
	public static final int DEFAULT_DEFAULT_SPACE_LEFT = 0;
	/**
	 * A character with no declared spaces gets no blank column on the left and one on the right.
	 */
	public static final int DEFAULT_DEFAULT_SPACE_RIGHT = 1;

	/**
	 * currently default font styles (applied = true)
	 */
	public static final byte DEFAULT_STYLES = (byte)0xf;

	/**
	 * if not default, please specify the filters you need, otherwise
	 * don't add any filter parameter.
	 */
	public static final byte DEFAULT_FILTERS = (byte)0x0;


	/* ----------------	STYLES MEMBERS ------------------*/

	/**
	 * char labels for style bytes.
	 * CHAR_PLAIN is not a flag, it signifies the style does not use any
	 * other style flag.
	 */
	public static final char CHAR_PLAIN = 'p';
	public static final char CHAR_BOLD = 'b';
	public static final char CHAR_ITALIC = 'i';
	public static final char CHAR_UNDERLINED = 'u';

	/**
	 * Bit positions of the style flags in the styles byte: bold is bit 0 and plain bit 3, so
	 * DEFAULT_STYLES 0xf sets all four.
	 */
	public static final int SHIFT_PLAIN = 3;
	public static final int SHIFT_UNDERLINED = 2;
	public static final int SHIFT_ITALIC = 1;
	public static final int SHIFT_BOLD = 0;
}
