package zenroRa.zenroRa.zenroRa;

import com.minoTo.fontgenD.ArrayTools;
import com.minoTo.fontgenD.ObjectMap;
import com.fenreren.util.source.SourceRange;

import java.io.OutputStream;
import java.io.PrintStream;

/** This class is used to gather error notification and output them to standard output.<br>
 * Add your error or notification using <br>
 * <code>
 * ErrorHandler.errorSource(code, fileName) <br>
 * With code a char array and fileName a string, both are usually the source code being parsed. <br>
 * errorHandler.add(notification) <br>
 * with notification an instance of a Notification subclass.<br>
 * \\then<br>
 * errorHandler.outputError()<br>
 * </code>
 */
public class ErrorHandler implements ErrorSink {
	public Notification[] allKindOfNotifications;
	public char[][] sources;
	public String[] filenames;
	public int currentNotification;
	public int errorCounter, warningCounter;

	public ErrorHandler() {
		final int defaultValue = 10;
		allKindOfNotifications = new Notification[defaultValue];
		sources = new char[defaultValue][];
		filenames = new String[defaultValue];
		// -1 means empty; entries 0 through currentNotification are in use, and the three arrays
		// are kept parallel.
		currentNotification = -1;
		lineCache = new ObjectMap();
		warningCounter = errorCounter = 0;
	}
	public void addErrorOnFile(String filename, Notification er) {
		addErrorOnSource(null, filename, er);
	}
	/**
	 * Adds the notification to the current list of errors, together with
	 * the text and filename of the given range.
	 */
	public void addErrorOn(SourceRange range, Notification er) {
		addErrorOnSource(range.text, range.filename, er);
	}

	/**
	 * Adds the notification to the current list of errors, together with
	 * the source and filename it refers to.
	 */
	@Override
	public void addErrorOnSource(final char[] source, final String filename,
			final Notification er) {
		try {
			allKindOfNotifications[++currentNotification] = er;
		} catch (ArrayIndexOutOfBoundsException ex) {
			// Grows all three parallel arrays together by 100 slots, so an index valid for one is
			// valid for all.
			System.arraycopy(allKindOfNotifications, 0,
					allKindOfNotifications = new Notification[currentNotification + 100],
					0, currentNotification);
			System.arraycopy(sources, 0,
					sources = new char[allKindOfNotifications.length][], 0,
					currentNotification);
			System.arraycopy(filenames, 0,
					filenames = new String[allKindOfNotifications.length], 0,
					currentNotification);
			allKindOfNotifications[currentNotification] = er;
		}
		sources[currentNotification] = source;
		filenames[currentNotification] = filename;
		// Every notification is counted either as a warning or as an error.
		if (er.isWarning())
			warningCounter++;
		else
			errorCounter++;
	}

	public void addNoFile(Notification er) {
		addErrorOnSource(null, null, er);
	}

	/**
	 * This method is the same as addErrorOnSource, but it uses the last stored source
	 * and filename rather than taking them as parameters
	 */
	@Override
	public void add(Notification er) {
		// Uses whatever errorSource last set; both values are null when it was never called.
		addErrorOnSource(errorSourceChars, sourceFilename, er);
	}

	public void dump(OutputStream out, Notification notification, int nb, char[] source,
			String filename) {
		dump(new PrintStream(out), notification, nb, source, filename);
	}
	public void dump(PrintStream out, Notification notification, int nb, char[] source, String filename) {
		out.println(nb + " : " + notification.outputName() + " :");
		out.println(notification.getErrorMessage());
		out.println(faultyPieceOfCode(notification.startPosition(),
				notification.stopPosition(),
				source,
				filename));
	}

	/**
	 * Returns the offending line with a caret marker under the range start..stop, with tabs copied
	 * so the carets line up.
	 */
	public String faultyPieceOfCode(int start, int stop, char[] source, String filename) {
		if (stop < start)
			stop = start;
		if (source == null) {
			if (filename == null)
				return "";
			else
				return "(in " + filename + ")";
		}
		// A source with a negative start position produces an empty string.
		if (start < 0)
			return "";
		int lineNumber = 0;
		try {
			char[] temp;
			int length;
			int i;
			char[] r;
			int adr = stop;
			int[] lines = lineTerminators(source);
			int nbLines = lines.length;
			// searchLines gives how many terminators come before start, so -1 here means the first
			// line.
			lineNumber = searchLines(start, lines) - 1;
			if (lineNumber == -1) {
				if (nbLines == 0) {
					temp = source;
					stop = adr;
				} else {
					int segmentLength = lines[0];
					System.arraycopy(source, 0,
							temp = new char[segmentLength], 0, segmentLength);
					// Clamps stop to the end of the first line so the carets never run past it.
					stop = adr >= segmentLength ? segmentLength - 1 : adr;
				}
			} else {
				int segmentStart = lines[lineNumber] + 1;
				start -= segmentStart;
				if (lineNumber == nbLines - 1) {
					stop = (adr - segmentStart);
					int segmentLength = source.length - lines[(nbLines - 1)] - 1;
					System.arraycopy(source, lines[(nbLines - 1)] + 1,
							temp = new char[segmentLength], 0, segmentLength);
				} else {
					int segmentEnd = lines[(lineNumber + 1)];
					stop = ((adr >= segmentEnd ? segmentEnd - 1 : adr) - segmentStart);
					int segmentLength = segmentEnd - segmentStart;
					System.arraycopy(source, segmentStart,
							temp = new char[segmentLength], 0, segmentLength);
				}
			}
			// A trailing '\r' is dropped from the shown line, and stop is moved back when it
			// pointed at that '\r'.
			if ((temp.length > 0) && (temp[(temp.length - 1)] == '\r')) {
				length = temp.length;
				System.arraycopy(temp, 0,
						temp = new char[temp.length - 1], 0,
						temp.length);
				if (stop == length - 1)
					stop--;
			}
			r = new char[stop + 1];
			i = stop + 1;
			while (--i >= start)
				if (temp[i] == '\t')
					r[i] = '\t';
				else
					r[i] = '^';
			for (i = start; --i >= 0;)
				if (temp[i] == '\t')
					r[i] = '\t';
				else
					r[i] = ' ';
			// The displayed line number is lineNumber + 2 because lineNumber is -1 on the first
			// line, which is shown as line 1.
			return "(line " + (lineNumber + 2) + " of " + filename + ")\n"
			+ new String(temp) + "\n" + new String(r);
		} catch (ArrayIndexOutOfBoundsException ex) {
			// fall back to the line number only
		}
		// Used when the offsets fall outside the extracted line.
		return
		"(line " + (lineNumber + 2) + " of " + filename + ")\n..........";
	}

