/*
 * Drives the font shell in three ways: as FontGenApp in a fresh JVM with typed input and options,
 * through the in-process script runner in Fonts, and as an Ant task. The tests check printed text,
 * exit status and the generated font files, which are read back through Platform and decoded. Each
 * test works in its own temporary folder with the Prop and Mono strips from Fonts.
 */
package com.zenroRa.zenroRa.zenroRa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.binary.DatedFont;
import com.fenreren.generator.font.platform.Platform;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The font shell's jobs. */
public class ShellTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A command that dies leaves the shell waiting for ever. */
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	/**
	 * Counts occurrences of part. The limit of -1 keeps trailing empty pieces, so a match at the
	 * very end still counts: "aXbX" splits into a, b and an empty piece, giving 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void startsAtThePromptAndRepeatsOnEmptyLine() throws Exception {
		// the end of the input ends the shell
		String[] run = Fonts.java(tmp.getRoot(), "help\n\n");
		assertEquals("0", run[0]);
		// The prompt is printed before the first command is read.
		assertTrue(run[1].startsWith("FontGen> Available commands :"));
		// The empty second line runs help again, hence two listings.
		assertEquals(2, count(run[1], "Available commands"));
	}

	@Test
	public void helpOptionPrintsProductAndUsage() throws Exception {
		for (String option : new String[] { "-help", "-h" }) {
			String[] run = Fonts.java(tmp.getRoot(), "", option);
			// Both help options end with exit status 1 after printing the product line and usage.
			assertEquals("1", run[0]);
			assertTrue(run[1], run[1].startsWith("FontGen shell - 1.0 - (c) ExampleSoft - 2004-2013\n"));
			assertTrue(run[1].contains("-script <scriptLocation>"));
		}
	}

	@Test
	public void scriptThenPromptOrOnlyScript() throws Exception {
		Fonts.write(tmp.newFile("s.txt"), "# a comment\n\nhelp\n");
		String[] run = Fonts.java(tmp.getRoot(), "gen .\n", "-script", "s.txt");
		assertEquals("0", run[0]);
		// the script's lines show no prompt; the typed line does
		assertTrue(run[1], run[1].startsWith("Available commands"));
		// gen . ends the shell, so the single prompt is the one shown before that typed line.
		assertEquals(1, count(run[1], "FontGen> "));

		// With -onlyScript the shell stops when the script ends and never prompts.
		run = Fonts.java(tmp.getRoot(), "", "-script", "s.txt", "-onlyScript");
		assertEquals("0", run[0]);
		assertEquals(0, count(run[1], "FontGen> "));

		run = Fonts.java(tmp.getRoot(), "", "-script", "none.txt", "-onlyScript");
		assertTrue(run[1].startsWith("\"none.txt\" is an invalid path."));
	}

	@Test
	public void addReadsAFont() throws Exception {
		File prop = Fonts.prop(tmp.getRoot());
		String out = Fonts.shell(tmp.getRoot(), "add " + prop + "\n");
		// A successful add prints nothing but this line.
		assertEquals("Try to create font from " + prop + "\n", out);
	}

	@Test
	public void genWritesFontsThatDatedFontDecodes() throws Exception {
		File out = tmp.newFolder("out");
		String printed = Fonts.shell(tmp.getRoot(), "add " + Fonts.prop(tmp.getRoot()) + "\nadd "
				+ Fonts.mono(tmp.getRoot()) + "\ngen " + out + "\nhelp\n");
		assertFalse("the shell ends after gen", printed.contains("Available commands"));

		Font prop = new Platform(false).getFont(new File(out, "Prop"));
		assertTrue(prop instanceof DatedFont);
		assertEquals(-1, prop.decode(new Platform(false)));
		// A space character comes first, before the strip's A, B and C.
		assertArrayEquals(new int[] { ' ', 'A', 'B', 'C' }, prop.characters);
		// Glyphs of 3, 4 and 2 pixels each gain one column of right space, giving 4, 5 and 3; the
		// space is 2 wide.
		assertArrayEquals(new int[] { 2, 4, 5, 3 }, prop.widths);
		assertEquals(Font.PROPORTIONAL, prop.width);
		assertEquals(Fonts.HEIGHT, prop.height);
		assertEquals(6, prop.baseline);
		// row 1 of A: three pixels of ink, then its right space
		assertEquals((byte) 0xE0, prop.pixels[prop.charactersOffsets[1] + 1]);

		Font mono = new Platform(false).getFont(new File(out, "Mono"));
		assertEquals(-1, mono.decode(new Platform(false)));
		assertArrayEquals(new int[] { ' ', 'a', 'b' }, mono.characters);
		// A monospace font keeps the single width of 7 and carries no per-character widths.
		assertEquals(7, mono.width);
		assertEquals(null, mono.widths);
	}

	@Test
	public void helpListsEveryCommand() throws Exception {
		String out = Fonts.shell(tmp.getRoot(), "help\n");
		for (String usage : new String[] { "add <fontPropertiesPath>", "gen <output folder>", "help :",
				"checkfont P|S|B", "checkall\n" })
			assertTrue(usage, out.contains(usage));
	}

	@Test
	public void checkfontPrintsPixelsSizesAndBytes() throws Exception {
		File prop = Fonts.prop(tmp.getRoot());
		String out = Fonts.shell(tmp.getRoot(), "add " + prop + "\ncheckfont P\ncheckfont S\n");
		// A, 3 pixels and its right space: blank, six rows of ink, blank
		assertTrue(out, out.contains("\n----\n***-\n***-\n***-\n***-\n***-\n***-\n----\n"));
		assertTrue(out.contains("char val (0x):\t\t20\t41\t42\t43\t\nchar width:\t\t2\t4\t5\t3\t\n"));
		assertTrue(out.contains("TOTAL bytes = 56"));

		out = Fonts.shell(tmp.getRoot(), "add " + Fonts.mono(tmp.getRoot()) + "\ncheckfont B\ncheckfont\n");
		// a and b centred in 7 pixels, one byte a row
		assertTrue(out, out.contains("\n--***--- \n"));
		assertTrue(out.contains("\n-*****-- \n"));
		// b, 5 pixels in 7, also appears with one blank column on each side and no eighth column.
		assertTrue(out.contains("\n-*****-\n"));
	}

	@Test
	public void checkallPrintsEveryFont() throws Exception {
		String out = Fonts.shell(tmp.getRoot(), "add " + Fonts.prop(tmp.getRoot()) + "\nadd "
				+ Fonts.mono(tmp.getRoot()) + "\ncheckall\n");
		// One zoneIndex array is printed per added font.
		assertEquals(2, count(out, "byte[] zoneIndex"));
		// Only the proportional Prop prints a widths array, holding its four widths.
		assertEquals(1, count(out, "byte[] widths = new byte[/*4*/] {\n2, 4, 5, 3, \n};"));
		// Mono's data includes 32, 97 and 98, the character codes of space, a and b.
		assertTrue(out.contains("0, 32, 0, 32, 0, 0, 0, 97, 0, 98, 0, 1, "));
	}

	@Test
	public void commandMatching() throws Exception {
		// he is a prefix of help only and runs it, while c is a prefix of both checkfont and
		// checkall. zz and hx match nothing. checkfont X fails and ends the shell before the last
		// help, so the help output appears once.
		String out = Fonts.shell(tmp.getRoot(), "he\nc\nzz\nhx\ncheckfont X\nhelp\n");
		assertEquals(1, count(out, "Available commands"));
		assertTrue(out.contains("Ambiguous command : 'c'\n"));
		assertTrue(out.contains("Unknown command : 'zz'\n"));
		// hx shares h with help, but is no prefix of it
		assertTrue(out.contains("Unknown command : 'hx'\n"));
		// a failing command prints its usage and ends the shell
		assertTrue(out.endsWith("Execution of command : 'checkfont X' failed.\nUsage : checkfont P|S|B"
				+ "\nCheck the last added font printing a general idea:\n\tPrint the font files' [P]ixels,"
				+ "\n\tOr print the font arrays' [S]izes,\n\tOr print the decoded output [B]yte arrays.\n\n"));
	}

	@Test
	public void antTaskRunsTheScript() throws Exception {
		File out = tmp.newFolder("out");
		File script = Fonts.write(tmp.newFile("s.txt"), "add " + Fonts.prop(tmp.getRoot()) + "\ngen " + out + "\n");
		// The Ant build declares the task; target fonts passes the script, and target none gives
		// it no script attribute.
		File build = Fonts.write(tmp.newFile("build.xml"), "<project default='fonts'>"
				+ "<taskdef name='fontgen' classname='" + FontGenTask.class.getName() + "'/>"
				+ "<target name='fonts'><fontgen script='" + script + "'/></target>"
				+ "<target name='none'><fontgen/></target></project>");
		Project project = new Project();
		project.init();
		ProjectHelper.configureProject(project, build);
		// Running the fonts target carries out add and gen, so Prop appears in out.
		project.executeTarget("fonts");
		assertTrue(new File(out, "Prop").isFile());
		try {
			// Without a script the task must fail with a BuildException.
			project.executeTarget("none");
			throw new AssertionError("no script accepted");
		} catch (BuildException e) {
			assertEquals("The script should be filled.", e.getMessage());
		}
	}
}
