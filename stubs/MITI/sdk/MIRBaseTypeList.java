// Stand-in for the host's metadata model library (not available): the list of the model's base data types.
package MITI.sdk;

public class MIRBaseTypeList {
	private static final String[] NAMES = { "undefined", "string", "integer", "decimal", "float", "double", "date",
			"time", "timestamp", "boolean", "binary" };

	/** The base type name of a data type (case ignored); "undefined" for a name not in the list. */
	public static String getLogicalName(String dataType) {
		for (String name : NAMES)
			if (name.equalsIgnoreCase(dataType == null ? "" : dataType.trim()))
				return name;
		return "undefined";
	}
}
