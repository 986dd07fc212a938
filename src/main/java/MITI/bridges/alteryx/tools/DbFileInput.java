/*
 * Converts an input tool into a reader transformation whose output dataset lists the fields from
 * the tool's Field elements. A configuration without a PreSQL element is treated as a flat file;
 * otherwise the File text is treated as a query and trimmed into the connection operation. All
 * setup, including adding the transformation to the model, happens inside readDataFromDomElement
 * during init.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DbFileInput extends AbstractReader {
	private MIRReaderTransformation transformation = new MIRReaderTransformation();
	private MIRTransformationDataSet outputDataSet = new MIRTransformationDataSet();
	
	private static final String TOOL_PLUGIN = "AlteryxBasePluginsGui.DbFileInput.DbFileInput";
	private static final String TOOL_NAME = "DbFileInput";
	
	private String cnnOperation = "";
	private boolean isFlatFile = false;
	
	@Override
	public void init(MIRDiModel model, Element node , ArrayList<Connection> connections) {
		name = TOOL_NAME;
		
		//Name output dataset
		outputDataSet.setName(DEFAULT_OUTPUT_DATASET_NAME);
		
		super.init(model, node, connections);
	}
	
	@Override
	public void readDataFromDomElement() {
		super.readDataFromDomElement();
		
		transformation.setConnectionName(getUniqName());
		
		Element configuration = (Element) node.getElementsByTagName("Configuration").item(0);
		Element preSql = (Element) configuration.getElementsByTagName("PreSQL").item(0);
		Element fileConnectionString = (Element) configuration.getElementsByTagName("File").item(0);
		
		
		cnnOperation = fileConnectionString.getTextContent();
		
		if (preSql == null) {
			isFlatFile = true;
		}
		else {
			isFlatFile = false;
		}

		// append output features
		NodeList fields = node.getElementsByTagName("Field");

		for (int i = 0; i < fields.getLength(); i++) {
			
			Element attr = (Element) fields.item(i);

			if (attr.getNodeType() == Node.ELEMENT_NODE) {
				// Each field's position is its index among the Field elements, its description is
				// the source attribute, and its type is null.
				MIRTransformationDataAttribute outputAttribute = ToolTreeProcessor.createDefaultFeature(attr.getAttribute("name"), i, null, attr.getAttribute("source"));
				outputDataSet.addFeatureUniqueName(outputAttribute);
			}
		}
		
		//Add dataset to transformation
		transformation.addOutputTransformationDataSet(outputDataSet);
		
		model.addTransformation(transformation);
		
		
	}
	
	@Override
	public MIRReaderTransformation getMIRTransformationRepresentation() {
		return transformation;
	}
	
	@Override
	protected String getConnectionOperation() {
		
		// For non-flat input containing "select", the text up to the first "|" is dropped and
		// CDATA closers are removed. With a TOP clause, the keyword is deleted and the first token
		// discarded, so "conn|SELECT TOP 10 a FROM t" becomes "Select  a FROM t". The result is
		// stored back in cnnOperation.
		if (!isFlatFile && cnnOperation.toLowerCase().contains("select")) {
			
			// With no "|", indexOf gives -1, so the index is 0 and the whole text is kept.
			int index = cnnOperation.toLowerCase().indexOf("|") + 1;
			
			cnnOperation = cnnOperation.substring(index);
			
			cnnOperation = cnnOperation.replace("]]>", "");
			
			if (cnnOperation.toLowerCase().contains(" top ")) {
				cnnOperation = cnnOperation.replaceAll("(?i) top ", "");
				cnnOperation = cnnOperation.trim();
				
				cnnOperation = cnnOperation.replace(cnnOperation.split(" ")[0], "");
				
				cnnOperation = "Select " + cnnOperation;
		
			}
			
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
