package MITI.bridges.cognos.common;

/**
 * One parsed Cognos connection string (see ConnectionStringParser).
 */
public class ConnectionString
{
	/**
	 * Always trimmed and non-empty, since the parser builds a ConnectionString only from such a
	 * type.
	 */
	private String type;

	/**
	 * Constructor.
	 *
	 * @param pType		Database type code, e.g. OR.
	 */
	public ConnectionString(String pType)
	{
		type = pType;
	}

	/**
	 * @return The database type code of the connection, e.g. OR for <code>;LOCAL;OR;DSN=orcl</code>.
	 */
	public String getType(){
		return type;
	}
}
