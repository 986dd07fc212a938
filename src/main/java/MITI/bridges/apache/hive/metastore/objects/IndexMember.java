package MITI.bridges.apache.hive.metastore.objects;

/**
 * One column of a named index (or of the partition key) of a classifier.
 */
public class IndexMember extends ImportObject {
	private Feature feature;
	private String indexName;
	private String indexQualifier;
	/**
	 * 0 until setPosition is called.
	 */
	private short position = 0;
	/**
	 * ascending, clustered and unique have no setters, so every member keeps these defaults.
	 */
	private boolean ascending = true;
	private boolean clustered = false;
	private boolean unique = false;

	/**
	 * The column is a new Feature built from the names, with default position, type and
	 * nullability.
	 */
	public IndexMember(String schemaName, String classifierName, String indexName, String featureName) {
		this.feature = new Feature(schemaName, classifierName, featureName);
		this.indexName = parseEntityName(indexName);
	}

	/**
	 * Names the indexed column with its schema and classifier.
	 */
	public Feature getFeature() {
		return feature;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexQualifier(String indexQualifier) {
		this.indexQualifier = indexQualifier;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
	}

	public boolean isAscending() {
		return ascending;
	}

	public boolean isClustered() {
		return clustered;
	}

	public boolean isUnique() {
		return unique;
	}
}
