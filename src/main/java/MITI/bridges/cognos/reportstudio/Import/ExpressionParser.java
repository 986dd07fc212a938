/*
 * Resolves the name parts of parsed expression nodes to model elements, serving as the lookup
 * callbacks of MIRExpressionAnalyzer for a report import. setContext picks one of two modes.
 * Reference mode resolves report items against the context data set, its child tabular sets,
 * queries found through the bridge, or connection features. SQL mode resolves table and column
 * references and destination features, creating any that are missing. The context, and the context
 * data set these lookups read, must be set before analysis; tables resolved in SQL mode are cached
 * by expression text for the life of the parser.
 */
package MITI.bridges.cognos.reportstudio.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionClassifier;
import MITI.sdk.MIRConnectionFeature;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ExpressionParser extends MIRExpressionAnalyzer
{
	protected final static int PARSING_CONTEXT_REF = 0;
	protected final static int PARSING_CONTEXT_SQL = 1;

	private MIRCognosRnReportStudioImport bridge;
	/**
	 * Keyed by the node's original expression text; checked before createTable is called and
	 * handed to that call.
	 */
	private HashMap<String, MIRClassifier> globalObjectHashTable;
	private int context;
	/**
	 * In SQL mode its user data supplies the connection name for table references, so it must be
	 * set before those lookups.
	 */
	private MIRClassifier contextDataSet;

	/**
	 * Constructor.
	 *
	 * @param pLogger		Caller's logger
	 * @param pBridge		Caller's bridge
	 */
	public ExpressionParser(MIRLogger pLogger, MIRCognosRnReportStudioImport pBridge)
	{
		super(pLogger, 1, 9);	// See MIRExpressionAnalyzer()
		bridge = pBridge;
		globalObjectHashTable = new HashMap<>();
		context = PARSING_CONTEXT_REF;
		contextDataSet = null;
	}

	/**
	 * In SQL mode, strips quotes from the looked-up name, then reuses the attribute with that
	 * physical name on the destination classifier or creates one; in reference mode it returns
	 * null.
	 */
	@Override
	public MIRFeature getDstFeature(MIRClassifier pDstClassifier, LookupOptions pOptions)
	{
		if (context == PARSING_CONTEXT_SQL) {
			String featureName = MIRBridgeLib.removeQuotes(pOptions.getName());
			MIRDataAttribute dstFeature = (MIRDataAttribute) bridge.getFeatureByPhysicalName(pDstClassifier, featureName);
			if (dstFeature == null) {
				dstFeature = bridge.createDataAttribute(pDstClassifier, featureName);
			}
			return dstFeature;
		}
		return null;
	}

	/**
	 * In SQL mode returns the feature named "SQL CONDITION", making a new MIRCondition when none
	 * exists or the existing one fails the type-84 test; in reference mode it returns null.
	 */
	@Override
	public MIRFeature getDstCondition(MIRClassifier pDstClassifier)
	{
		if (context == PARSING_CONTEXT_SQL) {
			MIRFeature dstCondition = pDstClassifier.getFeature("SQL CONDITION");
			if (dstCondition == null || !dstCondition.isInstanceOf((short) 84)) {
				MIRCondition tmpCondition = new MIRCondition();
				tmpCondition.setName("SQL CONDITION");
				// The unique-name add with '_' lets the new condition sit beside a same-named
				// feature that failed the type test.
				pDstClassifier.addFeatureUniqueName(tmpCondition, '_');
				dstCondition = tmpCondition;
			}
			return dstCondition;
		}
		return null;
	}

	@Override
	public void getSrcElements(MIRElementNode pNode, Collection<MIRClassifier> pContextClassifiers, Collection<MIRElement> pSrcElements)
	{
		// Parts are positional: index 0 is the table, 1 the class, 2 the qualifier, and the last
		// is the item name; [Sales].[Revenue] gives table Sales and class and name Revenue.
		List<MIRElementNamePart> parts = pNode.getElementNamePartByPosition();

		int size = parts.size();
		String expression = pNode.getOriginalText();
		short type = pNode.getDestinationElementType();

		String cognosClas = "";
		String cognosClasQual = "";
		String cognosTable = "";
		String cognosName = "";

		if (size >= 3)
			cognosClasQual = parts.get(2).getName();
		if (size >= 2)
			cognosClas = parts.get(1).getName();
		if (size >= 1)
			cognosTable = parts.get(0).getName();
		// Needs at least one part, since an empty list makes this get(-1).
		cognosName = parts.get(size - 1).getName();


		// The newer-version test comes first, so the second branch only sees versions past V100
		// but not past V810; versions passing neither test add nothing.
		if (context == PARSING_CONTEXT_REF) {
			if (bridge.isVersionGreaterThan(Version.V810)) {


				// One part: a leading '[' is an item of the context data set, a leading '?'
				// becomes a prompt, and any other first character adds nothing.
				if(size == 1){
					if (expression.charAt(0) == '['){

						if(contextDataSet != null){
							MIRDataAttribute tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(contextDataSet, cognosTable);
							if (tmpAttr != null)
							{
								pSrcElements.add(tmpAttr);
							}
						}

					}
					else if(expression.charAt(0) == '?'){
						pSrcElements.add(bridge.createPrompt(cognosTable));
					}
				}
				else if (size == 2)
				{
					// Two parts: a child tabular set of the context data set named like the first
					// part wins, then a query of that name, then a connection feature.
					MIRDataSet sourceDataset = null;
					if(contextDataSet != null){
						Collection<MIRClassifier> dataSets = bridge.getObjectUserData(contextDataSet).getChildTabularSets();

						for( MIRClassifier childSet : dataSets){
							MIRDataSet dataSet = (MIRDataSet) childSet;
							// Matches on the data set's name, while the older-version branch below
							// matches on its physical name.
							if(dataSet.getName().equals(cognosTable)){
								sourceDataset = dataSet;
								break;
							}
						}
					}

					if(sourceDataset != null){
						MIRDataAttribute  tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(sourceDataset, cognosClas);
						if (tmpAttr != null)
						{
							pSrcElements.add(tmpAttr);
						}
					}
					else
					{
						Query cognosQuery = bridge.findQuery(cognosTable, false);
						if(cognosQuery != null){
							MIRDataAttribute  tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(cognosQuery.getRootTabularDataSet(), cognosClas);
							if (tmpAttr != null)
							{
								pSrcElements.add(tmpAttr);
							}
						}
						else{
							MIRConnectionFeature tmpFeature = createConnectionFeature(parts);
							if (tmpFeature != null)
								pSrcElements.add(tmpFeature);
							else{
								bridge.complainObjectNotFound(expression);
							}
						}
					}
				}
				else
				{
					MIRConnectionFeature tmpFeature = createConnectionFeature(parts);
					if (tmpFeature != null)
						pSrcElements.add(tmpFeature);
					else{
						bridge.complainObjectNotFound(expression);
					}
				}
			}
			else if (bridge.isVersionGreaterThan(Version.V100)) {

				if(size == 1){
					if (expression.charAt(0) == '['){

						if(contextDataSet != null){
							MIRDataAttribute tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(contextDataSet, cognosTable);
							if (tmpAttr != null)
							{
								pSrcElements.add(tmpAttr);
							}
						}

					}
					else if(expression.charAt(0) == '?'){
						pSrcElements.add(bridge.createPrompt(cognosTable));
					}
				}
				else if (size == 2)
				{
					// Same order of lookups as above, but here a missing connection feature is not
					// reported.
					MIRDataSet sourceDataset = null;
					if(contextDataSet != null){
						Collection<MIRClassifier> dataSets = bridge.getObjectUserData(contextDataSet).getChildTabularSets();

						for( MIRClassifier childSet : dataSets){
							MIRDataSet dataSet = (MIRDataSet) childSet;
							if(MIRBridgeLib.getPhysicalName(dataSet).equals(cognosTable)){
								sourceDataset = dataSet;
								break;
							}
						}
					}

					if(sourceDataset != null){
						MIRDataAttribute  tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(sourceDataset, cognosClas);
						if (tmpAttr != null)
						{
							pSrcElements.add(tmpAttr);
						}
					}
					else
					{
						Query cognosQuery = bridge.findQuery(cognosTable, false);
						if(cognosQuery != null){

							MIRDataAttribute  tmpAttr = (MIRDataAttribute) bridge.getFeatureByPhysicalName(cognosQuery.getRootTabularDataSet(), cognosClas);
							if (tmpAttr != null)
							{
								pSrcElements.add(tmpAttr);
							}
						}
						else{
							MIRConnectionFeature tmpFeature = createConnectionFeature(parts);
							if (tmpFeature != null)
								pSrcElements.add(tmpFeature);
						}
					}
				}
				else
				{
					MIRConnectionFeature tmpFeature = createConnectionFeature(parts);
					if (tmpFeature != null)
						pSrcElements.add(tmpFeature);
					else{
						bridge.complainObjectNotFound(expression);
					}
				}
			}
		}
		else if (context == PARSING_CONTEXT_SQL) {

				// table reference
				if (type == MIRElementNode.TABLE)
				{
					// Reusing the cached classifier keeps one table per distinct expression text.
					MIRClassifier clas = globalObjectHashTable.get(expression);
					if (clas == null)
					{
						String dbName = "";
						String schName = "";
						String objName = "";

						// We get dbName, schName and objName

						String dataSourceName = bridge.getObjectUserData(contextDataSet).getConnectionName();
						String connName = dataSourceName;

						// "DB.dbo.ORDERS" gives database DB, schema dbo, object ORDERS;
						// "dbo.ORDERS" leaves the database empty, so it falls back to the
						// connection name; more than three parts leave all three names empty.
						if (size == 3)
						{
							dbName = cognosTable;
							schName = cognosClas;
							objName = cognosClasQual;
						}
						else if (size == 2)
						{
							schName = cognosTable;
							objName = cognosClas;
						}
						else if (size == 1)
						{
							objName = cognosTable;
						}

						if (dbName.isEmpty())
							dbName = connName;

						clas = bridge.createTable(expression, connName, dbName, schName, objName, globalObjectHashTable);
					}
					pSrcElements.add(clas);

				}
				// column reference, resolved against the context classes (element type 13)
				else if (type == MIRElementNode.COLUMN)
				{
					// One column is added for each context classifier of that type, so a column
					// can map to several tables; an empty context adds nothing.
					for (MIRClassifier clas : pContextClassifiers)
					{
						if (clas.getElementType() == 13)
						{
							MIRClass srcClas = (MIRClass) clas;
							MIRFeature tmpColumn = bridge.getFeatureByPhysicalName(srcClas, cognosName);
							if (tmpColumn == null)
							{
								tmpColumn = bridge.createColumn(srcClas, cognosName);
							}
							pSrcElements.add(tmpColumn);
						}
					}
				}
		}
	}

	/**
	 * Tests whether the pFeature passed in is STAR candidate for processing by treeCrawler.
	 *
	 * @param pFeature					Feature element to test.
	 * @param pIsUnderOLEFeature		Whether the feature is under a OLE feature.
	 * @return true if the feature's classifier is the destination of a classifier map with an operation
	 */
	@Override
	public boolean isStarCandidate(MIRFeature pFeature, boolean pIsUnderOLEFeature)
	{
		MIRClassifier masterClassifier = pFeature.getClassifier();
		if (masterClassifier != null)
		{
			MIRClassifierMap srcClassifierMap = masterClassifier.getDestinationOfClassifierMap();
			if (srcClassifierMap != null && !srcClassifierMap.getOperation().isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Not supported.
	 */
	@Override
	public boolean isClassifierDefined(MIRClassifier pClassifier)
	{
		return false;
	}

	public void setContextDataSet(MIRClassifier contextDataSet) {
		this.contextDataSet = contextDataSet;
	}

	/**
	 * Takes PARSING_CONTEXT_REF or PARSING_CONTEXT_SQL; any other value makes the three lookups
	 * above return null or add nothing.
	 */
	public void setContext(int context) {
		this.context = context;
	}


	/**
	 * Returns null for fewer than two parts. For [Conn].[Query].[Item] the connection comes from
	 * the data module as "[Conn].[Query]" or from the logical connection "Conn", the classifier is
	 * named Query, and the feature is named Item with the full dotted name built from all parts.
	 */
	private MIRConnectionFeature createConnectionFeature(List<MIRElementNamePart> pParts){
		MIRConnectionFeature tmpConnectionFeature = null;

		int nbParts = pParts.size();
		if (nbParts < 2)
			return tmpConnectionFeature;

		// Process "Query.Item"
		String cognosName = pParts.get(1).getName();
		// Process "DataSetName"
		String cognosTable = pParts.get(0).getName();

		MIRStoreConnection dbConnection = null;
		if (bridge.isFromDataModule()){
			String connectionFullName = "[" + cognosTable + "].[" + cognosName + "]";
			dbConnection = bridge.getDataModuleConnection(connectionFullName);

		} else {
			dbConnection = bridge.getFMLogicalConnection(cognosTable);
		}


		MIRConnectionClassifier tmpClassifier = bridge.createConnectionClassifier(dbConnection, cognosName);
		String connectionFeatureName = pParts.get(nbParts-1).getName();
		String fullName = bridge.getCognosName(pParts, 0, nbParts);

		tmpConnectionFeature = bridge.createConnectionFeature(tmpClassifier, connectionFeatureName, fullName);
		return tmpConnectionFeature;
	}
}
