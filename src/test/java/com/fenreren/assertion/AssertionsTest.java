/*
 * Checks that check passes silently when its argument is true and, when it is false, throws an
 * AssertionError carrying the given message, or a null message if none was given.
 */
package com.fenreren.assertion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AssertionsTest {

	@Test
	public void checkThrowsOnlyWhenFalse() {
		Assertions.check(true);
		Assertions.check("fine", true);
		String thrown = "nothing";
		try {
			Assertions.check("broken", false);
		} catch (AssertionError e) {
			thrown = e.getMessage();
		}
		assertEquals("broken", thrown);
		thrown = "nothing";
		try {
			Assertions.check(false);
		} catch (AssertionError e) {
			thrown = e.getMessage();
		}
		assertEquals(null, thrown);
	}
}
