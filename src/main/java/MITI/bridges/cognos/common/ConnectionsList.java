package MITI.bridges.cognos.common;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * The Cognos data source connections that the user lists in a connections list file, looked up by
 * data source name.
 * <p>
 * File format (plain text, UTF-8), one connection per line:
 * <pre>
 * # comment
 * name=connection string
 * </pre>
 * <ul>
 * <li><code>name</code> is the data source name as the report's queries give it (the
 * <code>dataSource</code> attribute of a SQL or MDX query); names are matched exactly (case
 * included).</li>
 * <li>the line is split at its first <code>=</code>, so the connection string may itself hold
 * <code>=</code>; spaces around the name and around the connection string are dropped.</li>
 * <li>the connection string is the data source's Cognos connection string: an optional
 * credentials prefix, then <code>;</code>-separated fields, the first being the location
 * (<code>LOCAL</code>) and the second the database type code (<code>OR</code> Oracle,
 * <code>D2</code> DB2, <code>SS</code> or <code>MS</code> SQL Server, <code>TD</code> Teradata,
 * <code>OD</code> ODBC), then the database's own <code>name=value</code> settings.</li>
 * <li>blank lines and lines starting with <code>#</code> are skipped; when a name is listed
 * twice the later line wins; any other line without a name before <code>=</code> is an error.</li>
 * </ul>
 * Example:
 * <pre>
 * GOSALES=;LOCAL;OR;DSN=orcl;UID=%s;PWD=%s;@ASYNC=0@0/0@COLSEQ=
 * great_outdoors_warehouse=^User ID:^?Password:;LOCAL;D2;DSN=GS_DB;UID=%s;PWD=%s
 * </pre>
 */
public class ConnectionsList
{
	/**
	 * Keyed by the trimmed data source name, case-sensitive.
	 */
	private HashMap<String, CognosDataSourceConnection> connections;

	/**
	 * Constructor: an empty list.
	 */
	public ConnectionsList()
	{
		connections = new HashMap<String, CognosDataSourceConnection>();
	}

	/**
	 * Adds the connections listed in a connections list file (format in the class comment).
	 *
	 * @param pFile				Connections list file.
	 * @throws MIRException		When the file cannot be read or a line is not <code>name=connection string</code>.
	 */
	public void loadFromFile(File pFile) throws MIRException
	{
		// Repeated calls add up; a name in a later file replaces an earlier one. A line failing
		// midway keeps the entries already added.
		List<String> lines;
		try {
			// Bytes that are not valid UTF-8 raise an IOException here too, reported like an
			// unreadable file.
			lines = Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(pFile.getPath(), e.toString()));
		}
		for (int i = 0; i < lines.size(); i++) {
			// Trimmed first, so indented comment lines are skipped as well.
			String line = lines.get(i).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int pos = line.indexOf('=');
			// pos 0 means the line starts with '=', and -1 means it has none; both throw with the
			// 1-based line number.
			if (pos <= 0) {
				throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(pFile.getPath(),
						"line " + (i + 1) + " is not 'name=connection string'"));
			}
			// Never empty: the trimmed line starts with a non-space character and pos is above 0.
			String name = line.substring(0, pos).trim();
			// May be empty, e.g. for "GOSALES="; it is stored as is.
			String connectionString = line.substring(pos + 1).trim();
			connections.put(name, new CognosDataSourceConnection(name, connectionString));
		}
	}

	/**
	 * @param pName		Data source name.
	 * @return The connection of that data source, or null when the list has none.
	 */
	public CognosDataSourceConnection getConnectionByName(String pName)
	{
		// Exact lookup, case included.
		return connections.get(pName);
	}
}
