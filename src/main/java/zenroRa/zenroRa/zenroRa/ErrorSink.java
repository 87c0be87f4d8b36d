package zenroRa.zenroRa.zenroRa;

/**
 * Collects notifications with their source location; outputError prints them and reports whether
 * any is fatal.
 */
public interface ErrorSink {

	/**
	 * Adds the notification to the current list of errors, together with
	 * the source and filename it refers to.
	 * @param source
	 * @param filename
	 * @param notif
	 */
	void addErrorOnSource(char[] source, String filename,
			Notification notif);

	/**
	 * This method is the same as addErrorOnSource, but it uses the last
	 * stored source and filename (set using ErrorHandler::errorSource()) rather
	 * than taking them as parameters
	 * 
	 * @param notif
	 */
	void add(Notification notif);

	/**
	 * This function will output all stored error messages on the standard
	 * output.
	 * 
	 * @return - true if at least one error is fatal, false otherwise
	 */
	boolean outputError();

	/**
	 * True only if a stored notification is fatal; warnings alone do not count.
	 */
	public boolean hasError();

}
