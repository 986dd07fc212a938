/*
 * Defines the user-visible texts of the WebHCat import bridge as TextLiteral constants registered
 * in one TextLiteralCollection named "ApacheWebHCatImport". Each constant pairs a lookup key with
 * English default text. Bridge parameters come in name, description and default triples. Messages
 * carry numbered placeholders such as {0} that callers fill in. The collection instance has to
 * exist before any literal is created, and the field order ensures it.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

public class ApacheWebHCatImportLiterals extends TextLiteralCollection {
	
	/**
	 * Private, so the only instance is the static COLLECTION, and the string passed up names the
	 * collection.
	 */
	private ApacheWebHCatImportLiterals() {
		super("ApacheWebHCatImport");
	}
	
	/**
	 * Static fields initialise in textual order, so this field must stay above every literal. Each
	 * COLLECTION.new call needs a non-null outer instance and would throw NullPointerException if
	 * it ran before this line.
	 */
	private static TextLiteralCollection COLLECTION = new ApacheWebHCatImportLiterals();

	/**
	 * Built by string concatenation. The \n\n separates the heading line from the body text.
	 */
	public static final TextLiteral BRIDGE_SPEC_APACHEWEBHCAT_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
			"bridge_spec_apachewebhcat_import_description",
			"IMPORTING FROM HIVE METASTORE\n\n" +
			"This bridge establishes a connection to the Hive WebHCat servers to extract the physical metadata.\n" +
			"It is critical that the parameters are filled correctly to satisfy the local connection requirements" +
			" on the client workstation that is running the bridge.   Please refer to the individual parameter's" +
			" tool tips for more detailed examples.");

	/**
	 * Each BP_ group gives one parameter's label, tooltip and default. The first argument is the
	 * lookup key and the second is the default text.
	 */
	public static final TextLiteral BP_URL_NAME = COLLECTION.new TextLiteral("bp_url_name", "URL");

	public static final TextLiteral BP_URL_DESC = COLLECTION.new TextLiteral("bp_url_desc", "WebHCat server URL\n\n"
			+ "Example: http://192.168.56.91:50111/templeton/v1/");

	public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral("bp_url_default", "http://192.168.56.91:50111/templeton/v1/");
	
	public static final TextLiteral BP_HTTP_LIB_DIR_NAME = COLLECTION.new TextLiteral("bp_http_lib_dir_name", "Http client location");

	public static final TextLiteral BP_HTTP_LIB_DIR_DESC = COLLECTION.new TextLiteral("bp_http_lib_dir_desc", "Enter the directory containing the Apache HTTP Client lilbraries"
			+ " or left it blank if all required jars are located in the '${MODEL_BRIDGE_HOME}/java/rest' directory");

	public static final TextLiteral BP_HTTP_LIB_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_http_lib_dir_default", "");

	public static final TextLiteral BP_JSON_LIB_DIR_NAME = COLLECTION.new TextLiteral("bp_json_lib_dir_name", "JSON lib location");

	public static final TextLiteral BP_JSON_LIB_DIR_DESC = COLLECTION.new TextLiteral("bp_json_lib_dir_desc", "Enter the directory containing the JSON Flex lilbraries"
			+ " or left it blank if all required jars are located in the '${MODEL_BRIDGE_HOME}/java/rest' directory");

	public static final TextLiteral BP_JSON_LIB_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_json_lib_dir_default", "");

	public static final TextLiteral BP_HOST_NAME = COLLECTION.new TextLiteral("bp_host_name", "Host");

	public static final TextLiteral BP_HOST_DESC = COLLECTION.new TextLiteral("bp_host_desc", "Host name or IP address where WebHCat is running");

	public static final TextLiteral BP_HOST_DEFAULT = COLLECTION.new TextLiteral("bp_host_default", "localhost");

	public static final TextLiteral BP_PORT_NAME = COLLECTION.new TextLiteral("bp_port_name", "Port");

	public static final TextLiteral BP_PORT_DESC = COLLECTION.new TextLiteral("bp_port_desc", "PORT which WebHCat is using");

	public static final TextLiteral BP_PORT_DEFAULT = COLLECTION.new TextLiteral("bp_port_default", "50111");

	public static final TextLiteral BP_HIVE_DATABASE_NAME = COLLECTION.new TextLiteral("bp_hive_database_name", "Database");
	
	/**
	 * The text promises a semicolon-separated list where an empty list means all databases.
	 * Nothing in this class enforces that format.
	 */
	public static final TextLiteral BP_HIVE_DATABASE_DESC = COLLECTION.new TextLiteral("bp_hive_database_desc", 
			  "Description: you can specify a list of databases to import.\nWhen the list is empty all available databases are imported."
			+ "\nThe list can have one or more database names separated by semicolons (e.g. database1; database2).");
	
	public static final TextLiteral BP_HIVE_DATABASE_DEFAULT = COLLECTION.new TextLiteral("bp_hive_database_default", "default");

	/**
	 * Shown to users as the "like" option, with "*" as its default value.
	 */
	public static final TextLiteral BP_TABLES_NAME = COLLECTION.new TextLiteral("bp_tables_name", "like");

	public static final TextLiteral BP_TABLES_DESC = COLLECTION.new TextLiteral("bp_tables_desc", "Hive tables like option");

	public static final TextLiteral BP_TABLES_DEFAULT = COLLECTION.new TextLiteral("bp_tables_default", "*");

	public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");

	public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "User name");

	public static final TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default", "hive");

	public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");

	public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password");

	public static final TextLiteral BP_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_password_default", "");
	
	/**
	 * {0} takes a single argument.
	 */
	public static final TextLiteral ERR_EXCEPTION = COLLECTION.new TextLiteral(
			"err_exception",
			"Import failed: {0}");
	
	public static final TextLiteral INFO_CONNECTED = COLLECTION.new TextLiteral(
			"info_connected",
			"Hive metastore importer initialized");
	
	public static final TextLiteral MSG_SET_MODELPROP = COLLECTION.new TextLiteral(
			"msg_set_modelprop",
			"Setting model properties");
	
	/**
	 * {0} receives the number of items being created.
	 */
	public static final TextLiteral MSG_CREATING_CLASSIFIERS = COLLECTION.new TextLiteral(
			"msg_creating_classfiers",
			"Creating classifiers ({0} items)");
	
	/**
	 * {0} is the database name. The message says such a database is skipped rather than failing
	 * the import.
	 */
	public static final TextLiteral WRN_EMPTY_DATASCHEMA = COLLECTION.new TextLiteral(
			"wrn_empty_dataschema",
			"The empty database '{0}' is ignored.");

	public static final TextLiteral MSG_CREATING_METAORIGIN = COLLECTION.new TextLiteral(
			"msg_creating_metaorigin",
			"Creating meta origin");
	
	/**
	 * Arguments are read as {0} parent kind, {1} parent name, {2} kind of the clashing object and
	 * {3} its name, even though {2} and {3} appear first in the sentence.
	 */
	public static final TextLiteral ERR_NAME_COLLISION = COLLECTION.new TextLiteral(
			"err_name_collision",
			"There already exists a {2} with the name '{3}' in the parent {0} '{1}'");
	
	/**
	 * Paired with the next literal for the connection test: this one reports the test starting,
	 * the next reports a connection that could not be opened.
	 */
	public static final TextLiteral MSG_TEST_EXECUTED = COLLECTION.new TextLiteral(
			"msg_test_executed",
			"Testing the hive connection");
	
	public static final TextLiteral MSG_CONNECTION_TEST_FAILED = COLLECTION.new TextLiteral(
			"msg_connection_test_failed",
			"Could not open the hive connection.");
}
