// Stand-in for the host's metadata model library (not available): how model collections compare names.
package MITI.sdk;

public class MIRObjectCollections {
	private static boolean caseSensitive = true;

	public static void __setSdkCaseSensitive(boolean sensitive) {
		caseSensitive = sensitive;
	}

	static boolean sameName(String a, String b) {
		return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
	}
}
