package com.fenreren.generator.messages;

import zenroRa.zenroRa.zenroRa.ErrorHandler;
import zenroRa.zenroRa.zenroRa.Notification;

import java.io.File;
import java.io.PrintStream;

/**
 * Prints problems to a stream; subclasses decide which message object newError creates.
 */
public abstract class ErrorPrinter 
	extends ErrorHandler {

	protected boolean noWarning;

	public ErrorPrinter () {
		super();
	}

	/**
	 * Prints "<nb> : <category>". With no source text, the message is indented under an
	 * optional file name. Otherwise it is followed by the excerpt between start and stop.
	 */
	@Override
	public void dump(PrintStream output, Notification problem, int nb, char[] mainFile,
			String mainFileName) {
		// warnings are skipped when disabled
		if (this.noWarning && problem.isWarning())
			return;

		// print category
		output.print(nb + " : " + problem.outputName()); //$NON-NLS-1$

		// no source content: show the file name, if any, and the message
		if (mainFile == null) {
			// Only the last element of the path is printed.
			if (mainFileName != null)
				output.print(" [" + new File(mainFileName).getName() + "]");
			output.println();
			output.println('\t' + problem.getErrorMessage());
		} else {
			// source content available: show the message and the faulty part
			output.println();
			output.println(problem.getErrorMessage());
			output.println(
					faultyPieceOfCode(problem.startPosition(), problem.stopPosition(),		
							mainFile, mainFileName));
		}
	}

	/**
	 * When true, dump drops every warning.
	 */
	public void setNoWarning(boolean noWarning) {
		this.noWarning = noWarning;
	}

	public abstract GeneratorMessage newError(int start, int stop, boolean isWarning);
}