	// a cache [keySources, lines]
	private ObjectMap lineCache;

	/**
	 * Returns the offsets of the line terminators; a "\r\n" pair counts as one terminator, at the
	 * '\n'. Results are cached per source array.
	 */
	public int[] lineTerminators(char[] source) {
		Object oTerminators;
		if ((oTerminators = lineCache.at(source)) != null)
			return (int[]) oTerminators;
		int n = source.length;
		// The initial guess of one line per 10 chars can be zero; the array grows by 500 when it
		// overflows.
		int[] terminators = new int[n / 10];
		int nbTerms = -1;
		int i = -1;
		int lastReturn = -2;
		while (++i < n) {
			char c = source[i];
			if (c == '\n') {
				// A '\n' right after '\r' replaces the entry recorded for the '\r' instead of
				// adding a new one.
				if (lastReturn == i - 1) {
					// "\r\n": the terminator is moved onto the '\n'
					terminators[nbTerms] = i;
				} else {
					try {
						nbTerms++;
						terminators[nbTerms] = i;
					} catch (ArrayIndexOutOfBoundsException ex) {
						System.arraycopy(terminators, 0,
								terminators = new int[nbTerms + 500], 0,
								nbTerms);
						terminators[nbTerms] = i;
					}
				}
			} else if (c == '\r') {
				lastReturn = i;
				try {
					nbTerms++;
					terminators[nbTerms] = i;
				} catch (ArrayIndexOutOfBoundsException ex) {
					System.arraycopy(terminators, 0,
							terminators = new int[nbTerms + 500], 0, nbTerms);
					terminators[nbTerms] = i;
				}
			}
		}
		int[] result;
		// Trims to the count actually found; nbTerms + 1 is 0 when the source has no terminator.
		System.arraycopy(terminators, 0, result = new int[nbTerms + 1], 0,
				nbTerms + 1);
		lineCache.atPut(source, result);
		return result;
	}

	@Override
	public boolean outputError() {
		return outputError(System.out);
	}
	/**
	 * Prints every stored notification numbered from 1, then empties the list. Returns true if any
	 * of them was fatal.
	 */
	public boolean outputError(PrintStream out) {
		if (currentNotification == -1)
			return false;
		boolean fatal = false;
		for (int errorNb = 0; errorNb <= currentNotification; errorNb++) {
			Notification notification = allKindOfNotifications[errorNb];
			dump(out, notification, errorNb + 1, sources[errorNb], filenames[errorNb]);
			fatal |= notification.isFatal();
		}

		currentNotification = -1;
		return fatal;
	}
	
	@Override
	public boolean hasError() {
		int i = currentNotification + 1;
		while (--i >= 0)
			if (allKindOfNotifications[i].isFatal())
				return true;
		return false;
	}

	/**
	 * This function will search in 'lines' the line that contains the offset location
	 * (first offset for a line is 0) and return the index (in 'lines') just after the
	 * found line. For example, if there is one line ending in '\n' before the offset
	 * we will return 1
	 */
	public static int searchLines(int offset, int[] lines) {
		int lineCount = lines.length;
		if (lineCount == 0)
			return 0;
		// The results -2 and -1 are mapped below to the first line and to after the last
		// terminator.
		int index = ArrayTools.orderedIntArrayLessThanEqual(lines, 0,
				lineCount - 1, offset);
		if (index == -2)
			return 0;
		if (index == -1)
			return lineCount;
		return index + 1;
	}

	/** Sets the source and filename of the location of an error. <br>Once set, add() will use these source and filename informations. */
	public void errorSource(String filename) {
		errorSource(null, filename);
	}

	/** Sets the source and filename of the location of an error. <br>Once set, add() will use these source and filename informations. */
	public void errorSource(final char[] source, final String filename) {
		errorSourceChars = source;
		sourceFilename = filename;
	}

	private char[] errorSourceChars;
	private String sourceFilename;

	/**
	 * Returns the filename set by errorSource().
	 */
	public String errorSourceFilename() {
		return sourceFilename;
	}

	/**
	 * Returns the source set by errorSource().
	 */
	public char[] errorSource() {
		return errorSourceChars;
	}

	/**
	 * For example, an offset after one "\n" gives searchLines 1, so this returns line 2.
	 */
	public int oneBasedLine(final char[] source, final int offset) {
		return searchLines(offset, lineTerminators(source)) + 1;
	}
	
}
