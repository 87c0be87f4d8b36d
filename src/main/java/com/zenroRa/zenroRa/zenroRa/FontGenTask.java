/*
 * Ant task that runs the generator as if launched with "-script <script> -onlyScript", and fails
 * the build when no script attribute was set.
 */
package com.zenroRa.zenroRa.zenroRa;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task running the font generator on a script.
 */
public class FontGenTask extends Task {
	public String script;
	
	public void setScript(String script){
		this.script=script;
	}

	public void execute() {

		if(script == null)
			throw new BuildException("The script should be filled.");

		String[] args = new String[3];
		args[0] = "-script";
		args[1] = script;
		args[2] = "-onlyScript";
		FontGenApp.main(args);
	}
}
