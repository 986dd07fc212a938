// Stand-in for the host program's declaration of one bridge parameter (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

public class Parameter {
	public enum OpenMode { DEFAULT, READ }

	private final String id;
	private final BridgeOptionLiteral option;
	private final boolean required;
	private final String[] extensions;

	/** option may be null for a parameter declared by its key only; the open mode is not used by the stand-in. */
	Parameter(String id, BridgeOptionLiteral option, boolean required, String[] extensions, OpenMode openMode) {
		this.id = id;
		this.option = option;
		this.required = required;
		this.extensions = extensions;
	}

	public String getId() {
		return id;
	}

	public boolean isRequired() {
		return required;
	}

	/** File extensions a file parameter accepts; null when any. */
	public String[] getExtensions() {
		return extensions;
	}

	/** The option's default text, "" when it has none or is declared by key only. */
	public String getDefaultValue() {
		return option == null ? "" : option.getDefaultValue();
	}

	/** The option's kind, null when declared by key only. */
	public BridgeOptionLiteral.BridgeOptionType getType() {
		return option == null ? null : option.getType();
	}
}
