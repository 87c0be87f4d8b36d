package com.fenreren.assertion;

/**
 * Checks here always run: they throw AssertionError directly, so they do not depend on the JVM's
 * -ea switch.
 */
public class Assertions {

	/**
	 * Fails the program when the assertion argument is <code>false</code>.
	 * @param assertion
	 */
	static public void check( boolean assertion) {
		if (!assertion) {
			// Thrown without a message, so a failure is identified only by its stack trace.
			throw new AssertionError();
		}
	}

	/**
	 * Fails the program when the assertion argument is <code>false</code>.
	 * The given details are associated to the thrown exception.
	 * @param details
	 * @param assertion
	 */
	static public void check( String details, boolean assertion) {
		if (!assertion) {
			throw new AssertionError( details);
		}
	}
}
