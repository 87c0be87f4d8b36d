package com.zenroRa.zenroRa.minoTo;

/**
 * Subclasses are looked up by name in the shell. If run returns false, the shell prints the usage
 * text and stops.
 */
public abstract class Command {

	/** The name of this command */
	public final String name;

	/**
	 * Constructor
	 * 
	 * @param name
	 *            The name of this command
	 */
	public Command(String name) {
		this.name = name;
	}

	/**
	 * Run the command
	 * 
	 * @param args
	 *            The command line arguments
	 * @return <code>true</code> if the command run successfully, <code>false</code> otherwise
	 */
	public abstract boolean run(String[] args);

	/**
	 * @return The usage text
	 */
	public abstract String usage();

}
