package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

/**
 * This class represents a Java typecast to a column of a table from the webhcat resource output.
 * 
 * E.g.
 * {"name":"amount","type":"decimal(10,2)","comment":"order total"}
 * 
 */
public class Column {

	/**
	 * Filled by JSON binding through the setters; a key missing from the response leaves its
	 * field null.
	 */
	private String name;
	/**
	 * The full metastore type string, e.g. "decimal(10,2)"; no size or scale is split out here.
	 */
	private String type;
	/**
	 * Null when the answer omits it, as partition columns in the table example do.
	 */
	private String comment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
