// Stand-in for the host's expression analyzer library: the parsed expression attached to a feature map.
package MITI.expression.analyzer;

import MITI.sdk.MIRObject;

/** Marks a map as parsed; it keeps the text that was parsed and how many references it held. */
public class ParsedExpression extends MIRObject {

	ParsedExpression(String text, int referenceCount) {
		setValue("Text", text);
		setValue("ReferenceCount", referenceCount);
	}

	public String toString() {
		return getString("Text");
	}
}
