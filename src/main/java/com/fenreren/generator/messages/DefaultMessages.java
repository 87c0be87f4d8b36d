/*
 * Supplies the generator's message texts. Each array index equals the matching ErrorCodes
 * constant, so reordering the entries changes which text a code prints.
 */
package com.fenreren.generator.messages;

public class DefaultMessages implements ErrorCodes {

	protected static String[] getMessages() {
		return new String[] { "Internal generator error. Please contact support hotline.",
				"Resource list file not specified.", "Could not create the output file.",
				"Could not read from resource list file.", "Nothing to convert!", "Invalid resource list file.",
				"Invalid resource path", "Wrong parameter count" };
	}
}
