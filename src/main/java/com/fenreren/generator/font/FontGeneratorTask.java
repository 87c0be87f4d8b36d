/*
 * Ant task that stores each trimmed attribute in a FontGeneratorOptions and then runs the
 * generator with an empty argument list, so its options come only from the attributes.
 */
package com.fenreren.generator.font;

import com.fenreren.generator.FontGenTask;
import com.fenreren.generator.font.options.FontGeneratorOptions;
import com.fenreren.generator.options.FontGenOptions;

/**
 * Ant task running the font generator with the task's attributes as options.
 */
public class FontGeneratorTask extends FontGenTask {

	/**
	 * Supplies the options object that the setters below cast to FontGeneratorOptions.
	 */
	@Override
	protected FontGenOptions createOptions() {
		return new FontGeneratorOptions();
	}

	public void setFormat(String format) {
		((FontGeneratorOptions) options).format = format.trim();
	}

	public void setEndianness(String endianness) {
		((FontGeneratorOptions) options).endianness = endianness.trim();
	}

	public void setOutputFolder(String outputFolder) {
		((FontGeneratorOptions) options).outputFolder = outputFolder.trim();
	}

	@Override
	public void execute() {
		new FontGenerator((FontGeneratorOptions) options).batchRun(new String[0]);
	}
}
