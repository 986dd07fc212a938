package MITI.bridges.cognos.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a Cognos data source connection string such as
 * <code>^User ID:^?Password:;LOCAL;OR;DSN=orcl;UID=%s;PWD=%s;@ASYNC=0@0/0@COLSEQ=</code>:
 * whatever stands before the first <code>;</code> is a credentials prefix, then come
 * <code>;</code>-separated fields: the location (<code>LOCAL</code>), the database type code
 * (<code>OR</code>) and the database's own settings.
 */
public class ConnectionStringParser
{
	/**
	 * @param pConnectionString		Connection string.
	 * @return The connection of the string (one element), or an empty list when the string has no
	 *         type code (no location and type fields after the first <code>;</code>).
	 */
	public List<ConnectionString> parse(String pConnectionString)
	{
		List<ConnectionString> result = new ArrayList<ConnectionString>();
		// A string without ';' has no fields and yields an empty list.
		int pos = pConnectionString.indexOf(';');
		if (pos != -1) {
			// E.g. "^User ID:^?Password:;LOCAL;OR;DSN=orcl" gives "LOCAL", "OR", "DSN=orcl". split
			// drops trailing empty fields, so ";LOCAL;" gives only "LOCAL".
			String[] fields = pConnectionString.substring(pos + 1).split(";");
			if (fields.length >= 2) {
				String type = fields[1].trim();
				// A blank type, as in ";LOCAL;;DSN=orcl", yields no connection.
				if (!type.isEmpty()) {
					result.add(new ConnectionString(type));
				}
			}
		}
		return result;
	}
}
