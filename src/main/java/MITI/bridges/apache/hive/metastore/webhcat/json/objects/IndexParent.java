/*
 * Holds one index: its name, the indexed column names in the order they were added, and its owning
 * table, whose name and database are read through getParentTableName and getSchema.
 */
package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

import java.util.ArrayList;
import java.util.List;

public class IndexParent {
	Table table;
	String indexName;
	List<String> indexColumns = new ArrayList<String>();

	public IndexParent(Table table, String indexName) {
		this.table = table;
		this.indexName = indexName;
	}

	public void addColumn(String indexedColumn) {
		indexColumns.add(indexedColumn);	
	}

	public List<String> getColumns() {
		return this.indexColumns;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getParentTableName() {
		return this.table.getTable();
	}

	public String getSchema() {
		return this.table.getDatabase();
	}
}
