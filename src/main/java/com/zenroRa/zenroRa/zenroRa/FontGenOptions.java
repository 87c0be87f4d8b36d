/*
 * Turns command-line flags into settings on the shell passed in: "-script <value>" hands the
 * script location to setScript, and "-onlyScript" calls forceScript.
 */
package com.zenroRa.zenroRa.zenroRa;

import java.io.PrintStream;

import com.zenroRa.zenroRa.minoTo.Shell;
import zenroRa.zenroRa.OptionParser;

/**
 * Command line options of the font generator.
 */
public class FontGenOptions extends OptionParser
{
	
	private final Shell controller;
	
	public FontGenOptions(Shell c)
	{
		controller = c;
	}
	
	@Override
	public void printUsage(PrintStream out)
	{
		out.append('\n')
			.append("java -jar MicroUIFontGenerator.jar <option>, to launch the MicroUI Font Generator.\n")
			.append("where option is:\n")
			;
		out.append("\t-script <scriptLocation>, gives script file to launch.\n");
	}
	
	/**
	 * Returns true only for "-onlyScript", so any other flag without a value is reported as not
	 * handled.
	 */
	@Override
	public boolean setNoArgumentOption(String arg)
	{
		if(arg.equals("-onlyScript"))
		{
			controller.forceScript();
		}
		else
			return false;
		return true;
	}
	
	/**
	 * Returns true only for "-script"; any other option with a value is reported as not handled.
	 */
	@Override
	public boolean setOneArgumentOption(String option, String value)
	{
		if(option.equals("-script"))
		{
			controller.setScript(value);
		}
		else
			return false;
		return true;
	}
	
	@Override
	public void unknownOption(String arg) {
		// unknown options are ignored
	}
	
	
}
