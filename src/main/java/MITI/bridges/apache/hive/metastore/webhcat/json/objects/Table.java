package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

import java.util.ArrayList;

/**
 * This class represents a Java typecast to a 'table' object from the webhcat resource output,
 * either its extended description or its properties.
 * 
 *  E.g.
 *  {"database":"sales","table":"orders",
 *   "columns":[{"name":"id","type":"bigint","comment":"order id"}],
 *   "partitionColumns":[{"name":"dt","type":"string"}],"partitioned":true,
 *   "location":"hdfs://nn:8020/warehouse/sales.db/orders",
 *   "inputFormat":"org.apache.hadoop.mapred.TextInputFormat",
 *   "outputFormat":"org.apache.hadoop.hive.ql.io.HiveIgnoreKeyTextOutputFormat","owner":"hive"}
 *  {"database":"sales","table":"orders","properties":{"comment":"Orders","numFiles":"3"}}
 *  
 */
public class Table {

	/**
	 * Filled by JSON binding through the setters; keys without a setter are skipped.
	 */
	private String database;
	private String table;
	/**
	 * The lists and the properties stay empty, not null, when their key is absent.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();
	/**
	 * Partition columns come separately; in the example, dt is not among columns.
	 */
	private ArrayList<Column> partitionColumns = new ArrayList<Column>();
	/**
	 * These three come only from the extended description and stay null in the property answer.
	 */
	private String location;
	private String inputFormat;
	private String outputFormat;
	/**
	 * Stays the empty default in the description answer; only the property answer fills it.
	 */
	private TableProperty properties = new TableProperty();

	/**
	 * Identifies the table by "database.table", which both the description and the property
	 * answer carry, so the two answers can be matched.
	 */
	public String getId() {
		// E.g. "sales" and "orders" give "sales.orders"; a missing key adds the text "null", e.g.
		// "sales.null".
		return database + "." + table;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	/**
	 * The list getters return the held lists, not copies.
	 */
	public ArrayList<Column> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	public ArrayList<Column> getPartitionColumns() {
		return partitionColumns;
	}

	public void setPartitionColumns(ArrayList<Column> partitionColumns) {
		this.partitionColumns = partitionColumns;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getInputFormat() {
		return inputFormat;
	}

	public void setInputFormat(String inputFormat) {
		this.inputFormat = inputFormat;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}

	public TableProperty getProperties() {
		return properties;
	}

	public void setProperties(TableProperty properties) {
		this.properties = properties;
	}
}
