package com.zenroRa.zenroRa.zenroRa;

import com.zenroRa.zenroRa.fontgenC.CommandShell;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Fonts for the tests: PNG strips, their properties, and the shell that reads them. */
public class Fonts {

	/** Height of every strip; glyphs are black boxes on rows 1 to 6. */
	public static final int HEIGHT = 8;

	/** Writes a white strip with one black box per width, 3 white columns apart. */
	public static File strip(File dir, String name, int... widths) throws Exception {
		// A 2-pixel margin, then each box and a 3-pixel gap. For widths 3, 4 and 2 that is 2 + 6 +
		// 7 + 5 = 20.
		int total = 2;
		for (int w : widths)
			total += w + 3;
		// A new image starts black, so the whole strip is painted white before the boxes.
		BufferedImage image = new BufferedImage(total, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < total; x++)
			for (int y = 0; y < HEIGHT; y++)
				image.setRGB(x, y, 0xFFFFFF);
		int x = 2;
		for (int w : widths) {
			for (int dx = 0; dx < w; dx++)
				for (int y = 1; y < HEIGHT - 1; y++)
					image.setRGB(x + dx, y, 0);
			x += w + 3;
		}
		File png = new File(dir, name + ".png");
		ImageIO.write(image, "png", png);
		return png;
	}

	/**
	 * Writes name.properties for one strip of characters first..last; extra "key=value" lines
	 * come last and so replace the defaults.
	 */
	public static File properties(File dir, String name, File png, int first, int last, String... extra)
			throws Exception {
		// A backslash starts an escape in a properties file, so the path is written with slashes.
		StringBuilder text = new StringBuilder("name=" + name + "\nheight=" + HEIGHT
				+ "\nbaseline=6\nidentifiers=33\nnbFiles=1\nfile1=" + png.getAbsolutePath().replace('\\', '/')
				+ "\nfile1Start=" + first + "\nfile1Stop=" + last + "\n");
		for (String line : extra)
			text.append(line).append('\n');
		return write(new File(dir, name + ".properties"), text.toString());
	}

	/** The proportional font "Prop": A, B and C, 3, 4 and 2 pixels wide. */
	public static File prop(File dir, String... extra) throws Exception {
		return properties(dir, "Prop", strip(dir, "abc", 3, 4, 2), 'A', 'C', extra);
	}

	/** The monospace font "Mono": a and b, 3 and 5 pixels wide, in 7 pixels. */
	public static File mono(File dir) throws Exception {
		// 7 leaves room for b, the widest glyph at 5 pixels.
		return properties(dir, "Mono", strip(dir, "ab", 3, 5), 'a', 'b', "monospaceWidth=7");
	}

	public static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	/** Runs a script to its end in a shell joined as FontGenApp joins it; returns what it printed. */
	public static String shell(File dir, String script) throws Exception {
		File file = write(new File(dir, "script.txt"), script);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, with output and errors on one stream, puts everything in the buffer in the
		// order it was printed.
		PrintStream print = new PrintStream(out, true);
		CommandShell shell = new CommandShell(print, print, FontGenApp.PROMPT);
		// The core is built only for what it does to the shell; the object itself is not kept.
		new FontGeneratorCore(shell);
		shell.setScript(file.getPath());
		shell.forceScript();
		shell.runShell();
		return out.toString();
	}

	/** Starts FontGenApp in a new JVM with input typed in; returns its exit status, then what it printed. */
	public static String[] java(File dir, String input, String... args) throws Exception {
		return java(dir, input, FontGenApp.class, args);
	}

	/** Starts the main class in a new JVM with input typed in; returns its exit status, then what it printed. */
	public static String[] java(File dir, String input, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (String arg : args)
			command.add(arg);
		File output = new File(dir, "output.txt");
		// Output goes to a file, so the child never blocks on a full pipe, and errors are merged
		// into it.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(output).start();
		process.getOutputStream().write(input.getBytes());
		// Closing standard input is the end of input that ends the shell.
		process.getOutputStream().close();
		// A child that runs past 20 seconds is killed, and the failure shows what it had printed.
		if (!process.waitFor(20, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("still running: " + new String(Files.readAllBytes(output.toPath())));
		}
		return new String[] { String.valueOf(process.exitValue()), new String(Files.readAllBytes(output.toPath())) };
	}
}
