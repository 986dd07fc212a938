/*
 * Holds a table's parameters block with every value, counts and sizes included, kept as the String
 * it arrives as. Callers therefore parse the numbers themselves, and a key missing from the input
 * leaves its field null.
 */
package MITI.bridges.apache.hive.metastore.webhcat.json.objects;

/**
 * This class represents a Java typecast to a table's properties.
 * 
 * E.g.
	"parameters":{"comment":"file",
			"numPartitions":"0",
			"numFiles":"86",
			"transient_lastDdlTime":"1413042317",
			"totalSize":"103440353",
			"numRows":"0",
			"rawDataSize":"0"
		}
 *
 */
public class TableProperty {

	/**
	 * Holds numeric text such as "0" or "86". No parsing or range check happens in this class.
	 */
	private String numPartitions;
	private String numFiles;
	/**
	 * Keeps the underscore spelling of the key in the sample JSON, and the getter and setter carry
	 * the same spelling.
	 */
	private String transient_lastDdlTime;
	private String comment;
	private String totalSize;
	private String numRows;
	private String rawDataSize;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNumPartitions() {
		return numPartitions;
	}

	public void setNumPartitions(String numPartitions) {
		this.numPartitions = numPartitions;
	}

	public String getNumFiles() {
		return numFiles;
	}

	public void setNumFiles(String numFiles) {
		this.numFiles = numFiles;
	}

	public String getTransient_lastDdlTime() {
		return transient_lastDdlTime;
	}

	public void setTransient_lastDdlTime(String transient_lastDdlTime) {
		this.transient_lastDdlTime = transient_lastDdlTime;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getNumRows() {
		return numRows;
	}

	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}

	public String getRawDataSize() {
		return rawDataSize;
	}

	public void setRawDataSize(String rawDataSize) {
		this.rawDataSize = rawDataSize;
	}
}
