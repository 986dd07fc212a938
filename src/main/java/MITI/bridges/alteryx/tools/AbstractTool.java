/*
 * Common base for tools converted from workflow XML into model transformations. init stores the
 * model, the XML element and the connection list, then calls readDataFromDomElement, which reads
 * plugin, macro, position and tool id and names the transformation. Subclasses therefore set name
 * and their dataset names before calling super.init. Later, processInputDataSet propagates
 * upstream fields, and buildInternalLineage links input datasets to output datasets with
 * field-by-field maps.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.bridges.alteryx.metadata.processing.ToolTreeProcessor;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractTool  {
	
	protected Element node = null;
	protected MIRDiModel model = null;
	
	
	/**
	 * Placeholder; subclasses overwrite it before init because readDataFromDomElement uses it for
	 * the native type and the unique name.
	 */
	protected String name = "Generic tool";
	protected String  description;
	protected String toolId;  
	protected String  plugin; 
	protected String  xCoordinate;
	protected String  yCoordinate;
	protected String macro = "";
	protected String dllEntryPoint = "";
	
	protected final String DEFAULT_OUTPUT_DATASET_NAME = "Output";
	protected final String DEFAULT_INPUT_DATASET_NAME = "Input";
	
	/**
	 * init replaces this with the caller's list itself, so it may hold other tools' connections;
	 * extractConnectionsNames filters them by toolId.
	 */
	protected ArrayList<Connection> connections = new ArrayList<Connection>();
	
	protected ArrayList<String> sourceConnectionsNames = new ArrayList<String>();
	protected ArrayList<String> destConnectionsNames = new ArrayList<String>();
	
	
	public abstract MIRTransformation getMIRTransformationRepresentation();
	
	/**
	 * Fields are assigned first because readDataFromDomElement and its overrides read node and
	 * model.
	 */
	public void init(MIRDiModel model, Element node, ArrayList<Connection> connections) {
		this.model = model;
		this.node = node;
		this.connections = connections;
		readDataFromDomElement();
	}
	
	/**
	 * Builds one classifier map from prev to next by pairing features with the same name, and
	 * returns the number of pairs made. For example, prev {a, b} and next {b, c} yields one pair,
	 * b to b, and returns 1.
	 */
	protected int connectInternalTransformations(MIRTransformationDataSet prev, MIRTransformationDataSet next) {
		MIRClassifierMap classifierMap = new MIRClassifierMap();
		int connections = 0;
		
			for (MIRFeature prevFeature : prev.getFeatures()) {
				
				MIRFeature nextFeature = next.getFeature(prevFeature.getName()); 
				if (nextFeature != null) { 
				
					MIRFeatureMap featureMap = new MIRFeatureMap();
					
					featureMap.addSourceFeature(prevFeature);
					featureMap.addDestinationFeature(nextFeature);
				
					classifierMap.addFeatureMap(featureMap);
					
					connections++;
				}
			}
		
	    // add connection pair using star symbol only
		if (connections == 0) {
			// With no name matches, next always gets a "*" placeholder, but prev gets one only
			// when it has no features. For example, prev {a} and next {c} gives next a "*"; prev
			// has no "*", so no pair is made and 0 is returned.
			if (next.getFeature("*") == null) {
				next.addFeature(ToolTreeProcessor.createDefaultFeature("*",1,null,"Undefined feature"));
			}
			
			if (prev.getFeatureCount() == 0) {
				prev.addFeature(ToolTreeProcessor.createDefaultFeature("*",1,null,"Undefined feature"));
			}
			
			if (prev.getFeature("*") != null) {
				MIRFeatureMap featureMap = new MIRFeatureMap();
				
				featureMap.addSourceFeature(prev.getFeature("*"));
				featureMap.addDestinationFeature(next.getFeature("*"));
				
				classifierMap.addFeatureMap(featureMap);
				connections++;
			}
			
		}
		
		// The map is attached even with no feature maps, so dataset-level lineage remains without
		// field matches.
		classifierMap.addSourceClassifier(prev);
		classifierMap.addDestinationClassifier(next);
		getMIRTransformationRepresentation().addClassifierMap(classifierMap);
		
		return connections;
	}
	
	/**
	 * Each input is paired with each output, so two inputs and one output give two classifier
	 * maps; native types are reset on every pass.
	 */
	public void buildInternalLineage() {
		MIRTransformation transformation = getMIRTransformationRepresentation();
		
		
		for (MIRTransformationDataSet prevDataSet : transformation.getInputTransformationDataSets()) {
			prevDataSet.setNativeType("Input");
			
			for (MIRTransformationDataSet nextDataSet : transformation.getOutputTransformationDataSets()) {
				nextDataSet.setNativeType("Output");
				connectInternalTransformations(prevDataSet, nextDataSet);
			}
		}
		
		
	}
	
	public void readDataFromDomElement() {
		
		// Only the first match is used; getElementsByTagName searches all descendants in document
		// order.
		Element guiSettings = (Element) node.getElementsByTagName("GuiSettings").item(0);
		Element engineSettings = (Element) node.getElementsByTagName("EngineSettings").item(0);
		
		// Without GuiSettings the plugin stays null; without EngineSettings, macro and
		// dllEntryPoint keep their empty defaults.
		if (guiSettings != null)
			setPlugin(guiSettings.getAttribute("Plugin"));
		
		if (engineSettings != null) {
			setMacro(engineSettings.getAttribute("Macro"));
			setDllEntryPoint(engineSettings.getAttribute("EngineDllEntryPoint"));
		}
		
		
		// Get node position
		Node position = ((Element) node.getElementsByTagName("GuiSettings").item(0)).getElementsByTagName("Position").item(0);
		xCoordinate = ((Element) position).getAttribute("x");
		yCoordinate = ((Element) position).getAttribute("y");		
		
		toolId = node.getAttribute("ToolID");
		
		BLIB.DBG_DEBUG.log("Found " +  name + " ["+ toolId +"] ");
		
			
		
		getMIRTransformationRepresentation().setNativeType(name);
		getMIRTransformationRepresentation().setName(getUniqName());
		getMIRTransformationRepresentation().setNativeId(toolId);
		getMIRTransformationRepresentation().setDescription(description);
		
		
	}
	
	/**
	 * Copies one named feature from prev into next as a new default attribute with its name,
	 * position, type and description; it adds nothing when prev or next is null or next already
	 * has that name.
	 */
	protected void copyFields(MIRTransformationDataSet prev, MIRTransformationDataSet next, String fieldName){
		
		if (prev != null) {
			MIRFeature prevFeature =prev.getFeature(fieldName);
				
				if (next != null) {
					if (next.getFeature(prevFeature.getName()) == null) {
							
							MIRTransformationDataAttribute attribute = ToolTreeProcessor.createDefaultFeature(prevFeature.getName(), prevFeature.getPosition(), prevFeature.getType(), prevFeature.getDescription());
						
							attribute.setDescription(attribute.getDescription());
						
							next.addFeatureUniqueName(attribute);
					}
					
				}
			
		}
	}
	
	/**
	 * Same as the single-field overload, but for every feature of prev; names already in next are
	 * skipped, so a repeated call adds nothing.
	 */
	protected void copyFields(MIRTransformationDataSet prev, MIRTransformationDataSet next){
		
		if (prev != null) {
			for (MIRFeature prevFeature : prev.getFeatures()) {
				
				if (next != null) {
					if (next.getFeature(prevFeature.getName()) == null) {
							
							MIRTransformationDataAttribute attribute = ToolTreeProcessor.createDefaultFeature(prevFeature.getName(), prevFeature.getPosition(), prevFeature.getType(), prevFeature.getDescription());
						
							attribute.setDescription(attribute.getDescription());
						
							next.addFeatureUniqueName(attribute);
					}
					
				}
			}
		}
	}
	
	
	
	/**
	 * Needs toolId, so it must run after readDataFromDomElement; each connector name is recorded
	 * once even if several connections share it.
	 */
	protected void extractConnectionsNames()
	{	
		for (Connection connection : connections) {
			
			if (connection.getOriginId().equals(toolId)) {
				
				if (!sourceConnectionsNames.contains(connection.getOriginConnection()))
				 sourceConnectionsNames.add(connection.getOriginConnection());
			}
			
			if (connection.getDestinationId().equals(toolId)) {
				
				if (!destConnectionsNames.contains(connection.getDestinationConnection()))
					
					destConnectionsNames.add(connection.getDestinationConnection());
			}
		}
	}
	

	/**
	 * Returns false without GuiSettings; otherwise compares the first Plugin attribute exactly, as
	 * CompareByMacro does for Macro.
	 */
	public static boolean CompareByPlugin(Element node, String value)	
	{
		Element guiSettings = (Element) node.getElementsByTagName("GuiSettings").item(0);
		
		if (guiSettings != null)
			return value.equals(guiSettings.getAttribute("Plugin"));
		
		return false;
	}
	
	public static boolean CompareByMacro(Element node, String value)	
	{
		Element engineSettings = (Element) node.getElementsByTagName("EngineSettings").item(0);
		
		if (engineSettings != null)
			return value.equals(engineSettings.getAttribute("Macro"));
		
		return false;
	}
	
	/**
	 * To be override by each tool if there is any special criteria except CompareByPlugin or CompareByMacro
	 */
	public static boolean isToolElement(Element node) {
		// Static methods are hidden, not overridden, so this version answers only when called on
		// AbstractTool and matches nothing.
		return false;
	}
	
	public MIRTransformationDataSet getInputDataSet(String datasetNativeId) {
		return getMIRTransformationRepresentation().getInputTransformationDataSet(datasetNativeId);
	}
	
	public MIRTransformationDataSet getOutputDataSet(String datasetNativeId) {
		return getMIRTransformationRepresentation().getOutputTransformationDataSet(datasetNativeId);
	}
	
	
	public String getXcoordinate() {
		return xCoordinate;
	}
	
	public String getYcoordinate() {
		return yCoordinate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	

	

	public String getDllEntryPoint() {
		return dllEntryPoint;
	}

	public void setDllEntryPoint(String dllEntryPoint) {
		this.dllEntryPoint = dllEntryPoint;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	public String getToolId() {
		return toolId;
	}

	public void setToolId(String toolId) {
		this.toolId = toolId;
	}

	public String getPlugin() {
		return plugin;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * For example, name "DbFileInput" with toolId "5" gives "DbFileInput [5]"; reader and writer
	 * tools also use it as the connection name.
	 */
	public String getUniqName() {
		return name + " [" + toolId + "]";
	}
	
	/**
	 * Copies fields from the input dataSet to the next dataSet and to the first output dataSet, skipping names already present.
	 * Must be override in specific tool implementation with respect to tool internal logic
	 */
	public void processInputDataSet(MIRTransformationDataSet prev, MIRTransformationDataSet next) {
		copyFields(prev, next);
		copyFields(prev, getMIRTransformationRepresentation().getOutputTransformationDataSets().first()	);
	}

}
