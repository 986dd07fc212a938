package MITI.bridges.apache.hive.metastore.objects;

/**
 * The data type of a column as the metastore gives it. The name is kept whole, e.g.
 * "decimal(10,2)"; size and scale stay 0 unless known apart from it, and the model processor
 * parses them out of the name when the converter does not know the whole name.
 */
public class Type {
	private String name;
	private String displayName;
	/**
	 * Neither size nor scale has a setter, so both read 0 for every Type.
	 */
	private int size = 0;
	private int scale = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getSize() {
		return size;
	}

	public int getScale() {
		return scale;
	}
}
