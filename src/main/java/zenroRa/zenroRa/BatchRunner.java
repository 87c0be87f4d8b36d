package zenroRa.zenroRa;

import zenroRa.zenroRa.zenroRa.ErrorHandler;
import zenroRa.zenroRa.zenroRa.MessageCatalog;
import zenroRa.zenroRa.zenroRa.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** This class is a runner template: to use it you have to inherit from it.<br>
 * Use <code>BatchRunner runner = new MyGeneratorApp(); runner.batchRun(args);</code>
 * to run your Application.
 */

public abstract class BatchRunner {
	public OptionParser options;
	public ProgressIndicator progressIndicator;
	public ErrorHandler errorHandler;

	/** template code to run the batch method:
	 * <code> myRunner.initialize();
	 * myRunner.options.setOptionsFrom(args);
	 * if errorHandler.outputError()
	 *    myRunner.abortOnError() 
	 * else
	 *    myRunner.run();
	 * exit value is 1 on errors, -1 on an unexpected exception </code>
	 * */
	public void batchRun(String[] args) {
		boolean result = false;
		boolean specialModeSet = false;
		// Scans for a special-mode flag anywhere in the arguments; when one is found, exceptions
		// are not caught and propagate to the caller.
		int i = args.length;
		while (--i >= 0)
			if (args[i].equals("-sanityCheck")
				|| args[i].equals("-istSpecialMode")) {
				specialModeSet = true;
				break;
			}
		if (specialModeSet)
			result = runWithOptions(args);
		else {
			int localErrorCode = 0;
			try {
				result = runWithOptions(args);
			} catch (OutOfMemoryError ex) {
				// Each error kind maps to its own code in the printed message, but the process
				// exit status is -1 for all of them.
				localErrorCode = -1;
			} catch (StackOverflowError ex) {
				localErrorCode = -2;
			} catch (Throwable ex) {
				localErrorCode = -3;
			}
			if (localErrorCode != 0) {
				System.out.println(Notification.messageAt(0, null, MessageCatalog.messages));
				System.out.println("Error code = " + localErrorCode);
				System.out.println("Contact ExampleSoft support");
				System.exit(-1);
			}
		}
		// Exit status 1 only when errors or help were reported; on success the method returns
		// normally without calling exit.
		if (result)
			System.exit(1);
	}
	public abstract void initialize();
	public abstract OptionParser newOptions();
	public abstract ErrorHandler newErrorHandler();
	public abstract void run();
	public void batchRunIsDone() {}

	/**
	 * Returns true when the run should end with an error status. The order matters: options and
	 * the error handler must exist before parsing, and parse errors are flushed before run().
	 */
	private boolean runWithOptions(String[] args) {
		initialize();
		options = newOptions();
		errorHandler = newErrorHandler();
		progressIndicator = new ProgressIndicator();
		try {
			if (!options.setOptionsFrom(args)) {
				abortOnError();
				return true;
			}
		} catch (Notification ex) {
			// Parse errors are recorded without a file and are printed by the outputError call
			// below.
			errorHandler.addNoFile(ex);
		}
		if (errorHandler != null && errorHandler.outputError()) {
			abortOnError();
			return true;
		}
		run();
		// outputError also clears the stored notifications, so errors are printed once, before
		// batchRunIsDone.
		boolean fatal = errorHandler != null && errorHandler.outputError();
		batchRunIsDone();
		return fatal;
	}
	protected void abortOnError() {
		System.out.print(productNameAndVersion());
		System.out.println(" - " + copyright());
		options.printUsage(System.out);
	}
	private String cachedProductInfo;
	/** The product.properties file should be located in the same directory as the derived class.
	 * @return the name of the product, followed by its version.
	 */
	public String productNameAndVersion() {
		// The result is built once per runner; later calls reuse it even if the properties
		// resource changes.
		if (null != cachedProductInfo)
			return cachedProductInfo;

		final String filename = "product.properties";
		// The name is relative, so it is resolved against the package of the runtime subclass, not
		// against BatchRunner.
		InputStream propertyStream = getClass().getResourceAsStream(filename);
		String productName = null;
		String productVersion = null;
		if (propertyStream != null) {
			Properties prop = new Properties();
			try (InputStream in = propertyStream) {
				prop.load(in);
			} catch (IOException ex) {
				// nothing we can do about it
			}
			final String nameKey = "product.printable.name";
			final String versionKey = "product.version";
			productName = (String) prop.get(nameKey);
			productVersion = (String) prop.get(versionKey);
		}
		if (productName == null)
			productName = "Unknown product";
		if (productVersion == null)
			productVersion = "Unknown version";

		return cachedProductInfo = productName + " - " + productVersion;
	}
	public String copyright() {
		int startYear = getCopyrightYearStart();
		int stopYear = getCopyrightYearStop();
		// A single year is printed when start and stop are equal, otherwise "start-stop".
		return "(c) ExampleSoft - " + startYear + (stopYear != startYear ? ("-" + stopYear) : "");
	}
	public int getCopyrightYearStart() {
		return 2004;
	}
	public int getCopyrightYearStop() {
		return 2013;
	}

	/** True if a message at level 'verboseLevel' can be printed out.
	 * @param forceHide performs a last minute override of the options and hides the message
	 */
	public boolean canVerbose(int verboseLevel, boolean forceHide) {
		if (forceHide)
			return false;
		// A message is shown when its level is at most the verbose option; level 0 is shown even
		// when no verbose flag was given.
		if (verboseLevel > options.verbose)
			return false;
		return true;
	}
	/** Print message if it is allowed by options */
	public void verbose(int verboseLevel, String message) {
		verbose(verboseLevel, message, false);
	}
	/** Print message if it is allowed by options
	 * @param forceHide message will be hidden, it gives a last chance to prevent a message from being shown */
	public void verbose(int verboseLevel, String message, boolean forceHide) {
		if (canVerbose(verboseLevel, forceHide))
			System.out.println("INFO: " + message);
	}
}
