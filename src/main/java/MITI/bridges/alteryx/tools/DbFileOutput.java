/*
 * Converts an output tool into a writer transformation with a single "Input" dataset. As in the
 * input tool, a missing PreSQL element marks a flat file. For a database target, the operation
 * becomes an INSERT statement for the table named after the last "|" in the File value.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class DbFileOutput extends AbstractWriter {
	private MIRWriterTransformation transformation = new MIRWriterTransformation();
	private MIRTransformationDataSet inputDataSet = new MIRTransformationDataSet();
	
	private static final String TOOL_PLUGIN = "AlteryxBasePluginsGui.DbFileOutput.DbFileOutput";
	private static final String TOOL_NAME = "DbFileOutput";
	private boolean isFlatFile = false;
	
	private String cnnOperation = "";
	
	@Override
	public void init(MIRDiModel model, Element node , ArrayList<Connection> connections) {
		// name and the dataset name are set before super.init, since readDataFromDomElement names
		// the transformation and adds the dataset.
		name = TOOL_NAME;
		
		//Name input dataset
		inputDataSet.setName(DEFAULT_INPUT_DATASET_NAME);
		
		super.init(model, node, connections);
		
		
	}
	
	@Override
	public void readDataFromDomElement() {
		super.readDataFromDomElement();
		
		transformation.setConnectionName(getUniqName());
		
		
		Element configuration = (Element) node.getElementsByTagName("Configuration").item(0);
		Element file = (Element) configuration.getElementsByTagName("File").item(0);
		Element preSql = (Element) configuration.getElementsByTagName("PreSQL").item(0);
		
		cnnOperation  = file.getTextContent();
		
		if (preSql == null) {
			isFlatFile = true;
		}
		else {
			isFlatFile = false;
		}
		
		//Add dataset to transformation
		transformation.addInputTransformationDataSet(inputDataSet);
		
		model.addTransformation(transformation);
	}
	
	@Override
	public MIRWriterTransformation getMIRTransformationRepresentation() {
		return transformation;
	}
	
	@Override
	protected String getConnectionOperation() {
		// The statement lists the input dataset's features present at call time, so columns appear
		// only if fields were propagated first. For example, "conn|Orders" with fields a, b gives
		// "INSERT INTO Orders (a, b)  VALUES (a, b)". The result replaces cnnOperation.
		if (!isFlatFile) {
			int tableStartIndex = cnnOperation.lastIndexOf("|") + 1;
			
			String table = cnnOperation.substring(tableStartIndex);
			cnnOperation = generateInsertQuery(inputDataSet.getFeatures(), table);
		}
		return cnnOperation;
	}
	

	@Override
	protected boolean isFlatFile() {
		return isFlatFile;
	}
	
	public static boolean isToolElement(Element node) {
		return AbstractTool.CompareByPlugin(node, TOOL_PLUGIN);
	}
}
