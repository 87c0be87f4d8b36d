package com.fenreren.font.unicode;

import com.minoTo.fontgenD.ObjectMap;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Utility class that maps Unicode scripts onto collections of {@linkplain CodePointRange code point intervals}.
 * This class also provides routines to parse ranges.
 *
 * <p>The specification of a range uses the syntax of the Java language to denote
 * Unicode code points and ranges:
 * <pre>
 * <i>range</i>: <i>codepoint</i> [ '-' <i>codepoint</i> ]
 * <i>codepoint</i>: '0x' [ <i>hex-digit</i> ]+
 * </pre>
 * This lets the specification of characters and ranges in hexadecimal
 * rather than having to use decimal (which the class would interpret
 * by default).
 * </p>
 */
public class ScriptRanges {

	/**
	 * Separates ranges when parsing.
	 */
	static private final String listSeparator = ",";

	/**
	 * Separates the limit of a range when parsing.
	 */
	static private final String rangeSeparator = "-";

	/**
	 * Maintains an association between script names and code point request.
	 * <p>This dictionnary avoids linear search each time access to a script
	 * is made. The keys are interned and given in lower case.
	 */
	static private ObjectMap/*<String,CodePointRange[]>*/ scripts = createScriptTable();

	/**
	 * Inclusively appends requested code point intervals to the specified list
	 * for the given script.
	 * @param requests
	 * @param scriptName name of the scripts
	 * @param definition optional syntax restriction
	 * @return <code>false</code> when the script is unknown.
	 * @throws ParseException when the specification cannot be parsed
	 */
	static public boolean addRanges( java.util.ArrayList requests, String scriptName, String definition) throws ParseException {
		// Names are matched case-insensitively; a null name throws NullPointerException before any
		// request is added.
		CodePointRange scriptRanges[] = lookupScript( scriptName);
		if (scriptRanges == null) {
			// The list is left untouched for an unknown script, so the caller can tell "unknown
			// script" apart from "nothing selected".
			return false;
		}
		if (definition == null) {
			// Without a definition, every range of the script is added, skipping ranges already in
			// the list.
			addAllRanges( requests, scriptRanges);
			return true;
		}
		// An empty or blank definition yields one empty item, which parses to null and selects
		// nothing, yet the script still counts as known.
		String ranges[] = definition.trim().split( listSeparator);
		// Items are visited from last to first, so the selected ranges are appended in reverse
		// order of the definition.
		for (int i = ranges.length; --i >= 0;) {
			CodePointRange selection = parseRange( ranges[ i]);
			if (selection != null) {
				for (int n = scriptRanges.length; --n >= 0;) {
					// The selection is tested against the index n of each script range, not
					// against code points: for a script with 3 ranges, "0x1" picks its second
					// range whatever its code points are.
					if (selection.isInRange( n)) {
						// Duplicates are skipped, so overlapping selections such as "0-2,1" add
						// each range once.
						addRange( requests, scriptRanges[ n]);
					}
				}
			}
		}
		// Also returned when a definition selects nothing.
		return true;
	}

	/**
	 * Inclusively appends the given code point interval to the specified list.
	 * @param requests
	 * @param definition
	 * @throws ParseException when the specification cannot be parsed
	 */
	static public void addRanges( java.util.ArrayList requests, String definition) throws ParseException {
		// Unlike the script variant, this one neither removes duplicates nor checks against the
		// script table; each parsed range is appended in reverse order of the list.
		String ranges[] = definition.trim().split( listSeparator);
		for (int i = ranges.length; --i >= 0;) {
			CodePointRange r = parseRange( ranges[ i]);
			if (r != null) {
				requests.add( r);
			}
		}
	}

	/**
	 * Returns null for an empty item, a range holding one code point, or a two-bound range. A
	 * bound cannot be negative, since '-' always splits. Throws ParseException with offset 0 and
	 * the whole item as text for three or more bounds or a bad number.
	 */
	static private CodePointRange parseRange( String expr) throws ParseException {
		// split takes a regular expression and drops trailing empty strings: "5-" gives ["5"],
		// "-5" gives ["", "5"], and "-" alone gives an empty array.
		String[] bounds = expr.trim().split( rangeSeparator);
		try {
			switch (bounds.length) {
				case 0:
					// Reached only for an item made solely of separators, such as "-" or "--".
					return null;
				case 1: {
					// An empty item, such as the one between ",,", gives [""] here and so yields
					// null rather than an error.
					return parseCodePoint( bounds[ 0].trim());
				}
				case 2: {
					String min = bounds[ 0].trim();
					String max = bounds[ 1].trim();
					boolean minGiven = min.length() != 0;
					boolean maxGiven = max.length() != 0;
					if (!minGiven) {
						// "-5" is read as the single code point 5.
						return parseCodePoint( max); // may be null
					}
					if (!maxGiven) {
						// Never reached through split, which drops the trailing empty bound; kept
						// so a half-open range such as "5-" means the single code point 5.
						return parseCodePoint( min); // no null
					}
					// Bounds are not checked here for order or for range; a reversed pair such as
					// "0x20-0x10" is passed to CodePointRange as given.
					return new CodePointRange(
							Integer.decode( min),
							Integer.decode( max));
				}
			}
		} catch (NumberFormatException e) {
			// handled below
		}
		// NumberFormatException is turned into ParseException so callers handle a single checked
		// exception type.
		throw new ParseException( expr, 0);
	}

