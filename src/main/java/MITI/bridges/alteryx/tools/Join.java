/*
 * Maps a two-way join onto a MIRGenericTransformation with Left and Right inputs and Join, Left
 * and Right outputs. readDataFromDomElement first fills the select and deselect lists and the
 * "*Unknown" mode, then attaches the five data sets. processInputDataSet copies each incoming
 * feature into the named input set and, if the select rules admit it, into the Join output and the
 * matching side output. buildInternalLineage then connects each input to its side output and both
 * inputs to the Join output. The lists must be read before features arrive, because every
 * filtering decision depends on them.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  Join extends AbstractTool {
		
	private MIRGenericTransformation 	transformation   = new MIRGenericTransformation();
	
	private MIRTransformationDataSet    outputJoinDataSet  = new MIRTransformationDataSet();
	private MIRTransformationDataSet    outputLeftDataSet  = new MIRTransformationDataSet();
	private MIRTransformationDataSet    outputRightDataSet = new MIRTransformationDataSet();
	
	private MIRTransformationDataSet    inputLeftDataSet   = new MIRTransformationDataSet();
	private MIRTransformationDataSet    inputRightDataSet   = new MIRTransformationDataSet();
	
	private static final String 		OUTPUT_JOIN_NAME = "Join";
	private static final String 		OUTPUT_LEFT_NAME = "Left";
	private static final String 		OUTPUT_RIGHT_NAME = "Right";
	
	/**
	 * Input names also act as prefixes in SelectField names, which are matched as "<input
	 * name>_<field>".
	 */
	private static final String 		INPUT_RIGHT_NAME = "Right";
	private static final String 		INPUT_LEFT_NAME = "Left";
	
	private static final String      	TOOL_PLUGIN      = "AlteryxBasePluginsGui.Join.Join";
	private static final String      	TOOL_NAME        = "Join";
						
	/**
	 * Stays false when no "*Unknown" entry exists, so by default only explicitly selected fields
	 * pass.
	 */
	private boolean unknownSelected =  false;
	
	/**
	 * Entries are keyed as "<input data set name>_<field>", for example "Right_amount".
	 */
	ArrayList<String> selectFieldsSet = new ArrayList<String>();
	ArrayList<String> deselectFieldsSet = new ArrayList<String>();
	
	public Join(){
		
	}

	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){

		this.name = TOOL_NAME;		
		this.outputJoinDataSet.setName(OUTPUT_JOIN_NAME);
		this.outputLeftDataSet.setName(OUTPUT_LEFT_NAME);
		this.outputRightDataSet.setName(OUTPUT_RIGHT_NAME);
		this.inputLeftDataSet.setName(INPUT_LEFT_NAME);
		this.inputRightDataSet.setName(INPUT_RIGHT_NAME);
		super.init(model, node, mirConnections);		
	}
	
	/**
	 * A "*Unknown" entry sets the selection mode; every other field name, such as "Left_id", goes
	 * into selectFieldsSet or deselectFieldsSet by its selected flag.
	 */
	public void readDataFromDomElement(){
		super.readDataFromDomElement();		
		
		Element     selectFieldNode   = null;
		
		NodeList    selectFieldNList  = this.node.getElementsByTagName("SelectField");
		
		for(int i = 0 ; i < selectFieldNList.getLength() ; i++){
		
			selectFieldNode = (Element) selectFieldNList.item(i);
			
			if(selectFieldNode.getNodeType() == Node.ELEMENT_NODE){
				String field = selectFieldNode.getAttribute("field");
				if(field.equals("*Unknown")){
					// Only the exact text "True" counts as selected. Any other value, including a
					// missing attribute, is treated as deselected.
					this.unknownSelected = selectFieldNode.getAttribute("selected").equals("True");
				}else if(selectFieldNode.getAttribute("selected").equals("True")){
					this.selectFieldsSet.add(field);
				}else this.deselectFieldsSet.add(field);
			}
		}
		
		this.transformation.addInputTransformationDataSet(this.inputLeftDataSet);
		this.transformation.addInputTransformationDataSet(this.inputRightDataSet);

		this.transformation.addOutputTransformationDataSet(this.outputRightDataSet);
		this.transformation.addOutputTransformationDataSet(this.outputJoinDataSet);
		this.transformation.addOutputTransformationDataSet(this.outputLeftDataSet);
		
		model.addTransformationUniqueName(this.transformation);
	}

	public MIRGenericTransformation getMIRTransformationRepresentation() {

		return this.transformation;
	}
	
	public void processInputDataSet(MIRTransformationDataSet srcDataSet, MIRTransformationDataSet trgDataSet)
	{
		// The call does nothing when either data set is absent.
		if(srcDataSet==null || trgDataSet==null){
			return;
		}

		// All incoming features go into the tool's own input set first; the select filter limits
		// only what reaches the outputs.
		copyFields(srcDataSet, trgDataSet);
		
		MIRFeature  srcFeature = null;

		// The target here is the Left or Right input set, so a feature "id" arriving at Left is
		// looked up under the key "Left_id".
		String trgDataSetName = trgDataSet.getName();
		
		for(Iterator<MIRFeature> iter = srcDataSet.getFeatures().iterator() ; iter.hasNext() ; ){
			srcFeature = iter.next();
			
			// When unknown fields are not selected, only selected fields pass; when they are
			// selected, only deselected fields are excluded.
			if(!this.unknownSelected){
				BLIB.DBG_DEBUG.log(selectFieldsSet.contains(trgDataSetName+ "_" +srcFeature.getName())+ " = > " + trgDataSetName+ "_" +srcFeature.getName());
				if(selectFieldsSet.contains(trgDataSetName+ "_" +srcFeature.getName())){
					processSourceFeature(trgDataSet, srcFeature);
				}		
			}
			else {
				if(!deselectFieldsSet.contains(trgDataSetName+ "_" +srcFeature.getName())){
					processSourceFeature(trgDataSet, srcFeature);
				}
			}			
		}		
	}

	/**
	 * The feature is taken by name from the join input set that was just filled, not from the
	 * upstream set.
	 */
	private void processSourceFeature(MIRTransformationDataSet trgDataSet, MIRFeature srcFeature){

		String trgDataSetName = trgDataSet.getName();
		
		// Every admitted feature reaches the Join output. Only a set named Left or Right also
		// feeds the side output of the same name.
		copyFields(trgDataSet, this.outputJoinDataSet, srcFeature.getName());
		if (trgDataSetName.equals(INPUT_LEFT_NAME)) { 
			copyFields(trgDataSet	, this.outputLeftDataSet, srcFeature.getName());
		}
		if (trgDataSetName.equals(INPUT_RIGHT_NAME)) { 
			copyFields(trgDataSet, this.outputRightDataSet, srcFeature.getName());
		}		
	}
	

	
	/**
	 * The four links match the copies made in processSourceFeature: each side to its own output
	 * and both sides to Join.
	 */
	public void buildInternalLineage(){
		connectInternalTransformations(this.inputLeftDataSet,this.outputLeftDataSet);
		connectInternalTransformations(this.inputRightDataSet,this.outputRightDataSet);

		connectInternalTransformations(this.inputRightDataSet,this.outputJoinDataSet);
		connectInternalTransformations(this.inputLeftDataSet,this.outputJoinDataSet);
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
		
	}
}
