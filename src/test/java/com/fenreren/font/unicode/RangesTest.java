/*
 * Checks that ScriptRanges.main prints script lines, that RangeParser reads hex ranges, single
 * code points and script names with index selection, and that malformed strings raise
 * ParseException.
 */
package com.fenreren.font.unicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenreren.generator.font.parser.RangeParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;

import org.junit.Test;

public class RangesTest {

	/**
	 * Renders each range as hex "start-end" followed by a space, so two ranges read like "30-30
	 * 41-43 ".
	 */
	private static String bounds(CodePointRange[] ranges) {
		StringBuilder text = new StringBuilder();
		for (CodePointRange range : ranges)
			text.append(Integer.toHexString(range.start)).append('-').append(Integer.toHexString(range.end)).append(' ');
		return text.toString();
	}

	@Test
	public void mainPrintsTheScriptTable() {
		PrintStream before = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured and then restored in the finally block, even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			ScriptRanges.main(new String[0]);
		} finally {
			System.setOut(before);
		}
		// The leading newline lets contains("\n...") also match the first printed line.
		String table = "\n" + printed;
		assertTrue(table.contains("\nlatin;0x41-0x5a;0x61-0x7a;0xaa-0xaa;"));
		assertTrue(table.contains("\nbamum;0xa6a0-0xa6f7\n"));
	}

	@Test
	public void codePointsRangesAndScripts() throws Exception {
		assertNull(RangeParser.getRanges(null));
		// items are read from the last one
		assertEquals("30-30 41-43 ", bounds(RangeParser.getRanges("0x41-0x43; 0x30")));
		// Latin(0,1) picks the script's first two ranges
		assertEquals("61-7a 41-5a ", bounds(RangeParser.getRanges("Latin(0,1)")));
		// The upper-case name is accepted, so script names match without regard to case.
		assertTrue(RangeParser.getRanges("LATIN").length > 10);
		// Naming the script again with index 0 still yields one range, not two.
		CodePointRange[] bamum = RangeParser.getRanges("Bamum;Bamum(0)");
		assertEquals(1, bamum.length);
		assertTrue(bamum[0].isInRange(0xA6A0) && bamum[0].isInRange(0xA6F7) && !bamum[0].isInRange(0xA6F8));
	}

	@Test
	public void invalidRanges() {
		// Each string must throw ParseException. The AssertionError thrown in the try block is not
		// caught by that catch, so any accepted string fails the test.
		for (String ranges : new String[] { "Latin(0", "Nope(1)", "zz", "1-2-3", "Latin(x)" }) {
			try {
				RangeParser.getRanges(ranges);
				throw new AssertionError(ranges + " accepted");
			} catch (ParseException expected) {
			}
		}
	}
}
