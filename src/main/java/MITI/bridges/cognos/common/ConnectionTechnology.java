package MITI.bridges.cognos.common;

/**
 * Database technology of a Cognos connection, found by the type code of its connection string,
 * with the name of the matching data store type.
 */
public enum ConnectionTechnology
{
	ORACLE("OR", "ORACLE"),
	DB2("D2", "DB2"),
	SQL_SERVER("SS", "MICROSOFT SQL SERVER"),
	/**
	 * SS and MS map to the same data store type.
	 */
	MS_SQL_SERVER("MS", "MICROSOFT SQL SERVER"),
	TERADATA("TD", "TERADATA"),
	ODBC("OD", "ODBC"),
	/** Any other type code: no data store type. */
	UNKNOWN("", "");

	private final String code;
	private final String dataStoreType;

	private ConnectionTechnology(String pCode, String pDataStoreType)
	{
		code = pCode;
		dataStoreType = pDataStoreType;
	}

	/**
	 * @param pCode		Type code of a connection string, e.g. OR (case ignored).
	 * @return The technology of that code, UNKNOWN when the code is not one of the above.
	 */
	public static ConnectionTechnology findConnectionTechnology(String pCode)
	{
		for (ConnectionTechnology technology : values()) {
			// UNKNOWN is never matched by code, and a null code matches nothing, so both an empty
			// and a null code give UNKNOWN.
			if (technology != UNKNOWN && technology.code.equalsIgnoreCase(pCode)) {
				return technology;
			}
		}
		return UNKNOWN;
	}

	/**
	 * @return The data store type name, e.g. ORACLE; empty for UNKNOWN.
	 */
	public String getDataStoreType(){
		return dataStoreType;
	}
}
