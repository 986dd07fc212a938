/*
 * Reads Hive metastore metadata through WebHCat's REST paths and passes it to the inherited
 * importer as schemas, classifiers, features and index members. Each stage clears the shared HTTP
 * transport, queues one relative request per item, runs them, and deserialises the JSON response
 * texts with flexjson. Schemas come from the database list. Classifier loading then lists each
 * database's tables through the table filter, and fetches each database's details, each table's
 * extended description, and each table's properties. Each later response is merged by key into the
 * object from an earlier one. Tables named after the index pattern become members of their parent
 * table's index instead of classifiers.
 */
package MITI.bridges.apache.hive.metastore.webhcat;

import MITI.MIRException;
import MITI.bridges.apache.hive.metastore.ImportOptions;
import MITI.bridges.apache.hive.metastore.MetastoreImporter;
import MITI.bridges.apache.hive.metastore.objects.Classifier;
import MITI.bridges.apache.hive.metastore.objects.Feature;
import MITI.bridges.apache.hive.metastore.objects.IndexMember;
import MITI.bridges.apache.hive.metastore.objects.Schema;
import MITI.bridges.apache.hive.metastore.webhcat.http.HttpTransport;
import MITI.bridges.apache.hive.metastore.webhcat.http.MultiThreadedHttpTransport;
import MITI.bridges.apache.hive.metastore.webhcat.json.objects.Column;
import MITI.bridges.apache.hive.metastore.webhcat.json.objects.Database;
import MITI.bridges.apache.hive.metastore.webhcat.json.objects.IndexParent;
import MITI.bridges.apache.hive.metastore.webhcat.json.objects.Metastore;
import MITI.bridges.apache.hive.metastore.webhcat.json.objects.Table;
import MITI.messages.MIRModelBridge.BLIB;

