/*
 * Reads a plain-text resource list. LineCollector splits the buffer into logical lines and calls
 * back addResource for each one. That method splits the line on colons into trimmed parameters,
 * pairs each parameter with a warning from the handler placed on its raw text, and appends one
 * ResourceEntry to the shared results list.
 */
package com.fenreren.generator.list;

import com.fenreren.generator.messages.ErrorPrinter;
import com.fenreren.generator.messages.GeneratorMessage;

import java.util.ArrayList;

public class PlainListLoader extends ListLoader {

	protected static final String PARAM_SEPARATOR = ":"; //$NON-NLS-1$
	private static final boolean DEBUG = false;
	
	
	
	public PlainListLoader(char[] buffer) {
		super(buffer);
	}

	@Override
	public ResourceEntry[] getResources(final ErrorPrinter handler, final String[] classpath) {
		final ArrayList results = new ArrayList();

		new LineCollector(this, buffer, results, handler, classpath).run();

		return (ResourceEntry[]) results.toArray(new ResourceEntry[results.size()]);
	}
		
	/**
	 * LineCollector passes stopPos - startPos as the length.
	 */
	final void addResource(ArrayList results, ErrorPrinter handler, String[] classpath,
			String param, int offset, int length) {
		// The raw buffer slice keeps the untrimmed text, so its pieces give the source positions
		// that the trimmed parameters lose.
		String resourcename = new String(buffer,offset,length);
		String[] params = param.split(":"); //$NON-NLS-1$
		String[] resourceSplit = resourcename.split(":"); //$NON-NLS-1$
		int splitSize = params.length;
		for (int i = params.length; --i >= 0;)
			params[i] = params[i].trim();
		int cursor = offset;
		GeneratorMessage[] errors = new GeneratorMessage[splitSize];
		for (int i = -1; ++i < splitSize;) {
			int startPos = cursor;
			int endPos = cursor + resourceSplit[i].length() - 1;
			// one warning per parameter, located on its raw text
			errors[i] = handler.newError(startPos, endPos, true);
			
			// Moves past the piece and its one-character colon. For example, offset 10 and piece
			// "ab" give positions 10 to 11, and the next piece starts at 13.
			cursor = endPos + PARAM_SEPARATOR.length() + 1;
		}
		results.add(new ResourceEntry(params, errors, classpath, handler));
	}

}
