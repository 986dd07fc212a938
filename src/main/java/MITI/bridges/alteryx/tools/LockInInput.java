/*
 * Reads a database query tool into a MIRReaderTransformation with one Output set.
 * readDataFromDomElement takes the connection name and the query text from Configuration and sets
 * the connection. It then builds one output feature per column in the query's select list,
 * numbered from 1 in order. The raw query is kept as the connection operation that
 * getConnectionOperation returns.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.bridges.alteryx.metadata.processing.ToolTreeProcessor;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class LockInInput extends AbstractReader {

	private MIRReaderTransformation transformation    = new MIRReaderTransformation();
	private MIRTransformationDataSet    outputDataSet = new MIRTransformationDataSet();
	
	private static final String      	TOOL_PLUGIN             = "LockInGui.LockInInput.LockInInput";
	private static final String      	TOOL_NAME               = "LockInInput";
	
	private String cnnOperation = "";
	
	public LockInInput(){
		super();
	}
	
	
	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;		
		this.outputDataSet.setName("Output");
		super.init(model, node, mirConnections);
	}
	
	public void readDataFromDomElement(){
		super.readDataFromDomElement();	
		
		Element configurationNode = (Element) this.node.getElementsByTagName("Configuration").item(0);
		
		//get the connection name
		Element e  = (Element) configurationNode.getElementsByTagName("Connection").item(0);
		// Both a Connection element and a Query element must exist under Configuration, or the
		// cast result is null and the next call fails.
		String connectionName =e.getTextContent();
		
		e  = (Element) configurationNode.getElementsByTagName("Query").item(0);
		String query = e.getTextContent();	
		
		this.transformation.setConnectionName(connectionName);
			
		ArrayList<String> fields = this.getFieldsFromQuery(query);
			
		int count = 1;		
		for(String field : fields){
			MIRTransformationDataAttribute    feature = ToolTreeProcessor.createDefaultFeature(field, count++,null, "");
			// The parsed names can repeat, because "a.id, b.id" gives "id" twice, so features are
			// added through addFeatureUniqueName.
			this.outputDataSet.addFeatureUniqueName(feature);
		}		
		
		this.cnnOperation = query;
	
		this.transformation.addOutputTransformationDataSet(this.outputDataSet);
		
		this.model.addTransformation(this.transformation);
	}
	
	/**
	 * The whole statement is lower-cased before parsing, so returned names are lower case. The
	 * select list is the text between the first "select" and the first " from ".
	 */
	private ArrayList<String> getFieldsFromQuery(String sql){
		ArrayList<String> names = new ArrayList<String>();
		
		//trim the sql input
		sql=sql.trim();
		sql=sql.toLowerCase();
		
		int from = sql.indexOf(" from ");
		int select = sql.indexOf("select");
		String fieldnames = "";
		
		// A query without either keyword produces no features at all.
		if (from == -1 || select == -1)
			return names;
		// skip the "select" keyword itself
		fieldnames = sql.substring(select + 6, from);
		
		// check for TOP statement and remove it
		if (fieldnames.contains(" top ")) {
			fieldnames = fieldnames.replace(" top ", "");
			fieldnames = fieldnames.trim();
			// Removes the TOP count, e.g. "select top 10 a, b from t" leaves " a, b"; only the
			// leading token is removed.
			fieldnames = fieldnames.substring(fieldnames.split(" ")[0].length());
		}

		// "select * from t" yields the single name "*". Any text after a name in the same item,
		// such as an alias, is kept with it.
		String[] fields = fieldnames.split(",");
		for (String field : fields) {
			field = field.trim();
			// Only the part after the last dot is kept, so "dbo.orders.total" gives "total".
			if (field.contains(".")) {
				field = field.substring(field.lastIndexOf(".") + 1);
			}
			names.add(field);
		}
		
		return names;
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
	}
	
	public MIRReaderTransformation getMIRTransformationRepresentation() {
		return this.transformation;
	}

	/**
	 * Returns the query text unchanged and untrimmed; it is empty until readDataFromDomElement has
	 * run.
	 */
	protected String getConnectionOperation(){
		return this.cnnOperation;
	}


	/**
	 * Tool LockInInput is Database reader so it returns false
	 */
	protected boolean isFlatFile() {
		return false;
	}

	
}
