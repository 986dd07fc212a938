// Stand-in for the host's data type library: converts a data store's type names to the model's base data types.
package MITI.bridges.datatypelib;

import java.util.HashMap;
import java.util.Map;

import MITI.MIRException;
import MITI.sdk.MIRDerivedType;

/**
 * Maps the type names of one data store (Hive SQL, or the report types) to the model's data types:
 * string, integer, decimal, float, double, date, time, timestamp, boolean, binary. A name it does
 * not know converts to "undefined". Names are compared without case.
 */
public class MIRDataTypeConverter {
	public static final String UNDEFINED = "undefined";

	private static final Map<String, Map<String, String>> MAPPINGS = new HashMap<String, Map<String, String>>();

	static {
		Map<String, String> hive = new HashMap<String, String>();
		put(hive, "integer", "tinyint", "smallint", "int", "integer", "bigint");
		put(hive, "float", "float", "real");
		put(hive, "double", "double", "double precision");
		put(hive, "decimal", "decimal", "numeric", "dec");
		put(hive, "string", "string", "varchar", "char");
		put(hive, "boolean", "boolean");
		put(hive, "binary", "binary");
		put(hive, "date", "date");
		put(hive, "timestamp", "timestamp", "timestamp with local time zone");
		MAPPINGS.put("HIVE", hive);

		// report variable types and the XML schema style data types of data items
		Map<String, String> report = new HashMap<String, String>();
		put(report, "string", "string", "text", "locale", "url", "memberuniquename", "xsdstring", "xsdtoken",
				"xsdanyuri", "xsdlanguage");
		put(report, "integer", "integer", "int", "short", "long", "byte", "xsdint", "xsdinteger", "xsdshort",
				"xsdlong", "xsdbyte", "xsdunsignedint", "xsdunsignedshort", "xsdunsignedlong", "xsdunsignedbyte");
		put(report, "decimal", "number", "decimal", "numeric", "currency", "xsddecimal");
		put(report, "float", "float", "xsdfloat");
		put(report, "double", "double", "xsddouble");
		put(report, "date", "date", "xsddate");
		put(report, "time", "time", "xsdtime");
		put(report, "timestamp", "datetime", "timestamp", "xsddatetime");
		put(report, "boolean", "boolean", "xsdboolean");
		put(report, "binary", "binary", "blob", "xsdbase64binary", "xsdhexbinary");
		MAPPINGS.put("COGNOS RN REPORT STUDIO", report);
	}

	private static void put(Map<String, String> mapping, String dataType, String... names) {
		for (String name : names)
			mapping.put(name, dataType);
	}

	private final Map<String, String> mapping;

	/** Throws MIRException when there is no conversion for the version's data store type. */
	public MIRDataTypeConverter(MIRDataStoreVersion version, String targetName) throws MIRException {
		mapping = MAPPINGS.get(version.getDataStoreType().toUpperCase());
		if (mapping == null)
			throw new MIRException("No data type conversion from '" + version + "' to '" + targetName + "'");
	}

	/** The model data type of a store type name, "undefined" when the name is not known. */
	public String getImportTypeName(String typeName) {
		String dataType = typeName == null ? null : mapping.get(typeName.trim().replaceAll("\\s+", " ").toLowerCase());
		return dataType == null ? UNDEFINED : dataType;
	}

	/**
	 * A new (not yet added) type for a store type: named after the display name (else the type name
	 * with its length and scale), native type = the store type name, data type from the conversion.
	 */
	public MIRDerivedType getImportType(String typeName, int length, int scale, String displayName) {
		String name = displayName;
		if (name == null || name.isEmpty())
			name = typeName + (length > 0 ? "(" + length + (scale > 0 ? "," + scale : "") + ")" : "");
		MIRDerivedType type = new MIRDerivedType();
		type.setName(name);
		type.setNativeType(typeName);
		type.setDataType(getImportTypeName(typeName));
		type.setLength(length);
		type.setScale(scale);
		return type;
	}

	public static boolean isUndefined(MIRDerivedType type) {
		return type == null || isUndefined(type.getDataType());
	}

	/** True for a type name that names no type: null, empty or "undefined". */
	public static boolean isUndefined(String typeName) {
		return typeName == null || typeName.trim().isEmpty() || typeName.trim().equalsIgnoreCase(UNDEFINED);
	}
}
