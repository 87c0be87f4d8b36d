package com.fenreren.generator.options;

import zenroRa.zenroRa.OptionParser;

import java.io.PrintStream;

/**
 * Command-line options. pathSeparator defaults to ":", so only -classpath is needed for
 * parseClasspath to split.
 */
public class FontGenOptions extends OptionParser {

	/* option code : -list */
	public String list;

	/*
	 * attribute storing classpath argument passed through "-classpath" command
	 * line args.
	 */
	public String classpath;

	/* separator of the classpath entries, set through "-pathSeparator" */
	public String pathSeparator = ":";

	public String invalidFormats;

	public String outputFile;

	/**
	 * -invalidFormats is accepted by setOneArgumentOption but not listed here.
	 */
	@Override
	public void printUsage(PrintStream out) {

		out.println("-list file" + "\n\t" + "Path to list-file to process"); //$NON-NLS-1$ //$NON-NLS-2$

		
			out.println("-outputFile file" + "\n\t" + "Output file");

			out.println("-classpath path" + "\n\t" + "Output classpath");

			out.println("-pathSeparator path" + "\n\t"
					+ "Separator for path in classpath (usually : or ;)");
	
		
	}

	/**
	 * Names match exactly and are case-sensitive. Returns true once the value is stored and false
	 * for any other option. A repeated option keeps its last value.
	 */
	@Override
	public boolean setOneArgumentOption(String option, String value) {
		if (option.equals("-classpath")) { //$NON-NLS-1$
			this.classpath = value;
			return true;
		}

		if (option.equals("-pathSeparator")) { //$NON-NLS-1$
			this.pathSeparator = value;
			return true;
		}

		if (option.equals("-list")) { //$NON-NLS-1$
			this.list = value;
			return true;
		}

		if (option.equals("-invalidFormats")) { //$NON-NLS-1$
			this.invalidFormats = value;
			return true;
		}
		
		if (option.equals("-outputFile")) { //$NON-NLS-1$
			this.outputFile = value;
			return true;
		}
		
		return false;
	}

}
