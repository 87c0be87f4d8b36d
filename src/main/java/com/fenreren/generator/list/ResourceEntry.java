/*
 * Holds one resource's parameters with a message for each parameter, along with the classpath and
 * error printer they were read with. toString lists the parameters one indexed line at a time.
 */
package com.fenreren.generator.list;

import com.fenreren.generator.messages.ErrorPrinter;
import com.fenreren.generator.messages.GeneratorMessage;

/**
 * Group associated to one resource: parameters with proper errors.
 *
 */
public class ResourceEntry {
	/**
	 * PlainListLoader fills both arrays in the same order, so errors[i] marks where parameters[i]
	 * lies in the source.
	 */
	private String[] parameters;
	private GeneratorMessage[] errors;
	private ErrorPrinter handler;
	private String[] classpath;

	public ResourceEntry(String[] params, GeneratorMessage[] errors, String[] classpath,
			ErrorPrinter eh) {
		this.parameters = params;
		this.errors = errors;
		this.classpath = classpath;
		this.handler = eh;
	}

	public String[] getParameters() {
		return parameters;
	}

	public GeneratorMessage[] getErrors() {
		return errors;
	}
	
	public String[] getClasspath() {
		return classpath;
	}

	public ErrorPrinter getHandler() {
		return handler;
	}
	
	@Override
	public String toString () {
		StringBuffer buff = new StringBuffer();		
		
		// Each parameter prints as "[param 0] name", one per line, in array order.
		for (int j=-1; ++j < parameters.length;) {
			buff.append("[param ");
			buff.append(j);
			buff.append("] ");
			buff.append(parameters[j]);
			buff.append('\n');				
		}
		return buff.toString();
	}
	
}
