/*
 * Maps a publishing macro onto a MIRWriterTransformation with one input set, named "Macro Input".
 * The tool is recognized by its macro file name, not by a plugin. readDataFromDomElement scans the
 * Configuration children for the project, data source and server URL values. It names the
 * connection "project\datasource" and stores the URL as the description. getConnectionOperation
 * later builds an insert query that targets "project"."datasource" from the input set's features.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableauServerPublish extends AbstractWriter{
	private MIRWriterTransformation transformation    = new MIRWriterTransformation();
	private MIRTransformationDataSet    inputDataSet = new MIRTransformationDataSet();
	
	private static final String      	TOOL_NAME               = "PublishToTableauServer";
	private static final String 		INPUT_DATASET_NAME = "Macro Input";
	private static final String 		TOOL_MACRO = "Publish to Tableau Server.yxmc";
	
	private String  projectName = "";
	private String  dataSourceName = "";
	private String  serverUrl = "";
	
	private String cnnOperation = "";
	
	public TableauServerPublish(){
		super();
	}

	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;			
		this.inputDataSet.setName(INPUT_DATASET_NAME);
		super.init(model, node, mirConnections);
	}

	public void readDataFromDomElement(){
		super.readDataFromDomElement();
		
		NodeList nlChilds = this.node.getElementsByTagName("Configuration").item(0).getChildNodes();
		for (int i=0;i<nlChilds.getLength();i++){
			if(nlChilds.item(i).getNodeType() == Node.ELEMENT_NODE){
				Element configNode = (Element) nlChilds.item(i);
				// The project and data source are found by exact names, while the server URL is
				// found by any name containing "Server URL". If several match, the last one read
				// wins.
				if (configNode.getAttribute("name").equals("Publish: project manual entry name")){
					this.projectName = configNode.getTextContent();
				}
				if (configNode.getAttribute("name").equals("Publish: data source name")){
					this.dataSourceName = configNode.getTextContent();
				}
				if (configNode.getAttribute("name").contains("Server URL")){
					this.serverUrl = configNode.getTextContent();
				}
			}
		}
		// Project "Sales" and data source "Orders" give the connection "Sales\Orders". If neither
		// is found, the name is just the backslash.
		this.transformation.setConnectionName(this.projectName + "\\" + this.dataSourceName );
		this.transformation.setDescription(this.serverUrl);
		this.transformation.addInputTransformationDataSet(this.inputDataSet);
		this.model.addTransformation(this.transformation);
	}


	public MIRWriterTransformation getMIRTransformationRepresentation(){
		return this.transformation;
	}
	
	protected boolean isFlatFile(){
		return false;
	}
	
	protected String getConnectionOperation(){
		
		// The same example gives the target "\"Sales\".\"Orders\"". The query reflects only the
		// features present on the input set when this method is called.
		this.cnnOperation = this.generateInsertQuery(this.inputDataSet.getFeatures(),"\"" + this.projectName + "\".\"" + this.dataSourceName + "\"");
		
		return this.cnnOperation;
	}
	
	public static boolean isToolElement(Element node){
		return CompareByMacro(node, TOOL_MACRO);
	}
}
