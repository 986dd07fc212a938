// Stand-in for the host's metadata model library (not available): one part of a dotted element name in an expression.
package MITI.sdk;

public class MIRElementNamePart {
	private final String name;

	public MIRElementNamePart(String name) {
		this.name = name;
	}

	/** The part without its quotes or brackets, e.g. Orders for [Orders]. */
	public String getName() {
		return name;
	}
}
