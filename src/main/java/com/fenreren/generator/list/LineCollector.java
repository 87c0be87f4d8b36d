/*
 * Passes each logical line found by LineProcessor to the owning PlainListLoader as a resource. The
 * line's start and stop offsets become an offset and a length. One results list, error printer and
 * classpath are shared across all lines of the run.
 */
package com.fenreren.generator.list;

import com.fenreren.generator.lines.LineProcessor;
import com.fenreren.generator.messages.ErrorPrinter;

import java.util.ArrayList;

class LineCollector extends LineProcessor {
	final ArrayList results;

	final ErrorPrinter handler;

	final String[] classpath;

	final PlainListLoader owner;

	LineCollector(final PlainListLoader owner, final char[] source, final ArrayList results,
			final ErrorPrinter handler, final String[] classpath) {
		super(source);
		this.owner = owner;
		this.results = results;
		this.handler = handler;
		this.classpath = classpath;
	}

	@Override
	protected void addLine(String line, final int startPos, final int stopPos) {
		owner.addResource(this.results, this.handler, this.classpath, line, startPos, stopPos
				- startPos);
	}
}
