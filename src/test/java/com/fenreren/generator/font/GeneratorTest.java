/*
 * Runs the whole generator on two fonts, Prop and Mono, which the shell builds before each test.
 * Most tests go through run, which repeats batchRun's steps in process and keeps the printed text
 * and the fatal flag. The tests cover each output format, warnings on list lines, list and option
 * errors, verbose output, exit status in a separate JVM, and the Ant task.
 */
package com.fenreren.generator.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreren.generator.font.format.Font;
import com.fenreren.generator.font.format.binary.CompactFont;
import com.fenreren.generator.font.format.binary.FlaggedFont;
import com.fenreren.generator.font.format.zip.ZipFont;
import com.fenreren.generator.font.options.FontGeneratorOptions;
import com.fenreren.generator.font.platform.Platform;
import com.zenroRa.zenroRa.zenroRa.Fonts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The font generator's jobs, on fonts written by the shell's gen. */
public class GeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir, fonts, out;
	/**
	 * Set by each run from outputError's result.
	 */
	private boolean fatal;

	@Before
	public void shellFonts() throws Exception {
		dir = tmp.getRoot();
		fonts = tmp.newFolder("fonts");
		out = new File(dir, "out");
		// Adds the proportional and the mono test fonts and generates them into the fonts folder.
		Fonts.shell(dir, "add " + Fonts.prop(dir) + "\nadd " + Fonts.mono(dir) + "\ngen " + fonts + "\n");
	}

	/** Runs the generator as batchRun does, but without ending the JVM; returns what it printed. */
	private String run(String... args) {
		FontGenerator generator = new FontGenerator(new FontGeneratorOptions());
		PrintStream before = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The handler is created in initialize, so it has to come before newErrorHandler.
			// Options are parsed before run reads them.
			generator.initialize();
			generator.options = generator.newOptions();
			generator.errorHandler = generator.newErrorHandler();
			generator.options.setOptionsFrom(args);
			generator.run();
			fatal = generator.errorHandler.outputError();
		} finally {
			System.setOut(before);
		}
		return printed.toString();
	}

	private String generate(String list, String... args) throws Exception {
		// The classpath starts with "none", an entry that does not exist, so the lookup has to go
		// on to the fonts folder.
		List<String> all = new ArrayList<String>(Arrays.asList("-list",
				Fonts.write(new File(dir, "fonts.list"), list).getPath(), "-classpath", "none:" + fonts, "-outputFolder",
				out.getPath()));
		all.addAll(Arrays.asList(args));
		return run(all.toArray(new String[0]));
	}

	private static Font read(File file) {
		Font font = new Platform(false).getFont(file);
		// decode returns -1 when the font decodes without a problem.
		assertEquals(-1, font.decode(new Platform(false)));
		return font;
	}

	@Test
	public void writesTheListedFontsCroppedInEachFormat() throws Exception {
		String list = "# A and B, then the Latin letters\nProp:0x41-0x42\nMono:Latin\n";
		assertEquals("", generate(list, "-format", "ejf"));
		assertFalse(fatal);
		Font prop = read(new File(out, "Prop.ejf"));
		assertTrue(prop instanceof ZipFont);
		Font shellProp = read(new File(fonts, "Prop"));
		// The bytes from offsets 1 to 3 of the source font are the pixels of A and B, its second
		// and third characters. The cropped font must hold exactly these bytes.
		byte[] pixelsOfAB = Arrays.copyOfRange(shellProp.pixels, shellProp.charactersOffsets[1],
				shellProp.charactersOffsets[3]);
		assertArrayEquals(new int[] { 'A', 'B' }, prop.characters);
		assertArrayEquals(new int[] { 4, 5 }, prop.widths);
		assertEquals(6, prop.baseline);
		assertEquals(Fonts.HEIGHT, prop.height);
		assertArrayEquals(pixelsOfAB, prop.pixels);
		Font mono = read(new File(out, "Mono.ejf"));
		assertArrayEquals(new int[] { 'a', 'b' }, mono.characters);
		assertEquals(7, mono.width);

		// Format 2 must decode as FlaggedFont and format 3 as CompactFont, picked by
		// decoders[format - 2].
		Class<?>[] decoders = { FlaggedFont.class, CompactFont.class };
		for (int format = 2; format <= 3; format++) {
			generate(list, "-format", "" + format, "-endianness", "big");
			prop = read(new File(out, "Prop_raw"));
			assertEquals(decoders[format - 2], prop.getClass());
			assertArrayEquals(new int[] { 'A', 'B' }, prop.characters);
			assertArrayEquals(new int[] { 4, 5 }, prop.widths);
			assertArrayEquals(pixelsOfAB, prop.pixels);
			assertEquals(7, read(new File(out, "Mono_raw")).width);
		}
		generate(list, "-format", "4", "-endianness", "big");
		byte[] compact = Files.readAllBytes(new File(out, "Prop_raw").toPath());
		// Only the first four bytes of the format 4 output are checked: three fixed bytes and the
		// top bit of the fourth.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE, 4 }, Arrays.copyOf(compact, 3));
		assertEquals(0x80, compact[3] & 0x80);
	}

	@Test
	public void listProblemsAreWarningsOnTheirLine() throws Exception {
		// a header that passes for format 0 but does not decode
		byte[] bad = new byte[24];
		bad[0] = (byte) 0xFF;
		bad[1] = 8;
		Files.write(new File(fonts, "Bad").toPath(), bad);
		// Five entries, each with its own fault: a font that is not found, a bad range, a bpp of
		// 3, too many fields, and a font that fails to decode.
		String printed = generate("Nothing\nProp:zz\nProp:0x41:3\nProp::1:x\nBad\n");
		assertFalse(fatal);
		// The expected text follows the order in which the messages come out, not the line order.
		// Each caret line marks the columns of the faulty part.
		assertEquals("1 : RESGEN WARNING\nWrong parameter count\n(line 4 of " + dir + "/fonts.list)\nProp::1:x\n        ^\n"
				+ "2 : RESGEN WARNING\nInvalid bpp (1, 2, 4 or 8)\n(line 3 of " + dir + "/fonts.list)\nProp:0x41:3\n          ^\n"
				+ "3 : RESGEN WARNING\nInvalid range: zz\n(line 2 of " + dir + "/fonts.list)\nProp:zz\n     ^^\n"
				+ "4 : RESGEN WARNING\nInvalid resource path\n(line 1 of " + dir + "/fonts.list)\nNothing\n^^^^^^^\n"
				+ "5 : RESGEN WARNING\nInternal generator error. Please contact support hotline.\n(line 5 of " + dir
				+ "/fonts.list)\nBad\n^^^\n", printed);
		// Prop::1:x is written all the same
		assertTrue(new File(out, "Prop_raw").isFile());
	}

	@Test
	public void positionsOnContinuedAndCrLfLines() throws Exception {
		// The list mixes CRLF and LF endings, a backslash continuation, a tab indent and spaces
		// around the fields.
		String printed = generate("# one\r\n\r\nProp:\\\r\n  zz\r\n\tProp :0x41: 9 \nMono:0x61;\\\n  \n", "-format",
				"ejf");
		// The tab is echoed in the caret line, so the three carets fall under " 9 " after the
		// eleven characters of "Prop :0x41:".
		assertTrue(printed, printed.contains("Invalid bpp (1, 2, 4 or 8)\n(line 5 of " + dir + "/fonts.list)\n"
				+ "\tProp :0x41: 9 \n\t           ^^^\n"));
		// the range of the continued entry starts at its backslash; its first line is shown
		assertTrue(printed.contains("Invalid range: zz\n(line 3 of " + dir + "/fonts.list)\nProp:\\\n     ^\n"));
		// a blank line ends the continued entry
		assertArrayEquals(new int[] { 'a' }, read(new File(out, "Mono.ejf")).characters);
	}

	@Test
	public void listFileAndOptionErrors() throws Exception {
		// No arguments, a list file that does not exist, and a directory given as the list. Each
		// one is fatal, and the bracket shows the list's file name.
		String[][] cases = { { "", "1 : RESGEN ERROR\n\tResource list file not specified.\n" },
				{ "-list none.list", "1 : RESGEN ERROR [none.list]\n\tInvalid resource list file.\n" },
				{ "-list " + fonts, "1 : RESGEN ERROR [fonts]\n\tCould not read from resource list file.\n" } };
		for (String[] c : cases) {
			assertEquals(c[1], run(c[0].isEmpty() ? new String[0] : c[0].split(" ")));
			assertTrue(fatal);
		}
		assertEquals("1 : ERROR\n\tNot supported feature [-endianness middle] (please contact your vendor).\n",
				generate("Prop\n", "-endianness", "middle"));
		assertTrue(fatal);
		assertTrue(generate("Prop\n", "-format", "5").contains("Not supported feature [-format 5]"));
		assertTrue(fatal);
		// A list with only a comment and a blank line has nothing to convert. Every run in this
		// test stops before mkdirs, so out is never created.
		assertEquals("1 : RESGEN ERROR [fonts.list]\n\tNothing to convert!\n", generate("# nothing\n\n"));
		assertTrue(fatal);
		assertFalse(out.exists());
	}

	@Test
	public void verboseTellsEachFontWritten() throws Exception {
		// Without -verbose nothing is printed. With it, one line is printed for each font written.
		assertEquals("", generate("Prop\n"));
		// little endian by default, in its platform's format 4
		assertEquals("INFO: Prop written to " + new File(out, "Prop_raw") + "\n", generate("Prop\n", "-verbose"));
	}

	@Test
	public void helpAndErrorsEndWithStatusOne() throws Exception {
		// Fonts.java runs the class in a separate JVM: run[0] is the exit status and run[1] is the
		// printed text.
		String[] run = Fonts.java(dir, "", FontGenerator.class, "-help");
		assertEquals("1", run[0]);
		assertTrue(run[1], run[1].startsWith("Font generator - 1.0 - (c) ExampleSoft - 2004-2013\n-list file\n"));
		run = Fonts.java(dir, "", FontGenerator.class, "-list", "none.list");
		assertEquals("1", run[0]);
		Fonts.write(new File(dir, "fonts.list"), "Prop\n");
		// With no -outputFolder, the font is written into dir, where the command runs, and the
		// status is 0.
		run = Fonts.java(dir, "", FontGenerator.class, "-list", "fonts.list", "-classpath", "fonts");
		assertEquals("0", run[0]);
		assertTrue(new File(dir, "Prop_raw").isFile());
	}

	@Test
	public void antTask() throws Exception {
		Fonts.write(new File(dir, "fonts.list"), "Prop:0x41\n");
		// Each attribute of the fontgenerator element reaches the task through its setter.
		File build = Fonts.write(new File(dir, "build.xml"), "<project default='fonts'>"
				+ "<taskdef name='fontgenerator' classname='" + FontGeneratorTask.class.getName() + "'/>"
				+ "<target name='fonts'><fontgenerator list='" + new File(dir, "fonts.list") + "' classpath='" + fonts
				+ "' outputFolder='" + out + "' format='ejf' endianness='big'/></target></project>");
		Project project = new Project();
		project.init();
		ProjectHelper.configureProject(project, build);
		project.executeTarget("fonts");
		assertArrayEquals(new int[] { 'A' }, read(new File(out, "Prop.ejf")).characters);
	}
}
