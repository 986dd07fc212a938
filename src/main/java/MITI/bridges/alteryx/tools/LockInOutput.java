/*
 * Maps a database write tool onto a MIRWriterTransformation with one Input set. The connection is
 * named after the tool's unique name. The connection operation is generated only when requested,
 * from the input set's current features and the Table text in Configuration.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class LockInOutput extends AbstractWriter{

	private MIRWriterTransformation transformation    = new MIRWriterTransformation();
	private MIRTransformationDataSet    inputDataSet = new MIRTransformationDataSet();
	
	private static final String      	TOOL_PLUGIN             = "LockInGui.LockInOutput.LockInOutput";
	private static final String      	TOOL_NAME               = "LockInOutput";
	
	private String cnnOperation = "";
	
	public LockInOutput(){
		super();
	}

	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;			
		this.inputDataSet.setName("Input");
		super.init(model, node, mirConnections);	
	}
	
	public void readDataFromDomElement(){
		super.readDataFromDomElement();
	
		// The tool's own unique name becomes the connection name; nothing is read from
		// Configuration here.
		this.transformation.setConnectionName(this.getUniqName());
		
		this.transformation.addInputTransformationDataSet(this.inputDataSet);
				
		model.addTransformation(this.transformation);
	}

	public MIRWriterTransformation getMIRTransformationRepresentation(){
		return this.transformation;
	}
	
	protected boolean isFlatFile(){
		return false;
	}
	
	/**
	 * Each call builds the query again from whatever features the input set holds at that moment,
	 * so calling it before features are copied in gives a column-less query. A Configuration
	 * element with a Table element is required.
	 */
	protected String getConnectionOperation(){	
		Element configurationNode  = (Element) this.node.getElementsByTagName("Configuration").item(0);
		String  table =((Element)configurationNode.getElementsByTagName("Table").item(0)).getTextContent();		
		this.cnnOperation = this.generateInsertQuery(this.inputDataSet.getFeatures(),table);
		return this.cnnOperation;
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
	}
}
