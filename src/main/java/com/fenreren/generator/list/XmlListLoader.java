/*
 * Detects no input as XML, because isXMLFile returns false, and its getResources returns null.
 * ListLoader.getListLoader therefore always builds a PlainListLoader.
 */
package com.fenreren.generator.list;

import com.fenreren.generator.messages.ErrorPrinter;

public class XmlListLoader extends ListLoader {

	public XmlListLoader(char[] buff) {
		super(buff);
	}

	public static boolean isXMLFile(char[] sourceCharArray) {
		return false;
	}

	@Override
	public ResourceEntry[] getResources(ErrorPrinter handler, String[] classpath) {
		return null;
	}
}
