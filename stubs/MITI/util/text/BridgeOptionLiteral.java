// Stand-in for the host library's description of one bridge option (the host is not available).
package MITI.util.text;

/**
 * An option of a bridge: the key the option's value is stored under, its kind and its default
 * value text (the display name and description texts are not used by the stand-in).
 */
public class BridgeOptionLiteral {
	public enum BridgeOptionType { STRING, DIRECTORY, FILE, PASSWORD, REPOSITORY_SUBSET }

	private final String parameterId;
	private final BridgeOptionType type;
	private final TextLiteralCollection.TextLiteral defaultValue;

	public BridgeOptionLiteral(String parameterId, BridgeOptionType type, TextLiteralCollection.TextLiteral name,
			TextLiteralCollection.TextLiteral description, TextLiteralCollection.TextLiteral defaultValue) {
		this.parameterId = parameterId;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getParameterId() {
		return parameterId;
	}

	public BridgeOptionType getType() {
		return type;
	}

	/** The default text, "" when the option has none. */
	public String getDefaultValue() {
		return defaultValue == null ? "" : defaultValue.getText();
	}
}
