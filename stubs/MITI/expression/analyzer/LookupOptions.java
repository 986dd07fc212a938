// Stand-in for the host's expression analyzer library: what the analyzer asks the bridge to look up.
package MITI.expression.analyzer;

public class LookupOptions {
	private final String name;

	public LookupOptions(String name) {
		this.name = name;
	}

	/** The name as written in the expression (quotes kept). */
	public String getName() {
		return name;
	}
}
