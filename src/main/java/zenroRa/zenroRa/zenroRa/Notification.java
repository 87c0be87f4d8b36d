package zenroRa.zenroRa.zenroRa;

/**
 * A message reported by a batch program: kind indexes the subclass's messages, and parts fill the
 * "\N" places of that message. It is unchecked, so it can also be thrown.
 */
public abstract class Notification extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public int kind;
	public char[][] parts;

	public abstract String[] getMessages();

	/**
	 * Returns messages[kind] with each "\N" replaced by parts[N], e.g. "Not supported feature [\0]"
	 * with the part "gen" gives "Not supported feature [gen]".
	 */
	public static String messageAt(int kind, char[][] parts, String[] messages) {
		// A kind outside messages throws ArrayIndexOutOfBoundsException.
		String message = messages[kind];
		// From the last part down, so "\10" is filled before "\1".
		for (int i = parts == null ? 0 : parts.length; --i >= 0;)
			message = message.replace("\\" + i, new String(parts[i]));
		return message;
	}

	public String getErrorMessage() {
		return messageAt(kind, parts, getMessages());
	}

	public boolean isWarning() {
		// In this class every notification is an error. A subclass can override this to report
		// warnings.
		return false;
	}

	public boolean isFatal() {
		// Everything that is not a warning is fatal.
		return !isWarning();
	}

	public String outputName() {
		return isWarning() ? "WARNING" : "ERROR";
	}

	/** -1 when the notification has no position in a source. */
	public int startPosition() {
		return -1;
	}

	public int stopPosition() {
		return -1;
	}
}
