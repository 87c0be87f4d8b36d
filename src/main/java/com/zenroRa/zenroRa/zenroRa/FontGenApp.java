package com.zenroRa.zenroRa.zenroRa;

import java.io.PrintStream;

import com.zenroRa.zenroRa.fontgenC.CommandShell;
import zenroRa.zenroRa.BatchRunner;
import zenroRa.zenroRa.OptionParser;
import zenroRa.zenroRa.zenroRa.ErrorHandler;

/**
 * Console entry point of the font generator.
 */
public class FontGenApp extends BatchRunner{
	/**
	 * Both shell outputs go to standard output.
	 */
	public static final PrintStream OUT = System.out;
	public static final String PROMPT = "FontGen> "; 

	/**
	 * shell and generator.
	 */
	private CommandShell shell;
	private FontGeneratorCore generator;
	
	/**
	 * instanciate program and launch it.
	 * @param args Arguments passed to application.
	 */
	public static void main(String[] args){
		FontGenApp bRunner = new FontGenApp();
		bRunner.batchRun(args);
	}

	/**
	 * define how application is initialized.
	 */
	@Override
	public void initialize() {
		// Must run before newErrorHandler and newOptions, which read from generator.
		shell = new CommandShell(OUT, OUT, PROMPT);
		generator = new FontGeneratorCore(shell);
	}

	/**
	 * define how error are handled.
	 */
	@Override
	public ErrorHandler newErrorHandler() {
		return generator.errorHandler;
	}

	/**
	 * define how option are provided.
	 */
	@Override
	public OptionParser newOptions() {
		return generator.options;
	}

	/**
	 * define how application runs.
	 */
	@Override
	public void run() {
		shell.runShell();
	}

}
