/*
 * Holds import settings parsed from user-entered strings: connection and user, driver properties
 * such as the password, catalog and schema lists, and name filters. A bare "%" means no explicit
 * schema list, and for a filter it means an empty filter. The delimiters, table name pattern and
 * regexp table filter list are static, so every instance shares them.
 */
package MITI.bridges.apache.hive.metastore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class ImportOptions
{
	private String connectString = "";
	private boolean importStoredProcedures = false;
	private String user;
	private Properties driverOptions = new Properties();

	private Set<String> catalogs = new HashSet<String>();


	private Set<String> schemas = new HashSet<String>();
	private String tablesFilter;
	private String schemasFilter = "";

	/**
	 * These characters are placed inside a regex character class in setSchemas, so adding one such
	 * as ']' or '^' would change the pattern's meaning.
	 */
	public static String schemaDelimiters = ";,";

	public static String tableNamePattern = "@@table";

	public void setConnectionString(String str) {
		connectString = str;
	}

	public String getConnectionString() { return connectString; }


	public void setImportStoredProcedures(boolean flag) {
		importStoredProcedures = flag;
	}

	public boolean isImportStoredProcedures() {
		return importStoredProcedures;
	}

	public void setUser(String str) { user = str; }

	public String getUser() { return user; }


	/**
	 * A null password is ignored, leaving any earlier value in the driver properties.
	 */
	public void setPassword(String str) {
		if (str != null)
			driverOptions.put("password", str);
	}

	public void addDriverOption(String name, String value) {
		if (value != null)
			driverOptions.put(name, value);
	}

	public Properties getDriverOptions() { return driverOptions; }



	/**
	 * Catalogs split on ';' only, not on ','. Each part is trimmed and blanks are dropped, so " a
	 * ; ;b" adds "a" and "b". Entries accumulate across calls.
	 */
	public void setCatalogs( String list_of_schemas_str ) {
		String[] predefined_schemas = list_of_schemas_str.split(";");

		for (String schema_name: predefined_schemas) {
			String raw_name = schema_name.trim();
			if (!raw_name.isEmpty())
				catalogs.add(raw_name);
		}
	}

	/**
	 * This returns the first element in HashSet iteration order, which is not the order given, or
	 * null when no catalog is set.
	 */
	public String getCatalog() {
		String catalog = null;

		if (catalogs.isEmpty())
			return catalog;

		for (String str: catalogs) {
			catalog = str;
			break;
		}

		return catalog;
	}

	public Set<String> getCatalogs() { return catalogs; }

	public void setSchemas( String schema_list_str ) {
		// A bare "%" leaves the set empty, which ImportBridge treats as "take every schema". A
		// null argument throws NullPointerException.
		if (schema_list_str.trim().equalsIgnoreCase("%")) {
			return;
		}

		String schemaDelimitersRegex = "[" + ImportOptions.schemaDelimiters + "]";
		String[] predefined_schemas = schema_list_str.split(schemaDelimitersRegex);

		for (String schema_name: predefined_schemas) {
			String raw_name = schema_name.trim();
			// Names holding wildcard or bracket characters are dropped rather than treated as
			// patterns. So "sales, hr;x%" yields {"sales","hr"}.
			if (!raw_name.isEmpty()
					&& !raw_name.matches(".*[\\%\\?\\[\\]\\(\\)].*")
					)
				schemas.add(raw_name);
		}
	}

	public Set<String> getSchemas() { return schemas; }


	/**
	 * The filter stays null until this is called, while schemasFilter starts as an empty string.
	 */
	public void setTableFilter(String expr) {
		if (expr.trim().equalsIgnoreCase("%")) {
			tablesFilter = "";
		}
		else {
			tablesFilter = expr;
		}
	}

	public String getTableFilter() {
		return tablesFilter;
	}

	public void setSchemasFilter(String expr) {
		if (expr.trim().equalsIgnoreCase("%")) {
			schemasFilter = "";
		}
		else {
			schemasFilter = expr;
		}
	}

	public String getSchemasFilter() {
		return schemasFilter;
	}

	/**
	 * This list is static and nothing in this class clears it, so filters added stay for every
	 * later import in the same JVM.
	 */
	private static List<String> regexpTablesFilters = new ArrayList<String>();

	public static void addTableFilter(String filter) {
		regexpTablesFilters.add(filter);
	}


	public static List<String> getTableFilters() {
		return regexpTablesFilters;
	}

}
