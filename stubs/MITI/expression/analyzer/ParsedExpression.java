// Stand-in for the host's expression analyzer library: the parsed expression attached to a feature map.
package MITI.expression.analyzer;

import MITI.sdk.MIRObject;

/** Marks a map as parsed; it keeps the text that was parsed. */
public class ParsedExpression extends MIRObject {

	ParsedExpression(String text) {
		setValue("Text", text);
	}

	public String toString() {
		return getString("Text");
	}
}
