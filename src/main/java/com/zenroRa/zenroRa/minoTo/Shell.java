package com.zenroRa.zenroRa.minoTo;

/**
 * generationDone only sets a flag. The shell checks it after each command returns, so the current
 * command always finishes first.
 */
public interface Shell {

	/**
	 * Add a command
	 * 
	 * @param command
	 */
	public void addCommand(Command command);

	/**
	 * Set the script path
	 * 
	 * @param scriptPath
	 */
	public void setScript(String scriptPath);

	/**
	 * Enable force running of script.
	 * 
	 * @see #setScript(String)
	 */
	public void forceScript();

	/**
	 * Print help
	 */
	public void help();

	/**
	 * Ask the shell to finish
	 */
	public void generationDone();

	/**
	 * Print a character
	 * 
	 * @param c
	 */
	public void print(char c);

	/**
	 * Print a string
	 * 
	 * @param s
	 */
	public void print(String s);

	/**
	 * Print a string and a line feed
	 * 
	 * @param s
	 */
	public void println(String s);

	/**
	 * Print an error message
	 * 
	 * @param s
	 */
	public void error(String s);

}
