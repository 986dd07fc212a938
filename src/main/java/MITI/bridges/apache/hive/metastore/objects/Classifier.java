package MITI.bridges.apache.hive.metastore.objects;

/**
 * A table (or other named element) of a schema, with its storage details.
 */
public class Classifier extends ImportObject {

	/**
	 * The kind of classifier; its name is written as the model element's native type.
	 */
	public enum ClassifierType {
		TABLE, VIEW, MATERIALIZED_VIEW, TYPE, PACKAGE
	}

	private Schema schema;
	private String name;
	/**
	 * TABLE unless setType is called.
	 */
	private ClassifierType type = ClassifierType.TABLE;
	private String comment;
	private String externalName;
	private String inputFormat;
	private String outputFormat;

	/**
	 * The schema is a new object built from its name, so two classifiers of one schema hold
	 * separate Schema instances.
	 */
	public Classifier(String schemaName, String name) {
		this.schema = new Schema(schemaName);
		this.name = parseEntityName(name);
	}

	public Schema getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public ClassifierType getType() {
		return type;
	}

	public void setType(ClassifierType type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * The table's storage location, e.g. an hdfs:// path.
	 */
	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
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
}
