/*
 * Keeps one static table of message texts indexed by the kind constants; each instance only picks
 * its kind and, for the unsupported-feature case, its single part, while getMessages returns the
 * shared table.
 */
package zenroRa.zenroRa.zenroRa;

public class MessageCatalog extends Notification {

	public static String[] messages = new String[2]; //update MaxMessages too
	public static final int InternalLimit = 0;
	public static final int FeatureNotSupported = 1;
	public static final int MaxMessages = 2;
	static {
		//add for each new entry a line similar to the following
		messages[InternalLimit] = "Internal limits (please contact your vendor).";
		messages[FeatureNotSupported] = "Not supported feature [\\0] (please contact your vendor).";
	}
	public MessageCatalog() {
		kind = InternalLimit;
	}
	/**
	 * Changes this instance in place and returns it, so the object can be built and used in one
	 * expression.
	 */
	public MessageCatalog featureNotSupported(String name) {
		kind = FeatureNotSupported;
		parts = new char[][] { name.toCharArray() };
		return this;
	}
	@Override
	public String[] getMessages() {
		return messages;
	}
}
