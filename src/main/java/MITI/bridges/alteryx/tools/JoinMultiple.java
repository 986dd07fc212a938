/*
 * Maps a multiple-join tool onto a MIRGenericTransformation with a single Input set and a single
 * Output set, and leaves field selection to AbstractSelect. init names the two sets and gives each
 * the same native type before the base init runs, then attaches them and adds the transformation
 * to the model. readDataFromDomElement passes the SelectField elements to extractSelectFields.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class JoinMultiple extends AbstractSelect{ 
	private static final String      	TOOL_PLUGIN             = "AlteryxBasePluginsGui.JoinMultiple.JoinMultiple";
	private static final String      	TOOL_NAME               = "JoinMultiple";
	
	protected MIRTransformationDataSet    outputDataSet  = new MIRTransformationDataSet();
	protected MIRTransformationDataSet    inputDataSet   = new MIRTransformationDataSet();
	
	private MIRGenericTransformation   transformation = new MIRGenericTransformation();
		
	public JoinMultiple(){
		super();
	}
	
	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;
		
		this.outputDataSet.setName("Output");
		this.inputDataSet.setName("Input");
		
		this.outputDataSet.setNativeType("Output");
		this.inputDataSet.setNativeType("Input");
		
		super.init(model, node, mirConnections);
		
		
		this.transformation.addInputTransformationDataSet(this.inputDataSet);
		this.transformation.addOutputTransformationDataSet(this.outputDataSet);
		this.model.addTransformation(this.transformation);
	}
	
	public void readDataFromDomElement(){
		super.readDataFromDomElement();
		this.extractSelectFields(this.node.getElementsByTagName("SelectField"));
	}
	
	/**
	 * Removes a leading "Input_" and then everything up to the first remaining underscore, so
	 * "Input_2_City" becomes "2_City" and then "City". If no underscore is left, indexOf gives -1
	 * and the whole string is kept.
	 */
	protected String prepareFieldName(String name){
		String subStr = name.replaceFirst("^Input_","");
		return subStr.substring(subStr.indexOf("_")+1);
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
		
	}
	
	public MIRTransformation getMIRTransformationRepresentation(){
		return this.transformation;
	}

}
