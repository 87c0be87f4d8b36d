package zenroRa.zenroRa;

import java.io.PrintStream;

/** Command line option parser.<br>
 * Inherit from this class to create your own command line option parser.
 */
public abstract class OptionParser {
	public int verbose;

	/** Parse the command line.
	 * @param args is the command line
	 * @return false if help was requested, true otherwise
	 */
	public boolean setOptionsFrom(String[] args) {
		// Arguments are read left to right; a help option stops parsing at once, even if later
		// arguments are unknown.
		int i = 0, length = args.length;
		while (i < length) {
			String arg = args[i++];
			if (isHelpOption(arg))
				return false;
			if (setNoArgumentOption(arg))
				continue;
			// An option is offered its following argument only when one exists, so a trailing
			// option with no value goes to unknownOption.
			if (i < length && setOneArgumentOption(arg, args[i])) {
				i++;
				continue;
			}
			unknownOption(arg);
		}
		return true;
	}
	/**
	 * Recognizes only exact spellings; each extra 'e' raises verbose by one, from 1 up to 9.
	 */
	public boolean setNoArgumentOption(String arg) {
		if (arg.equals("-verbose")) {
			verbose = 1;
			return true;
		}
		if (arg.equals("-verbosee")) {
			verbose = 2;
			return true;
		}
		if (arg.equals("-verboseee")) {
			verbose = 3;
			return true;
		}
		if (arg.equals("-verboseeee")) {
			verbose = 4;
			return true;
		}
		if (arg.equals("-verboseeeee")) {
			verbose = 5;
			return true;
		}
		if (arg.equals("-verboseeeeee")) {
			verbose = 6;
			return true;
		}
		if (arg.equals("-verboseeeeeee")) {
			verbose = 7;
			return true;
		}
		if (arg.equals("-verboseeeeeeee")) {
			verbose = 8;
			return true;
		}
		if (arg.equals("-verboseeeeeeeee")) {
			verbose = 9;
			return true;
		}
		// Never reached through setOptionsFrom, which returns on "-help" before calling this
		// method.
		if (arg.equals("-help")) {
			printUsage(System.out);
			return true;
		}
		return false;
	}
	/** For subclass to process option where an argument follows
	 * @return true is the option has been recognized
	 */
	public boolean setOneArgumentOption(String option, String value) {
		return false;
	}
	public void unknownOption(String option){
	}
	public void printUsage(PrintStream out) {
		out.print("-verbose[e....e]\n"
	            + "\textra messages are printed out to the console (add extra e to get more messages)\n");
	}
	private boolean isHelpOption(String arg) {
		return arg.equals("-h") || arg.equals("-help");
	}

	/** Split the string to create array of string, empty elements removed
	 *  @param value is the string to split
	 *  @param separator is a regular expression of String or a character to split the string at
	 **/
	public static String[] splitElements(String value, String separator) {
		return removeEmptyStrings(value.split(separator));
	}
	/**
	 * Returns the same array when nothing is empty. For example "a,,b" split at "," gives
	 * ["a","","b"], and this returns ["a","b"].
	 */
	private static String[] removeEmptyStrings(String[] sv) {
		int nbValid = 0;
		for (int i = 0; i < sv.length; i++)
			if (sv[i].length() != 0)
				nbValid++;
		if (nbValid == sv.length)
			return sv;
		String[] validValues = new String[nbValid];
		// Starts at -1 because the pre-increment below writes the first kept element at index 0.
		nbValid = -1;
		for (int i = 0; i < sv.length; i++)
			if (sv[i].length() != 0)
				validValues[++nbValid] = sv[i];
		return validValues;
	}
}
