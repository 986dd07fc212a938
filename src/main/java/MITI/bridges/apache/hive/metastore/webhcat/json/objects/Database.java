package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

import java.util.ArrayList;

/**
 * This class represents a Java typecast to a 'database' object from the webhcat resource output,
 * either its table list or its description.
 * 
 *  E.g.
 *  {"database":"sales","tables":["orders","customers"]}
 *  {"database":"sales","comment":"Sales data","location":"hdfs://nn:8020/warehouse/sales.db"}
 *  
 */
public class Database {

	/**
	 * Filled by JSON binding through the setters; keys without a setter, such as "comment" or
	 * "location", are skipped.
	 */
	private String database;
	/**
	 * Stays empty, not null, when the "tables" key is absent.
	 */
	private ArrayList<String> tables = new ArrayList<String>();

	/**
	 * Null when the answer has no "database" key.
	 */
	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * Returns the held list itself, so callers' changes show up here.
	 */
	public ArrayList<String> getTables() {
		return tables;
	}

	public void setTables(ArrayList<String> tables) {
		this.tables = tables;
	}
}
