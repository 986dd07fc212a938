/*
 * Reads a report specification XML file and builds a MIR store model from it, holding query data
 * sets, report layout items, prompts, variables and the lineage links between them. The run method
 * checks the options and the input file, parses the XML and detects the format version, then hands
 * the root element to processNodes. processNodes works in two passes. The first pass builds
 * queries, report data stores, variables and layout items, and stores each unresolved reference
 * (query names, item names, aggregates, raw expressions) in an ObjectUserData record kept per
 * model object. The second pass, made of the finish methods, resolves those records and feeds the
 * resulting operations to one shared ExpressionParser. Post-processing then removes intermediate
 * union data sets, factorizes types, drops empty packages and connections, and adds a metadata
 * origin.
 */
package MITI.bridges.cognos.reportstudio.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRReportingLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.cognos.common.CognosDataSourceConnection;
import MITI.bridges.cognos.common.ConnectionString;
import MITI.bridges.cognos.common.ConnectionStringParser;
import MITI.bridges.cognos.common.ConnectionTechnology;
import MITI.bridges.cognos.common.ConnectionsList;
import MITI.bridges.cognos.reportstudio.Import.CR.CR1;
import MITI.bridges.cognos.reportstudio.Import.CR.CR10;
import MITI.bridges.cognos.reportstudio.Import.CR.CR11;
import MITI.bridges.cognos.reportstudio.Import.CR.CR8;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRCognosRnReportStudio.MBI_CRS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionClassifier;
import MITI.sdk.MIRConnectionFeature;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportAttribute;
import MITI.sdk.MIRReportAxis;
import MITI.sdk.MIRReportChart;
import MITI.sdk.MIRReportDataSet;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRReportMatrix;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRReportPageBody;
import MITI.sdk.MIRReportPageFooter;
import MITI.sdk.MIRReportPageHeader;
import MITI.sdk.MIRReportRectangle;
import MITI.sdk.MIRReportTable;
import MITI.sdk.MIRReportText;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.checksum.DetailedChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.Exec;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Plays three bridge roles. test stops after the option and file checks, run performs the whole
 * import, and compute delegates to DetailedChecksum.
 */
public class MIRCognosRnReportStudioImport extends JavaBridge implements ModelImport, ModelTest, ModelChecksum {

	/**
	 * Prefix expected at the start of the root element's xmlns attribute. run strips this prefix
	 * and keeps the text up to the next slash as the format version, so a namespace made of the
	 * prefix followed by abc/def yields abc.
	 */
	private static final String XMLNS_REPORT = "http://developer.cognos.com/schemas/report/";
	/**
	 * Name of the user-defined property that processDrillTarget fetches or creates on the model to
	 * store a drill-through report path on a report item.
	 */
	private static final String REPORT_REFERENCE = "Report Reference";

	/**
	 * Native type strings given to created store connections: getFMLogicalConnection uses the
	 * Model value and getDataModuleConnection uses the Module value.
	 */
	protected static final String NATIVE_TYPE_MODEL = "Model";
	protected static final String NATIVE_TYPE_NAMESPACE = "Namespace";
	protected static final String NATIVE_TYPE_DIMENSION = "dimension";
	protected static final String NATIVE_TYPE_MEASURE_DIMENSION = "Measure Dimension";
	protected static final String NATIVE_TYPE_MODULE = "Module";

	/**
	 * Name prefixes that keep logical and relational connections apart in one model. A package
	 * named Sales becomes OLAP_Sales, and a database named Sales becomes DB_Sales.
	 */
	protected static final String OLAP_CONNECTION_PREFIX = "OLAP_";
	protected static final String DB_CONNECTION_PREFIX = "DB_";
	
	/**
	 * Layer labels for query data sets. finishDataSet looks for the Tabular Reference label inside
	 * a data set name to decide whether that set should be renamed after the query it references.
	 */
	private static final String LAYER_NAME_TABULAR_MODEL = "Tabular Model";
	private static final String LAYER_NAME_TABULAR_SET = "Tabular Set";
	private static final String LAYER_NAME_TABULAR_SQL = "Tabular SQL";
	private static final String LAYER_NAME_TABULAR_REFERENCE = "Tabular Reference";
	private static final String LAYER_NAME_DETAIL_QUERY = "Detail Query";
	private static final String LAYER_NAME_CUBE = "Cube";
	private static final String LAYER_NAME_SUMMARY = "Summary";
	private static final String LAYER_NAME_SELECTION = "Selection";

	private static CR1 MD = new CR1(CR1.MDD);
	private static CR8 MD8 = new CR8(CR8.MDD8);
	private static CR10 MD10 = new CR10(CR10.MDD10);
	private static CR11 MD11 = new CR11(CR11.MDD11);
	
	/**
	 * Values read from the bridge options by decodeOptions. run can later replace the model name
	 * with the file name, and a non-empty reportName element replaces it again.
	 */
	private String bo_filePath;
	private String bo_modelName;
	private String bo_connectionList;
	/**
	 * Switches taken from the miscellaneous option string. -r clears the page flag, so the report
	 * page structure is deleted after import. -ds sets the data set flag, so the metadata origin
	 * gets the data set profile instead of the default one.
	 */
	private boolean _misc_importPages = true;
	private boolean _misc_dataSet = false;
	
	/**
	 * Output model, its two top-level design packages and the single report. They are created at
	 * the start of run and processNodes and then shared by every builder method, so builders must
	 * not run before processNodes has set them.
	 */
	private MIRStoreModel model = null;
	private MIRLogger log = MIRLogger.getLogger();
	private MIRDesignPackage theQueryPackage = null;
	private MIRDesignPackage theReportPackage = null;
	private MIRReport theReport = null;
	
	/**
	 * Input file checked by getFile, and the format version parsed from the root namespace. The
	 * version falls back to Version.V1100 when none can be read.
	 */
	private File file;
	private Version version;
	
	/**
	 * Language key compared with the refVariableValue attribute of text elements. While it is
	 * empty, only text elements without that attribute are kept, in both processPages and the list
	 * column titles.
	 */
	private String textLanguage = "";
	private MIRDOMElement report = null;
	/**
	 * Path and type taken from the modelPath element. modelPath becomes the connection string of
	 * the data module connection, and a type equal to module makes isFromDataModule true.
	 */
	private String modelPath = "";
	private String modelType = ""; // From <modelPath type=
	/**
	 * Data sets of UNION and INTERSECT query operations. After all processing,
	 * removeIntermediateUnionDataSets links their inputs straight to their consumers and then
	 * deletes them.
	 */
	private ArrayList<MIRClassifier> dataSetToSkip = new ArrayList<MIRClassifier>();

	/**
	 * Type converter created by initializeDatatypeMappings and used by convertCognosTypeToMIR. It
	 * stays null until run reaches that step, so type conversion must not happen earlier.
	 */
	private MIRDataTypeConverter dataTypeConverter = null;

	/**
	 * Names already reported as missing. Keeping them lets each missing object, query or report
	 * data store be logged only once, however often it is referenced.
	 */
	private Set<String> unknownObjects = new HashSet<String>();
	private Set<String> unknownQueries = new HashSet<String>();
	private Set<String> unknownReportDataStores = new HashSet<String>();

	/**
	 * One parser shared by every finish method. Callers set its context and context data set
	 * before each parse, and most reset the data set to null afterwards, so no caller may rely on
	 * state left by a previous parse.
	 */
	private ExpressionParser expressionParser = new ExpressionParser(log, this);
	/**
	 * Side table of pending first-pass information, keyed by model object and read back by the
	 * finish methods. getObjectUserData creates entries on demand, and cleanup does not clear this
	 * table.
	 */
	private TreeMap<MIRObject, ObjectUserData> ouds = new TreeMap<MIRObject, ObjectUserData>();
	/**
	 * Queries by name. A later query with the same name replaces the earlier map entry, and every
	 * name reference in the file is resolved through this map by findQuery.
	 */
	private HashMap<String, Query> queries = new HashMap<String, Query>();
	/**
	 * Report data sets in creation order. Each is parsed by finishReportDataSets only after all
	 * queries have been finished.
	 */
	private ArrayList<MIRReportDataSet> reportDataSets = new ArrayList<MIRReportDataSet>();
	/**
	 * Prompt answers in creation order. createPrompt searches this list to reuse the answer of a
	 * parameter seen before, and finishPrompts parses each entry.
	 */
	private ArrayList<MIRPromptAnswer> prompts = new ArrayList<MIRPromptAnswer>();
	/**
	 * Base types cached by logical name, so each type is created and added to the model once. The
	 * cache is cleared in deleteUnusedObjects, after factorizing.
	 */
	private HashMap<String, MIRBaseType> baseTypes = new HashMap<String, MIRBaseType>(10);
	/**
	 * Data set that holds report variables. processVariables creates it, and it stays null when
	 * the report has no variable list, which makes finishVariables do nothing.
	 */
	private MIRDataSet variablesDataSet = null;
	/**
	 * Report data stores by name. They are filled before the layout walk so that visualization
	 * controls can resolve their refDataStore attribute.
	 */
	private Map<String, ReportDataStore> reportDataStores = new TreeMap<String, ReportDataStore>();
	/**
	 * Data set of active report variables, created only when the report declares app variables.
	 * The condition and variable builders check it for null before looking up a variable.
	 */
	private MIRReportDataSet activeVariables;
	/**
	 * Data source connections loaded from the optional connection list file. finishDataSet looks
	 * up the data source named on SQL and MDX sets here to choose the parser's database type.
	 */
	private ConnectionsList connections = new ConnectionsList();
	/**
	 * Connection shared by every data module item reference. getDataModuleConnection creates it on
	 * first use.
	 */
	private MIRStoreConnection dataModuleConnection;


	/**
	 * Mutable record of pending references for one object; which fields matter depends on the key.
	 * Classifier maps use, for example, refQuery, refQueries, the union fields and
	 * copySourceAttrs. Feature maps use refItem, refParam, refModuleItem, expression and
	 * aggregate. Data sets and queries use childTabularSets, connectionName and finished.
	 */
	protected class ObjectUserData {
		/**
		 * Query that a report data set reads from, stored on that set's classifier map. It is null
		 * for the Expressions data set, whose attributes therefore parse without a context set.
		 */
		private Query reportDataSetQuery = null;
		/**
		 * Query name referenced by a tabular reference or detail query map. On a prompt's feature
		 * map it holds the query the prompt control was placed under.
		 */
		private String refQuery = "";
		private String refItem = "";
		private String refParam = "";
		private String refModuleItem = "";
		private String expression = "";
		private String aggregate = "";
		/**
		 * When true, finishDataSet copies or links attributes from the map's sources and then
		 * clears the flag, so a second visit does not copy them again.
		 */
		private boolean copySourceAttrs = false;
		/**
		 * Operand query names collected by harvestUnionQueryRefs when a set operation has no child
		 * data set tagged left or right.
		 */
		private String leftQueryName = "";
		private String rightQueryName = "";
		/**
		 * Child data sets tagged left and right. Both must be set for finishDataSet to build an
		 * operation such as A UNION B from their names.
		 */
		private MIRClassifier left = null;
		private MIRClassifier right = null;
		/**
		 * Set operator such as UNION, INTERSECT or JOIN. It is used in the operation text and
		 * decides how finishDataSet links operand attributes.
		 */
		private String unionOperator = "";
		/**
		 * Data sets finished by finishDataSet right after this one. The list is filled for nested
		 * tabular models, tabular references, and source sets linked to a selection or join.
		 */
		private ArrayList<MIRClassifier> childTabularSets = new ArrayList<>();
		/**
		 * Guard that lets finishQuery and finishDataSet do their work once per object even when
		 * several references lead to the same object.
		 */
		private boolean finished = false;
		/**
		 * Data source name read from an SQL or MDX element. finishDataSet looks it up in the
		 * connection list to pick the database type used by the parser.
		 */
		private String connectionName = "";
		/**
		 * Names from queryRef elements found under a set. finishDataSet resolves each one and adds
		 * that query's root data set as an extra source.
		 */
		private Set<String> refQueries = new HashSet<>();
		private ObjectUserData() {
		}
		protected ArrayList<MIRClassifier> getChildTabularSets() {
			return childTabularSets;
		}
		protected String getConnectionName() {
			return connectionName;
		}
	};

	/**
	 * Returns the record for an object. On first access it creates and stores an empty one, so
	 * callers can write fields without a null check.
	 */
	protected ObjectUserData getObjectUserData(MIRObject object) {
		ObjectUserData oud = ouds.get(object);
		if (oud == null) {
			oud = new ObjectUserData();
			ouds.put(object, oud);
		}
		return oud;
	}


	/**
	 * Turns the file option into a File. It throws a MIRException naming the path when the file is
	 * missing, is a directory or is unreadable, so parsing only ever receives a readable regular
	 * file.
	 */
	private File getFile() throws MIRException {

		File file = new File(bo_filePath);
		if (!file.exists()) {
			throw new MIRException(MBI_CRS.UNABLE_TO_OPEN_INPUT_FILE.getMessage(bo_filePath,
					"The file does not exist."));
		}

		if (file.isDirectory()) {
			throw new MIRException(MBI_CRS.UNABLE_TO_OPEN_INPUT_FILE.getMessage(bo_filePath,
					"The file is a directory."));
		}

		if (!file.canRead()) {
			throw new MIRException(MBI_CRS.UNABLE_TO_OPEN_INPUT_FILE.getMessage(bo_filePath,
					"The file is not readable."));
		}

		return file;
	}

    /**
     * Reads the required file option and the optional model name and connection list, then walks
     * the miscellaneous arguments. Any key other than -r or -ds is logged as unsupported, together
     * with its value when one exists, and processing continues.
     */
    private void decodeOptions(BridgeOptions bridgeOptions) throws MIRException {

		bo_filePath = bridgeOptions.getValue(MBI_CRS.BP_FILE, true);
		bo_modelName = bridgeOptions.getValue(MBI_CRS.BP_MODEL_NAME, false);
		bo_connectionList = bridgeOptions.getValue(BLIB.BP_CONNECTIONS_LIST, false);
		for (final Map.Entry<String, String> arg : Exec.getArguments(bridgeOptions.getValue(MBI_CRS.BP_MISCELLANEOUS, false)).entrySet()) {
			final String argKey = arg.getKey();
			final String argValue = arg.getValue();
			if ("-r".equals(argKey)) {
				_misc_importPages = false;
			} else if ("-ds".equals(argKey)) {
				_misc_dataSet = true;
			} else
				BLIB.WRN_UNSUPPORTED_MISC_PARAM.log(
					argKey + (argValue != null ? " " + argValue : ""));
		}
	}

	@Override
	public boolean test(BridgeOptions bridgeOptions) throws MIRException {

		decodeOptions(bridgeOptions);
		file = getFile();
		return true;
	}

	@Override
	public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {

		decodeOptions(bridgeOptions);
		file = getFile();

		// With no model name given, the file name without its last extension is used: reports.xml
		// gives reports. A name such as .hidden keeps its full text, because a dot at index 0 is
		// not treated as an extension.
		if (bo_modelName.isEmpty()) {
			String modelName = file.getName();
			int pos = modelName.lastIndexOf('.');
			if (pos > 0) {
				modelName = modelName.substring(0, pos);
			}
			bo_modelName = modelName;
        }

		// The connection list is optional. A path that does not exist leaves the connections
		// empty, and SQL or MDX sets naming a data source then log it as not found and parse with
		// an unknown database type.
		File connectionFile = new File(bo_connectionList);
		if (connectionFile.exists()) {
			connections.loadFromFile(connectionFile);
		}

		model = new MIRStoreModel();
		model.setStoreType((byte) 4);
		model.setName(bo_modelName);
		model.setNativeType("Report");

		try {
			MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_IMPORTING_MODEL.log();

			MIRDOM dom = new MIRDOM(log);
			report = dom.parseFile(file);
			// The root tag must equal the report element name of either tag set. Any other XML
			// stops the import before any package is built.
			if (!report.getTagName().equals(MD.e_report) && !report.getTagName().equals(MD8.e_report)) {
				throw new MIRException(MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_NOT_COGNOS_XML.getMessage());
			}

			String versionString;
			version = null;
			{
				// Version parsing example: with xmlns equal to XMLNS_REPORT followed by abc/def,
				// versionString becomes abc and a Version is built from it. When no slash follows
				// the prefix, the remaining text is kept as versionString but version stays null,
				// and the default below applies.
				String xmlns = report.getAttribute(MD8.a_xmlns);
				versionString = "";
				if (xmlns.startsWith(XMLNS_REPORT)) {
					versionString = xmlns.substring(XMLNS_REPORT.length());
					int pos = versionString.indexOf('/');
					if (pos != -1) {
						versionString = versionString.substring(0, pos);
                        version = new Version(versionString);
					}
				}
			}
            // Falling back to V1100 ensures isVersionGreaterThan has a version to compare from
            // this point on.
            if (version == null) {
                version = Version.V1100;
            }

			// A non-empty reportName element replaces the model name taken from the options or the
			// file. processNodes names the report after the model, so it inherits this name too.
			MIRDOMElement reportNameElement = report.getFirstElement(MD8.e_reportName);
			if (reportNameElement != null) {
				final String reportName = reportNameElement.getValue();
				if (!reportName.isEmpty()) {
					model.setName(reportName);
				}
			}

			MIRDOMElement modelPathElement = report.getFirstElement(MD8.e_modelPath);
			if (modelPathElement != null) {
				modelPath = modelPathElement.getValue();
				modelType = modelPathElement.getAttribute(MD8.a_type);
			}

			// The converter must exist before processNodes runs, because variable and custom group
			// types are converted during the first pass.
			initializeDatatypeMappings();
			processNodes(report);

			MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_POST_PROCESSING.log();

			// Intermediate union sets are removed before types are factorized and report fields
			// are post-processed, so those steps only see the rewired lineage.
			removeIntermediateUnionDataSets();

			// Factorize types
			MIRTypeLib.factorizeTypes(model);

			MIRReportingLib.postProcessReportFields(model, log, "");
			// Empty packages and connections are deleted only after report field post-processing,
			// so only objects left unused by every earlier step are dropped.
			deleteUnusedObjects();
			// With -r the report page structure is removed through MIRReportingLib, after all
			// lineage has been built on it.
			if (!_misc_importPages) {
				MIRReportingLib.deleteReportPageStructure(model);
			}

			// The metadata origin records the profile chosen by -ds, the raw version string (which
			// can be empty), the file path and the UTF-8 encoding.
			MIRMetadataOrigin mo = generateMetadataOrigin();
			if (_misc_dataSet) {
				mo.setProfileId(ProfileIds.COGNOS_BI_REPORTING__DATASET);
			} else {
				mo.setProfileId(ProfileIds.COGNOS_BI_REPORTING__REPORTSTUDIO);
			}
			model.addMetadataOrigin(mo);
			mo.setFormatName("XML");
			mo.setFormatVersion(versionString);
			mo.setSource(file.getPath());
			mo.setEncoding("UTF-8");

		} catch (MIRException ex) {
			throw ex;
		} finally {
			cleanup();
		}
		return model;
	}

	/**
	 * A connection counts as empty only when it has no connection packages, no connection
	 * classifiers and no connection elements.
	 */
	private boolean isEmptyConnection(MIRStoreConnection conn) {
		return conn.getConnectionPackageCount() == 0 &&
				conn.getConnectionClassifierCount() == 0 &&
				conn.getConnectionElementCount() == 0;
	}

	/**
	 * Deletes empty data and design packages, then empty store connections, and finally clears the
	 * base type cache.
	 */
	private void deleteUnusedObjects() {
		MIRBridgeLib.deleteEmptyDataPackages(model);
		MIRBridgeLib.deleteEmptyDesignPackages(model);

		// Empty connections are collected first and deleted in a second loop, so the model's
		// connection iterator is never modified while it is being walked.
		ArrayList<MIRStoreConnection> emptyConnections = new ArrayList<>();
		for (Iterator<MIRStoreConnection> i = model.getStoreConnectionIterator(); i.hasNext(); ) {
			MIRStoreConnection conn = i.next();
			if (isEmptyConnection(conn)) {
				emptyConnections.add(conn);
			}
		}
		for (MIRStoreConnection conn : emptyConnections) {
			conn.delete();
		}

		baseTypes.clear();
	}

