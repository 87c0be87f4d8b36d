/*
 * A generator notification whose kind is set by fluent methods. Each one assigns an ErrorCodes
 * value and, for some kinds, a single text part, then returns the same object for chaining.
 * Positions stay -1 until given. The warning flag decides isFatal, isWarning and whether the label
 * reads "RESGEN WARNING" or "RESGEN ERROR". Message texts come from DefaultMessages.
 */
package com.fenreren.generator.messages;

import zenroRa.zenroRa.zenroRa.Notification;

public class GeneratorMessage extends Notification implements ErrorCodes {

	protected static final long serialVersionUID = 1L;

	/**
	 * -1 means no source position, which is what the constructor taking only the flag leaves.
	 */
	public int start = -1;
	public int stop = -1;
	public boolean isWarning;

	protected GeneratorMessage(boolean isWarning) {
		this.isWarning = isWarning;
	}

	protected GeneratorMessage(int start, int stop, boolean isWarning) {
		this.start = start;
		this.stop = stop;
		this.isWarning = isWarning;
	}

	public static GeneratorMessage newError(int start, int stop, boolean isWarning) {
		return new GeneratorMessage(start, stop, isWarning);
	}

	@Override
	public int startPosition() {
		return this.start;
	}

	@Override
	public int stopPosition() {
		return this.stop;
	}

	@Override
	public String[] getMessages() {
		return DefaultMessages.getMessages();
	}

	/**
	 * Every message is exactly one of fatal or warning, never both.
	 */
	@Override
	public boolean isFatal() {
		return !this.isWarning;
	}

	@Override
	public boolean isWarning() {
		return this.isWarning;
	}

	@Override
	public String outputName() {
		return "RESGEN " + (this.isWarning ? "WARNING" : "ERROR");
	}

	public GeneratorMessage internalLimit() {
		this.kind = ErrorCodes.internalLimit;
		return this;
	}

	public GeneratorMessage missingListFile() {
		this.kind = ErrorCodes.missingListFile;
		return this;
	}

	public GeneratorMessage ioExceptionListFile(String reason) {
		this.kind = ErrorCodes.ioExceptionListFile;
		// The reason becomes the only part. A null reason throws NullPointerException from
		// toCharArray.
		this.parts = new char[][] { reason.toCharArray() };
		return this;
	}

	public GeneratorMessage cannotCreateOutputFile(String output) {
		this.kind = ErrorCodes.cannotCreateOutputFile;
		this.parts = new char[][] { output.toCharArray() };
		return this;
	}

	/**
	 * Same kind as the overload that takes a reason, but parts is left as it was.
	 */
	public GeneratorMessage ioExceptionListFile() {
		this.kind = ErrorCodes.ioExceptionListFile;
		return this;
	}

	public GeneratorMessage nothingToDo() {
		this.kind = ErrorCodes.nothingToDo;
		return this;
	}

	public GeneratorMessage invalidListPath(String path) {
		this.kind = ErrorCodes.invalidListPath;
		this.parts = new char[][] { path.toCharArray() };
		return this;
	}

	public GeneratorMessage invalidResourcePath() {
		this.kind = ErrorCodes.invalidResourcePath;
		return this;
	}
	public GeneratorMessage wrongArgCount() {
		this.kind = ErrorCodes.wrongArgCount;
		return this;
	}
}
