package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

import java.util.ArrayList;

/**
 * This class represents a Java typecast to a 'metastore' table object from the webhcat resource
 * output.
 * 
 *  E.g.
 *  {"databases":["default","lastm"]}
 *  
 */
@SuppressWarnings("unused")
public class Metastore {
	
	/**
	 * Filled by JSON binding from the "databases" array; stays empty, not null, when that key is
	 * absent.
	 */
	private ArrayList<String> databases = new ArrayList<String>();

	public ArrayList<String> getDatabases() {
		return databases;
	}

	public void setDatabases(ArrayList<String> databases) {
		this.databases = databases;
	}
}
