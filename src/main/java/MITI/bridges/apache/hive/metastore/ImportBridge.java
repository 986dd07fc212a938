/*
 * Adapts a Hive metastore to the bridge framework through three entry points: a full model import,
 * a browse of schema names, and a connection test. Each entry point first calls init to rebuild
 * the logger and options from the bridge options. It then asks the subclass for a fresh
 * MetastoreImporter and tags it with the system type. The import path checks the requested schemas
 * against what the importer lists, loads metadata for the chosen ones, and hands the importer to
 * ModelProcessor to build the store model.
 */
package MITI.bridges.apache.hive.metastore;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRApacheWebHCat.MBI_HIVEMETA;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.util.HashSet;
import java.util.Set;

public abstract class ImportBridge extends JavaBridge
		implements ModelImport, MultiModelImport, Browse, ModelTest
{

	/**
	 * Both fields stay null until init runs, and each entry point replaces them, so a call reads
	 * only the options passed to it.
	 */
	protected MIRLogger logger = null;
	protected ImportOptions options = null;

	// Default constructor
	protected ImportBridge() {
	}

	protected abstract ImportOptions createOptions(BridgeOptions bridge_options) throws MIRException;

	protected abstract MetastoreImporter getDatabaseImporter() throws MIRException;


	// Read-only property: return system type
	public abstract String getSystemType();

	protected int getDirectoryProfileId() {
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__BROWSING;
	}

	protected int getModelProfileId() {
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__DATABASE;
	}





	// Initiate service execution with mix manager
	//
	public MIRDirectoryStructureModel run( BridgeOptions bridge_options,
			MIRMixManager manager ) throws MIRException
    {
		return null;
	}




	// Initiate service execution
	//
	public MIRStoreModel run( BridgeOptions bridge_options ) throws MIRException {
		init(bridge_options);

		MetastoreImporter database_importer = getDatabaseImporter();
		// The type is set before any loading, because getTypeConverter builds its converter once
		// from dbType and caches it.
		database_importer.setDbType(this.getSystemType());


		// This must come before createModel, since ModelProcessor reads the classifiers that
		// loadMetadata fills in.
		loadMetadata(database_importer);

		return createModel(database_importer);
	}


	private MIRStoreModel createModel(MetastoreImporter importer) throws MIRException {
		ModelProcessor processor = new ModelProcessor();
		MIRStoreModel imported_model = processor.importMetadata(this, importer);
		// The origin's profile is overwritten with getModelProfileId, so a subclass override of
		// that method changes the tag on every imported model.
		imported_model.getMetadataOrigin().setProfileId(getModelProfileId());

		return imported_model;
	}



	private void loadMetadata(MetastoreImporter importer) throws MIRException {
		importer.loadMetadata(validateSchemaOption(importer));
	}


	/**
	 * Called from loadMetadata, this also primes the importer, because getSchemaNames clears and
	 * reloads its schema list, which loadMetadata then prunes. With options {"sales"} and an
	 * available {"default","sales"}, it returns {"sales"}. The first requested name that is not
	 * listed throws.
	 */
	private Set<String> validateSchemaOption(MetastoreImporter importer) throws MIRException {
		Set<String> schema_names = options.getSchemas();

		if (!schema_names.isEmpty()) {
			Set<String> available_schemas = importer.getSchemaNames(true);

			for (String schema_name : schema_names) {
				if (available_schemas.contains(schema_name)) continue;

				throw new MIRException("The Schema '" + schema_name + "' was not found in the Database");
			}
		}
		else {
			// no schemas requested: take every schema available
			schema_names = importer.getSchemaNames(false);
		}


		// This is reached only when nothing was requested and the importer lists no schemas at
		// all.
		if (schema_names.isEmpty()) {
			throw new MIRException("The database does not contains any available Schemas");
		}

		return schema_names;
	}


	// JavaBridge override
	//
	public MIRDirectoryStructureModel browse( String parent_id, BridgeOptions bridge_options )
		throws MIRException
	{
		init(bridge_options);

		// A set is used, so duplicate schema names give one folder entry each.
		Set<String> folderContentNames = new HashSet<String>();

		MetastoreImporter importer = getDatabaseImporter();
		Set<String> schemas = importer.getSchemaNames(false);

		if (schemas != null && !schemas.isEmpty()) {
			folderContentNames.addAll(schemas);
		}
		else {
			// With null or no schemas, only a warning is logged, and the model is still returned,
			// with no folder content.
			MBI_HIVEMETA.WRN_EMPTY_DATASCHEMA.log("");
		}

		importer.setDbType(this.getSystemType());



		// create and fill data model
		MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
		// The host name is the whole connection string, set by the MetastoreImporter constructor,
		// so host "h" and database "d" give "h\d", and an empty host gives just "d".
		model.setName(((importer.getHostName().isEmpty()) ? ""
				: importer.getHostName() + "\\")
			+ importer.getDbName());
		model.setImportDate(MIRDate.getCurrentDate());

		MIRMetadataOrigin origin = this.generateMetadataOrigin();
		origin.setProfileId(this.getDirectoryProfileId());

		model.addMetadataOrigin(origin);

		for (String name : folderContentNames) {
			MIRStoreContent content = new MIRStoreContent();
			content.setName(name);
			content.setNativeId(name);
			// Each entry's native type is the parent id passed in, not a type read from the
			// metastore.
			content.setNativeType(parent_id);

			model.addFolderContent(content);
		}

		return model;
	}



	// JavaBridge override
	//
	public boolean test( BridgeOptions bridge_options ) throws MIRException {

		// This is logged before init, so it appears even if building the options fails.
		MBI_HIVEMETA.MSG_TEST_EXECUTED.log();

		init(bridge_options);

		MetastoreImporter database_importer = getDatabaseImporter();
		database_importer.setDbType(this.getSystemType());

		// This is false when the WebHCat request fails with an I/O error or returns no response
		// text.
		boolean is_connected = database_importer.testConnection();

		if (is_connected) {
			return true;
		}

		MBI_HIVEMETA.MSG_CONNECTION_TEST_FAILED.log();
		return false;
	}


	private void init(BridgeOptions bridge_options) throws MIRException {
		this.logger = MIRLogger.getLogger();

		this.options = createOptions(bridge_options);
	}


}