import flexjson.JSONDeserializer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class WebHCatMetastoreImporter extends MetastoreImporter {

	/**
	 * One transport is shared by every stage, and each stage calls clear() first so tasks and
	 * responses from an earlier stage do not mix in.
	 */
	HttpTransport http = null;

	public WebHCatMetastoreImporter(ImportOptions options) throws MIRException {
		super(options);
		// The connection string is the slash-terminated base URL, and only the user is passed to
		// the transport, not the password.
		http = new MultiThreadedHttpTransport(options.getConnectionString(), options.getUser());
	}

	@Override
	protected boolean isCaseSensitive(){
		return false;
	}
	
	@Override
	protected void loadSchemas() throws MIRException {
		try {
			http.clear();
			http.addTask("ddl/database");
			http.run();

			ArrayList<String> list = http.getResponsesText();
			// Only the first response is read, and with no response no schemas are added.
			if (list.size() > 0) {
				String jsonString = list.get(0);
				JSONDeserializer<Metastore> ms = new JSONDeserializer<>();
				Metastore metastore = ms.deserialize(jsonString, Metastore.class);
				for (String db : metastore.getDatabases()) {
					addSchema(new Schema(db));
				}
			}
		} catch (Exception e) {
			handleSqlException(e, "load schemas");
		}
	}

	@Override
	protected void loadClassifiers(ArrayList<Schema> schemas) throws MIRException {
		// Holds the step currently running, so the reported error names where it failed.
		String stage = "";
		try {
			stage = "load databases";
			HashMap<String,Database> hmDbs = loadDatabases(schemas);
			stage = "update databases properties";
			updateDatabaseProperties(hmDbs);

			stage = "load tables";
			HashMap<String,Table> hmTables = loadTables(hmDbs);
			stage = "update tables properties";
			updateTablesProperties(hmTables);

			registerClassifiers(hmDbs, hmTables);
		} catch (Exception e) {
			handleSqlException(e, stage);
		} finally {
			// Runs whether or not loading succeeded; on failure, handleSqlException has already
			// cleared and closed the transport.
			http.release();
		}
	}

	private void registerClassifiers(HashMap<String, Database> hmDbs, HashMap<String, Table> hmTables) {
		for (Table table : hmTables.values()) {
			IndexParent iparent = getIndexParentTable(hmDbs, hmTables, table);
			// A non-null parent means this table stores an index, so its columns become members of
			// that index on the parent table instead of forming a classifier.
			if (iparent != null) {
				// no classifier, it is an index
				for (String column : iparent.getColumns()) {
					addIndexMember(new IndexMember(
								iparent.getSchema(),
								iparent.getParentTableName(),
								iparent.getIndexName(),
								column));
				}
			} else {
				Classifier classifier = new Classifier(table.getDatabase(), table.getTable());
				classifier.setType(Classifier.ClassifierType.TABLE);
				classifier.setComment(table.getProperties().getComment());
				classifier.setExternalName(table.getLocation());
				classifier.setInputFormat(table.getInputFormat());
				classifier.setOutputFormat(table.getOutputFormat());
				addClassifier(classifier);
				// Columns are numbered from 1 in table order, partition columns after them.
				int featurePosition = 0;
				for (Column column : table.getColumns()) {
					Feature feature = createFeature(table, column);
					feature.setPosition(++featurePosition);
					addFeature(feature);
				}
				// Partition member positions restart at 1, separate from feature positions; for
				// example, two columns and one partition column give features 1, 2 and 3 and a
				// partition position of 1.
				short position = 1;
				for (Column column : table.getPartitionColumns()) {
					Feature featureP = createFeature(table, column);
					featureP.setPosition(++featurePosition);
					addFeature(featureP);
					// Each partition column is also listed as a member of an index named
					// "PARTITION" on the same table.
					IndexMember iPartition = new IndexMember(table.getDatabase(), table.getTable(), "PARTITION", column.getName());
					iPartition.setPosition(position);
					iPartition.setIndexQualifier(table.getTable());
					addIndexMember(iPartition);
					position = (short)(position + 1);
				}
			}
		}
	}

	private Feature createFeature(Table table, Column column) {
		Feature feature = new Feature(table.getDatabase(), table.getTable(), column.getName());
		feature.setTypeName(column.getType());
		feature.setComment(column.getComment());
		feature.setTypeDisplayName(column.getType());
		feature.setDefaultValue(feature.getDefaultValue());
		return feature;
	}

	/**
	 * Marks the db__table_index__ naming used to recognise index tables.
	 */
	private static final String indexSuffix = "__";

	private IndexParent getIndexParentTable(HashMap<String, Database> hmDbs, HashMap<String, Table> hmTables,
			Table table) {
		String tableName = table.getTable();
		if (tableName.endsWith(indexSuffix)) {
			String schemaName = null;
			for (String key : hmDbs.keySet()) {
				// Finds a database whose name plus "__" starts the table name, for example "db"
				// for "db__t_i1__".
				if (tableName.startsWith(key + indexSuffix)) {
					schemaName = key;
					break;
				}
			}
			if (schemaName != null) {
				// Strips the database prefix, so "db__t_i1__" gives "t_i1__".
				String name = tableName.substring(schemaName.length() + indexSuffix.length());
				// Longer table names are tried first, so "t_x" wins over "t" for "db__t_x_i1__".
				ArrayList<Table> tables = new ArrayList<>(hmTables.values());
				tables.sort((a, b) -> b.getTable().length() - a.getTable().length());
				for (Table tableIdx : tables) {
					// The parent must supply the name's prefix up to an underscore and sit in the
					// same database, with the database compared ignoring case.
					if (name.startsWith(tableIdx.getTable() + "_") && schemaName.equalsIgnoreCase(tableIdx.getDatabase())) {
						// Drops the parent name, its underscore and the trailing "__"; for
						// "t_i1__" with parent "t", this is substring(2, 4), which is "i1".
						String index = name.substring(tableIdx.getTable().length() + 1, name.length() - 2);
						if (index != null) {
							IndexParent iparent = new IndexParent(tableIdx, index);
							// Every column of the index table except _bucketname and _offsets,
							// compared ignoring case, counts as an indexed column.
							for (Column column : table.getColumns()) {
								if (!column.getName().equalsIgnoreCase("_bucketname") && 
										!column.getName().equalsIgnoreCase("_offsets")) {
									iparent.addColumn(column.getName());
								}
							}
							return iparent;
						}	
					}
				}
			} else {
				BLIB.DBG_DEBUG.log("Found table index '" + tableName + "' without parent table.");
			}
		}
		// Reached for ordinary tables and for index-style names with no matching parent.
		return null;
	}

	private void updateTablesProperties(HashMap<String, Table> hmTables) throws ClientProtocolException, IOException {
		http.clear();
		for (Table table : hmTables.values()) {
			http.addTask("ddl/database/" + table.getDatabase() + "/table/" + table.getTable() + "/property");
		}
		http.run();
		for (String jsonString : http.getResponsesText()) {
			Table partial = (new JSONDeserializer<Table>()).deserialize(jsonString, Table.class);
			// Responses are matched to tables by id, so the order in which tasks finish does not
			// matter; deserializeInto adds the property fields to the table already loaded, and
			// responses with an unknown id are ignored.
			Table full = hmTables.get(partial.getId());
			if (full != null) {
				full = (new JSONDeserializer<Table>()).deserializeInto(jsonString, full);
			}
		}
	}

	private HashMap<String, Table> loadTables(HashMap<String, Database> hmDbs) throws ClientProtocolException, IOException {
		http.clear();
		// Registers the format=extended request variable for the table requests queued below.
		http.registerVar("format=extended");
		for (Database database : hmDbs.values()) {
			for (String table : database.getTables()) {
				http.addTask("ddl/database/" + database.getDatabase() + "/table/" + table);
			}
		}
		int tasksCount = http.getTasksCount();
		BLIB.DBG_DEBUG.log("Started " + tasksCount + " tasks to import tables");
		http.run();
		HashMap<String,Table> hmTables = new HashMap<>();
		ArrayList<String> responses = http.getResponsesText();
		BLIB.DBG_DEBUG.log("Completed " + responses.size() + " tasks");
		// Fewer responses than tasks counts as failed requests, which are logged and left out
		// rather than stopping the import; for example, 10 tasks and 8 responses log 2 failures.
		int failedTasks = tasksCount - responses.size();
		if(failedTasks > 0){
			BLIB.DBG_DEBUG.log("Failed " + failedTasks + " tasks");
		}
		for (String jsonString : responses) {
			Table full = (new JSONDeserializer<Table>()).deserialize(jsonString, Table.class);
			// Keyed by table id, the same key that updateTablesProperties looks up.
			hmTables.put(full.getId(), full);
		}
		return hmTables;
	}

	private void updateDatabaseProperties(HashMap<String, Database> hmDbs) throws ClientProtocolException, IOException {
		http.clear();
		for (Database db : hmDbs.values()) {
			http.addTask("ddl/database/" + db.getDatabase());
		}
		http.run();
		for (String jsonString : http.getResponsesText()) {
			Database partial = (new JSONDeserializer<Database>()).deserialize(jsonString, Database.class);
			// Matched by database name, and responses for names not loaded earlier are ignored.
			Database full = hmDbs.get(partial.getDatabase());
			if (full != null) {
				full = (new JSONDeserializer<Database>()).deserializeInto(jsonString, full);
			}
		}
	}

	private HashMap<String, Database> loadDatabases(ArrayList<Schema> schemas) throws ClientProtocolException, IOException {
		http.clear();
  		// The table filter is URL-encoded into a like variable, so the pattern stays intact inside
  		// the request.
  		http.registerVar("like=" + URLEncoder.encode(options.getTableFilter(), "UTF-8"));
		HashMap<String, Database> hmDbs = new HashMap<>();
		for (Schema schema : schemas) {
			http.addTask("ddl/database/" + schema.getName() + "/table");
		}
		http.run();
		for (String jsonString : http.getResponsesText()) {
			Database partial = (new JSONDeserializer<Database>()).deserialize(jsonString, Database.class);
			// Each listing response gives a partial database with its name and table names;
			// loadTables reads those names, and updateDatabaseProperties fills in the rest.
			hmDbs.put(partial.getDatabase(), partial);
		}
		return hmDbs;
	}

	@Override
	protected void handleSqlException(Exception e, String stage) throws MIRException {
		// Drops queued work and closes the transport before the inherited handler reports the
		// failure with its stage text.
		http.clear();	
		http.close();
		super.handleSqlException(e, stage);
	}
}
