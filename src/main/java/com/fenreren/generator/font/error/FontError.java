/*
 * Font-generator messages whose kinds continue the parent's numbering from nextID. getMessages
 * extends the parent's text table with this class's texts. Each builder method sets kind, and
 * parts where needed, and returns this, so a call such as handler.newError(...).invalidBPP() makes
 * a complete message in one expression.
 */
package com.fenreren.generator.font.error;

import com.fenreren.generator.messages.GeneratorMessage;

import java.util.Arrays;

/**
 * A font generator message. Its codes and texts follow those of DefaultMessages, from nextID on.
 */
public class FontError extends GeneratorMessage {

	protected static final long serialVersionUID = 1L;

	/**
	 * Each constant minus nextID is that kind's index in FONT_MESSAGES: invalidRange is index 0
	 * and maxError is index 8, so the two lists must keep the same order.
	 */
	public static final int invalidRange = nextID;
	public static final int invalidBPP = nextID + 1;
	public static final int missingAddresses = nextID + 2;
	public static final int missingPixels = nextID + 3;
	public static final int missingCharacters = nextID + 4;
	public static final int missingIdentifiers = nextID + 5;
	public static final int invalidWidth = nextID + 6;
	public static final int invalidHeight = nextID + 7;
	public static final int maxError = nextID + 8;

	/**
	 * The "\0", "\1" and "\2" marks are filled from parts, in order.
	 */
	private static final String[] FONT_MESSAGES = { "Invalid range: \\0", "Invalid bpp (1, 2, 4 or 8)",
			"The font has no character addresses", "The font has no pixels", "The font has no characters",
			"The font has no identifiers", "The font widths do not match its characters",
			"The font height is invalid", "Value \\1 is greater than its maximum \\2 (field \\0)" };

	/**
	 * Makes a message with no source position, used by newError(boolean).
	 */
	protected FontError(boolean isWarning) {
		super(isWarning);
	}

	public FontError(int start, int stop, boolean isWarning) {
		super(start, stop, isWarning);
	}

	public static FontError newError(boolean isWarning) {
		return new FontError(isWarning);
	}

	@Override
	public String[] getMessages() {
		// Copies the parent's table, truncated or padded with nulls to nextID plus this class's
		// count, and then writes this class's texts from nextID on.
		String[] messages = Arrays.copyOf(super.getMessages(), nextID + FONT_MESSAGES.length);
		System.arraycopy(FONT_MESSAGES, 0, messages, nextID, FONT_MESSAGES.length);
		return messages;
	}

	/**
	 * context fills "\0", value fills "\1" and max fills "\2". For example, context 19, value 110
	 * and max 109 give "Value 110 is greater than its maximum 109 (field 19)".
	 */
	public FontError maxError(int context, long value, long max) {
		this.kind = maxError;
		this.parts = new char[][] { String.valueOf(context).toCharArray(), String.valueOf(value).toCharArray(),
				String.valueOf(max).toCharArray() };
		return this;
	}

	public FontError invalidRange(String range) {
		this.kind = invalidRange;
		this.parts = new char[][] { range.toCharArray() };
		return this;
	}

	public FontError invalidBPP() {
		return kindOf(invalidBPP);
	}

	public FontError missingAddresses() {
		return kindOf(missingAddresses);
	}

	public FontError missingPixels() {
		return kindOf(missingPixels);
	}

	public FontError missingCharacters() {
		return kindOf(missingCharacters);
	}

	public FontError missingIdentifiers() {
		return kindOf(missingIdentifiers);
	}

	public FontError invalidWidth() {
		return kindOf(invalidWidth);
	}

	public FontError invalidHeight() {
		return kindOf(invalidHeight);
	}

	/**
	 * Sets only kind and leaves parts as they are, for the kinds whose texts have no marks.
	 */
	private FontError kindOf(int kind) {
		this.kind = kind;
		return this;
	}
}