	/**
	 * Appends a requested interval to the specified set
	 * @param requests a modifiable list
	 * @param newRequest the added intervale
	 */
	static private void addRange( ArrayList requests, CodePointRange newRequest) {
		// Relies on CodePointRange equality; without an equals override, only the same instance
		// counts as a duplicate, which still holds for ranges taken from the shared script table.
		if (!requests.contains( newRequest)) {
			requests.add( newRequest);
		}
	}

	/**
	 * Appends from last to first, so the script's ranges end up reversed in the list.
	 */
	static private void addAllRanges( ArrayList requests, CodePointRange ranges[]) {
		for (int i = ranges.length; --i >= 0;) {
			addRange( requests, ranges[ i]);
		}
	}

	/**
	 * Parses the given string as a single code point, given in decimal or
	 * in hexadecimal when preceded by "0x".
	 * @param expr the single-character specification
	 * @return a range holding only that code point, or <code>null</code> when the string is empty
	 * @throws NumberFormatException when the string is not a number
	 */
	static private CodePointRange parseCodePoint( String expr) {
		// Integer.decode also accepts "#" for hexadecimal and a leading 0 for octal, so "010" is
		// 8, not 10. An optional sign is accepted too, though '-' never reaches here.
		int expressionLength = expr.length();
		if (expressionLength == 0) {
			return null;
		}
		// A value above Integer.MAX_VALUE, or not a number at all, throws NumberFormatException,
		// which parseRange turns into ParseException.
		int codePoint = Integer.decode( expr).intValue();
		return new CodePointRange( codePoint, codePoint);
	}

	/**
	 * Looks up a script from its name in a case-independent way.
	 * @return a non-<code>null</code> array when the script is known, or <code>null</code>
	 */
	static private CodePointRange[] lookupScript( String scriptName) {
		// The key is normalized exactly as in putScript: toLowerCase then intern. Lowering uses
		// the root locale, so names holding letters such as 'I' match in every default locale.
		return (CodePointRange[]) scripts.at( scriptName.toLowerCase( Locale.ROOT).intern());
	}

	/**
	 * Factors code to create a lower case entry in the table.
	 */
	static private void putScript( ObjectMap/*<String,CodePointRange[]>*/ codes, String scriptName, int series, int elms[]) {
		// elms holds inclusive [first, last] pairs; 6 ints give 3 ranges, and an odd trailing
		// value is ignored.
		int n = elms.length / 2;
		CodePointRange items[] = new CodePointRange[ n];
		// Pair i is read from elms[2i] and elms[2i+1], so the order of ranges in the table follows
		// the literal.
		for (int i = n; --i >= 0;) {
			items[ i] = new CodePointRange( elms[ i * 2], elms[ i * 2 + 1]);
		}
		// The script name is lowered and interned here and on lookup, so "Latin" and "LATIN" find
		// the same entry.
		codes.atPut( scriptName.toLowerCase( Locale.ROOT).intern(), items);
	}

