package zenroRa.zenroRa.zenroRa;

/** Describes an error: its name, its kind, the message it should match
 * and whether it is only a warning.
 */
public class ErrorNotification {
	/**
	 * Plain data holder with one setter per field; kind is stored unchecked.
	 */
	public String errorName;
	public int kind;
	public String matchMessage;
	public boolean isWarning;
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setMatchMessage(String msg) {
		matchMessage = msg;
	}
	public void setErrorName(String name) {
		errorName = name;
	}
	public void setWarning(boolean isWarning) {
		this.isWarning = isWarning;
	}
}
