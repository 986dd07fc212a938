/*
 * Holds metadata read from a Hive metastore: the schema, classifier, feature and index-member
 * lists, plus database descriptors. Subclasses fill these by implementing loadSchemas and
 * loadClassifiers and calling the protected add methods. getSchemaNames must run before
 * loadMetadata: the first clears and reloads the schemas, and the second prunes them to the
 * requested names and loads classifiers for the rest. Errors from those hooks pass through
 * handleSqlException, which logs them and rethrows them as MIRException. testConnection works
 * separately, issuing one HTTP request to WebHCat.
 */
package MITI.bridges.apache.hive.metastore;

import MITI.MIRException;
import MITI.bridges.apache.hive.metastore.objects.Classifier;
import MITI.bridges.apache.hive.metastore.objects.Feature;
import MITI.bridges.apache.hive.metastore.objects.IndexMember;
import MITI.bridges.apache.hive.metastore.objects.Schema;
import MITI.bridges.apache.hive.metastore.webhcat.http.HttpTransport;
import MITI.bridges.apache.hive.metastore.webhcat.http.MultiThreadedHttpTransport;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.messages.MIRApacheWebHCat.MBI_HIVEMETA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class MetastoreImporter
{
	protected ImportOptions options = null;
	private StringWriter driverLog = null;

	protected MIRDataTypeConverter typeConverter = null;

	protected String hostName = "";
	protected String domainName = "";
	protected String dbName = "";
	protected String vendorName = "";
	protected String productName = "";
	protected String dbDescription = "";
	protected String dbType = "";


	protected int majorVersion = 0;
	protected int minorVersion = 0;
	protected String strVersion = "";

	private boolean storesLowerCase = false;
	private boolean storesLowerCaseQuoted = false;
	private boolean storesMixedCase = false;
	private boolean storesMixedCaseQuoted = false;
	private boolean storesUpperCase = false;
	private boolean storesUpperCaseQuoted = false;

	protected MIRDate creationDate = null;
	protected MIRDate modificationDate = null;


	private ArrayList<Schema>  schemas = new ArrayList<Schema>();
	private ArrayList<Classifier> classifiers = new ArrayList<Classifier>();
	private ArrayList<Feature> features = new ArrayList<Feature>();
	private ArrayList<IndexMember> idxMembers = new ArrayList<IndexMember>();

	// Constructor
	public MetastoreImporter(ImportOptions options) throws MIRException {
		// The whole connection string becomes hostName, and majorVersion starts at 1, which
		// getSystemReleaseVersion falls back to.
		this.options = options;

		this.majorVersion=1;

		hostName=options.getConnectionString();

		try {
			setLogWriter();
		} catch (Exception e) {
			handleSqlException(e, e.getMessage());
		}

		MBI_HIVEMETA.INFO_CONNECTED.log();
	}

	private void setLogWriter() {
		// Passing null turns off JDBC DriverManager logging for the whole JVM. driverLog is never
		// assigned here, so handleSqlException skips its dump.
		DriverManager.setLogWriter(null);
	}



	protected final void addSchema(Schema schema) {
		if (schema == null) return;
		this.schemas.add(schema);
	}

	/**
	 * The live list is returned, so callers that change it change what loadClassifiers and later
	 * readers see.
	 */
	public final List<Schema> getSchemas() throws MIRException {
		return this.schemas;
	}

	public final Set<String> getSchemaNames(boolean skip_system_schema) throws MIRException {
		// The list is cleared first, so repeated calls do not add the same schemas twice. The
		// names then go into a set, which merges duplicate names.
		this.schemas.clear();

		try {
			loadSchemas();
		} catch (Exception e) {
			handleSqlException(e, e.getMessage());
		}

		Set<String> schema_names = new HashSet<String>();
		for (Schema schema: this.schemas) {
			schema_names.add(schema.getName());
		}

		return schema_names;
	}

	protected final void addClassifier(Classifier classifier) {
		if (classifier == null) return;
		this.classifiers.add(classifier);
	}

	public final List<Classifier> getClassifiers() {
		return classifiers;
	}

	protected final void addFeature(Feature feature) {
		if (feature == null) return;
		this.features.add(feature);
	}

	public final List<Feature> getFeatures() {
		return features;
	}


	public final void loadMetadata(Set<String> schema_names)
			throws MIRException
	{
		// The excluded schemas are collected first and removed in a second pass, because removing
		// from an ArrayList while iterating it throws ConcurrentModificationException. With
		// schemas [default, sales] and names {sales}, only [sales] reaches loadClassifiers, and
		// requested names not in the list are ignored.
		try {

			// skip schemas if this was required by options
			HashSet<Schema> excluded_schemas = new HashSet<Schema>();
			for (Schema schema: this.schemas) {
				if (!schema_names.contains(schema.getName()))
					excluded_schemas.add(schema);
			}

			for (Schema schema : excluded_schemas) {
				this.schemas.remove(schema);
			}


			loadClassifiers(this.schemas);
		} catch (Exception e) {
			// Handle SQL exception.
			handleSqlException(e, e.getMessage());
		}
	}


	public MIRDataTypeConverter getTypeConverter() {
		// The converter is built once from dbType and the current versions and then cached, so
		// changing dbType later has no effect. If creation fails, a debug line is logged and null
		// is returned, and the next call tries again.
		if (this.typeConverter == null) {
			try {
				MIRDataStoreVersion version = new MIRDataStoreVersion(this.dbType, this.getMajorVersion(), this.getMinorVersion(), 0);

				this.typeConverter = new MIRDataTypeConverter(version, "MIRGENERIC");
			}
			catch(MIRException mex) {
				BLIB.DBG_DEBUG.log("Can't create MIRDataTypeConverter for '" + dbType + "' v" + this.getMajorVersion() +"." +this.getMinorVersion());
			}
		}

		return this.typeConverter;
	}



	// Abstract SPIs
	protected abstract void loadSchemas() throws MIRException;


	protected abstract boolean isCaseSensitive();

	protected abstract void loadClassifiers(ArrayList<Schema> schemas)
			throws MIRException;
	// Read-only properties

	// Name of the computer hosting the database
	// (empty if not supported)
	public String getHostName() {
		return hostName;
	}

	// Name domain containing the database
	// (empty if not supported)
	public String getDomainName() {
		return domainName;
	}

	// Name of the database
	public String getDbName() {
		return dbName;
	}

	// Name of the database designer or company
	public String getVendorName() {
		return vendorName;
	}

	// Name of the database product
	public String getProductName() {
		return productName;
	}

	// Description of the database
	// (empty if not supported)
	public String getDescription() {
		return dbDescription;
	}

	// Major version of the database API
	public int getMajorVersion() {
		return majorVersion;
	}

	// Minor version of the database API
	public int getMinorVersion() {
		return minorVersion;
	}

	// Try to extract a full numeric version from the database report
	public int getSystemReleaseVersion() {
		int version = getMajorVersion();

		try {
            // Letters, whitespace and '-' become '+'. Note that the range A-z also covers '[',
            // ']', '^', '_' and '`'. Then '+'-wrapped digit runs, remaining '+' and all non-digits
            // are removed, so "1.2.1" gives 121 and "Hive 2.3" gives 23. If nothing is left,
            // parseInt throws and majorVersion is returned.
            strVersion = strVersion.replaceAll("[A-z\\s-]","+");
            strVersion = strVersion.replaceAll("\\+\\d+\\+","");
            strVersion = strVersion.replaceAll("\\+","");
		    strVersion = strVersion.replaceAll("\\D","");
		    version = Integer.parseInt(strVersion);
		}
		catch(Exception ex) {

		}
		return version;
	}


	// True if database stores unquoted mixed-case names
	public boolean getStoresMixedCase() {
		return storesMixedCase;
	}

	// True if unquoted names are lower-case
	public boolean getStoresLowerCase() {
		return storesLowerCase;
	}

	// True if unquoted names are upper-case
	public boolean getStoresUpperCase() {
		return storesUpperCase;
	}

	// True if database stores quoted mixed-case names
	public boolean getStoresMixedCaseQuoted() {
		return storesMixedCaseQuoted;
	}

	// True if quoted names are lower-case
	public boolean getStoresLowerCaseQuoted() {
		return storesLowerCaseQuoted;
	}

	// True if quoted names are upper-case
	public boolean getStoresUpperCaseQuoted() {
		return storesUpperCaseQuoted;
	}

    //TESTING CONNECTION TO WEBHCAT
	public final boolean testConnection() {
        // The connection string is the transport's base and the user is added as the user.name
        // variable. A single ddl/database task is run. An empty response list or an IOException
        // both yield false, while other exceptions propagate.
        HttpTransport transport = new MultiThreadedHttpTransport
                            (options.getConnectionString(), options.getUser());
        transport.registerVar("user.name=" + options.getUser());
        transport.addTask("ddl/database");
        try {
            transport.run();

            if( transport.getResponsesText().size()==0){
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            // Every return releases the transport's connections.
            transport.clear();
            transport.close();
            transport.release();
        }

		return true;
	}


	protected String escapeQuotes(String str) {
		return (str == null) ? null
				: str.replaceAll("'", "''");
	}


	/**
	 * Each name has its quotes doubled and is wrapped in single quotes, comma-separated, so [a,
	 * o'b] gives "'a','o''b'", ready for a SQL IN list.
	 */
	protected String getSchemaList(Collection<Schema> schema_list) {
		StringBuilder result_schema_list = new StringBuilder();

		for (Schema schema : schema_list) {
			if (result_schema_list.length() != 0)
				result_schema_list.append(",");

			String schema_name = escapeQuotes(schema.getName());

			if (schema_name != null)
				result_schema_list.append("'").append(schema_name).append("'");
		}

		return result_schema_list.toString();
	}


	protected void handleSqlException(Exception e, String log_msg)
			throws MIRException
	{
		// Any buffered driver log is written at debug level, then cleared so the next error does
		// not repeat it.
		if (driverLog != null) {
			StringBuffer raw_buffer = driverLog.getBuffer();

			if (raw_buffer.length() > 0) {
				BLIB.DBG_DEBUG.log(driverLog.getBuffer().toString());
			}

			raw_buffer.delete(0, raw_buffer.length());
		}

		MBI_HIVEMETA.ERR_EXCEPTION.log(e.getMessage());
		// This method always throws, so code after a call to it in the catch blocks never runs.
		throw new MIRException(log_msg, e);
	}

	public void setDbType(String type){
		this.dbType = type;
	}

	public String getDbType(){
		return this.dbType;
	}

	public MIRDate getModificationDate() {
		// A missing date falls back to the current time, a new object on each call, so two calls
		// can return different values.
		if (this.modificationDate == null) return this.getDefaultDate();
		return this.modificationDate;
	}

	public MIRDate getCreationDate() {
		if (this.creationDate == null) return this.getDefaultDate();
		return this.creationDate;
	}


	protected MIRDate getDefaultDate() {
		return new MIRDate(new Date());
	}


	protected final void addIndexMember(IndexMember idxMember) {
		if (idxMember == null) return;
		this.idxMembers.add(idxMember);
	}

	/**
	 * The live list is returned, not a copy, so index members added later appear in it.
	 */
	public ArrayList<IndexMember> getIndexMembers() {
		return this.idxMembers;
	}
}