	/**
	 * Returns the script definition table.
	 */
	static private ObjectMap/*<String,CodePointRange[]>*/ createScriptTable() {
		// Runs once, from the static initializer of scripts; the table is built in full before any
		// lookup.
		ObjectMap/*<String,CodePointRange[]>*/ codes = new ObjectMap/*<String,CodePointRange[]>*/();
		// Each array lists pairs of inclusive bounds: the first and the last
		// code point of a range.
		putScript( codes, "Arabic", 1, new int[] {
				0x0600, 0x0604, // Arabic Number Sign
				0x0606, 0x060B, // Arabic-Indic Cubed Root
				0x060D, 0x061A, // Arabic Date Separator
				0x061E, 0x061E,
				0x0620, 0x063F,
				0x0641, 0x064A,
				0x0656, 0x065E,
				0x066A, 0x066F,
				0x0671, 0x06DC, // ARABIC LETTER ALEF WASLA
				0x06DE, 0x06FF, // ARABIC START OF RUB EL HIZB
				0x0750, 0x077F, // ARABIC LETTER BEH WITH THREE DOTS HORIZONTALLY BELOW
				0x08A0, 0x08A0, // Arabic Letter Beh With Small V Below
				0x08A2, 0x08AC, // Arabic Letter Jeem With Two Dots Above
				0x08E4, 0x08FE, // Arabic Curly Fatha
				0xFB50, 0xFBC1, // Arabic Letter Alef Wasla Isolated Form
				0xFBD3, 0xFD3D,
				0xFD50, 0xFD8F,
				0xFD92, 0xFDC7,
				0xFDF0, 0xFDFC,
				0xFE70, 0xFE74, // Arabic Fathatan Isolated Form
				0xFE76, 0xFEFC  // Arabic Fatha Isolated Form
		});
		// Range indices within each script follow the order of its literal, and addRanges selects
		// ranges by those indices, so reordering or inserting a pair changes what existing
		// definitions select.
		putScript( codes, "Armenian", 1, new int[] {
				0x0531, 0x0556,
				0x0559, 0x055F,
				0x0561, 0x0587,
				0x058A, 0x058A,
				0x058F, 0x058F,
				0xFB13, 0xFB17
		});
		putScript( codes, "Balinese", 1, new int[] {
				0x1B00, 0x1B4B,
				0x1B50, 0x1B7C
		});
		putScript( codes, "Bengali", 1, new int[] {
				0x0981, 0x0983, // BENGALI SIGN CANDRABINDU
				0x0985, 0x098C, // BENGALI LETTER A
				0x098F, 0x0990, // BENGALI LETTER E
				0x0993, 0x09A8, // BENGALI LETTER O
				0x09AA, 0x09B0, // BENGALI LETTER PA
				0x09B2, 0x09B2,
				0x09B6, 0x09B9,
				0x09BC, 0x09C4, // BENGALI SIGN NUKTA
				0x09C7, 0x09C8, // BENGALI VOWEL SIGN E
				0x09CB, 0x09CE, // BENGALI VOWEL SIGN O
				0x09D7, 0x09D7, // BENGALI AU LENGTH MARK
				0x09DC, 0x09DD,
				0x09DF, 0x09E3,
				0x09E6, 0x09FB
		});
		putScript( codes, "Bopomofo", 1, new int[] {
				0x02EA, 0x02EB, // MODIFIER LETTER YIN DEPARTING TONE MARK
				0x3105, 0x312D,
				0x31A0, 0x31BA
		});
		putScript( codes, "Braille", 1, new int[] {
				0x2800, 0x28FF
		});
		putScript( codes, "Buginese", 1, new int[] {
				0x1A00, 0x1A1B,
				0x1A1E, 0x1A1F
		});
		putScript( codes, "Buhid", 1, new int[] {
				0x1740, 0x1753  // BUHID LETTER A
		});
		putScript( codes, "Canadian_Aboriginal", 1, new int[] {
				0x1400, 0x167F,
				0x18B0, 0x18F5
		});
		putScript( codes, "Cherokee", 1, new int[] {
				0x13A0, 0x13F4  // CHEROKEE LETTER A
		});
		putScript( codes, "Coptic", 1, new int[] {
				0x03E2, 0x03EF,
				0x2C80, 0x2CF3, // COPTIC CAPITAL LETTER ALFA
				0x2CF9, 0x2CFF
		});
		putScript( codes, "Cyrillic", 1, new int[] {
				0x0400, 0x0484,
				0x0487, 0x0527,
				0x1D2B, 0x1D2B, // CYRILLIC LETTER SMALL CAPITAL EL
				0x1D78, 0x1D78, // MODIFIER LETTER CYRILLIC EN
				0x2DE0, 0x2DFF,
				0xA640, 0xA697, // CYRILLIC CAPITAL LETTER ZEMLYA
				0xA69F, 0xA69F  // COMBINING CYRILLIC LETTER IOTIFIED E
		});
		putScript( codes, "Devanagari", 1, new int[] {
				0x0900, 0x0950, // DEVANAGARI SIGN INVERTED CANDRABINDU
				0x0953, 0x0963,
				0x0966, 0x0977,
				0x0979, 0x097F,
				0xA8E0, 0xA8FB
		});
		putScript( codes, "Ethiopic", 1, new int[] {
				0x1200, 0x1248,
				0x124A, 0x124D,
				0x1250, 0x1256,
				0x1258, 0x1258,
				0x125A, 0x125D,
				0x1260, 0x1288,
				0x128A, 0x128D,
				0x1290, 0x12B0,
				0x12B2, 0x12B5,
				0x12B8, 0x12BE,
				0x12C0, 0x12C0,
				0x12C2, 0x12C5,
				0x12C8, 0x12D6,
				0x12D8, 0x1310,
				0x1312, 0x1315,
				0x1318, 0x135A,
				0x135D, 0x137C,
				0x1380, 0x1399,
				0x2D80, 0x2D96,
				0x2DA0, 0x2DA6,
				0x2DA8, 0x2DAE,
				0x2DB0, 0x2DB6,
				0x2DB8, 0x2DBE,
				0x2DC0, 0x2DC6,
				0x2DC8, 0x2DCE,
				0x2DD0, 0x2DD6,
				0x2DD8, 0x2DDE,
				0xAB01, 0xAB06, // ETHIOPIC SYLLABLE TTHU
				0xAB09, 0xAB0E, // ETHIOPIC SYLLABLE DDHU
				0xAB11, 0xAB16, // ETHIOPIC SYLLABLE DZHU
				0xAB20, 0xAB26, // ETHIOPIC SYLLABLE CCHHA
				0xAB28, 0xAB2E
		});
		putScript( codes, "Georgian", 1, new int[] {
				0x10A0, 0x10C5,
				0x10C7, 0x10C7,
				0x10CD, 0x10CD,
				0x10D0, 0x10FA,
				0x10FC, 0x10FF,
				0x2D00, 0x2D25,
				0x2D27, 0x2D27,
				0x2D2D, 0x2D2D
		});
		putScript( codes, "Glagolitic", 1, new int[] {
				0x2C00, 0x2C2E, // GLAGOLITIC CAPITAL LETTER AZU
				0x2C30, 0x2C5E
		});
		putScript( codes, "Greek", 1, new int[] {
				0x0370, 0x0373,
				0x0375, 0x0377,
				0x037A, 0x037D,
				0x0384, 0x0384, // GREEK TONOS
				0x0386, 0x0386, // GREEK CAPITAL LETTER ALPHA WITH TONOS
				0x0388, 0x038A,
				0x038C, 0x038C, // GREEK CAPITAL LETTER OMICRON WITH TONOS
				0x038E, 0x03A1,
				0x03A3, 0x03E1,
				0x03F0, 0x03FF,
				0x1D26, 0x1D2A,
				0x1D5D, 0x1D61,
				0x1D66, 0x1D6A,
				0x1DBF, 0x1DBF,
				0x1F00, 0x1F15,
				0x1F18, 0x1F1D,
				0x1F20, 0x1F45,
				0x1F48, 0x1F4D,
				0x1F50, 0x1F57,
				0x1F59, 0x1F59, // GREEK CAPITAL LETTER UPSILON WITH DASIA
				0x1F5B, 0x1F5B, // GREEK CAPITAL LETTER UPSILON WITH DASIA AND VARIA
				0x1F5D, 0x1F5D, // GREEK CAPITAL LETTER UPSILON WITH DASIA AND OXIA
				0x1F5F, 0x1F7D,
				0x1F80, 0x1FB4,
				0x1FB6, 0x1FC4,
				0x1FC6, 0x1FD3,
				0x1FD6, 0x1FDB,
				0x1FDD, 0x1FEF,
				0x1FF2, 0x1FF4,
				0x1FF6, 0x1FFE,
				0x2126, 0x2126  // OHM SIGN
		});
		putScript( codes, "Gujarati", 1, new int[] {
				0x0A81, 0x0A83, // GUJARATI SIGN CANDRABINDU
				0x0A85, 0x0A8D,
				0x0A8F, 0x0A91,
				0x0A93, 0x0AA8,
				0x0AAA, 0x0AB0,
				0x0AB2, 0x0AB3,
				0x0AB5, 0x0AB9,
				0x0ABC, 0x0AC5, // GUJARATI SIGN NUKTA
				0x0AC7, 0x0AC9, // GUJARATI VOWEL SIGN E
				0x0ACB, 0x0ACD,
				0x0AD0, 0x0AD0, // GUJARATI OM
				0x0AE0, 0x0AE3, // GUJARATI LETTER VOCALIC RR
				0x0AE6, 0x0AF1
		});
		putScript( codes, "Gurmukhi", 1, new int[] {
				0x0A01, 0x0A03,
				0x0A05, 0x0A0A, // GURMUKHI LETTER A
				0x0A0F, 0x0A10, // GURMUKHI LETTER EE
				0x0A13, 0x0A28, // GURMUKHI LETTER OO
				0x0A2A, 0x0A30, // GURMUKHI LETTER PA
				0x0A32, 0x0A33,
				0x0A35, 0x0A36,
				0x0A38, 0x0A39,
				0x0A3C, 0x0A3C, // GURMUKHI SIGN NUKTA
				0x0A3E, 0x0A42, // GURMUKHI VOWEL SIGN AA
				0x0A47, 0x0A48, // GURMUKHI VOWEL SIGN EE
				0x0A4B, 0x0A4D,
				0x0A51, 0x0A51, // GURMUKHI SIGN UDAAT
				0x0A59, 0x0A5C,
				0x0A5E, 0x0A5E,
				0x0A66, 0x0A75
		});
		putScript( codes, "Han", 1, new int[] {
				0x2E80, 0x2E99, // CJK RADICAL REPEAT
				0x2E9B, 0x2EF3,
				0x2F00, 0x2FD5,
				0x3005, 0x3005, // IDEOGRAPHIC ITERATION MARK
				0x3007, 0x3007, // IDEOGRAPHIC NUMBER ZERO
				0x3021, 0x3029, // HANGZHOU NUMERAL ONE
				0x3038, 0x303B, // HANGZHOU NUMERAL TEN
				0x3400, 0x4DB5, // <CJK Ideograph Extension A, First>
				0x4E00, 0x9FCC, // <CJK Ideograph, First>
				0xF900, 0xFA6D, // CJK COMPATIBILITY IDEOGRAPH-F900
				0xFA70, 0xFAD9
		});
		putScript( codes, "Hangul", 1, new int[] {
				0x1100, 0x11FF, // HANGUL CHOSEONG KIYEOK
				0x302E, 0x302F, // HANGUL TONE MARK
				0x3131, 0x318E,
				0x3200, 0x321E,
				0x3260, 0x327E,
				0xA960, 0xA97C,
				0xAC00, 0xD7A3,
				0xD7B0, 0xD7C6,
				0xD7CB, 0xD7FB,
				0xFFA0, 0xFFBE, // HALFWIDTH HANGUL FILLER
				0xFFC2, 0xFFC7,
				0xFFCA, 0xFFCF,
				0xFFD2, 0xFFD7,
				0xFFDA, 0xFFDC
		});
		putScript( codes, "Hanunoo", 1, new int[] {
				0x1720, 0x1734
		});
		putScript( codes, "Hebrew", 1, new int[] {
				0x0591, 0x05C7,
				0x05D0, 0x05EA, // HEBREW LETTER ALEF
				0x05F0, 0x05F4, // HEBREW LIGATURE YIDDISH YOD YOD
				0xFB1D, 0xFB36, // HEBREW LETTER YOD WITH HIRIQ
				0xFB38, 0xFB3C, // HEBREW LETTER TET WITH DAGESH
				0xFB3E, 0xFB3E, // HEBREW LETTER MEM WITH DAGESH
				0xFB40, 0xFB41, // HEBREW LETTER NUN WITH DAGESH
				0xFB43, 0xFB44, // HEBREW LETTER FINAL PE WITH DAGESH
				0xFB46, 0xFB4F
		});
		putScript( codes, "Hiragana", 1, new int[] {
				0x3041, 0x3096, // HIRAGANA LETTER SMALL A
				0x309D, 0x309F  // HIRAGANA ITERATION MARK
		});
		putScript( codes, "Kannada", 1, new int[] {
				0x0C82, 0x0C83, // KANNADA SIGN ANUSVARA
				0x0C85, 0x0C8C, // KANNADA LETTER A
				0x0C8E, 0x0C90, // KANNADA LETTER E
				0x0C92, 0x0CA8, // KANNADA LETTER O
				0x0CAA, 0x0CB3, // KANNADA LETTER PA
				0x0CB5, 0x0CB9,
				0x0CBC, 0x0CC4, // KANNADA SIGN NUKTA
				0x0CC6, 0x0CC8, // KANNADA VOWEL SIGN E
				0x0CCA, 0x0CCD,
				0x0CD5, 0x0CD6, // KANNADA LENGTH MARK
				0x0CDE, 0x0CDE, // KANNADA LETTER FA
				0x0CE0, 0x0CE3,
				0x0CE6, 0x0CEF,
				0x0CF1, 0x0CF2
		});
		putScript( codes, "Katakana", 1, new int[] {
				0x30A1, 0x30FA, // KATAKANA LETTER SMALL A
				0x30FD, 0x30FF,
				0x31F0, 0x31FF,
				0x32D0, 0x32FE,
				0x3300, 0x3357,
				0xFF66, 0xFF6F,
				0xFF71, 0xFF9D
		});
		putScript( codes, "Khmer", 1, new int[] {
				0x1780, 0x17DD,
				0x17E0, 0x17E9,	// KHMER DIGIT ZERO
				0x17F0, 0x17F9,	// KHMER SYMBOL LEK ATTAK SON
				0x19E0, 0x19FF
		});
		putScript( codes, "Lao", 1, new int[] {
				0x0E81, 0x0E82, // LAO LETTER KO
				0x0E84, 0x0E84, // LAO LETTER KHO TAM
				0x0E87, 0x0E88, // LAO LETTER NGO
				0x0E8A, 0x0E8A, // LAO LETTER SO TAM
				0x0E8D, 0x0E8D, // LAO LETTER NYO
				0x0E94, 0x0E97, // LAO LETTER DO
				0x0E99, 0x0E9F,
				0x0EA1, 0x0EA3,
				0x0EA5, 0x0EA5,
				0x0EA7, 0x0EA7,
				0x0EAA, 0x0EAB,
				0x0EAD, 0x0EB9,
				0x0EBB, 0x0EBD,
				0x0EC0, 0x0EC4, // LAO VOWEL SIGN E
				0x0EC6, 0x0EC6,
				0x0EC8, 0x0ECD,
				0x0ED0, 0x0ED9,
				0x0EDC, 0x0EDF
		});
		putScript( codes, "Latin", 1, new int[] {
				0x0041, 0x005A,
				0x0061, 0x007A,
				0x00AA, 0x00AA, // FEMININE ORDINAL INDICATOR
				0x00BA, 0x00BA, // MASCULINE ORDINAL INDICATOR
				0x00C0, 0x00D6,
				0x00D8, 0x00F6,
				0x00F8, 0x02B8,
				0x02E0, 0x02E4,
				0x1D00, 0x1D25,
				0x1D2C, 0x1D5C,
				0x1D62, 0x1D65,	// LATIN SUBSCRIPT SMALL LETTER I
				0x1D6B, 0x1D77,
				0x1D79, 0x1DBE,
				0x1E00, 0x1EFF,
				0x2071, 0x2071,
				0x207F, 0x207F,
				0x2090, 0x209C,
				0x212A, 0x212B, // KELVIN SIGN
				0x2132, 0x2132,
				0x214E, 0x214E,
				0x2160, 0x2188,	// ROMAN NUMERAL ONE
				0x2C60, 0x2C7F,
				0xA722, 0xA787, // LATIN CAPITAL LETTER EGYPTOLOGICAL ALEF
				0xA78B, 0xA78E,
				0xA790, 0xA793,
				0xA7A0, 0xA7AA,
				0xA7F8, 0xA7FF,
				0xFB00, 0xFB06, // LATIN SMALL LIGATURE FF
				0xFF21, 0xFF3A, // FULLWIDTH LATIN CAPITAL LETTER A
				0xFF41, 0xFF5A
		});
		putScript( codes, "Limbu", 1, new int[] {
				0x1900, 0x191C, // LIMBU VOWEL-CARRIER LETTER
				0x1920, 0x192B, // LIMBU VOWEL SIGN A
				0x1930, 0x193B, // LIMBU SMALL LETTER KA
				0x1940, 0x1940, // LIMBU SIGN LOO
				0x1944, 0x194F  // LIMBU EXCLAMATION MARK
		});
		putScript( codes, "Malayalam", 1, new int[] {
				0x0D02, 0x0D03, // MALAYALAM SIGN ANUSVARA
				0x0D05, 0x0D0C, // MALAYALAM LETTER A
				0x0D0E, 0x0D10, // MALAYALAM LETTER E
				0x0D12, 0x0D3A, // MALAYALAM LETTER O
				0x0D3D, 0x0D44, // MALAYALAM SIGN AVAGRAHA
				0x0D46, 0x0D48, // MALAYALAM VOWEL SIGN E
				0x0D4A, 0x0D4E,
				0x0D57, 0x0D57, // MALAYALAM AU LENGTH MARK
				0x0D60, 0x0D63,
				0x0D66, 0x0D75,
				0x0D79, 0x0D7F
		});
		putScript( codes, "Mongolian", 1, new int[] {
				0x1800, 0x1801,
				0x1804, 0x1804,
				0x1806, 0x180E,
				0x1810, 0x1819,
				0x1820, 0x1877,
				0x1880, 0x18AA
		});
		putScript( codes, "Myanmar", 1, new int[] {
				0x1000, 0x109F,
				0xAA60, 0xAA7B
		});
		putScript( codes, "New_Tai_Lue", 1, new int[] {
				0x1980, 0x19AB,
				0x19B0, 0x19C9,
				0x19D0, 0x19DA,
				0x19DE, 0x19DF
		});
		putScript( codes, "Nko", 1, new int[] {
				0x07C0, 0x07FA
		});
		putScript( codes, "Ogham", 1, new int[] {
				0x1680, 0x169C
		});
		putScript( codes, "Oriya", 1, new int[] {
				0x0B01, 0x0B03,	// ORIYA SIGN CANDRABINDU
				0x0B05, 0x0B0C, // ORIYA LETTER...VOCALIC L
				0x0B0F, 0x0B10, // ORIYA LETTER E, AI
				0x0B13, 0x0B28,	// ORIYA LETTER...NA
				0x0B2A, 0x0B30, // ORIYA LETTER...RA
				0x0B32, 0x0B33, // ORIYA LETTER LA, LLA
				0x0B35, 0x0B39,
				0x0B3C, 0x0B44,
				0x0B47, 0x0B48,
				0x0B4B, 0x0B4D,
				0x0B56, 0x0B57, // ORIYA AI LENGTH MARK
				0x0B5C, 0x0B5D, // ORIYA LETTER RRA, RHA
				0x0B5F, 0x0B63,
				0x0B66, 0x0B77

		});
		putScript( codes, "Phags_Pa", 1, new int[] {
				0xA840, 0xA877
		});
		putScript( codes, "Runic", 1, new int[] {
				0x16A0, 0x16EA,	// RUNIC LETTER ...
				0x16EE, 0x16F0  // RUNIC ARLAUG SYMBOL ... BELGTHOR SYMBOL
		});
		putScript( codes, "Sinhala", 1, new int[] {
				0x0D82, 0x0D83,	// SINHALA SIGN ANUSVARAYA
				0x0D85, 0x0D96,
				0x0D9A, 0x0DB1,
				0x0DB3, 0x0DBB,
				0x0DBD, 0x0DBD,	// SINHALA LETTER DANTAJA LAYANNA
				0x0DC0, 0x0DC6,
				0x0DCA, 0x0DCA,	// SINHALA SIGN AL-LAKUNA
				0x0DCF, 0x0DD4,	// SINHALA VOWEL SIGN AELA-PILLA
				0x0DD6, 0x0DD6,	// SINHALA VOWEL SIGN DIGA PAA-PILLA
				0x0DD8, 0x0DDF,
				0x0DF2, 0x0DF4
		});
		putScript( codes, "Syloti_Nagri", 1, new int[] {
				0xA800, 0xA82B
		});
		putScript( codes, "Syriac", 1, new int[] {
				0x0700, 0x070D,	// SYRIAC END OF PARAGRAPH
				0x070F, 0x074A,
				0x074D, 0x074F
		});
		putScript( codes, "Tagalog", 1, new int[] {
				0x1700, 0x170C,
				0x170E, 0x1714
		});
		putScript( codes, "Tagbanwa", 1, new int[] {
				0x1760, 0x176C,
				0x176E, 0x1770,
				0x1772, 0x1773
		});
		putScript( codes, "Tai_Le", 1, new int[] {
				0x1950, 0x196D,
				0x1970, 0x1974
		});
		putScript( codes, "Tamil", 1, new int[] {
				0x0B82, 0x0B83,
				0x0B85, 0x0B8A,
				0x0B8E, 0x0B90,	// TAMIL LETTER E
				0x0B92, 0x0B95,
				0x0B99, 0x0B9A,
				0x0B9C, 0x0B9C, // TAMIL LETTER JA
				0x0B9E, 0x0B9F,
				0x0BA3, 0x0BA4, // TAMIL LETTER NNA, TA
				0x0BA8, 0x0BAA, // TAMIL LETTER NA, PA
				0x0BAE, 0x0BB9,
				0x0BBE, 0x0BC2, // TAMIL VOWEL SIGN AA
				0x0BC6, 0x0BC8, // TAMIL VOWEL SIGN E
				0x0BCA, 0x0BCD,
				0x0BD0, 0x0BD0,
				0x0BD7, 0x0BD7, // TAMIL AU LENGTH MARK
				0x0BE6, 0x0BFA
		});
		putScript( codes, "Telugu", 1, new int[] {
				0x0C01, 0x0C03,	// TELUGU SIGN CANDRABINDU
				0x0C05, 0x0C0C, // TELUGU LETTER A
				0x0C0E, 0x0C10,	// TELUGU LETTER E
				0x0C12, 0x0C28,	// TELUGU LETTER O
				0x0C2A, 0x0C33,	// TELUGU LETTER PA
				0x0C35, 0x0C39, // TELUGU LETTER VA
				0x0C3D, 0x0C44,
				0x0C46, 0x0C48,	// TELUGU VOWEL SIGN E
				0x0C4A, 0x0C4D, // TELUGU VOWEL SIGN O
				0x0C55, 0x0C56, // TELUGU LENGTH MARK
				0x0C58, 0x0C59,
				0x0C60, 0x0C63,
				0x0C66, 0x0C6F,	// TELUGU DIGIT ZERO
				0x0C78, 0x0C7F
		});
		putScript( codes, "Thaana", 1, new int[] {
				0x0780, 0x07B1
		});
		putScript( codes, "Thai", 1, new int[] {
				0x0E01, 0x0E3A,
				0x0E40, 0x0E5B	// THAI CHARACTER SARA E
		});
		putScript( codes, "Tibetan", 1, new int[] {
				0x0F00, 0x0F47,
				0x0F49, 0x0F6C, // TIBETAN LETTER NYA
				0x0F71, 0x0F97,	// TIBETAN VOWEL SIGN ...
				0x0F99, 0x0FBC,
				0x0FBE, 0x0FCC,
				0x0FCE, 0x0FD4,
				0x0FD9, 0x0FDA
		});
		putScript( codes, "Tifinagh", 1, new int[] {
				0x2D30, 0x2D67,	// TIFINAGH LETTER YA
				0x2D6F, 0x2D70,	// TIFINAGH MODIFIER LETTER LABIALIZATION MARK
				0x2D7F, 0x2D7F
		});
		putScript( codes, "Yi", 1, new int[] {
				0xA000, 0xA48C,
				0xA490, 0xA4C6
		});
		// Common stands for Zyyy
		putScript( codes, "Common", 1, new int[] {
				0x0000, 0x0040,
				0x005B, 0x0060,
				0x007B, 0x00A9,
				0x00AB, 0x00B9,
				0x00BB, 0x00BF,
				0x00D7, 0x00D7,	// MULTIPLICATION SIGN
				0x00F7, 0x00F7,	// DIVISION SIGN
				0x02B9, 0x02DF,
				0x02E5, 0x02E9,
				0x02EC, 0x02FF,
				0x0374, 0x0374,	//GREEK NUMERAL SIGN
				0x037E, 0x037E,	//GREEK QUESTION MARK
				0x0385, 0x0385,	//<GREEK DIALYTIKA TONOS>
				0x0387, 0x0387,	//GREEK ANO TELEIA
				0x0589, 0x0589,	//ARMENIAN FULL STOP
				0x060C, 0x060C,	//ARABIC COMMA
				0x061B, 0x061B,	//ARABIC SEMICOLON
				0x061F, 0x061F,	//ARABIC QUESTION MARK
				0x0640, 0x0640,	//ARABIC TATWEEL
				0x0660, 0x0669,	//ARABIC-INDIC DIGIT ZERO
				0x06DD, 0x06DD,	//ARABIC END OF AYAH
				0x0964, 0x0965,	//DEVANAGARI PUNCTUATION MARKS
				0x0E3F, 0x0E3F,	//THAI CURRENCY SYMBOL BAHT
				0x0FD5, 0x0FD8,
				0x10FB, 0x10FB,	//GEORGIAN PARAGRAPH SEPARATOR
				0x16EB, 0x16ED,	//RUNIC SINGLE PUNCTUATION
				0x1735, 0x1736,	//PHILIPPINE SINGLE PUNCTUATION
				0x1802, 0x1803,
				0x1805, 0x1805,
				0x1CD3, 0x1CD3,
				0x1CE1, 0x1CE1,
				0x1CE9, 0x1CEC,
				0x1CEE, 0x1CF3,
				0x1CF5, 0x1CF6,
				0x2000, 0x200B,	//EN QUAD
				0x200E, 0x2064,	//LEFT-TO-RIGHT MARK
				0x206A, 0x2070,	//INHIBIT SYMMETRIC SWAPPING
				0x2074, 0x207E,	//SUPERSCRIPT FOUR
				0x2080, 0x208E,	//SUBSCRIPT ZERO
				0x20A0, 0x20B9,
				0x2100, 0x2125,	//ACCOUNT OF
				0x2127, 0x2129,	//INVERTED OHM SIGN
				0x212C, 0x2131,	//SCRIPT CAPITAL B
				0x2133, 0x214D,
				0x214F, 0x215F,	//SYMBOL FOR THE SUN
				0x2189, 0x2189,	//VULGAR FRACTION ZERO THIRDS
				0x2190, 0x23F3,	//LEFTWARDS ARROW
				0x2400, 0x2426,	//SYMBOL FOR NULL
				0x2440, 0x244A,	//OCR HOOK
				0x2460, 0x26FF,	//CIRCLED DIGIT ONE
				0x2701, 0x27FF,
				0x2900, 0x2B4C,
				0x2B50, 0x2B59,
				0x2E00, 0x2E3B,
				0x2FF0, 0x2FFB,
				0x3000, 0x3004,
				0x3006, 0x3006,
				0x3008, 0x3020,	//LEFT ANGLE BRACKET
				0x3030, 0x3037,
				0x303C, 0x303F,
				0x309B, 0x309C,	//KATAKANA-HIRAGANA VOICED SOUND MARK
				0x30A0, 0x30A0,	//KATAKANA-HIRAGANA DOUBLE HYPHEN
				0x30FB, 0x30FC,
				0x3190, 0x319F,	//IDEOGRAPHIC ANNOTATION LINKING MARK
				0x31C0, 0x31E3,
				0x3220, 0x325F,	//PARENTHESIZED IDEOGRAPH ONE
				0x327F, 0x32CF,
				0x3358, 0x33FF,
				0x4DC0, 0x4DFF,
				0xA700, 0xA721,	//MODIFIER LETTER CHINESE TONE YIN PING
				0xA788, 0xA78A,	//MODIFIER LETTER LOW CIRCUMFLEX ACCENT
				0xA830, 0xA839,
				0xFD3E, 0xFD3F, //ORNATE PARENTHESES
				0xFDFD, 0xFDFD,
				0xFE10, 0xFE19,
				0xFE30, 0xFE52,
				0xFE54, 0xFE66,
				0xFE68, 0xFE6B,
				0xFEFF, 0xFEFF,
				0xFF01, 0xFF20,
				0xFF3B, 0xFF40,
				0xFF5B, 0xFF65,
				0xFF70, 0xFF70,
				0xFF9E, 0xFF9F,
				0xFFE0, 0xFFE6,
				0xFFE8, 0xFFEE,
				0xFFF9, 0xFFFD
		});
		// Inherited stands for Qaai
		putScript( codes, "Inherited", 1, new int[] {
				0x0300, 0x036F,	// COMBINING GRAVE ACCENT
				0x0485, 0x0486,
				0x064B, 0x0655,	// ARABIC FATHATAN
				0x065F, 0x065F,
				0x0670, 0x0670,	// LETTER SUPERSCRIPT ALEF
				0x0951, 0x0952, // DEVANAGARY STRESS SIGN
				0x1CD0, 0x1CD2, // VEDIC TONE KARSHANA
				0x1CD4, 0x1CE0, // VEDIC SIGN YAJURVEDIC MIDLINE SVARITA
				0x1CE2, 0x1CE8,
				0x1CED, 0x1CED,
				0x1CF4, 0x1CF4,
				0x1DC0, 0x1DE6, // COMBINING DOTTED GRAVE ACCENT
				0x1DFC, 0x1DFF,
				0x200C, 0x200D,
				0x20D0, 0x20F0, // COMBINING LEFT HARPOON ABOVE
				0x302A, 0x302D, // IDEOGRAPHIC LEVEL TONE MARK
				0x3099, 0x309A, // COMBINING KATAKANA-HIRAGANA VOICED SOUND MARK
				0xFE00, 0xFE0F, // variant selectors
				0xFE20, 0xFE26
		});
		putScript( codes, "Sundanese", 1, new int[] {
				0x1B80, 0x1BBF,
				0x1CC0, 0x1CC7
		});
		putScript( codes, "Lepcha", 1, new int[] {
				0x1C00, 0x1C37, // LEPCHA LETTER KA
				0x1C3B, 0x1C49, // LEPCHA PUNCTUATION TA-ROL...-KA
				0x1C4D, 0x1C4F  // LEPCHA LETTER TTA
		});
		putScript( codes, "Ol_Chiki", 1, new int[] {
				0x1C50, 0x1C7F
		});
		putScript( codes, "Vai", 1, new int[] {
				0xA500, 0xA62B
		});
		putScript( codes, "Saurashtra", 1, new int[] {
				0xA880, 0xA8C4, // SAURASHTRA SIGN ANUSVARA
				0xA8CE, 0xA8D9
		});
		putScript( codes, "Kayah_Li", 1, new int[] {
				0xA900, 0xA92F
		});
		putScript( codes, "Rejang", 1, new int[] {
				0xA930, 0xA953,
				0xA95F, 0xA95F
		});
		putScript( codes, "Cham", 1, new int[] {
				0xAA00, 0xAA36, // CHAM LETTER A
				0xAA40, 0xAA4D, // CHAM LETTER FINAL K
				0xAA50, 0xAA59, // CHAM DIGIT ZERO...NINE
				0xAA5C, 0xAA5F
		});
		putScript( codes, "Tai_Tham", 1, new int[] {
				0x1A20, 0x1A5E, // TAI THAM LETTER HIGH KA
				0x1A60, 0x1A7C, // TAI THAM SIGN SAKOT
				0x1A7F, 0x1A89,
				0x1A90, 0x1A99, // TAI THAM THAM DIGIT ZERO
				0x1AA0, 0x1AAD
		});
		putScript( codes, "Tai_Viet", 1, new int[] {
				0xAA80, 0xAAC2, // TAI VIET LETTER LOW KO
				0xAADB, 0xAADF
		});
		// A trailing comma inside an array initializer is legal Java and adds no element.
		putScript( codes, "Samaritan", 1, new int[] {
				0x0800, 0x082D, // SAMARITAN LETTER ALAF
				0x0830, 0x083E,	// SAMARITAN PUNCTUATION NEQUDAA
		});
		putScript( codes, "Lisu", 1, new int[] {
				0xA4D0, 0xA4FF	// LISU LETTER BA
		});
		putScript( codes, "Bamum", 1, new int[] {
				0xA6A0, 0xA6F7	// BAMUM LETTER A
		});
		putScript( codes, "Javanese", 1, new int[] {
				0xA980, 0xA9CD,
				0xA9CF, 0xA9D9, // JAVANESE PANGRANGKEP...NINE
				0xA9DE, 0xA9DF
		});
		putScript( codes, "Meetei_Mayek", 1, new int[] {
				0xAAE0, 0xAAF6,
				0xABC0, 0xABED, // MEETEI MAYEK LETTER KOK
				0xABF0, 0xABF9
		});
		putScript( codes, "Batak", 1, new int[] {
				0x1BC0, 0x1BF3, // BATAK LETTER A
				0x1BFC, 0x1BFF
		});
		putScript( codes, "Mandaic", 1, new int[] {
				0x0840, 0x085B,
				0x085E, 0x085E  // MANDAIC PUNCTUATION
		});
		return codes;
	}

	/**
	 * Debug.
	 */
	static public void main( String[] args) {
		// Prints one line per script: its lower-case name, then ";0x<first>-0x<last>" for each
		// range, with unpadded hexadecimal.
		ObjectMap/*<String,CodePointRange[]>*/ table = scripts;
		// keysToArray fills the array sized by nbKeys; the key order is whatever ObjectMap yields.
		int keyCount = table.nbKeys();
		Object keys[] = new Object[ keyCount];
		table.keysToArray( keys);
		int idx = -1;
		while (++idx < keyCount) {
			String key = (String) keys[ idx];
			CodePointRange entries[] = (CodePointRange[]) table.at( key);
			int entryCount = entries.length;
			System.out.print( key);
			int idy = -1;
			while (++idy < entryCount) {
				CodePointRange cpr = entries[ idy];
				System.out.print( ";0x");
				// Each printed bound uses the same "0x" form that parseCodePoint reads back.
				System.out.print( Integer.toHexString( cpr.start));
				System.out.print( "-0x");
				System.out.print( Integer.toHexString( cpr.end));
			}
			System.out.println();
		}
	}
}