	/**
	 * Clears collections that only matter during one run. The ouds table, the report data stores
	 * and the loaded connections are left as they are.
	 */
	private void cleanup() {

		dataSetToSkip.clear();
		queries.clear();
		reportDataSets.clear();
		prompts.clear();
		unknownObjects.clear();
		unknownQueries.clear();
	}

	/**
	 * Builds the type converter for this report format, which convertCognosTypeToMIR depends on.
	 */
	private void initializeDatatypeMappings() throws MIRException {

		MIRDataStoreVersion storeVersion = new MIRDataStoreVersion("COGNOS RN REPORT STUDIO", 8, 0, 0);
		dataTypeConverter = new MIRDataTypeConverter(storeVersion, "COGNOS RN REPORT STUDIO");
	}

	/**
	 * Returns the shared undefined base type, creating it on first use. Unlike getBaseType, it
	 * attaches a newly created type through addModel rather than model.addType.
	 */
	private MIRBaseType getUndefinedBaseType() {

		final String logicalTypeName = "undefined";
		MIRBaseType bt = baseTypes.get(logicalTypeName);
		if (bt == null) {
			bt = MIRTypeLib.createBaseType(logicalTypeName);
			bt.addModel(model);
			baseTypes.put(logicalTypeName, bt);
		}
		return bt;
	}

	/**
	 * Maps a type name to its logical name and returns the cached base type for it. The first time
	 * a logical name is seen, a base type is created and added to the model.
	 */
	private MIRBaseType getBaseType(String dataType) {

		final String logicalTypeName = MIRBaseTypeList.getLogicalName(dataType);
		MIRBaseType bt = baseTypes.get(logicalTypeName);
		if (bt == null) {
			bt = MIRTypeLib.createBaseType(logicalTypeName);
			model.addType(bt);
			baseTypes.put(logicalTypeName, bt);
		}
		return bt;
	}

	/**
	 * Display names for element tags. They serve as native types and as default names of data sets
	 * and layout items; tags not listed here fall back to their capitalized tag name.
	 */
	private static HashMap<String, String> displayTypeMap = new HashMap<String, String>();

	static {
		displayTypeMap.put(MD.e_BIQuery, "BI Query");
		displayTypeMap.put(MD8.e_query, "Query");
		displayTypeMap.put(MD.e_tabularModel, "Tabular Model");
		displayTypeMap.put(MD8.e_selection, "Selection");
		displayTypeMap.put(MD.e_cube, "Cube");
		displayTypeMap.put(MD.e_summary, "Summary");
		displayTypeMap.put(MD.e_tabularSet, "Tabular Set");
		displayTypeMap.put(MD8.e_queryOperation, "Tabular Set");
		displayTypeMap.put(MD8.e_joinOperation, "Join");
		displayTypeMap.put(MD.e_tabularSQL, "Tabular SQL");
		displayTypeMap.put(MD8.e_sqlQuery, "Tabular SQL");
		displayTypeMap.put(MD8.e_mdxQuery, "MDX Query");
		displayTypeMap.put(MD.e_tabularReference, "Tabular Reference");
		displayTypeMap.put(MD.e_dataItem, "DataItem");
		displayTypeMap.put(MD.e_item, "Item");
		displayTypeMap.put(MD8.e_mdProjectedItem, "MdProjectedItem");
		displayTypeMap.put(MD8.e_queryItem, "QueryItem");
		displayTypeMap.put(MD.e_filter, "Filter");
		displayTypeMap.put(MD8.e_detailFilter, "DetailFilter");
		displayTypeMap.put(MD8.e_summaryFilter, "SummaryFilter");
		displayTypeMap.put(MD.e_linkFilter, "LinkFilter");
		displayTypeMap.put(MD8.e_slicer, "ContextFilter");
		displayTypeMap.put(MD8.e_contextSlice, "ContextFilter");
		displayTypeMap.put(MD8.e_slicerMemberSet, "Slicer");
		displayTypeMap.put(MD.e_detailQuery, "Detail Query");
		displayTypeMap.put(MD.e_linkParameter, "LinkParameter");
		displayTypeMap.put(MD8.e_dataItemMember, "DataItemMember");
		displayTypeMap.put(MD8.e_dataItemCalculatedMember, "DataItemCalculatedMember");
		displayTypeMap.put(MD8.e_dataItemMeasure, "Measure");
		displayTypeMap.put(MD8.e_dataItemCalculatedMeasure, "DataItemCalculatedMeasure");
		displayTypeMap.put(MD8.e_dataItemMemberProperty, "DataItemMemberProperty");
		displayTypeMap.put(MD8.e_dataItemLevelSet, "DataItemLevelSet");
		displayTypeMap.put(MD8.e_dataItemSet, "DataItemSet");
		displayTypeMap.put(MD8.e_dataItemListSummary, "DataItemListSummary");
		displayTypeMap.put(MD8.e_dataItemEdgeSummary, "DataItemEdgeSummary");
		displayTypeMap.put(MD8.e_dataItemNamedSet, "DataItemNamedSet");
		displayTypeMap.put(MD8.e_dataItemSetExpression, "DataItemSetExpression");
		displayTypeMap.put(MD8.e_dataItemHierarchySet, "DataItemHierarchySet");
		displayTypeMap.put(MD8.e_dataItemMemberSet, "Member Set");
		displayTypeMap.put(MD8.e_dataItemChildrenSet, "DataItemChildrenSet");
		displayTypeMap.put(MD8.e_dataItemTuple, "DataItemTuple");
		displayTypeMap.put(MD.e_page, "Page");
		displayTypeMap.put(MD.e_pageBody, "Page Body");
		displayTypeMap.put(MD.e_pageHeader, "Page Header");
		displayTypeMap.put(MD.e_pageFooter, "Page Footer");
		displayTypeMap.put(MD.e_repeater, "Repeater");
		displayTypeMap.put(MD.e_fieldSet, "FieldSet");
		displayTypeMap.put(MD8.e_singleton, "Singleton");
		displayTypeMap.put(MD.e_list, "List");
		displayTypeMap.put(MD.e_crosstab, "Crosstab");
		displayTypeMap.put(MD8.e_crosstabRows, "Crosstab Rows");
		displayTypeMap.put(MD8.e_crosstabColumns, "Crosstab Columns");
		displayTypeMap.put(MD.e_chart, "Chart");
		displayTypeMap.put(MD8.e_combinationChart, "Combination Chart");
		displayTypeMap.put(MD8.e_pieChart, "Pie Chart");
		displayTypeMap.put(MD8.e_paretoChart, "Pareto Chart");
		displayTypeMap.put(MD8.e_scatterChart, "Scatter Chart");
		displayTypeMap.put(MD8.e_polarChart, "Polar Chart");
		displayTypeMap.put(MD8.e_radarChart, "Radar Chart");
		displayTypeMap.put(MD8.e_progressiveChart, "Progressive Chart");
		displayTypeMap.put(MD8.e_combinationChart, "Combination Chart");
		displayTypeMap.put(MD8.e_bubbleChart, "Bubble Chart");
		displayTypeMap.put(MD8.e_threeDCombinationChart, "3-D Combination Chart");
		displayTypeMap.put(MD8.e_threeDScatterChart, "3-D Scatter Chart");
		displayTypeMap.put(MD8.e_gaugeChart, "Gauge Chart");
		displayTypeMap.put(MD8.e_mapChart, "Map");
		displayTypeMap.put(MD8.e_metricsChart, "Metrics Chart");
		displayTypeMap.put(MD8.e_marimekkoChart, "Marimekko Chart");
		displayTypeMap.put(MD8.e_winLossChart, "Win-Loss Chart");
		displayTypeMap.put(MD8.e_v2_bubbleChart, "v2 Bubble Chart");
		displayTypeMap.put(MD8.e_v2_bulletChart, "v2 Bullet Chart");
		displayTypeMap.put(MD8.e_v2_combinationChart, "v2 Combination Chart");
		displayTypeMap.put(MD8.e_v2_gaugeChart, "v2 Gauge Chart");
		displayTypeMap.put(MD8.e_v2_paretoChart, "v2 Pareto Chart");
		displayTypeMap.put(MD8.e_v2_pieChart, "v2 Pie Chart");
		displayTypeMap.put(MD8.e_v2_progressiveChart, "v2 Progressive Chart");
		displayTypeMap.put(MD8.e_v2_scatterChart, "v2 Scatter Chart");
		displayTypeMap.put(MD8.e_v3_areaChart, "v3 Area Chart");
		displayTypeMap.put(MD8.e_v3_barChart, "v3 Bar Chart");
		displayTypeMap.put(MD8.e_v3_columnChart, "v3 Column Chart");
		displayTypeMap.put(MD8.e_v3_lineChart, "v3 Line Chart");
		displayTypeMap.put(MD8.e_v3_pieChart, "v3 Pie Chart");
		displayTypeMap.put(MD8.e_v3_legendChart, "v3 Legend Chart");
		displayTypeMap.put(MD8.e_v3_externalLegendChart, "v3 External Legend Chart");
		displayTypeMap.put(MD.e_image, "Image");
		displayTypeMap.put(MD.e_text, "Text");
		displayTypeMap.put(MD.e_expression, "Expression");
		displayTypeMap.put(MD8.e_textItem, "Text Item");
		displayTypeMap.put(MD8.e_chartTextItem, "Chart Text Item");
		displayTypeMap.put(MD8.e_HTMLItem, "HTML Item");
		displayTypeMap.put(MD8.e_richTextItem, "Rich Text Item");
		displayTypeMap.put(MD8.e_asOfTime, "AsOfTime");
		displayTypeMap.put(MD.e_queryItemRef, "QueryItemRef");
		displayTypeMap.put(MD.e_member, "Mamber");
		displayTypeMap.put(MD.e_chartMember, "ChartMember");
		displayTypeMap.put(MD.e_displayItem, "DisplayItem");
		displayTypeMap.put(MD.e_useItem, "UseItem");
		displayTypeMap.put(MD8.e_chartNode, "Chart Node");
		displayTypeMap.put(MD8.e_chartNodeMember, "Chart Node Member");
		displayTypeMap.put(MD8.e_crosstabNode, "Crosstab Node");
		displayTypeMap.put(MD8.e_crosstabNodeMember, "Crosstab Node Member");
		displayTypeMap.put(MD8.e_crosstabCorner, "Crosstab Corner");
		displayTypeMap.put(MD8.e_crosstabNestedNodes, "Crosstab Nested Nodes");
		displayTypeMap.put(MD8.e_listColumn, "List Column");
		displayTypeMap.put(MD8.e_listColumnTitle, "List Column Title");
		displayTypeMap.put(MD8.e_listColumnBody, "List Column Body");
		displayTypeMap.put(MD8.e_mapRegionLocation, "MapRegionLocation");
		displayTypeMap.put(MD.e_radiusMeasure, "RadiusMeasure");
		displayTypeMap.put(MD.e_xMeasure, "XMeasure");
		displayTypeMap.put(MD.e_yMeasure, "YMeasure");
		displayTypeMap.put(MD8.e_defaultChartMeasure, "DefaultChartMesaure");
		displayTypeMap.put(MD8.e_v2_defaultChartMeasure, "v2_defaultChartMeasure");
		displayTypeMap.put(MD8.e_v3_defaultChartMeasure, "v3_defaultChartMeasure");
		displayTypeMap.put(MD8.e_defaultMeasure, "DefaultMeasure");
		displayTypeMap.put(MD8.e_pointXMeasure, "PointXMeasure");
		displayTypeMap.put(MD8.e_pointYMeasure, "PointYMeasure");
		displayTypeMap.put(MD8.e_bubbleMeasure, "BubbleMeasure");
		displayTypeMap.put(MD8.e_summaryFilterLevel, "summaryFilterLevel");
		displayTypeMap.put(MD8.e_regionMeasure, "RegionMeasure");
		displayTypeMap.put(MD8.e_radialMeasure, "RadialMeasure");
		displayTypeMap.put(MD8.e_targetMeasure, "TargetMeasure");
		displayTypeMap.put(MD8.e_toleranceMeasure, "ToleranceMeasure");
		displayTypeMap.put(MD8.e_customDefaultMeasure, "CustomDefaultMeasure");
		displayTypeMap.put(MD8.e_winLossChartMeasure, "WinLossChartMeasure");
		displayTypeMap.put(MD8.e_angularMeasure, "AngularMeasure");
		displayTypeMap.put(MD8.e_pointZMeasure, "PointZMeasure");
		displayTypeMap.put(MD8.e_pointSizeMeasure, "PointSizeMeasure");
		displayTypeMap.put(MD8.e_pointMeasure, "PointMeasure");
		displayTypeMap.put(MD.e_selectWithSearch, "SelectWithSearch");
		displayTypeMap.put(MD.e_selectValue, "SelectValue");
		displayTypeMap.put(MD.e_overallHeader, "Overall Header");
		displayTypeMap.put(MD.e_listHeader, "List Header");
		displayTypeMap.put(MD.e_groupHeader, "Group Header");
		displayTypeMap.put(MD.e_overallFooter, "Overall Footer");
		displayTypeMap.put(MD.e_listFooter, "List Footer");
		displayTypeMap.put(MD.e_groupFooter, "Group Footer");
		displayTypeMap.put(MD8.e_listGroup, "List Group");
		displayTypeMap.put(MD8.e_chartNestedNodes, "Chart Nested Nodes");
		displayTypeMap.put(MD8.e_repeaterTable, "Repeater Table");
		displayTypeMap.put(MD11.e_modQuery, "Query");
		displayTypeMap.put(MD11.e_modDataItem, "DataItem");
	}

	/**
	 * Looks the tag up in displayTypeMap. Otherwise it returns the tag with a lowercase ASCII
	 * first letter upper-cased, so a tag fooBar becomes FooBar, and a tag starting with any other
	 * character is returned unchanged.
	 */
	private String computeDisplayType(MIRDOMElement element) {

		String nativeType = displayTypeMap.get(element.getTagName());
		if (nativeType == null || nativeType.isEmpty()) {
			nativeType = element.getTagName();
			if (nativeType.charAt(0) >= 'a' && nativeType.charAt(0) <= 'z') {
				nativeType = Character.toUpperCase(nativeType.charAt(0)) + nativeType.substring(1);
			}
		}
		return nativeType;
	}

	/**
	 * An empty name returns null silently. An unknown non-empty name returns null and, when
	 * complainOnMissing is set, logs the missing query once.
	 */
	protected Query findQuery(String name, boolean complainOnMissing) {

		if (name.isEmpty()) {
			return null;
		}
		Query q = queries.get(name);
		if (q == null && complainOnMissing) {
			complainQueryNotFound(name);
		}
		return q;
	}


	/**
	 * Same contract as findQuery, except that an unknown non-empty name is always logged, once per
	 * name.
	 */
	private ReportDataStore findReportDataStore(String name) {

		if (name.isEmpty()) {
			return null;
		}
		ReportDataStore rds = reportDataStores.get(name);
		if (rds == null) {
			complainReportDataStoreNotFound(name);
		}
		return rds;
	}

	/**
	 * Joins the MUN value of every dmMember under contextSliceDefinition/dmMembers with ||:
	 * members A and B give A || B. When either wrapper element is missing, the result is an empty
	 * string.
	 */
	private String getContextFilterExpression(MIRDOMElement contextFilterElement) {

		String expr = "";
		{
			MIRDOMElement contextSliceDefinitionElement = contextFilterElement.getFirstElement(MD8.e_contextSliceDefinition);
			if (contextSliceDefinitionElement == null) {
				return expr;
			}
			MIRDOMElement dmMembersElement = contextSliceDefinitionElement.getFirstElement(MD8.e_dmMembers);
			if (dmMembersElement == null) {
				return expr;
			}
			int nb = dmMembersElement.getElementCount(MD8.e_dmMember);
			for (int i = 0; i < nb; i++) {
				MIRDOMElement dmMemberElement = dmMembersElement.getElement(MD8.e_dmMember, i);
				if (!expr.isEmpty()) {
					expr += " || ";
				}
				expr += dmMemberElement.getFirstElementValue(MD8.e_MUN);
			}
		}
		return expr;
	}

	/**
	 * Runs both passes, and their order matters. Queries must be registered before layouts look
	 * them up by name, and report data stores before visualization controls resolve them. The
	 * report must exist before active variables attach to it, and every query must be finished
	 * before report data sets, prompts and variables are parsed against query attributes.
	 */
	private void processNodes(MIRDOMElement root) throws MIRException {

		theReportPackage = new MIRDesignPackage();
		theReportPackage.setName("Report");
		model.addDesignPackage(theReportPackage);

		theQueryPackage = new MIRDesignPackage();
		theQueryPackage.setName("Queries");
		model.addDesignPackage(theQueryPackage);

		{
			// Either query container tag is accepted, with querySet tried first; only the first
			// container found is processed.
			MIRDOMElement querySetElement = root.getFirstElement(MD.e_querySet);
			if (querySetElement == null) {
				querySetElement = root.getFirstElement(MD8.e_queries);
			}
			if (querySetElement != null) {
				processQueries(querySetElement, null, null);
			}
		}

		{
			// Report data stores only record names at this point; their queries are looked up when
			// a visualization first uses the store.
			MIRDOMElement reportDataStoresElement = root.getFirstElement(MD11.e_reportDataStores);
			if (reportDataStoresElement != null) {
				for (MIRDOMElement reportDataStoreElement : reportDataStoresElement.getElements(MD11.e_reportDataStore)) {
					processReportDataStore(reportDataStoreElement);
				}
			}
		}

		// The report is named after the model, so a reportName element read in run also names the
		// report.
		theReport = new MIRReport();
		theReport.setName(model.getName());
		theReportPackage.addNamespaceElement(theReport);

		{
			// The variable list is accepted under either tag, with variableList tried first.
			MIRDOMElement variableListElement = root.getFirstElement(MD.e_variableList);
			if (variableListElement == null) {
				variableListElement = root.getFirstElement(MD8.e_reportVariables);
			}
			if (variableListElement != null) {
				processVariables(variableListElement);
			}
		}
		
		{
			// Active variables are processed only when appProperties/appVariables contains at
			// least one appVariable.
			MIRDOMElement appPropertiesElement = root.getFirstElement(MD10.e_appProperties);
			if (appPropertiesElement != null) {
				MIRDOMElement appVariablesElement = appPropertiesElement.getFirstElement(MD10.e_appVariables);
				if (appVariablesElement != null) {
					List<MIRDOMElement> appVariableElements = appVariablesElement.getElements(MD10.e_appVariable); 
					if (appVariableElements != null && !appVariableElements.isEmpty()) {
						processActiveVariables(appVariableElements);
					}
										
				}
			}
		}

		{
			// The layout walk starts with no parent item, no prompt, no query and no section, so
			// top-level items are added directly to the report.
			MIRDOMElement layoutListElement = root.getFirstElement(MD.e_layoutList);
			if (layoutListElement == null) {
				layoutListElement = root.getFirstElement(MD8.e_layouts);
			}
			if (layoutListElement != null) {
				processPages(layoutListElement, null, null, "", "");
			}
		}

		// Second pass. Queries come first, because report data sets, prompts and variables resolve
		// their references against finished query data sets.
		finishQueries();

		MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_PARSING_REPORT_EXPRESSIONS.log();
		finishReportDataSets();
		finishPrompts();
		finishVariables();
	}
	
	/**
	 * Undefined native types map straight to undefined; every other type goes through the
	 * converter.
	 */
	private String convertCognosTypeToMIR(String cognosType) {
		if (MIRDataTypeConverter.isUndefined(cognosType)) {
			return "undefined";
		} else {
			return dataTypeConverter.getImportTypeName(cognosType);			
		}
	}

