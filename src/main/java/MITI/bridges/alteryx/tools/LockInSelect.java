/*
 * Maps a select-style tool onto a MIRGenericTransformation with one Input set and one Output set,
 * and leaves field selection to AbstractSelect. The sets are named before the base init and are
 * attached and registered with the model afterwards. readDataFromDomElement passes the SelectField
 * elements to extractSelectFields.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class LockInSelect extends AbstractSelect {
	
	protected MIRTransformationDataSet    outputDataSet  = new MIRTransformationDataSet();
	protected MIRTransformationDataSet    inputDataSet   = new MIRTransformationDataSet();
	
	private static final String      	TOOL_PLUGIN             = "LockInGui.LockInSelect.LockInSelect";
	private static final String      	TOOL_NAME               = "LockInSelect";
		
	MIRGenericTransformation  transformation = new MIRGenericTransformation();
	
	public LockInSelect(){
		super();
	}
	
	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;	
		
		this.outputDataSet.setName("Output");
		this.inputDataSet.setName("Input");
		
		// The base init runs before the sets are attached and the transformation is added to
		// this.model.
		super.init(model, node, mirConnections);
		
		
		this.transformation.addInputTransformationDataSet(this.inputDataSet);
		this.transformation.addOutputTransformationDataSet(this.outputDataSet);

		this.model.addTransformation(this.transformation);
	}
	
	public void readDataFromDomElement(){
		super.readDataFromDomElement();
		// The base read must come first; the selection is then taken from every SelectField
		// element anywhere under the tool's node.
		this.extractSelectFields(this.node.getElementsByTagName("SelectField"));
	}
	
	
	
	public MIRGenericTransformation getMIRTransformationRepresentation(){
		return this.transformation;
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
		
	}
}
