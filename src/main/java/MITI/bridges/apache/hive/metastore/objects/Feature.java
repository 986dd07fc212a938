/*
 * A column record known by three names: the constructor builds its own Classifier, and through it
 * its own Schema, from the schema and classifier names, and passes each name through the inherited
 * parseEntityName. The column's data type lives in one Type object made with the feature, which
 * the two type setters fill in place.
 */
package MITI.bridges.apache.hive.metastore.objects;

/**
 * A column of a classifier.
 */
public class Feature extends ImportObject {
	private Classifier classifier;
	private String name;
	private String comment;
	private String defaultValue;
	private int position = 0;
	private boolean nullable = true;
	private boolean duplicate = false;
	/**
	 * Created up front so setTypeName and setTypeDisplayName never meet a null; getType hands out
	 * this same object, so changes made through it show on the feature.
	 */
	private Type type = new Type();

	public Feature(String schemaName, String classifierName, String name) {
		this.classifier = new Classifier(schemaName, classifierName);
		this.name = parseEntityName(name);
	}

	/**
	 * Names the schema and classifier that own this feature.
	 */
	public Classifier getClassifier() {
		return classifier;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Hive columns accept nulls.
	 */
	public boolean isNullable() {
		return nullable;
	}

	public boolean isDuplicate() {
		return duplicate;
	}

	public Type getType() {
		return type;
	}

	public void setTypeName(String typeName) {
		this.type.setName(typeName);
	}

	public void setTypeDisplayName(String typeDisplayName) {
		this.type.setDisplayName(typeDisplayName);
	}
}
