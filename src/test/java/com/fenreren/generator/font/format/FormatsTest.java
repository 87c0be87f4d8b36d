/*
 * Encodes fonts in each binary layout and decodes them back, checks the CompactFont2 header bytes
 * and its field limit, crops fonts to code-point ranges, and decodes an ejf zip whose glyphs are
 * grey and RGB PNG images.
 */
package com.fenreren.generator.font.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenreren.font.unicode.CodePointRange;
import com.fenreren.generator.font.error.FontError;
import com.fenreren.generator.font.format.binary.BinaryFont;
import com.fenreren.generator.font.format.binary.CompactFont;
import com.fenreren.generator.font.format.binary.CompactFont2;
import com.fenreren.generator.font.format.binary.FlaggedFont;
import com.fenreren.generator.font.platform.Platform;

import com.fenreren.generator.font.format.zip.ZipFont;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each binary layout decoded back, and the cropping of fonts. */
public class FormatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A and U+0142 at 2 bpp, 3 rows high; 3 and 6 pixels wide, or all 4 wide when mono. */
	private static <F extends Font> F font(F font, boolean mono) {
		// The two glyphs start at byte offsets 0 and 3. The proportional font has 9 pixel bytes,
		// so U+0142 takes bytes 3 to 8; the mono font has 3 bytes for each glyph.
		font.identifiers = new int[] { 33, 1000 };
		font.descriptor = "Dx";
		font.characters = new int[] { 0x41, 0x142 };
		font.height = 3;
		font.baseline = 2;
		font.space = 4;
		font.tab = 16;
		font.styles = 3;
		font.filters = 1;
		font.bpp = 2;
		font.width = mono ? 4 : Font.PROPORTIONAL;
		font.widths = mono ? null : new int[] { 3, 6 };
		font.charactersOffsets = new int[] { 0, 3 };
		font.pixels = mono ? new byte[] { 1, 2, 3, 4, 5, 6 } : new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		return font;
	}

	private static void assertSameFont(Font expected, Font actual) {
		assertEquals(Arrays.toString(expected.identifiers), Arrays.toString(actual.identifiers));
		assertEquals(expected.descriptor, actual.descriptor);
		assertArrayEquals(expected.characters, actual.characters);
		assertArrayEquals(expected.widths, actual.widths);
		assertArrayEquals(expected.charactersOffsets, actual.charactersOffsets);
		assertArrayEquals(expected.pixels, actual.pixels);
		// The scalar fields are compared as one list, so a failure shows all of them at once.
		assertEquals(Arrays.asList(expected.width, expected.height, expected.baseline, expected.space, expected.tab,
				expected.styles, expected.filters, expected.bpp), Arrays.asList(actual.width, actual.height,
				actual.baseline, actual.space, actual.tab, actual.styles, actual.filters, actual.bpp));
	}

	@Test
	public void binaryLayoutsDecodeBack() {
		for (boolean bigEndian : new boolean[] { false, true })
			for (boolean mono : new boolean[] { false, true }) {
				BinaryFont[] fonts = { font(new FlaggedFont(), mono), font(new CompactFont(), mono) };
				for (BinaryFont font : fonts) {
					Platform platform = new Platform(bigEndian);
					// BinaryFont.getFont must recognize the layout from the bytes alone, which the
					// class check on the next line confirms.
					Font back = BinaryFont.getFont(new ByteArrayInputStream(font.encode(platform)));
					assertEquals(font.getClass(), back.getClass());
					assertEquals(-1, back.decode(platform));
					assertSameFont(font, back);
				}
			}
	}

	@Test
	public void compactFont2Header() {
		byte[] bytes = font(new CompactFont2(), false).encode(new Platform(true));
		// big endian, wide characters, proportional, 2 bpp; a tab of 4 spaces; styles and filters
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE, 4, (byte) 0xA1, 4, 0x31, 0, 2, (byte) 0xFF,
				(byte) 0xFF, 0, 3 }, Arrays.copyOf(bytes, 12));
		CompactFont2 font = font(new CompactFont2(), false);
		// 110 identifiers is one more than the maximum of 109 for field 19, so encode must throw
		// FontError with that message.
		font.identifiers = new int[110];
		String message = null;
		try {
			font.encode(new Platform(false));
		} catch (FontError e) {
			message = e.getErrorMessage();
		}
		assertEquals("Value 110 is greater than its maximum 109 (field 19)", message);
	}

	@Test
	public void cropKeepsTheCharactersInRange() {
		Font mono = font(new FlaggedFont(), true);
		// Only U+0142 lies in 0x100-0x200. Its offset is rebased to 0, and its pixels are the
		// bytes 4, 5 and 6 of the mono font.
		assertEquals(-1, mono.crop(new CodePointRange[] { new CodePointRange(0x100, 0x200) }));
		assertArrayEquals(new int[] { 0x142 }, mono.characters);
		assertArrayEquals(new int[] { 0 }, mono.charactersOffsets);
		assertArrayEquals(new byte[] { 4, 5, 6 }, mono.pixels);

		Font prop = font(new FlaggedFont(), false);
		// Neither 0x41 nor 0x142 lies in 0-0x40, so the crop empties the font, and check must
		// still accept it.
		prop.crop(new CodePointRange[] { new CodePointRange(0, 0x40) });
		assertEquals(0, prop.characters.length);
		assertEquals(0, prop.widths.length);
		assertEquals(-1, prop.check());
		prop = font(new FlaggedFont(), false);
		// Null ranges keep every character.
		prop.crop(null);
		assertEquals(2, prop.characters.length);
	}

	@Test
	public void greyAndRgbGlyphsOfEjfAtTwoBpp() throws Exception {
		File file = tmp.newFile("g.ejf");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			int[] types = { BufferedImage.TYPE_BYTE_GRAY, BufferedImage.TYPE_INT_RGB };
			// Two 4-by-1 glyphs with the levels 0, 85, 170 and 255, one stored as grey and one as
			// RGB, under the entries 0x41 and 0x42.
			for (int i = 0; i < 2; i++) {
				BufferedImage glyph = new BufferedImage(4, 1, types[i]);
				for (int x = 0; x < 4; x++)
					glyph.getRaster().setPixel(x, 0, new int[] { 85 * x, 85 * x, 85 * x });
				zip.putNextEntry(new ZipEntry("0x4" + (i + 1)));
				ImageIO.write(glyph, "png", zip);
			}
			zip.putNextEntry(new ZipEntry("Header"));
			// written with indentation, as a person or another tool may write it
			zip.write(("<FontGenerator>\n <FontProperties Name='G' Height='1' Width='-1' Baseline='1' Space='2'"
					+ " Style='' Filter=''>\n  <Identifier Value='33'/>\n </FontProperties>\n <FontCharacterProperties>"
					+ "\n  <Character Index='0x41'/>\n  <Character Index='0x42'/>\n </FontCharacterProperties>\n"
					+ "</FontGenerator>\n").getBytes());
		}
		Font font = ZipFont.getFont(file);
		// bpp is set before decode so that the images are reduced to two bits per pixel.
		font.bpp = 2;
		assertEquals(-1, font.decode(new Platform(false)));
		// black to white: levels 3, 2, 1 and 0
		assertArrayEquals(new byte[] { (byte) 0xE4, (byte) 0xE4 }, font.pixels);
		// The header gives Width='-1', so each width comes from the image, which is 4 pixels wide.
		assertArrayEquals(new int[] { 4, 4 }, font.widths);
	}
}
