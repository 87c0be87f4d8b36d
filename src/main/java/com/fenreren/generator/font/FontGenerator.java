/*
 * Reads the list file named by -list, picks the byte order and the output format from the options,
 * turns the list entries into font sources found on the classpath, and then encodes each source
 * into the output folder. Every problem goes to the error handler, and each check before encoding
 * returns at once when it fails. The handler is created in initialize, so initialize must run
 * before newErrorHandler and run.
 */
package com.fenreren.generator.font;

import com.fenreren.generator.font.error.ErrorHandler;
import com.fenreren.generator.font.format.Formats;
import com.fenreren.generator.font.generation.source.FontSource;
import com.fenreren.generator.font.minoTo.encode.FontOutput;
import com.fenreren.generator.font.options.FontGeneratorOptions;
import com.fenreren.generator.font.parser.FontListParser;
import com.fenreren.generator.font.platform.BigEndianPlatform;
import com.fenreren.generator.font.platform.Platform;
import com.fenreren.generator.list.ListLoader;
import com.fenreren.util.SourceReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import zenroRa.zenroRa.BatchRunner;
import zenroRa.zenroRa.OptionParser;
import zenroRa.zenroRa.zenroRa.MessageCatalog;

/**
 * The font generator: reads the list file of fonts, decodes each font, crops it to its ranges and
 * writes it in the requested format into the output folder.
 */
public class FontGenerator extends BatchRunner {

	/**
	 * This object is also handed out as the option parser in newOptions, so the command-line
	 * values it parses land in the fields that run reads.
	 */
	private final FontGeneratorOptions generatorOptions;

	/**
	 * This stays null until initialize runs, and newErrorHandler returns whatever it holds at that
	 * moment.
	 */
	private ErrorHandler handler;

	public FontGenerator(FontGeneratorOptions options) {
		this.generatorOptions = options;
	}

	public static void main(String[] args) {
		new FontGenerator(new FontGeneratorOptions()).batchRun(args);
	}

	@Override
	public void initialize() {
		handler = new ErrorHandler();
	}

	@Override
	public OptionParser newOptions() {
		return generatorOptions;
	}

	@Override
	public zenroRa.zenroRa.zenroRa.ErrorHandler newErrorHandler() {
		return handler;
	}

	@Override
	public void run() {
		String list = generatorOptions.list;
		if (list == null) {
			// The positions -1 and -1 mean the message is tied to no place in any source.
			handler.add(handler.newError(-1, -1, false).missingListFile());
			return;
		}
		// A missing path gives invalidListPath here. A directory passes this check and then fails
		// to read below, which gives the I/O message instead.
		if (!new File(list).exists()) {
			handler.addErrorOnFile(list, handler.newError(-1, -1, false).invalidListPath(list));
			return;
		}
		char[] text;
		try (InputStream in = new FileInputStream(list)) {
			text = SourceReader.getSourceFromInputStream(in);
		} catch (IOException e) {
			handler.addErrorOnFile(list, handler.newError(-1, -1, false).ioExceptionListFile(e.getMessage()));
			return;
		}
		// Each message on an entry of the list shows its line.
		handler.errorSource(text, list);

		// A null value or "little" gives a little-endian Platform and "big" gives
		// BigEndianPlatform. Any other value, such as "middle", is reported as unsupported, and
		// the method returns before any font is read.
		String endianness = generatorOptions.endianness;
		Platform platform;
		if (endianness == null || endianness.equals("little"))
			platform = new Platform(false);
		else if (endianness.equals("big"))
			platform = new BigEndianPlatform();
		else {
			handler.addNoFile(new MessageCatalog().featureNotSupported("-endianness " + endianness));
			return;
		}

		// With no format given, the platform's own format is used. "ejf" is matched in any case. A
		// single digit from 0 to 4 is added to FONT_00, so "3" gives FONT_00 + 3, and "5" fails
		// the pattern and is reported.
		String name = generatorOptions.format;
		int format;
		if (name == null)
			format = platform.getFontFormat();
		else if (name.equalsIgnoreCase("ejf"))
			format = Formats.FONT_EJF;
		else if (name.matches("[0-4]"))
			format = Formats.FONT_00 + Integer.parseInt(name);
		else {
			handler.addNoFile(new MessageCatalog().featureNotSupported("-format " + name));
			return;
		}

		// With no classpath, fonts are looked up in the current directory only.
		String[] classpath = ListLoader.parseClasspath(generatorOptions);
		if (classpath == null)
			classpath = new String[] { "." };
		FontSource[] fonts = new FontListParser(text, handler).getFonts(platform, classpath);
		// This check runs before mkdirs, so a list with no usable entry leaves the output folder
		// uncreated.
		if (fonts.length == 0) {
			handler.addErrorOnFile(list, handler.newError(-1, -1, false).nothingToDo());
			return;
		}

		File folder = new File(generatorOptions.outputFolder == null ? "." : generatorOptions.outputFolder);
		folder.mkdirs();
		for (FontSource font : fonts) {
			// null when the entry was reported as faulty
			if (font == null)
				continue;
			String fileName = font.file.getName();
			// The output base name drops the last extension: "Prop.bin" becomes "Prop". Because
			// the test is dot > 0, a name such as ".font" is kept whole.
			int dot = fileName.lastIndexOf('.');
			FontOutput output = FontOutput.newOutput(format,
					new File(folder, dot > 0 ? fileName.substring(0, dot) : fileName).getPath());
			// The verbose line at level 1 is printed only when encode returns true.
			if (output.encode(platform, font, handler))
				verbose(1, font.relativePath + " written to " + output.path);
		}
	}
}
