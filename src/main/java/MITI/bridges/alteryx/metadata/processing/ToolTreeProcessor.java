/*
 * Turns one step document into lineage in the given model: it reads the Connections children into
 * Connection records, and reads each Node element into a tool keyed by its ToolID. init then runs
 * its passes in a fixed order, because each pass needs the one before it. Connections are read
 * before tools, since each tool's init receives the shared connections list. Entry tools are found
 * next, then features are propagated from them along the connection graph and internal lineage is
 * built in every tool. After that, data sets are linked across connections with classifier maps,
 * connectors are built, and annotation-only tools are deleted. The static defaultType, set by the
 * constructor, is what createDefaultFeature falls back to.
 */
package MITI.bridges.alteryx.metadata.processing;

import MITI.bridges.alteryx.tools.AbstractConnected;
import MITI.bridges.alteryx.tools.AbstractTool;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**********************************************
*	This class processes the tool tree
* 	
*/
public class ToolTreeProcessor 
{
	/**
	 * Keyed by ToolID; adding a second tool with the same id replaces the first.
	 */
	private HashMap<String, AbstractTool> 	tools 			= new HashMap<String, AbstractTool>();
	/**
	 * Filled by findEntryPoints; it holds only tools that are origins of some connection and
	 * destinations of none.
	 */
	private ArrayList<AbstractTool> 		entryTools 		= new ArrayList<AbstractTool>();
	private ArrayList<Connection> 			connections 	= new ArrayList<Connection>();
	private ToolFactory 					toolFactory 	= ToolFactory.getInstance();
	private MIRDiModel 						currentStepModel 			= null;
	private Element 						currentStepDocument 		= null;
	
	/**
	 * Static, so each new processor replaces it for every caller of createDefaultFeature; before
	 * any processor is constructed it is null.
	 */
	static private  MIRDerivedType defaultType = null;
	
	//
	//	Annotation tools. 
	//


	enum ignoredTools  
	{
	    ToolContainer ,
	    TextBox ,
	    ;

	    /**
	     * Compares without regard to case, so a native type of "textbox" also matches TextBox.
	     */
	    public static boolean contains(String myText)
	    {
	    	for (ignoredTools test : ignoredTools.values()) 
	    		if (test.name().toLowerCase().equals(myText.toLowerCase())) return true;
	    
	    	return false;
	    }
	}
	
