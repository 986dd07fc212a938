package MITI.bridges.cognos.common;

/**
 * A connection of a Cognos data source: the data source name (as the report's queries name it in
 * their dataSource attribute) and its connection string, e.g. <code>;LOCAL;OR;DSN=orcl;UID=%s;PWD=%s</code>.
 */
public class CognosDataSourceConnection
{
	/**
	 * ConnectionsList stores the connection under this name and matches it exactly, case included.
	 */
	private String defaultName;
	private String connectionString;

	/**
	 * Constructor.
	 *
	 * @param pDefaultName			Name of the data source.
	 * @param pConnectionString		Connection string of the data source.
	 */
	public CognosDataSourceConnection(String pDefaultName, String pConnectionString)
	{
		defaultName = pDefaultName;
		// Kept as given, credentials prefix and all; ConnectionStringParser reads the type code
		// from it.
		connectionString = pConnectionString;
	}

	public String getDefaultName(){
		return defaultName;
	}

	public String getConnectionString(){
		return connectionString;
	}
}
