package com.zenroRa.zenroRa.zenroRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The rules the shell's jobs rest on: value checks of add, space sizes, the scan of strips. */
public class ShellRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A shell that never ends fails after 20 seconds instead of hanging the build.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	/** Adds Prop with the extra lines, then prints its sizes. */
	private String addProp(String... extra) throws Exception {
		File prop = Fonts.prop(tmp.getRoot(), extra);
		// checkfont S prints the font's arrays and their sizes.
		return Fonts.shell(tmp.getRoot(), "add " + prop + "\ncheckfont S\n");
	}

	@Test
	public void addRejectsInvalidFonts() throws Exception {
		// Each line comes after the defaults and replaces one of them. A baseline of 8, the full
		// height, is rejected. height=9 passes the property checks but not the 8-row strip.
		String[][] cases = { { "baseline=8", "height or baseline values are out of bounds." },
				{ "identifiers=33::34", "identifiers string is invalid." },
				{ "nbFiles=0", "nbFiles value has to be specified and should be positive." },
				{ "file1=missing.png", "File not found : missing.png" },
				{ "height=9", "Error occurred during decoding. Image height do not match font height." } };
		for (String[] c : cases) {
			String out = addProp(c[0]);
			assertTrue(out, out.contains(c[1]));
			assertTrue(out.contains("Execution of command : 'add "));
		}
	}

	@Test
	public void addWarnsAndKeepsDefaults() throws Exception {
		// Bad values only warn, in a fixed order that is not the order of the lines. The widths
		// stay 2 for the space and glyph + 1 for the letters: A 3 + 1 = 4.
		String out = addProp("space=-3", "colorLevel=255", "maxEmptySpace=x", "monospaceWidth=0", "styles=bq");
		assertTrue(out, out.contains("WARNING: monospaceWidth is invalid. Value is set to default (-1 -> proportional).\n"
				+ "WARNING: colorLevel is not between 0 and 255. Value is set to default.\n"
				+ "WARNING: space is negative. Value is set to default.\n"
				+ "WARNING: maxEmptySpace is negative. Value is set to default.\n"
				+ "WARNING: styles property is invalid. By default, all styles are available.\n"));
		// still proportional, with the default space of 2
		assertTrue(out.contains("char width:\t\t2\t4\t5\t3\t\n"));
	}

	@Test
	public void spaceSizesAroundCharacters() throws Exception {
		// The 0x50 entry draws a warning and the 0x42 one is taken. Space 5, A 1 + 3 + 2 = 6, B 4
		// + 0 + 0 = 4, C 1 + 2 + 2 = 5.
		String out = addProp("space=5", "file1DefaultCharSpaceSizes=1:2", "file1CharSpaceSizes=0x42:0:0;0x50:1:1");
		assertTrue(out, out.contains("WARNING: 0x50:1:1 is invalid. Values are set to default.\n"));
		// A and C get 1 on the left and 2 on the right, B none
		assertTrue(out.contains("char width:\t\t5\t6\t4\t5\t\n"));
		// A left size of -1 brings back the defaults, so A is drawn with no left column and one
		// right column.
		out = Fonts.shell(tmp.getRoot(), "add " + Fonts.prop(tmp.getRoot(), "file1DefaultCharSpaceSizes=-1:2") + "\ncheckfont P\n");
		assertTrue(out.contains("WARNING: DefaultCharSpaceSizes is invalid. Values are set to default.\n"));
		assertTrue(out.contains("\n----\n***-\n"));
	}

	@Test
	public void scanOfStrips() throws Exception {
		// a gap no wider than maxEmptySpace stays inside a character: A, B and C make one
		String out = addProp("maxEmptySpace=3");
		// The strip then yields fewer characters than A to C asks for.
		assertTrue(out, out.contains("[ERROR] Not enough characters in image \""));

		// 5 is rejected, though b is 5 pixels wide; Mono's 7 is accepted.
		File mono = Fonts.properties(tmp.getRoot(), "Narrow", Fonts.strip(tmp.getRoot(), "ab", 3, 5), 'a', 'b',
				"monospaceWidth=5");
		out = Fonts.shell(tmp.getRoot(), "add " + mono + "\ncheckfont P\n");
		assertTrue(out, out.contains("[ERROR] monospaceWidth is smaller than the character 1 : 0x62"));
		// a, at index 0, fits in 5 and is never reported.
		assertEquals(-1, out.indexOf("0x61"));
	}
}
