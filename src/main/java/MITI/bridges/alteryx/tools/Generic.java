/*
 * Maps any tool without its own class onto a MIRGenericTransformation. readDataFromDomElement
 * reads the base data, collects connection names, derives a name from the plugin, macro or DLL
 * entry point, builds the input and output data sets from those connection names, and registers
 * the transformation through addTransformationUniqueName. processInputDataSet runs later for each
 * incoming data set. It copies the fields across and makes sure every output set carries a "*"
 * feature, because the tool's real column mapping is not known.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.ToolTreeProcessor;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRTransformationDataSet;

public class  Generic extends AbstractTool {
		
	private MIRGenericTransformation 	 transformation   = new MIRGenericTransformation();						
	
	protected void generateName() {
		// The plugin wins over the macro, and the macro wins over the DLL entry point. Only the
		// text after the last dot is kept, so "AlteryxBasePluginsGui.Formula.Formula" gives
		// "Formula".
		if(!this.plugin.equals("")){
			if(this.plugin.lastIndexOf(".") != -1){
				this.name = this.plugin.substring(this.plugin.lastIndexOf(".")+1);
			}
			else{
				this.name = this.plugin;
			}
		} else if (!this.macro.equals("")){
			//cleaning up path to the macro...
			//XXX: Perhaps determine Alteryx's path setting. At this time the tool directory is hardcoded...
			this.macro = this.macro.replace("Predictive Tools\\","");
			this.macro = this.macro.replace("Supporting_Macros\\","");
			this.macro = this.macro.replace("Supporting_Macros/","");
			this.macro = this.macro.replace("Social Media\\", "");
			if(this.macro.lastIndexOf(".") != -1){
				this.name = this.macro.substring(0, this.macro.lastIndexOf("."));				
			}
			else {
				this.name = this.macro;
			}
		} else {
			this.name = this.dllEntryPoint;
		}
		// Underscores and spaces are removed from whichever source was used, so "Social Media
		// Tool" becomes "SocialMediaTool".
		this.name = this.name.replaceAll("_", "");
		this.name = this.name.replaceAll(" ", "");
		
	}
	
	public void readDataFromDomElement(){
		super.readDataFromDomElement();
		
		this.extractConnectionsNames();
		
		this.generateName();
		this.transformation.setName(this.getUniqName());
		this.transformation.setNativeType(this.name);
		
		MIRTransformationDataSet dataSet = null;
		
		for(String connection : this.destConnectionsNames){		
			// The name check stops two connections that share a destination name from creating two
			// input sets. Output sets are created once per source name in the list.
			if (this.transformation.getInputTransformationDataSet(connection) == null) {
				dataSet = new MIRTransformationDataSet();
				dataSet.setName(connection);
				this.transformation.addInputTransformationDataSet(dataSet);				
			}
		}

		for(String connection : this.sourceConnectionsNames){
			dataSet = new MIRTransformationDataSet();
			dataSet.setName(connection);
			this.transformation.addOutputTransformationDataSet(dataSet);
		}		
		
		model.addTransformationUniqueName(this.transformation);
	}

	public MIRGenericTransformation getMIRTransformationRepresentation() {
		return this.transformation;
	}
	
	/**
	 * Unknown tools lineage:
	 * They set lineage between the input and ALL the outputs with feature map "*"
	 */
	public void processInputDataSet(MIRTransformationDataSet inputDataSet, MIRTransformationDataSet outputDataSet)
	{
		copyFields(inputDataSet, outputDataSet);
	
		for(MIRTransformationDataSet output : this.transformation.getOutputTransformationDataSets()){
			// This check runs once per incoming data set, so it is what keeps each output from
			// getting more than one "*" feature.
			if(output.getFeature("*")==null){
				output.addFeature(ToolTreeProcessor.createDefaultFeature("*", 1, null, "Undefined feature"));
			}
		}
	}
	

}