	/**
	 * Builds the Variables data set, whose classifier map both belongs to it and targets it. Each
	 * variable becomes an attribute with a derived type named after its native type. Its
	 * expression is stored as the feature map operation and parsed later by finishVariables.
	 */
	private void processVariables(MIRDOMElement variableListElement) {
		variablesDataSet = new MIRDataSet();
		variablesDataSet.setName("Variables");
		variablesDataSet.setNativeType("Variables");
		theReportPackage.addNamespaceElement(variablesDataSet);
		MIRClassifierMap cm = new MIRClassifierMap();
		variablesDataSet.addClassifierMap(cm);
		cm.addDestinationClassifier(variablesDataSet);
		// Children are filtered by tag, so any other element inside the list is ignored.
		for (int i = 0; i < variableListElement.getElementCount(); i++) {
			MIRDOMElement variableElement = variableListElement.getElement(i);
			if (variableElement.getTagName().equals(MD.e_variable) || variableElement.getTagName().equals(MD8.e_reportVariable)) {
				MIRDataAttribute attr = new MIRDataAttribute();
				attr.setName(variableElement.getAttribute(MD.a_variable_name));
				variablesDataSet.addFeatureUniqueName(attr);
				
				final String cognosType = variableElement.getAttribute(MD.a_variable_type); 
				final String mirType = convertCognosTypeToMIR(cognosType);
				

				MIRDerivedType dt = new MIRDerivedType();
				dt.setName(cognosType);
				dt.setDataType(mirType);
				dt.addDerivedFromConcreteType(getBaseType(mirType));
				model.addType(dt);
				attr.addType(dt);

				// An empty expression child falls back to reportExpression; when both are empty,
				// the operation stays empty.
				String expr = variableElement.getFirstElementValue(MD.e_expression);
				if (expr.isEmpty()) {
					expr = variableElement.getFirstElementValue(MD8.e_reportExpression);
				}
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
				fm.setOperation(expr);
			}
		}
	}
	
	/**
	 * Creates one report data set for app variables, with one attribute per variable. Each
	 * attribute's initial value is the first value in its appVariableValues element, or an empty
	 * string when there is none.
	 */
	private void processActiveVariables(List<MIRDOMElement> appVariableElements) {
		activeVariables = new MIRReportDataSet();
		activeVariables.setName("Active Report Variables");
		activeVariables.setNativeType("Active Report Variables");
		theReport.addClassifier(activeVariables);
		for (MIRDOMElement variableElement : appVariableElements) {
			final String name = variableElement.getAttribute(MD8.a_name);
			MIRDOMElement values = variableElement.getFirstElement(MD10.e_appVariableValues);
			String initialValue = "";
			if (values != null) {
				initialValue = values.getFirstElementValue(MD10.e_appVariableValue); 
			}

			MIRReportAttribute attr = new MIRReportAttribute();
			attr.setName(name);
			attr.setInitialValue(initialValue);
			activeVariables.addFeature(attr);

			// Leave the type as undefined
			attr.addType(getBaseType("undefined"));
		}
	}

