// Stand-in for the host program's description of a bridge (the host is not available).
package MITI.bridges.javabridgeinterface;

import MITI.util.text.TextLiteralCollection;

public class BridgeSpecification {
	private final String name;
	private final TextLiteralCollection.TextLiteral title;
	private final String prefix;
	private final Parameters parameters;

	/** prefix: the prefix of the bridge's message and option literals. */
	public BridgeSpecification(String name, TextLiteralCollection.TextLiteral title, String prefix, Parameters parameters) {
		this.name = name;
		this.title = title;
		this.prefix = prefix;
		this.parameters = parameters;
	}

	public Parameters getParameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return title.getText() + " (name " + name + ", prefix " + prefix + ")";
	}
}
