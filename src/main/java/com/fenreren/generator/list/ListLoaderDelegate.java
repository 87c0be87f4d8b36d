/*
 * Forwards resource requests to the wrapped ListLoader, so callers hold one type whichever loader
 * was chosen.
 */
package com.fenreren.generator.list;

import com.fenreren.generator.messages.ErrorPrinter;

public class ListLoaderDelegate {
	private ListLoader loader;

	public ListLoaderDelegate(ListLoader loader) {
		this.loader = loader;
	}

	public ResourceEntry[] getResources(final ErrorPrinter handler, final String[] classpath) {
		return loader.getResources(handler, classpath);
	}

}