	/**
	 * Recursive first pass over the query XML. currentQuery is the query being built, and
	 * currentDataSetParent is the data set that receives items; a branch that creates a data set
	 * makes it the parent of nested elements. The result is the data set created here or, when
	 * none was created, the last non-null result of the children. Item branches return null, so
	 * they never count as data sets.
	 */
	private MIRClassifier processQueries(MIRDOMElement element, Query currentQuery, MIRClassifier currentDataSetParent) {
		MIRClassifier currentDataSet = null;
		MIRClassifier lastDataSet = null;
		String elementName = element.getTagName();

		String nativeType = computeDisplayType(element);

		// A query element starts a new Query, registered by name and given its own design package
		// under Queries. Its children are processed with this query as the current one.
		if (elementName.equals(MD.e_BIQuery) || elementName.equals(MD8.e_query) || elementName.equals(MD11.e_modQuery)) {
			currentQuery = new Query();
			String name = element.getAttribute(MD.a_BIQuery_name);
			if (name.isEmpty()) {
				name = element.getAttribute(MD8.a_name);
			}
			currentQuery.setName(name);
			queries.put(name, currentQuery);

			MIRDesignPackage designPackage = new MIRDesignPackage();
			designPackage.setName(currentQuery.getName());
			designPackage.setNativeType("Query");
			theQueryPackage.addNamespaceElement(designPackage);
			currentQuery.setDesignPackage(designPackage);
		} else if (elementName.equals(MD.e_tabularModel)) {
			// The first tabular model of a query becomes its root. Later ones are recorded as
			// children of the enclosing data set, so finishDataSet handles them after that set.
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				if (currentQuery.getRootTabularDataSet() == null) {
					currentQuery.setRootTabularDataSet(currentDataSet);
				} else {
					getObjectUserData(currentDataSetParent).childTabularSets.add(currentDataSet);
				}
				String name = element.getAttribute(MD.a_tabularModel_name);
				if (name.isEmpty()) {
					currentDataSet.setName(nativeType);
				} else {
					currentDataSet.setName(name);
				}
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				// Each data set gets a classifier map that it owns and that targets it.
				// finishDataSet later hangs sources, operations and attribute links on this map.
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);
			}
		} else if (elementName.equals(MD8.e_selection) || elementName.equals(MD11.e_modDataItems)) {
			if (currentQuery != null) {
				// A join has already made its own set the query root, so a selection adds its
				// items to that set instead of creating a second one.
				if (currentQuery.isJoin()) {
					currentDataSet = currentQuery.getRootTabularDataSet();
				} else {
					currentDataSet = new MIRDataSet();
					currentQuery.setRootTabularDataSet(currentDataSet);
					currentDataSet.setName(currentQuery.getName());
					currentDataSet.setNativeType(nativeType);
					currentQuery.getDesignPackage().addNamespaceElement(currentDataSet);
					MIRClassifierMap cm = new MIRClassifierMap();
					currentDataSet.addDestinationOfClassifierMap(cm);
					currentDataSet.addClassifierMap(cm);
					// A source operation met earlier in document order becomes the selection's
					// input. It is added as a source classifier and finished as a child of the
					// selection.
					MIRDataSet source = currentQuery.getSourceDataSet();
					if (source != null) {
						cm.addSourceClassifier(source);
						getObjectUserData(currentDataSet).childTabularSets.add(source);
					}
				}
			}
		} else if (elementName.equals(MD.e_cubeReference)) {
			if (currentQuery != null) {
				// Only the referenced query name is stored here. finishQuery later swaps in that
				// query's cube and an alias of its root data set.
				currentQuery.setCubeRefQuery(element.getAttribute(MD.a_cubeReference_refQuery));
			}
		} else if (elementName.equals(MD.e_cube)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				currentDataSet.setName(nativeType);
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				// Cube and summary sets are stored on the query, so getQueryClassifierContext can
				// prefer them over the root tabular set.
				currentQuery.setCubeDataSet((MIRDataSet) currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);
			}
		} else if (elementName.equals(MD.e_summary)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				currentDataSet.setName(nativeType);
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				currentQuery.setSummaryDataSet((MIRDataSet) currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);
			}
		} else if (elementName.equals(MD.e_tabularSet) || elementName.equals(MD8.e_queryOperation) || elementName.equals(MD8.e_joinOperation)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				// A set operation placed directly under a source element becomes the query's
				// source data set rather than its root.
				if (element.getParent().getTagName().equals(MD8.e_source)) {
					currentQuery.setSourceDataSet((MIRDataSet) currentDataSet);
				} else {
					if (currentQuery.getRootTabularDataSet() == null) {
						currentQuery.setRootTabularDataSet(currentDataSet);
					}
				}
				String name = element.getAttribute(MD.a_tabularSet_name);
				if (name.isEmpty()) {
					currentDataSet.setName(nativeType);
				} else {
					currentDataSet.setName(name);
				}
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);
				// Plain set operations start with copySourceAttrs set, so finishDataSet copies
				// their attributes from their operands.
				ObjectUserData oud = getObjectUserData(cm);
				oud.copySourceAttrs = true;
				
				if (elementName.equals(MD8.e_joinOperation)) {
					currentQuery.setJoin(true);
					oud.copySourceAttrs = false;
					// When no root exists yet, which means the join sat under a source element,
					// the join becomes the root and the source slot is cleared. Otherwise a
					// previously recorded source set becomes the join's input and is finished as
					// its child.
					if (currentQuery.getRootTabularDataSet() == null) {
						currentQuery.setRootTabularDataSet(currentDataSet);
						currentQuery.setSourceDataSet(null);
					}
					currentDataSet.setName(currentQuery.getName());
					
					MIRDataSet source = currentQuery.getSourceDataSet();
					if (source != null) {
						cm.addSourceClassifier(source);
						getObjectUserData(currentDataSet).childTabularSets.add(source);
					}					
				}

				// The operator comes from setOperator, then from setOperation. It defaults to JOIN
				// for joins and to UNION otherwise.
				String unionOperator = element.getAttribute(MD.a_tabularSet_setOperator);
				if (unionOperator.isEmpty()) {
					unionOperator = element.getAttribute(MD8.a_setOperation);
				}
				if (unionOperator.isEmpty()) {
					if (elementName.equals(MD8.e_joinOperation)) {
						unionOperator = "JOIN";
					} else
						unionOperator = "UNION";
				}

				oud.unionOperator = unionOperator;
				// Query operations doing UNION or INTERSECT are marked as intermediate;
				// removeIntermediateUnionDataSets bypasses and deletes them at the end.
				if (elementName.equals(MD8.e_queryOperation) && 
					(unionOperator.equals("UNION") || unionOperator.equals("INTERSECT"))) {
					dataSetToSkip.add(currentDataSet);
				}

				// Sub data sets feed this set; remember the left and right operands
				for (int i = 0; i < element.getElementCount(); i++) {
					MIRDOMElement subelement = element.getElement(i);
					MIRClassifier cls = processQueries(subelement, currentQuery, currentDataSet);
					if (cls != null) {
						cls.addSourceOfClassifierMap(cm);
						// Only the first child tagged left is kept as the left operand, while each
						// child tagged right replaces the previous right operand.
						if (oud.left == null && subelement.getTagName().equals("left")) {
							oud.left = cls;
						} else if (subelement.getTagName().equals("right")) {
							oud.right = cls;
						}
					}
				}
				// When no child data set was tagged left or right, the operand names are read from
				// queryRef elements instead.
				if ((elementName.equals(MD8.e_queryOperation) || elementName.equals(MD8.e_joinOperation))
						&& oud.left == null && oud.right == null) {
					harvestUnionQueryRefs(element, oud);
				}
				// Returning here skips the generic child loop at the end of the method, because
				// the children were already processed above.
				return currentDataSet;
			}
		} else if (elementName.equals(MD.e_tabularSQL) || elementName.equals(MD8.e_sqlQuery)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();

				String name = element.getAttribute(MD.a_tabularSQL_name);
				if (name.isEmpty()) {
					currentDataSet.setName(nativeType);
				} else {
					currentDataSet.setName(name);
				}
				if (element.getParent().getTagName().equals(MD8.e_source)) {
					currentQuery.setSourceDataSet((MIRDataSet) currentDataSet);
				} else {
					if (currentQuery.getRootTabularDataSet() == null) {
						currentQuery.setRootTabularDataSet(currentDataSet);
					}
				}
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);

				String sql = element.getFirstElementValue(MD.e_SQL);
				if (sql.isEmpty()) {
					sql = element.getFirstElementValue(MD8.e_sqlText);
				}
				cm.setOperation(sql);

				String syntax = element.getAttribute(MD.a_SQL_syntax);
				if (syntax.isEmpty()) {
					syntax = element.getAttribute(MD8.a_type);
				}
				if (syntax.isEmpty()) {
					syntax = "native";
				}
                getObjectUserData(currentDataSet).connectionName = element.getAttribute(MD8.a_dataSource);

				cm.setDescription(syntax);
			}
		} else if (elementName.equals(MD8.e_mdxQuery)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();

				currentDataSet.setName(element.getAttribute(MD.a_tabularSQL_name));
				if (element.getParent().getTagName().equals(MD8.e_source)) {
					currentQuery.setSourceDataSet((MIRDataSet) currentDataSet);
				}
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				
				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);

				String mdx = element.getFirstElementValue(MD8.e_mdxText);
				cm.setOperation(mdx);
                getObjectUserData(currentDataSet).connectionName = element.getAttribute(MD8.a_dataSource);
			}
		} else if (elementName.equals(MD.e_tabularReference)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				
				currentDataSet.setName(nativeType);
				currentDataSet.setNativeType(nativeType);
				if (!element.getAttribute(MD.a_tabularReference_alias).isEmpty()) {
					currentDataSet.setName(element.getAttribute(MD.a_tabularReference_alias));
				}
				if (currentQuery.getRootTabularDataSet() == null) {
					currentQuery.setRootTabularDataSet(currentDataSet);
				}
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				MIRClassifierMap cm = new MIRClassifierMap();
				cm.addDestinationClassifier(currentDataSet);
				currentDataSet.addClassifierMap(cm);
				ObjectUserData oud = getObjectUserData(cm);
				oud.refQuery = element.getAttribute(MD.a_tabularReference_refQuery);
				
				getObjectUserData(currentDataSetParent).childTabularSets.add(currentDataSet);				
				oud.copySourceAttrs = true;
			}
		} else if (elementName.equals(MD8.e_queryRef)) {
			if (currentDataSetParent != null) {
				final String refQueryName = element.getAttribute(MD8.a_refQuery);
				getObjectUserData(currentDataSetParent.getDestinationOfClassifierMap()).refQueries.add(refQueryName);
			}
		} else if (elementName.equals(MD.e_dataItem)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD.a_dataItem_name);
				String label = element.getAttribute(MD8.a_label);
				MIRDataAttribute dataAttr = new MIRDataAttribute();
				dataAttr.setPosition((short)currentDataSetParent.getFeatureCount());
				dataAttr.setName(label.isEmpty()? name: label);
				dataAttr.setPhysicalName(name);
				dataAttr.addType(getUndefinedBaseType());
				dataAttr.setNativeType(nativeType);
				setNativeId(dataAttr, currentQuery, currentDataSetParent, name);
				currentDataSetParent.addFeatureUniqueName(dataAttr);
				
				// Items inside a fact list are marked as facts with usage 1.
				if (element.getParent().getTagName().equals(MD.e_factList)) {
					dataAttr.setNativeType("FactDataItem");
					dataAttr.setUsage((byte) 1);
				}
				// A per-item map is prepared only while the parent's map has no operation, such as
				// the SQL or MDX text stored on those sets.
				if (currentDataSetParent.getDestinationOfClassifierMap().getOperation().isEmpty()) {
					MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(dataAttr, true);
					fm.setPosition(dataAttr.getPosition());
					ObjectUserData oud = getObjectUserData(fm);
					String aggregate = element.getAttribute(MD.a_dataItem_aggregate);
					String expression = element.getFirstElementValue(MD.e_expression);
					// The aggregate keywords none, calculated, automatic, true and false are
					// ignored. Any other value wraps the expression later, so aggregate total with
					// expression [Sales] becomes total([Sales]).
					if (!aggregate.isEmpty() && !aggregate.equals("none") && !aggregate.equals("calculated")
							&& !aggregate.equals("automatic")
							&& !aggregate.equals("true")
							&& !aggregate.equals("false")) {
						oud.aggregate = aggregate;
					}
					oud.expression = expression;
				}
			}
			return null;
		} else if (elementName.equals(MD8.e_dataItemCustomGroup)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD8.a_name);
				String label = element.getAttribute(MD8.a_label);
				MIRDataAttribute dataAttr = new MIRDataAttribute();
				dataAttr.setPosition((short)currentDataSetParent.getFeatureCount());
				dataAttr.setName(label.isEmpty()? name: label);
				dataAttr.setPhysicalName(name);
				dataAttr.setNativeType(nativeType);
				currentDataSetParent.addFeatureUniqueName(dataAttr);

				String nativeDataType = element.getAttribute(MD8.a_dataType);
				String mirDataType = convertCognosTypeToMIR(nativeDataType);
				dataAttr.addType(getBaseType(mirDataType));

				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(dataAttr, true);
				fm.setPosition(dataAttr.getPosition());
				ObjectUserData oud = getObjectUserData(fm);
				oud.refItem = element.getAttribute(MD8.a_refDataItem);
			}
			return null;
		} else if (elementName.equals(MD.e_item)) {
			if (currentDataSetParent != null) {
				String refItem = element.getAttribute(MD.a_item_refItem);
				String alias = element.getAttribute(MD.a_item_alias);
				String refDataItem = element.getAttribute(MD.a_item_refItem);
				String label = element.getAttribute(MD8.a_label);
				String name = alias.isEmpty() ? refItem : alias;
				if (getFeatureByPhysicalName(currentDataSetParent, name) == null) {
					MIRDataAttribute attr = new MIRDataAttribute();
					attr.setPosition((short)currentDataSetParent.getFeatureCount());
					attr.setName(label.isEmpty()? name: label);
					attr.setPhysicalName(name);
					attr.setNativeType(nativeType);
					attr.addType(getUndefinedBaseType());
					currentDataSetParent.addFeatureUniqueName(attr);

					if (element.getParent().getTagName().equals(MD.e_factList)) {
						attr.setNativeType("Fact");
						attr.setUsage((byte) 1);
					}
					// A key item gets usage 2, which overrides the fact usage set just above.
					if (element.getAttribute(MD.a_item_key).equals("true")) {
						attr.setUsage((byte) 2);
					}

					MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
					fm.setPosition(attr.getPosition());
					ObjectUserData oud = getObjectUserData(fm);
					oud.refItem = refDataItem;
					String aggregate = element.getAttribute(MD.a_item_aggregate);
					if (!aggregate.isEmpty() && !aggregate.equals("none") && !aggregate.equals("calculated")
							&& !aggregate.equals("automatic")
							&& !aggregate.equals("true")
							&& !aggregate.equals("false")) {
						oud.aggregate = aggregate;
					}
				}
			}
			return null;
		} else if (elementName.equals(MD8.e_mdProjectedItem)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD8.a_name);
				String label = element.getAttribute(MD8.a_label);
				if (getFeatureByPhysicalName(currentDataSetParent, name) == null) {
					MIRDataAttribute attr = new MIRDataAttribute();
					attr.setPosition((short)currentDataSetParent.getFeatureCount());
					attr.setName(label.isEmpty()? name: label);
					attr.setPhysicalName(name);
					attr.addType(getUndefinedBaseType());
					currentDataSetParent.addFeatureUniqueName(attr);
					attr.setNativeType(nativeType);
				}
			}
		} else if (elementName.equals(MD8.e_queryItem)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD8.a_name);
				String label = element.getAttribute(MD8.a_label);
				if (getFeatureByPhysicalName(currentDataSetParent, name) == null) {
					MIRDataAttribute attr = new MIRDataAttribute();
					attr.setPosition((short)currentDataSetParent.getFeatureCount());
					attr.setName(label.isEmpty()? name: label);
					attr.setPhysicalName(name);
					attr.addType(getUndefinedBaseType());
					currentDataSetParent.addFeatureUniqueName(attr);
					attr.setNativeType(nativeType);

					MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
					fm.setPosition(attr.getPosition());
				}
			}
		} else if (elementName.equals(MD.e_filter) || elementName.equals(MD8.e_detailFilter) || elementName.equals(MD8.e_summaryFilter) || elementName.equals(MD8.e_joinFilter)) {
			if (currentDataSetParent == null && currentQuery != null) {
				currentDataSetParent = currentQuery.getRootTabularDataSet();
			}
			if (currentDataSetParent != null) {
				MIRCondition attr = new MIRCondition();
				attr.setName(nativeType);
				attr.setNativeType(nativeType);
				attr.setPosition((short)(1000+currentDataSetParent.getFeatureCount()));
				currentDataSetParent.addFeatureUniqueName(attr, '_');

				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
				
				MIRDOMElement condition = element.getFirstElement(MD.e_condition);
				MIRDOMElement expression = element.getFirstElement(MD8.e_filterExpression);
				MIRDOMElement definition = element.getFirstElement(MD10.e_filterDefinition);
				if (condition != null) {
					fm.setOperation(condition.getValue());
				} else if (expression != null) {
					fm.setOperation(expression.getValue());
				} else if (definition != null) {
					// For a filterDefinition, processFilterElement builds the text and collects
					// the referenced features together, and those features are linked directly to
					// the condition's map.
					StringBuffer expr = new StringBuffer();
					List<MIRFeature> sourceFeatures = new ArrayList<MIRFeature>();
					for (int i = 0; i < definition.getElementCount(); i++) {
						MIRDOMElement filterExpressionElement = definition.getElement(i);
						processFilterElement(filterExpressionElement, currentDataSetParent, expr, sourceFeatures);
					}
					for (MIRFeature sourceFeature : sourceFeatures) {
						MIRBridgeLib.addSourceFeature(fm, sourceFeature);
					}
					fm.setOperation(expr.toString());
				}
				
				fm.setPosition(attr.getPosition());
				ObjectUserData oud = getObjectUserData(fm);
				// The final filter text is also kept in the record as the condition's expression.
				oud.expression = fm.getOperation();
			}
		} else if (elementName.equals(MD8.e_slicerMemberSet)) {
			if (currentDataSetParent == null && currentQuery != null) {
				currentDataSetParent = currentQuery.getRootTabularDataSet();
			}
			processSliceObject(nativeType, currentDataSetParent, element.getValue());
		} else if (elementName.equals(MD8.e_contextSlice)) {
			if (currentDataSetParent == null && currentQuery != null) {
				currentDataSetParent = currentQuery.getRootTabularDataSet();
			}
			processSliceObject(nativeType, currentDataSetParent, getContextFilterExpression(element));
		} else if (elementName.equals(MD.e_linkFilter)) {
			if (currentDataSetParent != null) {
				MIRCondition attr = new MIRCondition();
				attr.setName(nativeType);
				attr.setNativeType(nativeType);
				attr.setPosition((short)(1000+currentDataSetParent.getFeatureCount()));
				currentDataSetParent.addFeatureUniqueName(attr, '_');
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
				String expr = element.getFirstElementValue(MD.e_condition);
				fm.setOperation(expr);
				fm.setPosition(attr.getPosition());
				ObjectUserData oud = getObjectUserData(fm);
				oud.expression = element.getFirstElementValue(MD.e_condition);
			}
		} else if (elementName.equals(MD.e_detailQuery)) {
			if (currentQuery != null) {
				currentDataSet = new MIRDataSet();
				currentDataSet.setName(nativeType);
				if (!element.getAttribute(MD.a_detailQuery_alias).isEmpty()) {
					currentDataSet.setName(element.getAttribute(MD.a_detailQuery_alias));
				}
				currentDataSet.setNativeType(nativeType);
				currentQuery.getDesignPackage().addNamespaceElementUniqueName(currentDataSet);
				currentQuery.addDetailDataSets(currentDataSet);

				MIRClassifierMap cm = new MIRClassifierMap();
				currentDataSet.addDestinationOfClassifierMap(cm);
				currentDataSet.addClassifierMap(cm);
				ObjectUserData oud = getObjectUserData(cm);
				oud.refQuery = element.getAttribute(MD.a_detailQuery_refQuery);
			}
		} else if (elementName.equals(MD.e_linkParameter)) {
			if (currentDataSetParent != null) {
				MIRCondition attr = new MIRCondition();
				attr.setName(nativeType);
				attr.setNativeType(nativeType);
				attr.setPosition((short)(1000+currentDataSetParent.getFeatureCount()));
				currentDataSetParent.addFeatureUniqueName(attr, '_');
				
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
				fm.setPosition(attr.getPosition());
				ObjectUserData oud = getObjectUserData(fm);
				oud.refItem = element.getAttribute(MD.a_linkParameter_refItem);
				oud.refParam = element.getAttribute(MD.a_linkParameter_parameter);
			}
		} else if (elementName.equals(MD8.e_dataItemListSummary)	|| 
					elementName.equals(MD8.e_dataItemEdgeSummary) ||
					elementName.equals(MD8.e_dataItemDimensionalEdgeSummary) ||
					elementName.equals(MD8.e_dataItem)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD.a_dataItem_name);
				String label = element.getAttribute(MD8.a_label);
				String refDataItem = element.getAttribute(MD8.a_refDataItem);
				MIRDataAttribute attr = new MIRDataAttribute();
				attr.setPosition((short)currentDataSetParent.getFeatureCount());
				attr.setName(label.isEmpty()? name: label);
				attr.setPhysicalName(name);
				currentDataSetParent.addFeatureUniqueName(attr);
				attr.addType(getUndefinedBaseType());
				attr.setNativeType(nativeType);
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
				fm.setPosition(attr.getPosition());
				ObjectUserData oud = getObjectUserData(fm);
				oud.refItem = refDataItem;
				String aggregate = element.getAttribute(MD8.a_aggregateMethod);
				if (!aggregate.isEmpty() && !aggregate.equals("none") && !aggregate.equals("calculated")
						&& !aggregate.equals("automatic")
						&& !aggregate.equals("true")
						&& !aggregate.equals("false")) {
					oud.aggregate = aggregate;
				}
			}
			return null;
		} else if (elementName.equals(MD8.e_dataItemMember) ||
				elementName.equals(MD8.e_dataItemCalculatedMember) ||
				elementName.equals(MD8.e_dataItemMeasure) ||
				elementName.equals(MD8.e_dataItemCalculatedMeasure) ||
				elementName.equals(MD8.e_dataItemMemberProperty) ||
				elementName.equals(MD8.e_dataItemLevelSet) ||
				elementName.equals(MD8.e_dataItemHierarchySet) ||
				elementName.equals(MD8.e_dataItemTuple) ||
				elementName.equals(MD8.e_dataItemMemberSet) ||
				elementName.equals(MD8.e_dataItemChildrenSet) ||
				elementName.equals(MD8.e_dataItemSet) ||
				elementName.equals(MD8.e_dataItemNamedSet) ||
				elementName.equals(MD8.e_dataItemSetExpression)
				) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD.a_dataItem_name);
				String label = element.getAttribute(MD8.a_label);
				MIRDataAttribute attr = new MIRDataAttribute();
				attr.setPosition((short)currentDataSetParent.getFeatureCount());
				attr.setName(label.isEmpty()? name: label);
				attr.setPhysicalName(name);
				currentDataSetParent.addFeatureUniqueName(attr);
				attr.addType(getUndefinedBaseType());
				attr.setNativeType(nativeType);
				setNativeId(attr, currentQuery, currentDataSetParent, name);
				if (elementName.equals(MD8.e_dataItemCalculatedMeasure) || elementName.equals(MD8.e_dataItemMeasure)) {
					attr.setUsage((byte) 1);
				}
				
				if (currentDataSetParent.getDestinationOfClassifierMap().getOperation().isEmpty()) {
					MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
					fm.setPosition(attr.getPosition());
					ObjectUserData oud = getObjectUserData(fm);
									
					String expression = element.getFirstElementValue(MD.e_expression);
					MIRDOMElement member = element.getFirstElement(MD8.e_dmMember);
					MIRDOMElement memberProperty = element.getFirstElement(MD8.e_dmMemberProperty);
					MIRDOMElement level = element.getFirstElement(MD8.e_dmLevel);
					MIRDOMElement hierarchy = element.getFirstElement(MD8.e_dmHierarchy);
					MIRDOMElement tuple = element.getFirstElement(MD8.e_dmTuple);
					
					if (expression.isEmpty() && member != null) {
						expression = member.getFirstElementValue(MD8.e_MUN);
					}
					if (expression.isEmpty() && memberProperty != null) {
						expression = memberProperty.getFirstElementValue(MD8.e_MPUN);
					}
					
					// A tuple uses only its first two parts: parts A, B and C give tuple(A, B). A
					// tuple with no parts still gives tuple(), which is non-empty and so stops the
					// search for level and hierarchy names.
					if (expression.isEmpty() && tuple != null) {
						List<String> subExpressions = new ArrayList<>();
						
						for (MIRDOMElement tuplePart : tuple.getElements(MD8.e_dmTuplePart)) {
							MIRDOMElement mem = tuplePart.getFirstElement(MD8.e_dmMember);
							String mun = mem.getFirstElementValue(MD8.e_MUN);
							subExpressions.add(mun);
						}
						expression = "tuple(";
						if (subExpressions.size() >= 1) {
							expression += subExpressions.get(0);
							if (subExpressions.size() >= 2) {
								expression += ", ";
								expression += subExpressions.get(1);								
							}
						}
						expression += ")";
					}
					if (expression.isEmpty() && level != null) {
						expression = level.getFirstElementValue(MD8.e_LUN);
					}
					if (expression.isEmpty() && hierarchy != null) {
						expression = hierarchy.getFirstElementValue(MD8.e_HUN);
					}					
					oud.expression = expression;
				}
			}
			return null;
		} else if (elementName.equals(MD11.e_modDataItem)) {
			if (currentDataSetParent != null) {
				String name = element.getAttribute(MD.a_dataItem_name);
				String refModelItem = "";
				MIRDOMElement definition = element.getFirstElement(MD11.e_modDefinition);
				if (definition != null) {
					MIRDOMElement attr = definition.getFirstElement(MD11.e_modAttribute);
					if (attr != null) {
						refModelItem = attr.getAttribute(MD11.a_refModelItem);
					}
				}
				MIRDataAttribute dataAttr = new MIRDataAttribute();
				dataAttr.setPosition((short)currentDataSetParent.getFeatureCount());
				dataAttr.setName(name);
				currentDataSetParent.addFeatureUniqueName(dataAttr);
				dataAttr.addType(getUndefinedBaseType());
				dataAttr.setNativeType(nativeType);
				setNativeId(dataAttr, currentQuery, currentDataSetParent, name);
				
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(dataAttr, true);
				ObjectUserData oud = getObjectUserData(fm);
				oud.refModuleItem = refModelItem;
				
			}
		} 

		// Generic recursion. Nested elements receive the data set created here as their parent, or
		// inherit this element's parent when none was created.
		for (int i = 0; i < element.getElementCount(); i++) {
			MIRDOMElement subelement = element.getElement(i);
			MIRClassifier cls = processQueries(subelement, currentQuery, currentDataSet != null ? currentDataSet : currentDataSetParent);
			if (cls != null) {
				lastDataSet = cls;
			}
		}
		// Returns the created data set, or else the last data set produced by a child, so a
		// wrapper element can pass its operand up to a set operation.
		if (currentDataSet == null) {
			return lastDataSet;
		}
		return currentDataSet;
	}

	/**
	 * Only attributes placed directly on the query root get a native id: item Revenue in query Q1
	 * gets [Report].[Q1].[Revenue].
	 */
	private void setNativeId(MIRFeature attr, Query currentQuery, MIRClassifier currentDataSetParent, String name) {
		String queryName = currentQuery.getName();
		if (currentDataSetParent == currentQuery.getRootTabularDataSet()) {
			attr.setNativeId("[Report].[" + queryName + "].[" + name + "]");
		}
	}

	/**
	 * Builds a report table for a list and walks its parts in a fixed order: page and list
	 * headers, group header, columns, groups, group footer, list footer and page footer.
	 * processPages handles each part with the table as parent.
	 */
	private void processList(MIRDOMElement listElement, MIRReportItem currentReportItemParent, String refQuery, String section) {
		MIRReportTable section_element;
		String section_name = listElement.getAttribute(MD8.a_name);
		section_element = new MIRReportTable();
		// An unnamed list is called List.
		if (section_name.isEmpty()) {
			section_name = "List";
		}
		section_element.setName(section_name);
		section_element.setNativeType(computeDisplayType(listElement));
		if (!section.isEmpty() && section_element.getName().isEmpty()) {
			section_element.setName(section);
		}
		// A refQuery on the list replaces the inherited query for everything inside the list.
		String ref_query = listElement.getAttribute(MD.a_page_refQuery);
		if (!ref_query.isEmpty()) {
			refQuery = ref_query;
		}
		// A top-level list takes the next report item position.
		if (currentReportItemParent != null) {
			addChildReportItem(currentReportItemParent, section_element);
		} else {
			section_element.setPosition((short)theReport.getReportItemCount());
			theReport.addReportItem(section_element);
		}
		MIRReportTable table = section_element;
		
		{
			MIRDOMElement e;
			e = listElement.getFirstElement(MD.e_overallHeader);
			if (e == null) {
				e = listElement.getFirstElement(MD8.e_listPageHeader);
			}
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD.e_listHeader);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD.e_groupHeader);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
		}
		
		{
			MIRDOMElement listColumnTitlesElement = listElement.getFirstElement(MD.e_listColumnTitles);
			MIRDOMElement listColumnsElement = listElement.getFirstElement(MD.e_listColumns);
			if (listColumnsElement != null) {
				// Column i takes its section label from title column i, using the text whose
				// language key equals textLanguage. When several texts match, the last one wins;
				// without a match the label stays empty.
				for (int i = 0; i < listColumnsElement.getElementCount(); i++) {
					MIRDOMElement listsubelement = listColumnsElement.getElement(i);
					String sublabel = "";
					// Find matching title column
					if (listColumnTitlesElement != null) {
						if (listColumnTitlesElement.getElementCount() > i) {
							MIRDOMElement titleCol = listColumnTitlesElement.getElement(i);
							MIRDOMElement titleTextItemElement = titleCol.getFirstElement(MD.e_textItem);
							if (titleTextItemElement != null) {
								for (int j = 0; j < titleTextItemElement.getElementCount(MD.e_text); j++) {
									MIRDOMElement titleTextElement = titleTextItemElement.getElement(MD.e_text, j);
									if (titleTextElement.getAttribute(MD.a_text_refVariableValue).equals(textLanguage)) {
										sublabel = titleTextElement.getValue();
									}
								}
							}
						}
					}
					processPages(listsubelement, table, null, refQuery, sublabel);
				}
			}
		}
		
		{
			MIRDOMElement e;
			e = listElement.getFirstElement(MD8.e_listGroups);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD8.e_listOverallGroup);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD.e_groupFooter);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD.e_listFooter);
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
			e = listElement.getFirstElement(MD.e_overallFooter);
			if (e == null) {
				e = listElement.getFirstElement(MD8.e_listPageFooter);
			}
			if (e != null) {
				processPages(e, table, null, refQuery, section);
			}
		}
	}

	/**
	 * Finds or creates the report data set of the query (named Expressions when no query is
	 * given), then a report attribute, and wraps the attribute in a field. Item Revenue gives
	 * operation [Revenue], parameter p gives ?p?, and otherwise the alias text is used as the
	 * operation. A null parent returns no field, although the report data set is still created.
	 */
	private MIRReportField createReportField(MIRReportItem parent, String refQuery, String refItem, String refParam, String alias, String sectionName, byte usage) {
		MIRReportAttribute ra = null;
		MIRReportDataSet rds = null;
		if (refQuery.isEmpty()) {
			rds = createReportDataSet("Expressions", null);
		} else {
			rds = createReportDataSet(refQuery, findQuery(refQuery, true));
		}
		MIRReportField ref = null;
		if (parent != null) {
			String refName;
			String operation = "";
			if (!refItem.isEmpty()) {
				refName = refItem;
				operation = "[" + refItem + "]";
				MIRDataAttribute attr = null;
				Query query = null;
				if (!refQuery.isEmpty()) {
					query = findQuery(refQuery, true);
				}
				// When the query's context set has an attribute with that physical name, the
				// attribute's display name replaces the raw reference as the field name.
				MIRClassifier context = getQueryClassifierContext(query);
				if (context != null) {
					attr = (MIRDataAttribute) getFeatureByPhysicalName(context, refItem);
				}
				if (attr != null) {
					refName = attr.getName();
				}
			} else if (!refParam.isEmpty()) {
				refName = refParam;
				operation = "?" + refParam + "?";
			} else {
				refName = alias;
				operation = alias;
			}
			ra = createReportAttribute(rds, refName, usage, operation);
			
			ref = new MIRReportField();
			// A field inside a named section is left unnamed here; processPages names it after the
			// section.
			if (sectionName.isEmpty()) {
				ref.setName(refName);
			}
			ref.addFeature(ra);
		}
		return ref;
	}

	/**
	 * Builds a field with the caller's name around an existing feature; the visualization and app
	 * control builders use it.
	 */
	private MIRReportField createReportField(String name, MIRFeature feature) {
		MIRReportField field = new MIRReportField();
		field.setName(name);
		field.addFeature(feature);
		return field;
	}

	/**
	 * Picks the data set that report references resolve against: the summary set when present,
	 * otherwise the cube set, otherwise the root tabular set. A null query gives null.
	 */
	private MIRClassifier getQueryClassifierContext(Query query) {
		MIRClassifier context = null;
		if (query != null) {
			MIRDataSet summaryDataSet = query.getSummaryDataSet();
			if (summaryDataSet != null) {
				context = summaryDataSet;
			} else {
				MIRDataSet cubeDataSet = query.getCubeDataSet();
				if (cubeDataSet != null) {
					context = query.getCubeDataSet();
				} else {
					MIRClassifier rootDataSet = query.getRootTabularDataSet();
					if (rootDataSet != null) {
						context = query.getRootTabularDataSet();
					}
				}
			}
		}
		return context;		
	}

	/**
	 * Reuses a report classifier of element type 122 with the same name. Otherwise it creates a
	 * report data set, registers it for finishReportDataSets and records the query on the set's
	 * own classifier map. A reused set keeps the query recorded when it was first created.
	 */
	private MIRReportDataSet createReportDataSet(String refQuery, Query query) {
		MIRReportDataSet rds = null;
		for (Iterator<MIRClassifier> i = theReport.getClassifierIterator(); i.hasNext(); ) {
			MIRClassifier cls = i.next();
			if (cls.getElementType() == 122) {
				if (cls.getName().equals(refQuery)) {
					rds = (MIRReportDataSet)cls;
					break;
				}
			}
		}
		if (rds == null) {
			rds = new MIRReportDataSet();
			rds.setName(refQuery);
			theReport.addClassifier(rds);
			reportDataSets.add(rds);
			MIRClassifierMap cm = new MIRClassifierMap();
			rds.addDestinationOfClassifierMap(cm);
			rds.addClassifierMap(cm);
			ObjectUserData oud = getObjectUserData(cm);
			oud.reportDataSetQuery = query;
		}
		return rds;
	}

	/**
	 * Reuses an attribute with the same physical name, compared without regard to case. The
	 * operation is set only on creation, while a non-zero usage always overwrites, so calls with
	 * usage 0 and then 1 leave usage 1.
	 */
	private MIRReportAttribute createReportAttribute(MIRReportDataSet rds, String attributeName, byte usage, String operation) {
		MIRReportAttribute attr = (MIRReportAttribute) getFeatureByPhysicalName(rds, attributeName);
		if (attr == null) {
			attr = new MIRReportAttribute();
			attr.setName(attributeName);
			attr.setUsage(usage);
			rds.addFeatureUniqueName(attr);
			MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
			fm.setOperation(operation);
		}
		if (usage != 0) {
			attr.setUsage(usage);
		}
		return attr;
	}


	/**
	 * Turns the element text into an expression field; empty text produces no item.
	 */
	private MIRReportItem processTextExpression(MIRDOMElement expressionElement, MIRReportItem currentReportItemParent, String refQuery, String section) {
		MIRReportItem currentReportItem = null;
		String expressionText = expressionElement.getValue();
		if (!expressionText.isEmpty()) {
			currentReportItem = createReportField(currentReportItemParent, refQuery, "", "", expressionText, section, (byte) 0);
		}
		return currentReportItem;
	}


	/**
	 * References whose content is label are skipped. Otherwise the item name comes from refMember,
	 * then refItem, then refDataItem, and the given usage is passed on to the field.
	 */
	private MIRReportItem processQueryItemRef(MIRDOMElement element, MIRReportItem currentReportItemParent, String refQuery, String section, byte usage) {
		MIRReportItem current_element = null;
		if (element.getAttribute(MD.a_queryItemRef_content).equals("label")) {
			//not important
		} else {
			String refItem = element.getAttribute(MD.a_member_refMember);
			if (refItem.isEmpty()) {
				refItem = element.getAttribute(MD.a_queryItemRef_refItem);
			}
			if (refItem.isEmpty()) {
				refItem = element.getAttribute(MD8.a_refDataItem);
			}
			current_element = createReportField(currentReportItemParent, refQuery, refItem, "", "", section, usage);
		}
		return current_element;
	}

	/**
	 * Recursive layout walk. An element may produce a report item, which becomes the parent of its
	 * children. refQuery and section pass downward, and a prompt created by a select control is
	 * passed down so nested use items can bind to it.
	 */
	private void processPages(MIRDOMElement layoutElement, MIRReportItem parent, MIRPromptAnswer currentPrompt, String refQuery, String section) {
		MIRReportItem currentObjectElement = parent;
		String layoutTagName = layoutElement.getTagName();
		String nativeType = computeDisplayType(layoutElement);
		String layoutName = layoutElement.getAttribute(MD.a_page_name);
		MIRReportItem current_element = null;
		// An element's own refQuery replaces the inherited one for the element and all its
		// descendants.
		String ref_query = layoutElement.getAttribute(MD.a_page_refQuery);
		if (!ref_query.isEmpty()) {
			refQuery = ref_query;
		}

		// Page parts get fixed positions: header 0, body 1 and footer 2.
		if (layoutTagName.equals(MD.e_page)) {
			current_element = new MIRReportPage();
		} else if (layoutTagName.equals(MD.e_pageBody)) {
			current_element = new MIRReportPageBody();
			current_element.setPosition((short)1);
		} else if (layoutTagName.equals(MD.e_pageHeader)) {
			current_element = new MIRReportPageHeader();
			current_element.setPosition((short)0);
		} else if (layoutTagName.equals(MD.e_pageFooter)) {
			current_element = new MIRReportPageFooter();
			current_element.setPosition((short)2);
		} else if (layoutTagName.equals(MD.e_table) || layoutTagName.equals(MD.e_repeater) || layoutTagName.equals(MD.e_fieldSet) || layoutTagName.equals(MD8.e_singleton) || layoutTagName.equals(MD8.e_repeaterTable)) {
			// Container elements become rectangles only when they have children. A table directly
			// inside an item of type 130 or 129 creates no rectangle, so its content nests under
			// that parent.
			boolean isChild = false;
			if (currentObjectElement.getElementType() == 130 ||
				currentObjectElement.getElementType() == 129) {
				isChild = true;
			}
			if (layoutElement.getElementCount() > 0 && (!layoutTagName.equals(MD.e_table) || !isChild)) {
				current_element = new MIRReportRectangle();
			}
		} else if (layoutTagName.equals(MD.e_list)) {
			// Lists are handled entirely by processList, so the generic child loop is skipped for
			// them.
			processList(layoutElement, currentObjectElement, refQuery, section);
			return;
		} else if (layoutTagName.equals(MD.e_crosstab)) {
			current_element = new MIRReportMatrix();
		} else if (layoutTagName.equals(MD8.e_crosstabCorner) || 
					layoutTagName.equals(MD8.e_crosstabRows) || 
					layoutTagName.equals(MD8.e_crosstabColumns) || 
					layoutTagName.equals(MD8.e_pies) || 
					layoutTagName.equals(MD8.e_pieSlices) ||  
					layoutTagName.equals(MD8.e_radialClusters) || 
					layoutTagName.equals(MD8.e_points) || 
					layoutTagName.equals(MD8.e_progressiveBars) ||
					layoutTagName.equals(MD8.e_bar) || 
					layoutTagName.equals(MD.e_line) || 
					layoutTagName.equals(MD.e_area) ||
					layoutTagName.equals(MD8.e_commonClusters) || 
					layoutTagName.equals(MD8.e_threeDBar) || 
					layoutTagName.equals(MD8.e_threeDLine) || 
					layoutTagName.equals(MD8.e_threeDArea) ||
					layoutTagName.equals(MD8.e_paretoBarClusters) ||
					layoutTagName.equals(MD8.e_paretoBars) || 
					layoutTagName.equals(MD8.e_marimekkoBarClusters) || 
					layoutTagName.equals(MD8.e_marimekkoBars) || 
					layoutTagName.equals(MD8.e_winLossBars) || 
					layoutTagName.equals(MD8.e_pointClusters) || 
					layoutTagName.equals(MD8.e_gauges) ||
					layoutTagName.equals(MD8.e_indicators) || 
					layoutTagName.equals(MD8.e_pointLayer) || 
					layoutTagName.equals(MD8.e_regionLayer) || 
					layoutTagName.equals(MD8.e_v2_bar) || 
					layoutTagName.equals(MD8.e_v2_line) || 
					layoutTagName.equals(MD8.e_v2_area)) {
			
			// Crosstab rows get role 2, crosstab columns get role 1, and every other axis gets
			// role 0.
			current_element = new MIRReportAxis();
			int role = 0;
			if (layoutTagName.equals(MD8.e_crosstabRows)) {
				role = 2;
			} else if (layoutTagName.equals(MD8.e_crosstabColumns)) {
				role = 1;
			}
			((MIRReportAxis)current_element).setRole((byte)role);
		} else if (layoutTagName.equals(MD8.e_chartNode) || 
				layoutTagName.equals(MD8.e_chartNestedNodes) || 
				layoutTagName.equals(MD8.e_crosstabNode) || 
				layoutTagName.equals(MD8.e_crosstabNestedNodes) || 
				layoutTagName.equals(MD8.e_listColumn) || 
				layoutTagName.equals(MD8.e_listColumnTitle) || 
				layoutTagName.equals(MD8.e_listColumnBody)) {
		    // Organizational items 
			current_element = new MIRReportRectangle();
		} else if (layoutTagName.equals(MD.e_chart) || layoutTagName.equals(MD8.e_combinationChart) || layoutTagName.equals(MD8.e_pieChart) || 
				layoutTagName.equals(MD8.e_paretoChart) || 
				layoutTagName.equals(MD8.e_scatterChart) || 
				layoutTagName.equals(MD8.e_polarChart) || 
				layoutTagName.equals(MD8.e_radarChart) || 
				layoutTagName.equals(MD8.e_progressiveChart) || 
				layoutTagName.equals(MD8.e_combinationChart) || 
				layoutTagName.equals(MD8.e_bubbleChart) || 
				layoutTagName.equals(MD8.e_threeDCombinationChart) || 
				layoutTagName.equals(MD8.e_threeDScatterChart) || 
				layoutTagName.equals(MD8.e_gaugeChart) ||
				layoutTagName.equals(MD8.e_mapChart) || 
				layoutTagName.equals(MD8.e_metricsChart) || 
				layoutTagName.equals(MD8.e_marimekkoChart) ||
				layoutTagName.equals(MD8.e_winLossChart) || 
				layoutTagName.equals(MD8.e_v2_bubbleChart) || 
				layoutTagName.equals(MD8.e_v2_bulletChart) || 
				layoutTagName.equals(MD8.e_v2_combinationChart) || 
				layoutTagName.equals(MD8.e_v2_gaugeChart) || 
				layoutTagName.equals(MD8.e_v2_paretoChart) || 
				layoutTagName.equals(MD8.e_v2_pieChart) || 
				layoutTagName.equals(MD8.e_v2_progressiveChart) || 
				layoutTagName.equals(MD8.e_v2_scatterChart) || 
				layoutTagName.equals(MD8.e_v3_areaChart) || 
				layoutTagName.equals(MD8.e_v3_barChart) || 
				layoutTagName.equals(MD8.e_v3_columnChart) || 
				layoutTagName.equals(MD8.e_v3_lineChart) || 
				layoutTagName.equals(MD8.e_v3_pieChart) || 
				layoutTagName.equals(MD8.e_v3_legendChart) || 
				layoutTagName.equals(MD8.e_v3_externalLegendChart)) {
			
			current_element = new MIRReportChart();
		} else if (layoutTagName.equals(MD.e_image)) {
			// An image needs a URL href or a static data source value. That text becomes the
			// description of a rectangle named Image; an image with neither produces no item.
			String description = "";
			MIRDOMElement urlElement = layoutElement.getElement(MD.e_URL, 0);
			if (urlElement != null) {
				description = urlElement.getAttribute(MD.a_URL_href);
			} else {
				MIRDOMElement dataSourceElement = layoutElement.getElement(MD8.e_dataSource, 0);
				if (dataSourceElement != null) {
					description = dataSourceElement.getFirstElementValue(MD8.e_staticValue);
				}
			}
			if (!description.isEmpty()) {
				current_element = new MIRReportRectangle();
				layoutName = "Image";
				current_element.setDescription(description);
			}
		} else if (layoutTagName.equals(MD.e_text)) {
			// Text is kept only for the current language key, and only when there is a parent item
			// and the content is non-empty.
			if ((textLanguage.isEmpty() && layoutElement.getAttribute(MD.a_text_refVariableValue).isEmpty()) || layoutElement.getAttribute(MD.a_text_refVariableValue).equals(textLanguage)) {
				if (currentObjectElement != null && !layoutElement.getValue().isEmpty()) {
					current_element = new MIRReportText();
					((MIRReportText)current_element).setValue(layoutElement.getValue());
				}
			}
		} else if (layoutTagName.equals(MD.e_expression)) {
			current_element = processTextExpression(layoutElement, currentObjectElement, refQuery, section);
		} else if (layoutTagName.equals(MD8.e_textItem) || 
				layoutTagName.equals(MD8.e_chartTextItem) || 
				layoutTagName.equals(MD8.e_HTMLItem) || 
				layoutTagName.equals(MD8.e_richTextItem) || 
				layoutTagName.equals(MD8.e_v2_chartTextItem)) {
			//Embedded Docs
			MIRDOMElement dataSourceElement = layoutElement.getElement(MD8.e_dataSource, 0);
			// The data source is tried in order. A static value becomes a text item, and HTML or
			// rich text items get their own names. A report expression becomes an expression
			// field, and a data item value or label becomes an item field.
			if (dataSourceElement != null) {
				MIRDOMElement staticValueElement = dataSourceElement.getFirstElement(MD8.e_staticValue);
				MIRDOMElement reportExpressionElement = dataSourceElement.getFirstElement(MD8.e_reportExpression);
				MIRDOMElement dataItemElement = dataSourceElement.getFirstElement(MD8.e_dataItemValue); 
				if (dataItemElement == null) {
					dataItemElement = dataSourceElement.getFirstElement(MD8.e_dataItemLabel); 
				}
				
				if (staticValueElement != null) {
					String staticValue = staticValueElement.getValue(); 
					if (!staticValue.isEmpty()) {
						current_element = new MIRReportText();
						((MIRReportText)current_element).setValue(staticValue);
						if (layoutTagName.equals(MD8.e_HTMLItem)) {
							layoutName = "HTML Item";
						} else if (layoutTagName.equals(MD8.e_richTextItem)) {
							layoutName = "Rich Text Item";
						}
					}
				} else if (reportExpressionElement != null) {
					current_element = processTextExpression(reportExpressionElement, currentObjectElement, refQuery, section);
				} else if (dataItemElement != null) {
					current_element = processQueryItemRef(dataItemElement, currentObjectElement, refQuery, section, (byte) 0);
				}
			}
			// A text item inside a chart title renames a parent of type 121 to the title text,
			// keeping the parent's former name as its physical name.
			if (current_element != null && current_element.getElementType() == 133) {
				if (currentObjectElement.getElementType() == 121) {
					MIRDOMElement m = layoutElement.getParent();
					if (m.getTagName().equals(MD8.e_chartTitle) || (m.getTagName().equals(MD8.e_chartContents) && m.getParent().getTagName().equals(MD8.e_chartTitle))) {
						currentObjectElement.setPhysicalName(currentObjectElement.getName());
						currentObjectElement.setName(((MIRReportText)current_element).getValue());
					}
				}
			}
		} else if (layoutTagName.equals(MD8.e_asOfTime)) {
			MIRDOMElement expressionElement = layoutElement.getFirstElement(MD8.e_reportExpression);
			if (expressionElement != null) {
				current_element = processTextExpression(expressionElement, currentObjectElement, refQuery, section);
			}
		} else if (layoutTagName.equals(MD.e_queryItemRef) || 
				layoutTagName.equals(MD.e_member) || 
				layoutTagName.equals(MD.e_chartMember) || 
				layoutTagName.equals(MD8.e_chartNodeMember) || 
				layoutTagName.equals(MD8.e_crosstabNodeMember) || 
				layoutTagName.equals(MD8.e_mapRegionLocation) || 
				layoutTagName.equals(MD.e_displayItem) || 
				layoutTagName.equals(MD.e_useItem) || 
				layoutTagName.equals(MD8.e_propertyItem) || 
				layoutTagName.equals(MD8.e_selectWithTreeItem)) {
			// Item references are ignored under items of type 127. Under a select control, a
			// useItem or selectWithTreeItem also records its item on the prompt's map, so
			// finishPrompts can build [query].[item].
			if (currentObjectElement == null || currentObjectElement.getElementType() != 127) {
				current_element = processQueryItemRef(layoutElement, currentObjectElement, refQuery, section, (byte) 0);
				if (currentPrompt != null && !refQuery.isEmpty() && (layoutTagName.equals(MD.e_useItem) || layoutTagName.equals(MD8.e_selectWithTreeItem))) {
					ObjectUserData oud = getObjectUserData(MIRBridgeLib.getDestinationOfFeatureMap(currentPrompt, true));
					String refItem = layoutElement.getAttribute(MD.a_useItem_refItem);
					if (refItem.isEmpty()) {
						refItem = layoutElement.getAttribute(MD8.a_refDataItem);
					}
					oud.refItem = refItem;
				}
			}
		} else if (layoutTagName.equals(MD.e_radiusMeasure) || 
				layoutTagName.equals(MD.e_xMeasure) || 
				layoutTagName.equals(MD.e_yMeasure) || 
				layoutTagName.equals(MD8.e_defaultChartMeasure) || 
				layoutTagName.equals(MD8.e_defaultMeasure) || 
				layoutTagName.equals(MD8.e_pointXMeasure) || 
				layoutTagName.equals(MD8.e_pointYMeasure) || 
				layoutTagName.equals(MD8.e_bubbleMeasure) || 
				layoutTagName.equals(MD8.e_regionMeasure) || 
				layoutTagName.equals(MD8.e_radialMeasure) || 
				layoutTagName.equals(MD8.e_targetMeasure) || 
				layoutTagName.equals(MD8.e_toleranceMeasure) || 
				layoutTagName.equals(MD8.e_customDefaultMeasure) || 
				layoutTagName.equals(MD8.e_winLossChartMeasure) || 
				layoutTagName.equals(MD8.e_angularMeasure) || 
				layoutTagName.equals(MD8.e_pointZMeasure) || 
				layoutTagName.equals(MD8.e_pointSizeMeasure) || 
				layoutTagName.equals(MD8.e_pointMeasure) ||
				layoutTagName.equals(MD8.e_v2_defaultChartMeasure) || 
				layoutTagName.equals(MD8.e_v3_defaultChartMeasure) || 
				layoutTagName.equals(MD8.e_summaryFilterLevel)
				) {
			// Chart and gauge measures reference their items with usage 1 instead of 0.
			current_element = processQueryItemRef(layoutElement, currentObjectElement, refQuery, section, (byte) 1);
		} else if (layoutTagName.equals(MD.e_selectWithSearch) || 
				layoutTagName.equals(MD.e_selectValue) || 
				layoutTagName.equals(MD.e_textBox) || 
				layoutTagName.equals(MD.e_selectDate) || 
				layoutTagName.equals(MD.e_selectDateTime) || 
				layoutTagName.equals(MD.e_selectTime) || 
				layoutTagName.equals(MD.e_selectInterval) || 
				layoutTagName.equals(MD.e_generatedPrompt) || 
				layoutTagName.equals(MD8.e_selectWithTree)) {
			
			// A select control creates or reuses a prompt named after its parameter and sets
			// multi-selection and optionality from its flags. It records the current query and
			// adds a field whose operation is ?parameter?. The prompt is then handed to the
			// control's children.
			boolean isMultiValue = false;
			boolean isRequired = false;
			String parameter = layoutElement.getAttribute(MD.a_selectValue_parameter);
			isMultiValue = layoutElement.getAttribute(MD.a_selectValue_multiSelect).equals("true");
			isRequired = layoutElement.getAttribute(MD.a_selectValue_required).equals("true");
			
			MIRPromptAnswer attr = createPrompt(parameter);
			currentPrompt = attr;
			MIRPrompt ds = (MIRPrompt)currentPrompt.getClassifier();
			ds.setMultipleSelection(isMultiValue);
			currentPrompt.setOptional(!isRequired);
			ObjectUserData oud = getObjectUserData(currentPrompt.getDestinationOfFeatureMap());
			oud.refQuery = refQuery;
			current_element = createReportField(currentObjectElement, "", "", parameter, "", "", (byte) 0);

		} else if (layoutTagName.equals(MD.e_overallHeader) || 
				layoutTagName.equals(MD.e_overallFooter) || 
				layoutTagName.equals(MD.e_listHeader) || 
				layoutTagName.equals(MD.e_listFooter) || 
				layoutTagName.equals(MD.e_groupFooter) || 
				layoutTagName.equals(MD.e_groupHeader) || 
				layoutTagName.equals(MD8.e_listGroups) || 
				layoutTagName.equals(MD8.e_listOverallGroup)) {
			current_element = new MIRReportRectangle();
		} else if (layoutTagName.equals(MD8.e_reportDrill)) {
			// A drill target only adds a property to the current item, and its children are not
			// walked.
			processDrillTarget(layoutElement, currentObjectElement, refQuery);
			return;
		} else if (layoutTagName.equals(MD8.e_listGroup)) {
			current_element = new MIRReportRectangle();
			// A list group is named after the data item it groups by.
			layoutName = layoutElement.getAttribute(MD8.a_refDataItem);
		} else if (layoutTagName.equals(MD11.e_vizControl)) {
			current_element = new MIRReportChart();
			nativeType = layoutElement.getAttribute(MD8.a_type); 
			processVizControl(layoutElement, (MIRReportChart)current_element);
		} else if (layoutTagName.equals(MD11.e_viz)) {
			current_element = new MIRReportChart();
			nativeType = layoutElement.getAttribute(MD8.a_type); 
			processViz(layoutElement, (MIRReportChart)current_element);
		} else if (layoutTagName.equals(MD10.e_appDataDropDownList)) {
			current_element = new MIRReportRectangle();
			processDataDropDownList(layoutElement, current_element);
		} else if (layoutTagName.equals(MD10.e_appDeck)) {
			current_element = new MIRReportRectangle();
			processDeck(layoutElement, current_element, refQuery);
		} else if (layoutTagName.equals(MD10.e_appCard)) {
			current_element = new MIRReportRectangle();
		} else if (layoutTagName.equals(MD10.e_appRadioButtonGroup)) {
			current_element = new MIRReportRectangle();
			processRadioButtonGroup(layoutElement, current_element);
		} else if (layoutTagName.equals(MD10.e_appDataDeck)) {
			current_element = new MIRReportRectangle();
			processDataDeck(layoutElement, current_element);
		}

		// Naming priority: the inherited section, then the element's name, then the field's
		// feature name, then the text value, and finally the native type in brackets, such as
		// [Crosstab].
		if (current_element != null) {
			if (!section.isEmpty()) {
				current_element.setName(section);
			} else if (!layoutName.isEmpty()) {
				current_element.setName(layoutName);
			} else if (current_element.getElementType() == 123) {
				current_element.setName(((MIRReportField)current_element).getFeature().getName());
			} else if (current_element.getElementType() == 133 && !((MIRReportText)current_element).getValue().isEmpty()) {
				current_element.setName(((MIRReportText)current_element).getValue());
			} else {
				current_element.setName("[" + nativeType + "]");
			}
			current_element.setNativeType(nativeType);
			// Items with a parent go through addChildReportItem for unique naming; top-level items
			// take the next report position.
			if (currentObjectElement != null) {
				addChildReportItem(currentObjectElement, current_element);
			} else {
				current_element.setPosition((short)theReport.getReportItemCount());
				theReport.addReportItem(current_element);
			}
			// The children of this element nest under the new item; when no item was created they
			// go to the inherited parent.
			currentObjectElement = current_element;
		}

		for (int i = 0; i < layoutElement.getElementCount(); i++) {
			MIRDOMElement layoutsubelement = layoutElement.getElement(i);
			processPages(layoutsubelement, currentObjectElement, currentPrompt, refQuery, section);
		}
		
		// A list column body holding exactly one field passes that field's name up to the
		// enclosing list column.
		if (layoutTagName.equals(MD8.e_listColumnBody) && currentObjectElement != null && currentObjectElement.getChildReportItemCount() == 1) {
			MIRReportItem childItem = currentObjectElement.getChildReportItemIterator().next();
			//If body contains field, copy the name to parent list column
			if (childItem.getElementType() == 123) {
				currentObjectElement.getParent().setName(childItem.getName()); 
			}	
		}
		
		// Page headers and footers that end up with no children are deleted.
		if (current_element != null && current_element.getChildReportItemCount() == 0) {
			if (layoutTagName.equals(MD.e_pageHeader) || layoutTagName.equals(MD.e_pageFooter)) {
				current_element.delete();
			}
		}
	}

	/**
	 * Adds a child under a name unique among its siblings. When Revenue is taken the item becomes
	 * Revenue/1, then Revenue/2, and so on. Except for items of type 128, 130 and 129, which keep
	 * the position set earlier, the child's position becomes the new child count, so the first
	 * child gets 1.
	 */
	private void addChildReportItem(MIRReportItem childParent, MIRReportItem currentItem) {
		String sectionName = currentItem.getName();
		if (sectionName.isEmpty()) {
			childParent.addChildReportItem(currentItem);
		} else if (childParent.getChildReportItem(sectionName) == null) {
			childParent.addChildReportItem(currentItem);
		} else {
			int foundIndex = 1;
			for (;;) {
				String name = sectionName + "/" + Integer.toString(foundIndex++);
				MIRReportItem ch = childParent.getChildReportItem(name);
				if (ch == null) {
					currentItem.setName(name);
					childParent.addChildReportItem(currentItem);
					break;
				}
			}
		}
		short type = currentItem.getElementType();
		if (type != 128 &&
			type != 130 &&
			type != 129) {
			currentItem.setPosition((short) childParent.getChildReportItemCount());
		}
	}

	/**
	 * Stores the path from the first drillTarget's reportPath as the Report Reference property of
	 * the current item. The property type is fetched or created on the model, and an empty path is
	 * ignored.
	 */
	private void processDrillTarget(MIRDOMElement drillTargetElement, MIRReportItem currentObjectElement, String refQuery) {
		MIRDOMElement drillRefElement = drillTargetElement.getFirstElement(MD.e_drillTarget);
		if (drillRefElement != null) {
			MIRDOMElement drillPathElement = drillRefElement.getFirstElement(MD8.e_reportPath);
			if (drillPathElement != null) {
				String drillPath = drillPathElement.getAttribute(MD.a_drillTarget_path);
				if (!drillPath.isEmpty()) {
					MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, (short) 124, REPORT_REFERENCE, (byte) 0, "BI", "", "SQL_VARCHAR", true), drillPath, currentObjectElement);
				}
			}
		}
	}
	/**
	 * Finds or creates the DB_ connection for the database, the package for the schema and the
	 * class for the table. The class is put into tableMap under its full name only when it is
	 * newly created. When several packages share the schema name, the last one found is used.
	 */
	protected MIRClass createTable(String fullTableName, String connectionString, String dataBaseName, String schemaName, String tableName,
			HashMap<String, MIRClassifier> tableMap) {
		MIRClass c = null;

		MIRStoreConnection sc = getRelationalConnection(dataBaseName, connectionString);
		MIRConnectionPackage cp = null;
		for (Iterator<MIRConnectionPackage> i = sc.getConnectionPackageIterator(); i.hasNext(); ) {
			MIRConnectionPackage possiblecp = i.next();
			if (possiblecp.getName().equals(schemaName)) {
				cp = possiblecp;
			}
		}
		if (cp == null) {
			cp = new MIRConnectionPackage();
			cp.setName(schemaName);
			sc.addConnectionPackage(cp);
		}		
		c = (MIRClass)cp.getNamespaceElement(tableName);
		if (c == null) {
			c = new MIRClass();
			c.setName(tableName);
			tableMap.put(fullTableName, c);
			cp.addNamespaceElement(c);
		}
		return c;
	}


	/**
	 * Get-or-create by name: a new column is typed as undefined and takes the next position.
	 */
	protected MIRAttribute createColumn(MIRClass ct, String columnName) {
		MIRAttribute ca = (MIRAttribute) ct.getFeature(columnName);
		if (ca == null) {
			ca = new MIRAttribute();
			ca.setName(columnName);
			ca.addType(getUndefinedBaseType());
			ca.setPosition((short)ct.getFeatureCount());
			ct.addFeature(ca);
		}
		return ca;
	}


	/**
	 * Same get-or-create rule as createColumn, applied to any classifier.
	 */
	protected MIRDataAttribute createDataAttribute(MIRClassifier ds, String attributeName) {
		MIRDataAttribute attr = (MIRDataAttribute) ds.getFeature(attributeName);
		if (attr == null) {
			attr = new MIRDataAttribute();
			attr.setName(attributeName);
			attr.addType(getUndefinedBaseType());
			attr.setPosition((short)ds.getFeatureCount());
			ds.addFeature(attr);
		}
		return attr;
	}

	/**
	 * Returns the prompt answer for a parameter, reusing one of type 149 with the same name.
	 * Otherwise it creates a prompt classifier on the report holding a single answer typed as
	 * undefined. It also ensures both have destination maps, so later code can read the answer's
	 * feature map without a null check.
	 */
	protected MIRPromptAnswer createPrompt(String name) {
		MIRPrompt ds = null;
		MIRPromptAnswer returnAttr = null;
		for (MIRPromptAnswer attr : prompts) {
			if (attr.getElementType() == 149) {
				if (attr.getName().equals(name)) {
					returnAttr = attr;
					ds = (MIRPrompt)returnAttr.getClassifier();
					break;
				}
			}
		}
		if (returnAttr == null) {
			ds = new MIRPrompt();
			ds.setName(name);
			returnAttr = new MIRPromptAnswer();
			returnAttr.setName(name);
			returnAttr.addType(getUndefinedBaseType());
			
			ds.addFeature(returnAttr);			
			theReport.addClassifier(ds);
			prompts.add(returnAttr);
			MIRBridgeLib.getDestinationOfClassifierMap(ds, true);
			MIRBridgeLib.getDestinationOfFeatureMap(returnAttr, true);
		}
		return returnAttr;
	}

	/**
	 * Appends a bracketed part with a dot separator: an empty name and Sales give [Sales], and
	 * adding Region then gives [Sales].[Region]. An empty part leaves the name unchanged.
	 */
	private String appendCognosName(String cognosName, String partName) {
		if (partName.isEmpty()) {
			return cognosName;
		}
		String preName = "";
		if (cognosName.length() > 0) {
			preName = ".";
		}
		return cognosName + preName + "[" + partName + "]";
	}

	/**
	 * Joins the name parts from start inclusive to end exclusive; an empty range returns an empty
	 * string.
	 */
	protected String getCognosName(List<MIRElementNamePart> nameElement, int start, int end) {
		String cognosName = "";
		for (int i = start; i < end; i++) {
			cognosName = appendCognosName(cognosName, nameElement.get(i).getName());
		}
		return cognosName;
	}
	
	protected MIRStoreModel getModel() {
		return model;
	}

	/**
	 * True when a version was parsed and it is equal to or later than the argument.
	 */
	protected boolean isVersionGreaterThan(final Version version) {
		return this.version != null && this.version.compareTo(version) >= 0;
	}
	
	/**
	 * Get-or-create a connection classifier by name within the connection.
	 */
	protected MIRConnectionClassifier createConnectionClassifier(MIRStoreConnection sc, String collectionName) {
		MIRConnectionClassifier connectionClassifier = sc.getConnectionClassifier(collectionName);
		if (connectionClassifier == null) {
			connectionClassifier = new MIRConnectionClassifier();
			connectionClassifier.setName(collectionName);
			sc.addConnectionClassifier(connectionClassifier);
		}
		return connectionClassifier;
	}
	
	/**
	 * Matches existing features by full external id rather than by name, so two columns with the
	 * same short name but different paths stay separate.
	 */
	protected MIRConnectionFeature createConnectionFeature(MIRConnectionClassifier classifier, String columnName, String fullColumnName) {
		MIRConnectionFeature feature = null;
		for (Iterator<MIRConnectionFeature> i = classifier.getFeatureIterator(); i.hasNext();) {
			MIRConnectionFeature f = i.next();
			if (f.getExternalId().equals(fullColumnName)) {
				feature = f;
				break;
			}
		}
		if (feature == null) {
			feature = new MIRConnectionFeature();
			feature.setName(columnName);
			feature.setExternalId(fullColumnName);
			classifier.addFeatureUniqueName(feature);
		}
		return feature;
	}
	
	/**
	 * Finishes every query. Map order does not matter, because finishQuery finishes referenced
	 * queries first and skips any query already done.
	 */
	private void finishQueries() throws MIRException {
		for (Map.Entry<String, Query> entry: queries.entrySet()) {
			Query query = entry.getValue();
			finishQuery(query);
		}
	}

	/**
	 * Finishes the root and cube sets, then applies a cube reference, then the summary and detail
	 * sets. The summary comes after the cube swap, so its references resolve against the
	 * referenced cube.
	 */
	private void finishQuery(Query query) throws MIRException {
		if (getObjectUserData(query).finished) {
			return;
		}
		MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_PARSING_QUERY_EXPRESSIONS.log(query.getName());
		
		MIRClassifier dataSet;
		dataSet = query.getRootTabularDataSet();
		if (dataSet != null) {
			finishDataSet(query, dataSet);
		}		
		dataSet = query.getCubeDataSet();
		if (dataSet != null) {
			finishDataSet(query, dataSet);
		}
		// With a cube reference, the query takes over the referenced cube set and gets an alias
		// data set mapped from the referenced root, which becomes its new root. When the
		// referenced query has no root, this query's root is cleared.
		String refQuery = query.getCubeRefQuery();
		// No query for an empty name; an undefined one is reported and skipped.
		Query refq = findQuery(refQuery, true);
		if (refq != null) {
			finishQuery(refq);
			query.setCubeDataSet(refq.getCubeDataSet());
			
			MIRClassifier refRootDataSet = refq.getRootTabularDataSet();
			if (refRootDataSet != null) {
				MIRDataSet aliasDataSet = new MIRDataSet();
				aliasDataSet.setName(refRootDataSet.getName()+" Alias");
				query.getDesignPackage().addNamespaceElement(aliasDataSet);
				aliasDataSet.setNativeType("Tabular Model Alias");
				MIRClassifierMap cm = new MIRClassifierMap();
				cm.addSourceClassifier(refRootDataSet);
				cm.addDestinationClassifier(aliasDataSet);
				aliasDataSet.addClassifierMap(cm);
				query.setRootTabularDataSet(aliasDataSet);
				copyAndLinkSourceAttrs(refRootDataSet, cm, true);
			} else {
				query.setRootTabularDataSet(null);
			}
		}
		dataSet = query.getSummaryDataSet();
		if (dataSet != null) {
			finishDataSet(query, dataSet);
		}
		for (MIRClassifier ds : query.getDetailDataSets()) {
			finishDataSet(query, ds);
		}
		getObjectUserData(query).finished = true;
	}
	
	/**
	 * Logs each missing object name only once.
	 */
	protected void complainObjectNotFound(String objectName) {
		if (!unknownObjects.contains(objectName)) {
			MBI_CRS.OBJECT_NOT_FOUND.log(objectName);
			unknownObjects.add(objectName);
		}
	}

	private void complainQueryNotFound(String queryName) {
		if (!unknownQueries.contains(queryName)) {
			MBI_CRS.MIR_COGNOSREPORTSTUDIO_I_QUERY_NOT_FOUND.log(queryName);
			unknownQueries.add(queryName);
		}
	}

	private void complainReportDataStoreNotFound(String rdsName) {
		if (!unknownReportDataStores.contains(rdsName)) {
			MBI_CRS.RDS_NOT_FOUND.log(rdsName);
			unknownReportDataStores.add(rdsName);
		}
	}


	/**
	 * Derives the expression database type from the first entry parsed out of the connection
	 * string. When no entry is found, an empty type name is passed on.
	 */
	private int getDbType(CognosDataSourceConnection cognosDataSourceConnection) {
		final String connectionString = cognosDataSourceConnection.getConnectionString();

		String cognosDBType = "";
		List<ConnectionString> connectionStrings = new ConnectionStringParser().parse(connectionString); 
		if (connectionStrings.size() >= 1) {
			ConnectionString firstConnectionString  = connectionStrings.get(0);
			ConnectionTechnology technology = ConnectionTechnology.findConnectionTechnology(firstConnectionString.getType());
			cognosDBType = technology.getDataStoreType();
		}
		BLIB.DBG_DEBUG.log("CM connection: " + cognosDataSourceConnection.getDefaultName() + ", dbType: " + cognosDBType);
		
		return MIRExpressionAnalyzer.getExpressionDatabaseType(cognosDBType);
	}

	/**
	 * Second-pass work for one data set, done once. It links referenced queries as sources, copies
	 * or links attributes from operands, parses SQL or MDX text and finishes child sets. Finally
	 * it builds and parses one operation per attribute from the references recorded in the first
	 * pass.
	 */
	private void finishDataSet(Query query, MIRClassifier dataSet) throws MIRException {
		if (getObjectUserData(dataSet).finished) {
			return;
		}
		MIRClassifierMap cm = dataSet.getDestinationOfClassifierMap();
		ObjectUserData oud = getObjectUserData(cm);
		MIRClassifier refDataSet = null;
		Query refQuery = null;
						
		// A tabular reference or detail query resolves its query, finishes it first and adds its
		// root as source. A set still named with the Tabular Reference label takes the referenced
		// set's name, physical name and unique name.
		if (!getObjectUserData(cm).refQuery.isEmpty()) {
			refQuery = findQuery(getObjectUserData(cm).refQuery, true);
			if (refQuery != null) {
				finishQuery(refQuery);
				refDataSet = refQuery.getRootTabularDataSet();
				if (refDataSet != null) {
					cm.addSourceClassifier(refDataSet);
					if (dataSet.getName().indexOf(LAYER_NAME_TABULAR_REFERENCE) != -1) {
						try {
							dataSet.setName(refDataSet.getName());
						} finally {
							dataSet.setPhysicalName(refDataSet.getName());
							dataSet.setUniqueName(refDataSet.getName(), '/');
						}
					}					
				}
			}
		}
		
		// refQuery ends up holding the last query resolved in these two steps; the link parameter
		// branch below uses it as context.
		for (Iterator<String> i = getObjectUserData(cm).refQueries.iterator(); i.hasNext();) {
			String qr = i.next();
			refQuery = findQuery(qr, true);
			if (refQuery != null) {
				finishQuery(refQuery);
				refDataSet = refQuery.getRootTabularDataSet();
				if (refDataSet != null) {
					cm.addSourceClassifier(refDataSet);
				}
			}					
		}		
		
		if (oud.copySourceAttrs) {
			// With both operands known, the operation reads like Left UNION Right. The left
			// operand creates target attributes as needed, while the right one only links into
			// existing positions.
			if (oud.left != null && oud.right != null) {
				cm.setOperation(oud.left.getName() + " " + oud.unionOperator + " " + oud.right.getName());
				finishDataSet(query, oud.left);
				finishDataSet(query, oud.right);
				copyAndLinkSourceAttrs(oud.left, cm, true);
				copyAndLinkSourceAttrs(oud.right, cm, false);
			} else if (!oud.leftQueryName.isEmpty() && !oud.rightQueryName.isEmpty()) {
				cm.setOperation(oud.leftQueryName + " " + oud.unionOperator + " " + oud.rightQueryName);
				Query left = findQuery(oud.leftQueryName, false);
				MIRDataSet leftDataSet = (MIRDataSet)getQueryClassifierContext(left);
								
				Query right = findQuery(oud.rightQueryName, false);
				MIRDataSet rightDataSet = (MIRDataSet)getQueryClassifierContext(right);
								
				if (oud.unionOperator.equalsIgnoreCase("JOIN")) {
					if (leftDataSet != null) {
						finishDataSet(left, leftDataSet);
						linkJoinQuery(leftDataSet, cm);
					}
					if (rightDataSet != null) {
						finishDataSet(right, rightDataSet);
						linkJoinQuery(rightDataSet, cm);
					}					
				} else {
					if (leftDataSet != null) {
						finishDataSet(left, leftDataSet);
						copyAndLinkSourceAttrs(leftDataSet, cm, false);
					}
					if (rightDataSet != null) {
						finishDataSet(right, rightDataSet);
						copyAndLinkSourceAttrs(rightDataSet, cm, false);
					}
				}
			} else {
				// A single source is copied with attribute creation. Several sources get the
				// stored operator as operation when none is set yet, and are linked position by
				// position.
				if (cm.getSourceClassifierCount() == 1) {
					copyAndLinkSourceAttrs((MIRDataSet)cm.getSourceClassifierIterator().next(), cm, true);
				} else {
					if (!oud.unionOperator.isEmpty() && cm.getOperation().isEmpty()) {
						cm.setOperation(oud.unionOperator);
					}
					for (Iterator<MIRClassifier> i = cm.getSourceClassifierIterator(); i.hasNext(); ) {
						copyAndLinkSourceAttrs((MIRDataSet)i.next(), cm, false);
					}
				}
			}
			oud.copySourceAttrs = false;
		} else if (!oud.leftQueryName.isEmpty() && !oud.rightQueryName.isEmpty() && !oud.unionOperator.isEmpty()) {
			cm.setOperation(oud.leftQueryName + " " + oud.unionOperator + " " + oud.rightQueryName);
			Query left = findQuery(oud.leftQueryName, false);
			MIRDataSet dsLeft = (MIRDataSet)getQueryClassifierContext(left);
			if (dsLeft != null) {
				finishDataSet(left, dsLeft);
			}
			Query right = findQuery(oud.rightQueryName, false);
			MIRDataSet dsRight = (MIRDataSet)getQueryClassifierContext(right);
			if (dsRight != null) {
				finishDataSet(right, dsRight);
			}
		} else {
			// A set with SQL or MDX text is parsed in SQL context, using the database type of its
			// named connection. An unknown connection leaves the type unknown, and the previous
			// type is restored after parsing.
			if (!cm.getOperation().isEmpty()) {
				expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_SQL);
				expressionParser.setContextDataSet(dataSet);

                final String connectionName = getObjectUserData(dataSet).connectionName;
				if (connectionName != null && !connectionName.isEmpty()) {
					int dbType = MIRExpressionAnalyzer.DB_UNKNOWN;
					final CognosDataSourceConnection connection = connections.getConnectionByName(connectionName);
					if (connection == null) {
						MBI_CRS.CONNECTION_NOT_FOUND.log(connectionName);
					} else {
						dbType = getDbType(connection);
					}
					final int currentDBType = expressionParser.getDatabaseType();
	                expressionParser.setDatabaseType(dbType);

					// Drop a trailing semicolon before parsing
					final String operation = cm.getOperation();
					if (operation.endsWith(";")) {
					    final int loc = operation.lastIndexOf(";");
					    if (loc >= 0)
					        cm.setOperation(operation.substring(0, loc));
	                }

					expressionParser.parse(cm);
					expressionParser.setContextDataSet(null);
					expressionParser.setDatabaseType(currentDBType);
                } else {
					MBI_CRS.QUERY_WITH_NO_CONNECTION.log(query.getName());
				}
            }
		}
		// Children are finished only after this set's own sources and operation have been handled.
		for (Iterator<MIRClassifier> i = getObjectUserData(dataSet).childTabularSets.iterator(); i.hasNext();) {
			MIRClassifier child = i.next();
			finishDataSet(query, child);
		}
		for (Iterator<MIRFeature> i = dataSet.getFeatureIterator(); i.hasNext(); ) {
			MIRFeature f = i.next();
			MIRFeatureMap fm = f.getDestinationOfFeatureMap();
			if (fm != null) {
				// Maps that already have a parsed expression are skipped.
				if (fm.getExpression() != null) {
					continue;
				}
				oud = getObjectUserData(fm);
				String expr = "";
				if (f.getElementType() == 105) {
					// A module item path a.b.c gives schema a, table b and column c, linked
					// through the data module connection with full name [a].[b].[c]. A path b.c
					// leaves the schema empty.
					if (!oud.refModuleItem.isEmpty()) {
						fm.setOperation(oud.refModuleItem);
						
						String schema = "";
						String table = "";
						String column = "";
						
						int pos = oud.refModuleItem.lastIndexOf(".");
						if (pos != -1) {
							table = oud.refModuleItem.substring(0, pos);
							column = oud.refModuleItem.substring(pos+1);
							pos = table.lastIndexOf(".");
							if (pos != -1) {
								schema = table.substring(0, pos);
								table = table.substring(pos+1);
							}
						}
						String fullColumnName = "[" + oud.refModuleItem.replace(".", "].[")  + "]";
						
						MIRStoreConnection sc = getDataModuleConnection(schema);
						MIRConnectionClassifier classifier = createConnectionClassifier(sc, table);
						MIRConnectionFeature feature = createConnectionFeature(classifier, column, fullColumnName);		
						MIRBridgeLib.addSourceFeature(fm, feature);
					} else if (!oud.refItem.isEmpty()) {
						// A referenced item becomes [item] or aggregate([item]). Summary items
						// resolve against the cube, cube items against the root, and other items
						// against their own set.
						if (!oud.aggregate.isEmpty()) {
							expr = expr + oud.aggregate + "([" + oud.refItem + "])";
						} else {
							expr = expr + "[" + oud.refItem + "]"; 
						}
						fm.setOperation(expr);
						expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
						if (dataSet == query.getSummaryDataSet()) {
							expressionParser.setContextDataSet(query.getCubeDataSet());
						} else if (dataSet == query.getCubeDataSet()) {
							expressionParser.setContextDataSet(query.getRootTabularDataSet());
						} else {
							expressionParser.setContextDataSet(dataSet);
						}
						expressionParser.parse(fm);
						expressionParser.setContextDataSet(null);
					} else {
						// Otherwise the stored expression is used, wrapped in the aggregate when
						// one was kept.
						if (!oud.aggregate.isEmpty()) {
							expr = expr + oud.aggregate + "(" +  oud.expression + ")";
						} else {
							expr = expr + oud.expression; 
						}
						fm.setOperation(expr);
						expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
						expressionParser.setContextDataSet(dataSet);
						expressionParser.parse(fm);
						expressionParser.setContextDataSet(null);
					}
				} else if (f.getElementType() == 84) {
					// Link parameters build [item]=?param? and parse it against the referenced
					// query's root when one was resolved. Other features of this type are parsed
					// only when they have no source features yet.
					if (!oud.refItem.isEmpty() && !oud.refParam.isEmpty()) {
						fm.setOperation(expr+"[" + oud.refItem + "]=?"+oud.refParam+"?");
						expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
						if (refQuery != null && refQuery.getRootTabularDataSet() != null) {
							expressionParser.setContextDataSet(refQuery.getRootTabularDataSet());
						} else {
							expressionParser.setContextDataSet(dataSet);
						}
						expressionParser.parse(fm);
						expressionParser.setContextDataSet(null);
					} else {
						if (fm.getSourceFeatureCount() == 0) {
							expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
							expressionParser.setContextDataSet(dataSet);
							expressionParser.parse(fm);
							expressionParser.setContextDataSet(null);
						}
					}
				}
			}
		}
		getObjectUserData(dataSet).finished = true;
	}

	/**
	 * True when the modelPath element declared the type module.
	 */
	public boolean isFromDataModule() {
		return modelType.equals("module");
	}
	
	/**
	 * One connection serves all data module items. It is created on the first call, named after
	 * the schema passed then and given modelPath as connection string; later calls return it
	 * whatever schema they pass.
	 */
	public MIRStoreConnection getDataModuleConnection(String connectionSchema) {
		if (dataModuleConnection == null) {
			dataModuleConnection = new MIRStoreConnection();
			dataModuleConnection.setName(connectionSchema);
			dataModuleConnection.setStoreType((byte) 1);
			dataModuleConnection.setNativeType(NATIVE_TYPE_MODULE);
			dataModuleConnection.setConnection(modelPath);
			model.addStoreConnectionUniqueName(dataModuleConnection);
		}
		return dataModuleConnection;
	}

	
	/**
	 * Get-or-create the logical connection for a name: Sales gives OLAP_Sales, with the plain name
	 * stored as connection string.
	 */
	public MIRStoreConnection getFMLogicalConnection(String name) {
		final String fixedName = OLAP_CONNECTION_PREFIX + name;
		MIRStoreConnection sc = model.getStoreConnection(fixedName);
		if (sc == null) {
			sc = new MIRStoreConnection();
			sc.setName(fixedName);
			sc.setConnection(name);
			sc.setStoreType((byte) 3);
			sc.setNativeType(NATIVE_TYPE_MODEL);
			model.addStoreConnectionUniqueName(sc);
		}
		return sc;
	}

	/**
	 * Get-or-create the relational connection named DB_ plus the database name; the connection
	 * string is recorded only on creation.
	 */
	private MIRStoreConnection getRelationalConnection(String dataBaseName, String connectionString) {
		String fullDataBaseName = DB_CONNECTION_PREFIX+dataBaseName;
		MIRStoreConnection sc = null;
		for (MIRStoreConnection possiblesc : model.getStoreConnections()) {
			if (possiblesc.getName().equals(fullDataBaseName)) {
				sc = possiblesc;
				break;
			}
		}
		if (sc == null) {
			sc = new MIRStoreConnection();
			sc.setName(fullDataBaseName);
			sc.setConnection(connectionString);
			sc.setStoreType((byte) 0);
			model.addStoreConnection(sc);			
		}
		return sc;
	}

	
	/**
	 * Prompts bound to both a query and an item get the operation [query].[item], parsed without a
	 * context data set. Other prompts are left unparsed.
	 */
	private void finishPrompts() throws MIRException {
		for (MIRPromptAnswer attr : prompts) {
			MIRFeatureMap fm = attr.getDestinationOfFeatureMap();
			ObjectUserData oud = getObjectUserData(fm);
			if (!oud.refQuery.isEmpty() && !oud.refItem.isEmpty()) {
				fm.setOperation("[" + oud.refQuery + "].[" + oud.refItem + "]");
				expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
				expressionParser.parse(fm);
			}
		}
	}
	
	/**
	 * Parses each variable's stored expression in reference context.
	 */
	private void finishVariables() throws MIRException {
		if (variablesDataSet != null) {
			for (Iterator<MIRFeature> i = variablesDataSet.getFeatureIterator(); i.hasNext(); ) {
				MIRFeature attr = i.next();
				MIRFeatureMap fm = attr.getDestinationOfFeatureMap();
				expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
				expressionParser.parse(fm);
			}
		}
	}


	/**
	 * Parses each report attribute against the context set of the query recorded for its report
	 * data set; for the Expressions set that context is null.
	 */
	private void finishReportDataSets() throws MIRException {
		for (MIRReportDataSet rds : reportDataSets) {
			ObjectUserData oud = getObjectUserData(rds.getDestinationOfClassifierMap());
			Query query = oud.reportDataSetQuery;
			for (Iterator<MIRFeature> i = rds.getFeatureIterator(); i.hasNext(); ) {
				MIRReportAttribute attr = (MIRReportAttribute)i.next();
				MIRFeatureMap fm = attr.getDestinationOfFeatureMap();
				MIRClassifier context = getQueryClassifierContext(query);
			
				expressionParser.setContext(ExpressionParser.PARSING_CONTEXT_REF);
				expressionParser.setContextDataSet(context);
				expressionParser.parse(fm);
				expressionParser.setContextDataSet(null);
			}
		}
	}

	/**
	 * Links source attributes to target attributes by position, skipping source features of type
	 * 84. In optional mode a missing target, or one of type 84, is replaced by a new attribute:
	 * with sources A, B, C and a single target X, A links to X while B and C get new attributes.
	 * The target list is read before any addition, so new attributes are not reused within the
	 * same call.
	 */
	private void copyAndLinkSourceAttrs(MIRClassifier sourceClassifier, MIRClassifierMap cm, boolean optional) {
		if (sourceClassifier == null || cm == null) {
			return;
		}
		MIRClassifier targetClassifier = cm.getDestinationClassifier();
		List<MIRFeature> targetFeatures = targetClassifier.getFeatureByPosition();
		List<MIRFeature> sourceFeatures = sourceClassifier.getFeatureByPosition();
		for (int i = 0; i < sourceFeatures.size(); i++) {
			MIRFeature srcAttr = sourceFeatures.get(i);
			if (srcAttr.getElementType() == 84) {
				continue;
			}
			MIRFeature targetAttr = null;
			MIRFeatureMap fm = null;
			if (i < targetFeatures.size()) {
				targetAttr = targetFeatures.get(i);
				fm = targetAttr.getDestinationOfFeatureMap();
			}
			if (optional) {
				if (targetAttr == null || targetAttr.getElementType() == 84) {
					targetAttr = new MIRDataAttribute();
					targetAttr.setPosition((short)targetClassifier.getFeatureCount());
					targetAttr.setName(srcAttr.getName());
					targetAttr.setPhysicalName(srcAttr.getPhysicalName());
					targetAttr.addType(getUndefinedBaseType());
					targetClassifier.addFeatureUniqueName(targetAttr);
					fm = MIRBridgeLib.getDestinationOfFeatureMap(targetAttr, true);
				}
			}
			MIRBridgeLib.addSourceFeature(fm, srcAttr);
		}
	}
	
	/**
	 * Appends a new attribute typed as undefined for every source feature not of type 84 and links
	 * it, without matching existing targets.
	 */
	private void linkJoinQuery(MIRClassifier dataSet, MIRClassifierMap cm) {
		if (dataSet == null || cm == null) {
			return;
		}
		MIRClassifier targetClassifier = cm.getDestinationClassifier();
		List<MIRFeature> sourceFeatures = dataSet.getFeatureByPosition();
		for (int i = 0; i < sourceFeatures.size(); i++) {
			MIRFeature feature = sourceFeatures.get(i);
			if (feature.getElementType() == 84) {
				continue;
			}
			MIRFeature targetAttr = new MIRDataAttribute();
			targetAttr.setPosition((short)targetClassifier.getFeatureCount());
			targetAttr.setName(feature.getName());
			targetAttr.setPhysicalName(feature.getPhysicalName());
			targetAttr.addType(getUndefinedBaseType());
			targetClassifier.addFeatureUniqueName(targetAttr);
			MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(targetAttr, true), feature);
		}
	}	

	/**
	 * Returns the first feature whose physical name equals refItem, ignoring case, or null.
	 */
	protected MIRFeature getFeatureByPhysicalName(MIRClassifier childDataSet, String refItem) {
		MIRFeature attr = null;
		for (Iterator<MIRFeature> i = childDataSet.getFeatureIterator(); i.hasNext(); ) {
			MIRFeature possibleAttr = i.next();
			if (refItem.compareToIgnoreCase(MIRBridgeLib.getPhysicalName(possibleAttr)) == 0) {
				attr = possibleAttr;
				break;
			}
		}
		return attr;
	}

	/**
	 * Fills leftQueryName and then rightQueryName from refQuery attributes, so names after the
	 * first two are ignored. It reads as many leading children as there are queryRef elements,
	 * then recurses into every child.
	 */
	private void harvestUnionQueryRefs(MIRDOMElement unionOperation, ObjectUserData oud) {
		int nb = unionOperation.getElementCount("queryRef");
		for (int i =0; i < nb; i++) {
			MIRDOMElement queryRef = unionOperation.getElement(i);
			String refQuery = queryRef.getAttribute("refQuery");
			if (oud.leftQueryName.isEmpty()) {
				oud.leftQueryName = refQuery;
			} else if (oud.rightQueryName.isEmpty()) {
				oud.rightQueryName = refQuery;
			}
		}
		nb = unionOperation.getElementCount();
		for (int i =0; i < nb; i++) {
			MIRDOMElement subUnionOperation = unionOperation.getElement(i);
			harvestUnionQueryRefs(subUnionOperation, oud);			
		}
	}
	
	/**
	 * Shared by slicers and context slices: adds a condition at position 1000 plus the feature
	 * count, holding the expression. A null parent adds nothing.
	 */
	private void processSliceObject(String nativeType, MIRClassifier currentDataSetParent, String expression) {
		if (currentDataSetParent == null) {
			return;
		}
		MIRCondition attr = new MIRCondition();
		attr.setName(nativeType);
		attr.setNativeType(nativeType);
		attr.setPosition((short)(1000+currentDataSetParent.getFeatureCount()));
		currentDataSetParent.addFeatureUniqueName(attr, '_');

		MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(attr, true);
		fm.setOperation(expression);
		
		fm.setPosition(attr.getPosition());
		ObjectUserData oud = getObjectUserData(fm);
		oud.expression = fm.getOperation();
	}
	

	/**
	 * Rewires each feature of every marked set, deletes the set, then empties the list, so a
	 * second call does nothing.
	 */
	private void removeIntermediateUnionDataSets() {
		for (MIRClassifier ds : dataSetToSkip) {
			for (Iterator<MIRFeature> i = ds.getFeatureIterator(); i.hasNext(); ) {
				MIRFeature attr = i.next();
				processUnionFeature(attr);
			}
			ds.delete();
		}
		dataSetToSkip.clear();
	}

	/**
	 * Bypasses an intermediate attribute. The sources feeding it are added to each map it feeds in
	 * another classifier, and that map's classifier map takes the intermediate map's operation and
	 * description. If A feeds U and U feeds T, T is linked to A before U's set is deleted.
	 */
	private void processUnionFeature(MIRFeature attr) {
		for (Iterator<MIRFeatureMap> i = attr.getDestinationOfFeatureMapIterator(); i.hasNext(); ) {
			MIRFeatureMap src = i.next();
			if (src == null) {
				continue;
			}
			//Traverse back to the original datasets
			for (Iterator<MIRFeature> j = src.getSourceFeatureIterator(); j.hasNext();) {
				MIRFeature possibleExpressionFeature = j.next();
				if (possibleExpressionFeature == null) {
					continue;
				}
				//Traverse to the reference attribute
				for (Iterator<MIRFeatureMap> k = attr.getSourceOfFeatureMapIterator(); k.hasNext();) {
					MIRFeatureMap possibleDestination = k.next();
					if (possibleDestination == null) {
						continue;
					}
					if (possibleDestination.getClassifierMap().getClassifier() != attr.getClassifier()) {
						MIRBridgeLib.addSourceFeature(possibleDestination, possibleExpressionFeature);
						possibleDestination.setDescription("Original report expression.");
						MIRClassifierMap possibleDestinationMap = possibleDestination.getClassifierMap();
						MIRClassifierMap parentClassifierMap = src.getClassifierMap();
						possibleDestinationMap.setOperation(parentClassifierMap.getOperation());
						possibleDestinationMap.setDescription(parentClassifierMap.getDescription());
					}
				} 
			}
		}
	}

	/**
	 * Records a report data store by name, together with its query name and the data item names
	 * used as levels and facts. A list query element, when present, replaces the query name and
	 * adds its data items as levels.
	 */
	private void processReportDataStore(MIRDOMElement reportDatastore) {
		ReportDataStore rds = new ReportDataStore();
		final String rdsName = reportDatastore.getAttribute(MD11.a_name);
		rds.setName(rdsName);
		reportDataStores.put(rdsName, rds);
		
		MIRDOMElement dsSourceElement = reportDatastore.getFirstElement(MD11.e_dsSource);
		if (dsSourceElement != null) {
			MIRDOMElement queryElement = dsSourceElement.getFirstElement(MD11.e_dsV5Query);
			if (queryElement != null) {
				rds.setQueryName(queryElement.getAttribute(MD11.a_refQuery));
				MIRDOMElement dsEdgesElement = queryElement.getFirstElement(MD11.e_dsV5Edges);
				if (dsEdgesElement != null) {
					for (MIRDOMElement dsEdgeElement : dsEdgesElement.getElements(MD11.e_dsV5Edge)) {
						MIRDOMElement dsLevelsElement = dsEdgeElement.getFirstElement(MD11.e_dsV5Levels);
						if (dsLevelsElement != null) {
							for (MIRDOMElement dsLevelElement : dsLevelsElement.getElements(MD11.e_dsV5Level)) {
								MIRDOMElement dsLevelItemElement = dsLevelElement.getFirstElement(MD11.e_dsV5LevelItem);
								if (dsLevelItemElement != null) {
									rds.addLevelItem(dsLevelItemElement.getAttribute(MD11.a_refDataItem));
								}
							}
						}
					}
				}
				
				MIRDOMElement dsFactEdgeElement = queryElement.getFirstElement(MD11.e_dsV5FactEdge);
				if (dsFactEdgeElement != null) {
					MIRDOMElement dsFactsElement = dsFactEdgeElement.getFirstElement(MD11.e_dsV5Facts);
					if (dsFactsElement != null) {
						for (MIRDOMElement dsFactElement : dsFactsElement.getElements(MD11.e_dsV5Fact)) {
							rds.addFact(dsFactElement.getAttribute(MD11.a_refDataItem));
						}
					}
				}				
			}
			
			MIRDOMElement dsListQueryElement = dsSourceElement.getFirstElement(MD11.e_dsV5ListQuery);
			if (dsListQueryElement != null) {
				rds.setQueryName(dsListQueryElement.getAttribute(MD11.a_refQuery));
				MIRDOMElement dataItemsElement =  dsListQueryElement.getFirstElement(MD11.e_dsV5DataItems);
				if (dataItemsElement != null) {
					for (MIRDOMElement dataItemElement : dataItemsElement.getElements(MD11.e_dsV5DataItem)) {
						rds.addLevelItem(dataItemElement.getAttribute(MD11.a_refDataItem));
					}					
				}
			}
		}		
	}


	/**
	 * Adds a rectangle of fields to the chart for each vcDataSet of the control.
	 */
	private void processVizControl(MIRDOMElement vizControlElement, MIRReportChart reportChart) {
		MIRDOMElement vcDataSetsElement = vizControlElement.getFirstElement(MD11.e_vcDataSets);
		if (vcDataSetsElement != null) {
			for (MIRDOMElement vcDataSetElement : vcDataSetsElement.getElements(MD11.e_vcDataSet)) {
				processVizControlDataSet(vcDataSetElement, reportChart);
			}
		}
	}


	/**
	 * Adds a rectangle of fields to the chart for each vizDataSet.
	 */
	private void processViz(MIRDOMElement vizElement, MIRReportChart reportChart) {
		MIRDOMElement vizDataSetsElement = vizElement.getFirstElement(MD11.e_vizDataSets);
		if (vizDataSetsElement != null) {
			for (MIRDOMElement vizDataSetElement : vizDataSetsElement.getElements(MD11.e_vizDataSet)) {
				processVizDataSet(vizDataSetElement, reportChart);
			}
		}
	}


	/**
	 * Resolves the store's query once and caches it on the store. It then creates one field per
	 * slot column, named after the slot and bound to the column's attribute in the query context
	 * set. The rectangle is attached only when it holds fields; a missing store, query or context
	 * leaves the chart unchanged.
	 */
	private void processVizControlDataSet(MIRDOMElement vcDataSetElement, MIRReportChart reportChart) {
		final String name = vcDataSetElement.getAttribute(MD11.a_idDataSet);
		MIRReportRectangle reportRectangle = new MIRReportRectangle();
		reportRectangle.setName(name);
		
		String refDataStore = vcDataSetElement.getAttribute(MD11.a_refDataStore);
		ReportDataStore rds = findReportDataStore(refDataStore);
		if (rds == null) {
			return; //already reported
		}
		Query query = rds.getQuery();
		if (query == null) {
			query = findQuery(rds.getQueryName(), true);
			rds.setQuery(query);
		}
		if (query == null) {
			return; //already reported
		}
		MIRClassifier context = getQueryClassifierContext(query);
		if (context == null) {
			return;
		}		
		MIRDOMElement vcSlotsElement = vcDataSetElement.getFirstElement(MD11.e_vcSlots);
		if (vcSlotsElement != null) {
			for (MIRDOMElement vcSlotDataElement : vcSlotsElement.getElements(MD11.e_vcSlotData)) {
				final String slotName = vcSlotDataElement.getAttribute(MD11.a_idSlot);

				MIRDOMElement vcSlotDsColumnsElement = vcSlotDataElement.getFirstElement(MD11.e_vcSlotDsColumns);
				if (vcSlotDsColumnsElement != null) {
					for (MIRDOMElement vcSlotDsColumnElement : vcSlotDsColumnsElement.getElements(MD11.e_vcSlotDsColumn)) {
						final String refDsColumn = vcSlotDsColumnElement.getAttribute(MD11.a_refDsColumn);
						MIRFeature feature = getFeatureByPhysicalName(context, refDsColumn);
						MIRReportField reportField = createReportField(slotName, feature);
						addChildReportItem(reportRectangle, reportField);
					}
				}
			}
		}
		if (reportRectangle.getChildReportItemIterator().hasNext()) {
			addChildReportItem(reportChart, reportRectangle);
 		}
	}


	/**
	 * Builds fields for categories, values and the default measure, each bound to the matching
	 * attribute of the query context set, plus a condition from an app container filter. The
	 * rectangle is attached when it holds fields or conditions.
	 */
	private void processVizDataSet(MIRDOMElement vizDataSetElement, MIRReportChart reportChart) {
		final String refQuery = vizDataSetElement.getAttribute(MD11.a_refQuery);
		final String vizDataName = vizDataSetElement.getAttribute(MD8.a_name);
		
		MIRReportRectangle reportRectangle = new MIRReportRectangle();
		reportRectangle.setName(vizDataName);
		
		Query query = findQuery(refQuery, true);
		if (query == null) {
			return;
		}
		MIRClassifier context = getQueryClassifierContext(query);
		if (context == null) {
			return;
		}		
		MIRDOMElement vizCategoriesElement = vizDataSetElement.getFirstElement(MD11.e_vizCategories);
		if (vizCategoriesElement != null) {
			for (MIRDOMElement vizCategoryEdgeElement : vizCategoriesElement.getElements(MD11.e_vizCategoryEdge)) {
				MIRDOMElement vizCategoryLevelsElement = vizCategoryEdgeElement.getFirstElement(MD11.e_vizCategoryLevels);
				if (vizCategoryLevelsElement != null) {
					for (MIRDOMElement vizCategoryLevelElement : vizCategoryLevelsElement.getElements(MD11.e_vizCategoryLevel)) {
						MIRDOMElement vizCategoryFieldElement = vizCategoryLevelElement.getFirstElement(MD11.e_vizCategoryField); 
						if (vizCategoryFieldElement != null) { 
							final String catLevelName = vizCategoryFieldElement.getAttribute(MD11.a_idField);
							MIRDOMElement vizCategoryDataItemsElement = vizCategoryFieldElement.getFirstElement(MD11.e_vizCategoryDataItems);
							if (vizCategoryDataItemsElement != null) {
								for (MIRDOMElement vizCategoryDataItemElement : vizCategoryDataItemsElement.getElements(MD11.e_vizCategoryDataItem)) {
									final String refDataItem = vizCategoryDataItemElement.getAttribute(MD11.a_refDataItem);
									MIRFeature feature = getFeatureByPhysicalName(context, refDataItem);
									MIRReportField reportField = createReportField(catLevelName, feature);
									addChildReportItem(reportRectangle, reportField);
								}
							}
						}
					}
				}
			}
		}
		MIRDOMElement vizValuesElement = vizDataSetElement.getFirstElement(MD11.e_vizValues);
		if (vizValuesElement != null) {
			for (MIRDOMElement vizValueElement : vizValuesElement.getElements(MD11.e_vizValue)) {
				String vizValue = vizValueElement.getAttribute(MD11.a_idField);
				final String refDataItem = vizValueElement.getAttribute(MD11.a_refDataItem);
				MIRFeature feature = getFeatureByPhysicalName(context, refDataItem);
				MIRReportField reportField = createReportField(vizValue, feature);
				addChildReportItem(reportRectangle, reportField);
			}
		}
		
		MIRDOMElement vizDefaultMeasure = vizDataSetElement.getFirstElement(MD11.e_vizDefaultMeasure);
		if (vizDefaultMeasure != null) {
			final String refDataItem = vizDefaultMeasure.getAttribute(MD11.a_refDataItem);
			MIRFeature feature = getFeatureByPhysicalName(context, refDataItem);
			MIRReportField reportField = createReportField("default measure", feature);
			addChildReportItem(reportRectangle, reportField);
		}
		
		MIRDOMElement appContainerFilterElement = vizDataSetElement.getFirstElement(MD10.e_appContainerFilter);
		if (appContainerFilterElement != null) {
			processAppContainerFilter(appContainerFilterElement, context, reportRectangle);
		}

		if (!reportRectangle.getChildReportItems().isEmpty() || !reportRectangle.getConditions().isEmpty()) {
			addChildReportItem(reportChart, reportRectangle);
		}
		
	}

	/**
	 * Attaches the condition built from the filter's first appCondition to the item.
	 */
	private void processAppContainerFilter(MIRDOMElement appContainerFilterElement, MIRClassifier context, MIRReportItem container) {
		MIRDOMElement appConditionElement = appContainerFilterElement.getFirstElement(MD10.e_appCondition);
		if (appConditionElement != null) {
			MIRCondition condition = processAppCondition(appConditionElement, context);
			MIRReportingLib.addReportItemCondition(container, condition);
		}
	}
	
	/**
	 * Builds the condition text and its source features from the children of appCondition, then
	 * reuses or creates a matching report filter.
	 */
	private MIRCondition processAppCondition(MIRDOMElement appConditionElement, MIRClassifier context) {
		StringBuffer expr = new StringBuffer();
		List<MIRFeature> sourceFeatures = new ArrayList<MIRFeature>();
		for (int i = 0; i < appConditionElement.getElementCount(); i++) {
			MIRDOMElement filterExpressionElement = appConditionElement.getElement(i);
			processAppConditionNode(filterExpressionElement, context, expr, sourceFeatures);
		}
		return createFilter(expr.toString(), sourceFeatures);
	}


	/**
	 * Appends one condition node. A data item comparison on set Q gives [Q].[Country] = vCountry.
	 * AND children are joined with AND and no parentheses, OR children are wrapped as ( a OR b ),
	 * NOT wraps its children as NOT (a), and an emptiness test gives v is empty. The variables and
	 * data items found are collected as sources.
	 */
	private void processAppConditionNode(MIRDOMElement appConditionElement, MIRClassifier context, StringBuffer expr, List<MIRFeature> sourceFeatures) {
		final String tagName = appConditionElement.getTagName();
		if (tagName.equals(MD10.e_appConditionDataItemComparison)) {
			final String operator = appConditionElement.getAttribute(MD10.a_operator);
			
			final String appVariable = appConditionElement.getAttribute(MD10.a_refAppVariable);
			final String refDataItem = appConditionElement.getAttribute(MD8.a_refDataItem);
			if (context != null) {
				expr.append("[").append(context.getName()).append("].");
			}
			expr.append("[").append(refDataItem).append("]");
			expr.append(" ").append(operator).append(" ");
			expr.append(appVariable);
			
			MIRFeature sourceAppVariable = activeVariables != null ? activeVariables.getFeature(appVariable) : null;
			MIRFeature sourceDataItem = context != null ? context.getFeature(refDataItem) : null;
			if (sourceAppVariable != null) {
				sourceFeatures.add(sourceAppVariable);
			}
			if (sourceDataItem != null) {
				sourceFeatures.add(sourceDataItem);
			}			
		} else if (tagName.equals(MD10.e_appConditionConstantComparison)) {
			final String operator = appConditionElement.getAttribute(MD10.a_operator);
			final String appVariable = appConditionElement.getAttribute(MD10.a_refAppVariable);
			// A constant comparison writes the value before the operator and the variable after
			// it, and writes nothing when no variable is named.
			final String value = appConditionElement.getFirstElementValue(MD10.e_appVariableValue);
			if (!appVariable.isEmpty()) {
				expr.append(value).append(" ").append(operator).append(" ").append(appVariable);
			}
			MIRFeature sourceAppVariable = activeVariables != null ? activeVariables.getFeature(appVariable) : null;
			if (sourceAppVariable != null) {
				sourceFeatures.add(sourceAppVariable);
			}			
		} else if (tagName.equals(MD10.e_appConditionDataItemConstantComparison)) { 
			final String operator = appConditionElement.getAttribute(MD10.a_operator);
			final String refDataItem = appConditionElement.getAttribute(MD8.a_refDataItem);
			final String value = appConditionElement.getFirstElementValue(MD10.e_appVariableValue);

			if (context != null) {
				expr.append("[").append(context.getName()).append("].");
			}
			expr.append("[").append(refDataItem).append("]");
			expr.append(" ").append(operator).append(" ");
			expr.append(value);
			
			// A data item compared with a constant names no app variable.
			MIRFeature sourceAppVariable = null;
			MIRFeature sourceDataItem = context != null ? context.getFeature(refDataItem) : null;
			if (sourceAppVariable != null) {
				sourceFeatures.add(sourceAppVariable);
			}
			if (sourceDataItem != null) {
				sourceFeatures.add(sourceDataItem);
			}			
			
		} else if (tagName.equals(MD10.e_appConditionAnd)) {
			for (int i = 0; i < appConditionElement.getElementCount(); i++) {
				MIRDOMElement filterExpressionElement = appConditionElement.getElement(i);
				if (i > 0) {
					expr.append(" AND ");
				}
				processAppConditionNode(filterExpressionElement, context, expr, sourceFeatures);
			}

		} else if (tagName.equals(MD10.e_appConditionOr)) {
			expr.append("( ");
			for (int i = 0; i < appConditionElement.getElementCount(); i++) {
				MIRDOMElement filterExpressionElement = appConditionElement.getElement(i);
				if (i > 0) {
					expr.append(" OR ");
				}				
				processAppConditionNode(filterExpressionElement, context, expr, sourceFeatures);
			}
			expr.append(" )");
		} else if (tagName.equals(MD10.e_appConditionNot)) {
			expr.append("NOT (");
			for (int i = 0; i < appConditionElement.getElementCount(); i++) {
				MIRDOMElement filterExpressionElement = appConditionElement.getElement(i);
				processAppConditionNode(filterExpressionElement, context, expr, sourceFeatures);
			}
			expr.append(")");			
		} else if (tagName.equals(MD10.e_appConditionIsVariableEmpty)) {
			final String appVariable = appConditionElement.getAttribute(MD10.a_refAppVariable);
			if (!appVariable.isEmpty()) {
				expr.append(appVariable).append(" is empty");
			}
			MIRFeature sourceAppVariable = activeVariables != null ? activeVariables.getFeature(appVariable) : null;
			if (sourceAppVariable != null) {
				sourceFeatures.add(sourceAppVariable);
			}			
		} else {
			BLIB.DBG_DEBUG.log("Unsupported filter condition node: " + tagName);
		}
		
	}

	/**
	 * Turns a filterInValues node into an includes list. String values are quoted, so Country with
	 * FR and DE gives [Country] includes ('FR', 'DE'); numeric values such as 2020 stay bare.
	 */
	private void processFilterElement(MIRDOMElement filterExpressionElement, MIRClassifier context, StringBuffer expr, List<MIRFeature> sourceFeatures) {
		final String tagName = filterExpressionElement.getTagName();
		if (tagName.equals(MD10.e_filterInValues)) {
			final String dataType = filterExpressionElement.getAttribute(MD8.a_dataType);
			final boolean isString  = dataType.equals("string");
			final String refDataItem = filterExpressionElement.getAttribute(MD8.a_refDataItem);
			MIRDOMElement valuesElement = filterExpressionElement.getFirstElement(MD10.e_filterValues);

			expr.append("[").append(refDataItem).append("] includes (");
			if (valuesElement != null) {
				boolean isFirst = true;
				for (Iterator<MIRDOMElement> i = valuesElement.getAllElements().iterator(); i.hasNext(); ) {
					MIRDOMElement valueElement = i.next();
					if (isFirst) {
						isFirst = false;
					} else {
						expr.append(", ");
					}
					String value = valueElement.getValue();
					if (isString) {
						expr.append("'");
					}
					expr.append(value);
					if (isString) {
						expr.append("'");
					}
				}
			}
			expr.append(")");
			
			MIRFeature sourceFeature = context != null ? context.getFeature(refDataItem) : null;
			if (sourceFeature != null) {
				sourceFeatures.add(sourceFeature);
			}			
		} else		{
			BLIB.DBG_DEBUG.log("Unsupported filter definition node: " + tagName);
		}		
	}

	/**
	 * Reuses a report filter with the same name whose condition already has all the given sources.
	 * Otherwise it creates a filter and a condition named by the expression text, with that text
	 * as operation and the sources linked.
	 */
	private MIRCondition createFilter(String name, List<MIRFeature> sourceFeatures) {
		MIRCondition equalCondition = null;
		for (MIRClassifier classifier : theReport.getClassifiers()) {
			if (classifier instanceof MIRFilter) {
				if (classifier.getName().equals(name)) {
					MIRFilter filter = (MIRFilter)classifier;
					MIRCondition condition = (MIRCondition)filter.getFeatures().first();
					if (MIRBridgeLib.getDestinationOfFeatureMap(condition, true).getSourceFeatures().containsAll(sourceFeatures)) {
						equalCondition = condition;
						break;
					}
				}
			}
		}
		if (equalCondition == null) {
			MIRFilter filter = new MIRFilter();
			filter.setName(name);
			theReport.addClassifier(filter);
			equalCondition = new MIRCondition();
			equalCondition.setName(name);
			equalCondition.setNativeType("Report Filter");
			filter.addFeature(equalCondition);
			MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(equalCondition, true);
			fm.setOperation(name);
			
			for (MIRFeature feature : sourceFeatures) {
				MIRBridgeLib.addSourceFeature(fm, feature);
			}
		}
		return equalCondition;
	}
	
	/**
	 * Binds the list's label item as a field, links the selected data item to an app variable, and
	 * adds a container select condition, all against the query context set. Without a query or
	 * context nothing is added.
	 */
	private void processDataDropDownList(MIRDOMElement element, MIRReportItem current_element) {
		final String refQuery = element.getAttribute(MD8.a_refQuery);
		Query query = findQuery(refQuery, true);
		if (query == null) {
			return;
		}
		MIRClassifier context = getQueryClassifierContext(query);
		if (context == null) {
			return;
		}

		MIRDOMElement appListItemDefinitionElement = element.getFirstElement(MD10.e_appListItemDefinition);
		if (appListItemDefinitionElement != null) {
			MIRDOMElement appListItemLabelElement = appListItemDefinitionElement.getFirstElement(MD10.e_appListItemLabel);
			if (appListItemLabelElement != null) {
				final String refDataItem = appListItemLabelElement.getAttribute(MD8.a_refDataItem);
				MIRFeature feature = getFeatureByPhysicalName(context, refDataItem);
				if (feature != null) {
					MIRReportField reportField = createReportField("Label", feature);
					addChildReportItem(current_element, reportField);
				}
			}
		}
		
		MIRDOMElement appOnSelectSetVariableValuesElement = element.getFirstElement(MD10.e_appOnSelectSetVariableValues);
		if (appOnSelectSetVariableValuesElement != null) {
			processOnSelectSetVariableValues(appOnSelectSetVariableValuesElement, context);
		}		
		
		MIRDOMElement appContainerSelectElement = element.getFirstElement(MD10.e_appContainerSelect);
		if (appContainerSelectElement != null) {
			processContainerSelect(appContainerSelectElement, context, current_element);
 		}
	}

	/**
	 * Radio buttons have no query, so data item lookups find nothing and condition text is written
	 * without a data set prefix.
	 */
	private void processRadioButtonGroup(MIRDOMElement element, MIRReportItem current_element) {
		MIRDOMElement appOnSelectSetVariableValuesElement = element.getFirstElement(MD10.e_appOnSelectSetVariableValues);
		if (appOnSelectSetVariableValuesElement != null) {
			processOnSelectSetVariableValues(appOnSelectSetVariableValuesElement, null);
		}		
		
		MIRDOMElement appContainerSelectElement = element.getFirstElement(MD10.e_appContainerSelect);
		if (appContainerSelectElement != null) {
			processContainerSelect(appContainerSelectElement, null, current_element);
 		}
	}

	/**
	 * When both the app variable and the data item exist, the data item becomes a source of the
	 * variable's map. Only the first setting element is read.
	 */
	private void processOnSelectSetVariableValues(MIRDOMElement appOnSelectSetVariableValuesElement, MIRClassifier context) {
		MIRDOMElement appSetVariableValueToDataItemValueElement = appOnSelectSetVariableValuesElement.getFirstElement(MD10.e_appSetVariableValueToDataItemValue);
		if (appSetVariableValueToDataItemValueElement != null) {
			final String appVariable = appSetVariableValueToDataItemValueElement.getAttribute(MD10.a_refAppVariable);
			final String refDataItem = appSetVariableValueToDataItemValueElement.getAttribute(MD8.a_refDataItem);
			MIRFeature sourceAppVariable = activeVariables != null ? activeVariables.getFeature(appVariable) : null;
			MIRFeature sourceDataItem = null;
			if (context != null) {
				sourceDataItem = context.getFeature(refDataItem);
			}
			if (sourceAppVariable != null && sourceDataItem != null) {
				MIRFeatureMap fm = MIRBridgeLib.getDestinationOfFeatureMap(sourceAppVariable, true);
				MIRBridgeLib.addSourceFeature(fm, sourceDataItem);
			}
		}
	}

	/**
	 * Attaches the condition built from the first appCondition to the container.
	 */
	private void processContainerSelect(MIRDOMElement appContainerSelectElement, MIRClassifier context, MIRReportItem container) {
		MIRDOMElement appConditionElement = appContainerSelectElement.getFirstElement(MD10.e_appCondition);
		if (appConditionElement != null) {
			MIRCondition condition = processAppCondition(appConditionElement, context);
			MIRReportingLib.addReportItemCondition(container, condition);
		}
	}

	/**
	 * Resolves the deck's inherited query and adds only its container select condition.
	 */
	private void processDeck(MIRDOMElement element, MIRReportItem current_element, String refQuery) {
		Query query = findQuery(refQuery, true);
		if (query == null) {
			return;
		}
		MIRClassifier context = getQueryClassifierContext(query);
		if (context == null) {
			return;
		}

		MIRDOMElement appCardDefinitionElement = element.getFirstElement(MD10.e_appCardDefinition);
		if (appCardDefinitionElement != null) {
			MIRDOMElement appCardLabelElement = appCardDefinitionElement.getFirstElement(MD10.e_appCardLabel);
			if (appCardLabelElement != null) {
				//TODO, DataItemLabel
			}
		}
		
		MIRDOMElement appContainerSelectElement = element.getFirstElement(MD10.e_appContainerSelect);
		if (appContainerSelectElement != null) {
			processContainerSelect(appContainerSelectElement, context, current_element);
 		}
	}
	
	/**
	 * Adds a Deck Items field for the first card value, then the filter and select conditions. The
	 * variable setting runs without a context, so it links nothing.
	 */
	private void processDataDeck(MIRDOMElement element, MIRReportItem current_element) {
		final String refQuery = element.getAttribute(MD8.a_refQuery);
		Query query = findQuery(refQuery, true);
		if (query == null) {
			return;
		}
		MIRClassifier context = getQueryClassifierContext(query);
		if (context == null) {
			return;
		}

		MIRDOMElement appCardDefinitionElement = element.getFirstElement(MD10.e_appCardDefinition);
		if (appCardDefinitionElement != null) {
			MIRDOMElement appCardValuesElement = appCardDefinitionElement.getFirstElement(MD10.e_appCardValues);
			if (appCardValuesElement != null) {
				MIRDOMElement appCardValueElement = appCardValuesElement.getFirstElement(MD10.e_appCardValue);
				if (appCardValueElement != null) {
					final String refDataItem = appCardValueElement.getAttribute(MD8.a_refDataItem);
					MIRFeature feature = null;
					if (context != null) {
						feature = context.getFeature(refDataItem);
					}
					if (feature != null) {
						MIRReportField reportField = createReportField("Deck Items", feature);
						addChildReportItem(current_element, reportField);
					}
				}
			}
		}		
		
		MIRDOMElement appContainerFilterElement = element.getFirstElement(MD10.e_appContainerFilter);
		if (appContainerFilterElement != null) {
			processAppContainerFilter(appContainerFilterElement, context, current_element);
		}
		
		MIRDOMElement appContainerSelectElement = element.getFirstElement(MD10.e_appContainerSelect);
		if (appContainerSelectElement != null) {
			processContainerSelect(appContainerSelectElement, context, current_element);
 		}

		MIRDOMElement appOnSelectSetVariableValuesElement = element.getFirstElement(MD10.e_appOnSelectSetVariableValues);
		if (appOnSelectSetVariableValuesElement != null) {
			processOnSelectSetVariableValues(appOnSelectSetVariableValuesElement, null);
		}		
		
	}


	/**
	 * The model checksum is computed by DetailedChecksum.
	 */
	@Override
	public MixChecksum compute(MIRModel model) throws MIRException {
		DetailedChecksum detailedChecksum = new DetailedChecksum();
		detailedChecksum.compute(model);
		return detailedChecksum;
	}
}
