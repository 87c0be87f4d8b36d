/*
 * Tests the batch helpers through a minimal subclass of each. These are an option parser that
 * takes -name with a value and collects unknown options, a runner whose steps do nothing, and a
 * two-level progress counter.
 */
package zenroRa.zenroRa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import zenroRa.zenroRa.zenroRa.ErrorHandler;

public class BatchTest {

	static class Options extends OptionParser {
		String name;
		String unknown = "";

		/**
		 * Handles only -name, storing its value.
		 */
		@Override
		public boolean setOneArgumentOption(String option, String value) {
			if (!option.equals("-name"))
				return false;
			name = value;
			return true;
		}

		@Override
		public void unknownOption(String option) {
			unknown += option;
		}
	}

	static class Runner extends BatchRunner {
		public void initialize() {}
		public OptionParser newOptions() { return new Options(); }
		public ErrorHandler newErrorHandler() { return new ErrorHandler(); }
		public void run() {}
	}

	@Test
	public void optionParser() {
		Options options = new Options();
		// Returns true although two options are unknown; -verboseee gives verbose level 3.
		assertTrue(options.setOptionsFrom(new String[] { "-verboseee", "-name", "x", "-what", "-name" }));
		assertEquals(3, options.verbose);
		assertEquals("x", options.name);
		// a trailing option without its value is unknown
		assertEquals("-what-name", options.unknown);
		// Here parsing fails, so setOptionsFrom returns false.
		assertFalse(new Options().setOptionsFrom(new String[] { "-h", "-bad" }));
		// Empty pieces from leading, doubled and trailing separators are dropped.
		assertArrayEquals(new String[] { "a", "b" }, OptionParser.splitElements(";a;;b;", ";"));
	}

	@Test
	public void runnerInformationAndVerbose() {
		Runner runner = new Runner();
		runner.options = new Options();
		runner.options.verbose = 1;
		assertEquals("Unknown product - Unknown version", runner.productNameAndVersion());
		assertEquals("(c) ExampleSoft - 2004-2013", runner.copyright());
		// With verbose at 1, level 1 may print and level 2 may not.
		assertTrue(runner.canVerbose(1, false));
		assertFalse(runner.canVerbose(2, false));
		assertFalse(runner.canVerbose(0, true));
		// System.out is swapped to capture the verbose output and restored in finally, so later
		// tests keep the console.
		PrintStream before = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			runner.verbose(1, "shown");
			runner.verbose(2, "hidden");
			// no error: batchRun returns without calling exit
			new Runner().batchRun(new String[0]);
		} finally {
			System.setOut(before);
		}
		// Only the level-1 message appears, with the INFO: prefix.
		assertEquals("INFO: shown\n", out.toString());
	}

	@Test
	public void nestedProgress() {
		ProgressIndicator progress = new ProgressIndicator(2);
		progress.setNbSubTasks(4);
		for (int i = 0; i < 4; i++)
			progress.subTaskDone();
		// Four of four subtasks finish the first of two tasks: 50%.
		assertEquals(50, progress.currentPercentDone());
		progress.subTaskDone();
		progress.setNbSubTasks(4);
		progress.subTaskDone();
		// One of four subtasks of the second task adds 50/4 = 12.5, giving 62.5, shown as 62.
		assertEquals(62, progress.currentPercentDone());
	}
}
