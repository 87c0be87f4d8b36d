package com.fenreren.generator.font.error;

import com.fenreren.generator.messages.ErrorPrinter;
import com.fenreren.generator.messages.GeneratorMessage;

/**
 * The error handler of the font generator: the messages it makes are FontErrors.
 */
public class ErrorHandler extends ErrorPrinter {

	@Override
	public GeneratorMessage newError(int start, int stop, boolean isWarning) {
		return new FontError(start, stop, isWarning);
	}
}