	/**
	 * Each construction adds a fresh String-typed default type to the given model.
	 */
	public ToolTreeProcessor(MIRDiModel currentStepModel, Element currentStepDocument) 
	{
		this.currentStepModel 		= currentStepModel;
		this.currentStepDocument 	= currentStepDocument;

		//
		//	Prepare default type.
		//
		//	Features whose type is unknown get the String type.
		//
		defaultType = new MIRDerivedType();
		defaultType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(this.currentStepModel, MIRBaseTypeList.getLogicalName(defaultType.getDataType())));
		defaultType.setNativeType("String");
		defaultType.setName("String");
		this.currentStepModel.addType(defaultType);		
		
	}
	
	//**************************************************************************
	//
	//								public
	//
	//**************************************************************************
	
	public void init() 
	{
		// Both null checks log the same message and leave the model untouched.
		if(this.currentStepModel == null) 		{ BLIB.DBG_DEBUG.log("currentStepModel or currentStepDocument is null");	return ; }
		if(this.currentStepDocument	== null ) 	{ BLIB.DBG_DEBUG.log("currentStepModel or currentStepDocument is null");	return; }

		TimeWatcher tw = new TimeWatcher();
		
		BLIB.DBG_DEBUG.log("Root element :" + this.currentStepDocument.getNodeName());	

		
		NodeList toolsNodeslist = this.currentStepDocument.getElementsByTagName("Node");
		// Only the children of the first Connections element are read.
		NodeList connectionsNodeslist = currentStepDocument.getElementsByTagName("Connections")	.item(0).getChildNodes();
		
		//******************************************************
		//									      
		//	Extracting connections  
		//	
		tw.Start();
			
		//
		//	Extracts connections document representations 
		//
		extractConnections(connectionsNodeslist);
		tw.End("Extracted and saved connections");
		
		//******************************************************
		//									      
		//	Extracting tools. 
		//	
		tw.Start();
			
		//
		//	Extracts tools document representations 
		//
		extractTools(toolsNodeslist);		
		
		tw.End("Recognized and initialized tools, builded TransformationsDataSets");
		
		//******************************************************
		//									      
		//	Looking for the tool entry points. 
		//	
		tw.Start();
			
		findEntryPoints();
		
		tw.End("Founded entry tools");
		
		//******************************************************
		//									      
		//	Propagating features from the entry tools along their branches 
		//  
		tw.Start();
		
		for(AbstractTool tool : this.entryTools) 
		{
			for(MIRTransformationDataSet outds : tool.getMIRTransformationRepresentation().getOutputTransformationDataSets())
			{
				if (outds.getFeatures().size() == 0) 
				{
					// An entry tool with no output features gets a single "*" field at position 1,
					// with the default type and the description "Undefined", so propagation has
					// something to carry downstream.
					outds.addFeature(ToolTreeProcessor.createDefaultFeature  ("*", 1, null, "Undefined"));
				}
			}
			
			// Walks every path from this entry tool depth-first; a tool reachable from two paths
			// is visited once per path.
			processToolBranch(tool.getToolId(), "processFeatures") ;		
		}
	
		tw.End("Processed features");
		
		
		//**********************************************************************************
		//									      
		//	Building internal lineage (within every tool)
		//  
		tw.Start();
		
		for(AbstractTool tool : this.tools.values()) 
		{
			// Data sets are labelled Input or Output before buildInternalLineage runs on them.
			for(MIRTransformationDataSet inds : tool.getMIRTransformationRepresentation().getInputTransformationDataSets())inds.setNativeType("Input");
			for(MIRTransformationDataSet ouds : tool.getMIRTransformationRepresentation().getOutputTransformationDataSets())ouds.setNativeType("Output");
			tool.buildInternalLineage();
		}
		
		tw.End("Builded tools internal linage");
		
		//**********************************************************************************
		//									      
		//	Building external one  
		//	
		tw.Start();		
		for(AbstractTool tool : this.entryTools) 
		{
			// Runs only after every tool has its features, so each external link can map the
			// features that already exist by name.
			processToolBranch(tool.getToolId(), "connectTools") ;		
		}		
		
		tw.End("Externally connected  tools");
		
		//******************************************************
		//									      
		//	Building connections  reader/writer Store content
		//	
		tw.Start();
		
		for(AbstractTool tool : this.tools.values()) 
		{
			// Only tools that read or write external stores build connectors.
			if(tool instanceof AbstractConnected) ((AbstractConnected)tool).buildConnectors();
		}
		
		tw.End("Builded connection store contents for readers and writers");		
		
		//******************************************************
		//									      
		//	Removing all known ignored tools
		//	
		tw.Start();
		
		for(AbstractTool tool : this.tools.values()) 
		{
			// Deleting comes last, after lineage has been built through these tools.
			if (ignoredTools.contains(tool.getMIRTransformationRepresentation().getNativeType()))
				tool.getMIRTransformationRepresentation().delete();
		}
		
		tw.End("Removed ignored tools");		
		
	}	
	
	//**************************************************************************
	//
	//								private
	//
	//**************************************************************************
	
	
	
	//
	//	Recursive function
	//
	private void processToolBranch(String toolId, String operation) 
	{
		// For connections 1→2 and 2→3, a call with tool 1 handles 1→2 and then recurses into 2,
		// which handles 2→3; the call for 3 matches nothing and stops.
		for(Connection cnct : this.connections) 
		{
			String originId = cnct.getOriginId();			
			String originConnection = cnct.getOriginConnection();
			
			if (originId.equals(toolId)) 
			{
				String destinationId 			= cnct.getDestinationId();
				String destinationConnection 	= cnct.getDestinationConnection();
				
				if( operation.equals("connectTools"))
				{
					connectTools(this.getToolById(originId), this.getToolById(destinationId), originConnection, destinationConnection) ;
				}
				
				if(operation.equals("processFeatures") )
				{
					processFeatures(this.getToolById(originId), this.getToolById(destinationId), originConnection, destinationConnection) ;
				}
				
				// Recursion continues into the destination even when the tool pair was skipped for
				// an unknown id.
				processToolBranch(destinationId, operation);
			}
		}
	}

	private void processFeatures(AbstractTool originTool, AbstractTool  destinationTool, String originName, String destinationName) 
	{
		// An id with no extracted tool makes getToolById return null, so that connection is
		// skipped.
		if(destinationTool == null || originTool == null) return;
		
		MIRTransformationDataSet outputSet = originTool.getOutputDataSet(originName);
		MIRTransformationDataSet inputSet = destinationTool.getInputDataSet(destinationName);
		
		// The destination tool derives its input set from the origin tool's matching output set.
		destinationTool.processInputDataSet(outputSet, inputSet);
	}

	private void connectTools(AbstractTool originTool, AbstractTool  destinationTool, String originName, String destinationName) 
	{
		if(destinationTool == null || originTool == null) return;
		
		MIRTransformationDataSet outputSet = originTool.getOutputDataSet(originName);
		MIRTransformationDataSet inputSet = destinationTool.getInputDataSet(destinationName);
		
		buildExternalLineage(outputSet, inputSet);
	}	

	private  void buildExternalLineage(MIRTransformationDataSet outputSet, MIRTransformationDataSet inputSet) 
	{
		if(outputSet == null || inputSet == null) return;
		
		// The name joins each data set's parent name and its own name, e.g. "Input A::Output to
		// Join B::Left"; it also serves as the lookup key below.
		String linkName = outputSet.getParent().getName() + "::"+ outputSet.getName() + " to "  + inputSet.getParent().getName() + "::" + inputSet.getName(); 
		// A revisit of the same link through another path finds the existing map, so no features
		// or mappings are added twice.
		MIRClassifierMap clfMap = outputSet.getSourceOfClassifierMap(linkName);
		
		if(clfMap == null) 
		{
			clfMap = new MIRClassifierMap();
			clfMap.setName(linkName);
			clfMap.addSourceClassifier(outputSet);
			this.currentStepModel.addClassifierMap(clfMap);
			
			//
			//	Map every source feature to a destination feature of the same name, creating it if missing
			//
			for(MIRFeature sf : outputSet.getFeatures()) 
			{
				// Features are matched by name only; a source field with no same-named input field
				// gets a copy with its name, position, type and description.
				MIRFeature df = inputSet.getFeature(sf.getName());
				
				if(df == null) 
				{
					df = ToolTreeProcessor.createDefaultFeature  (sf.getName(), sf.getPosition(), sf.getType(), sf.getDescription());
					inputSet.addFeatureUniqueName(df);
				}
					
				MIRFeatureMap map  = new MIRFeatureMap();
				map.addSourceFeature(sf);
				map.addDestinationFeature(df);
				clfMap.addFeatureMap(map);
			}			
		}
		
		//
		//	The destination classifier is attached only once.  
		//
		if(clfMap.getDestinationClassifier() == null) clfMap.addDestinationClassifier(inputSet);								
	}
	
	//
	//	Creates a new feature for the provided dataset 
	//
	public static MIRTransformationDataAttribute createDefaultFeature(String nameVal, int position, MIRType type, String desc) 
	{
		// Returns a new "Field" attribute that belongs to no data set; the caller must add it.
		MIRTransformationDataAttribute feature = new MIRTransformationDataAttribute ();
		
		// Falls back to the String default type of the most recently constructed processor.
		if(type == null) type = ToolTreeProcessor.defaultType;
		feature.setNativeType("Field");
		feature.setName(nameVal);
		// The cast keeps 16 bits, so a position above 32767 wraps to a negative value.
		feature.setPosition((short)position);
		feature.addType(type);
		feature.setDescription(desc);
		
		return feature ;
	}	
	
	private ArrayList<AbstractTool> findEntryPoints() 
	{
		for(String toolId : this.tools.keySet()) 
		{
			// With connections 1→2 and 2→3, tool 1 is an entry, tool 2 is not (it is a
			// destination) and tool 3 is not (it is never an origin); a tool with no connections
			// is never an entry.
			Boolean isDestination = false;
			Boolean isOrigin = false;
			
			for (int i = 0; i < this.connections.size(); i++) 
			{
				String destinationId = this.connections.get(i).getDestinationId();
				if(toolId.equals(this.connections.get(i).getOriginId()) )		isOrigin 		= true;
				if(toolId.equals(destinationId) )								isDestination 	= true;				
			}
			
			if(isDestination == false && isOrigin == true )						
			{
				BLIB.DBG_DEBUG.log("Found entry tool: " + this.getToolById(toolId).getName() + "[" + toolId + "]");
				this.entryTools.add(this.getToolById(toolId));
			}
		}
		
		return null;
	}
	
	//**************************************************************************
	//
	//								public
	//
	//**************************************************************************	

	public void extractTools(NodeList toolsNodeslist) 
	{	
		AbstractTool tool = null;
		
		for (int index = 0; index < toolsNodeslist.getLength(); index++) 
		{
			Node nNode = toolsNodeslist.item(index);			
			if (nNode.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element node = (Element) nNode;		
				// The factory chooses the tool class from the element, with Generic as the
				// fallback; the tool learns its own id during init, and that id is then used as
				// its key.
				tool = toolFactory.getToolByNode(node);
				tool.init(currentStepModel, node, connections) ;
				this.addTool(tool.getToolId(), tool);
			}
		}		
	}
	
	public void extractConnections(NodeList connectionsNodeslist) 
	{

		//
		//	     <Connections>
		//    		<Connection>
		//        		<Origin ToolID="1" Connection="Output" />
		//        		<Destination ToolID="86" Connection="Input" />
		//    		</Connection>	    	

		for (int index = 0; index < connectionsNodeslist.getLength(); index++) 
		{
			Node nNode = connectionsNodeslist.item(index);			
			
			if (nNode.getNodeType() == Node.ELEMENT_NODE) 
			{			
				Element connectionNode = (Element) nNode;
				// Each Connection element is assumed to contain Origin and Destination children;
				// by the DOM standard, a missing attribute reads as an empty string.
				String originId					 = ((Element) connectionNode.getElementsByTagName("Origin").item(0)).getAttribute("ToolID");
				String originConnection 		 = ((Element) connectionNode.getElementsByTagName("Origin").item(0)).getAttribute("Connection");
				String destinationId 			 = ((Element) connectionNode.getElementsByTagName("Destination").item(0)).getAttribute("ToolID");
				String destinationConnection  	 = ((Element) connectionNode.getElementsByTagName("Destination").item(0)).getAttribute("Connection");
				this.addConnection(new Connection(originId,  destinationId, originConnection, destinationConnection));			   
			   }
		}
	}	

	public ArrayList<Connection> getConnections() 	{return connections;}
	public void setConnections(ArrayList<Connection> connections) 	{this.connections = connections;}	

	/**
	 * Duplicates are kept, so a repeated connection is walked twice.
	 */
	public void addConnection(Connection obj) 	{this.connections.add(obj);}
	public void addTool(String id, AbstractTool obj) 	{this.tools.put(id, obj);}	
	
	
	public AbstractTool getToolById(String id) 	{return this.tools.get(id);}	
}
