package MITI.bridges.apache.hive.metastore.objects;

/**
 * A Hive database, imported as a database schema.
 */
public class Schema extends ImportObject {
	private String name;
	private String comment;

	/**
	 * Like the other import objects, the name goes through parseEntityName.
	 */
	public Schema(String name) {
		this.name = parseEntityName(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Nothing sets the comment yet, so it stays null.
	 */
	public String getComment() {
		return comment;
	}
}
