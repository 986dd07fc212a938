package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* 
* This class represents the Formula tool in Alteryx.
* 
* By tool definition it takes one data input, does manipulation on it (according to
* user defined formulas) and then passes Output in which selected columns will 
* be updated/overwritten according to the user defined formula.
* 
* To represent it in SDK we generate a MIRExpressionTransformation. The expression of
* each formula field is stored in a "<Field> field expression" property of the
* transformation and is used as the operation of the feature map of that field.
*
**/
public class Formula extends AbstractTool{
	/**
	 * The transformation and its two data sets are created per instance and registered with the
	 * model in readDataFromDomElement.
	 */
	private MIRExpressionTransformation transformation    = new MIRExpressionTransformation();
	private MIRTransformationDataSet    outputDataSet = new MIRTransformationDataSet();
	private MIRTransformationDataSet    inputDataSet = new MIRTransformationDataSet();
	
	private static final String      	TOOL_PLUGIN             = "AlteryxBasePluginsGui.Formula.Formula";
	private static final String      	TOOL_NAME               = "Formula";
	
	private NodeList  formulaFields = null;
	

	/**
	 * Name and data set names are set before super.init, so anything the base init derives from
	 * them sees the final values.
	 */
	@Override 
	public void init(MIRDiModel model,Element node,ArrayList<Connection> mirConnections){
		this.name = TOOL_NAME;
		
		this.outputDataSet.setName("Output");
		this.inputDataSet.setName("Input");
		
		super.init(model, node, mirConnections);		
	}
	
	/**
	 * Each element child of FormulaFields becomes one "<Field> field expression" property; a
	 * missing Configuration or FormulaFields element fails with a NullPointerException.
	 */
	public void readDataFromDomElement(){
		super.readDataFromDomElement();
				
		Element configurationNode = (Element)this.node.getElementsByTagName("Configuration").item(0);
	
		Node        				formulaFieldsNode = configurationNode.getElementsByTagName("FormulaFields").item(0);
		
		// Kept so that findExpression can look up expressions later, during lineage building.
		this.formulaFields = formulaFieldsNode.getChildNodes(); 
		
		for(int i =0 ;i< this.formulaFields.getLength();i++){
			if(this.formulaFields.item(i).getNodeType() == Node.ELEMENT_NODE){
				Element formula    = (Element) this.formulaFields.item(i);
				String  expressionValue = formula.getAttribute("expression");
				// For field "amount" the property name becomes "Amount field expression";
				// charAt(0) is safe because the suffix keeps the string non-empty.
				String  expressionName = formula.getAttribute("field") + " field expression";
				expressionName = Character.toUpperCase(expressionName.charAt(0)) + expressionName.substring(1);
				
				MIRPropertyType mirExpressionPropertyType = MIRUdpLib.fetchPropertyType(this.model,this.transformation.getElementType(),expressionName,(byte)0,"","","SQL_VARCHAR",true);
							
				// The property type is fetched even when the expression is empty, but a value is
				// stored only for a non-empty expression.
				if(expressionValue.length() > 0){
					MIRUdpLib.setPropertyValue(mirExpressionPropertyType, expressionValue, this.transformation);
				}
			}
		}	
		
		// Data sets are attached only after the properties are set, then the transformation is
		// registered once.
		this.transformation.addInputTransformationDataSet(this.inputDataSet);
		this.transformation.addOutputTransformationDataSet(this.outputDataSet);	
		model.addTransformation(this.transformation);
	}
	
	/**
	 * Returns the expression of the first formula whose field matches exactly (case-sensitive), an
	 * empty string if that formula has no expression, or null if no formula targets the field.
	 */
	private String findExpression(String fieldName){
		for(int i =0 ;i< this.formulaFields.getLength();i++){
			if(this.formulaFields.item(i).getNodeType() == Node.ELEMENT_NODE){
				Element formula    = (Element) this.formulaFields.item(i);
				if(formula.getAttribute("field").equals(fieldName)){
					return formula.getAttribute("expression");
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Maps each input feature to the output feature of the same name; a field with a formula gets
	 * the formula as its operation, while any other field is passed straight through from its
	 * source.
	 */
	public void buildInternalLineage(){

		MIRClassifierMap mirClassifierMap        = null;
		MIRFeatureMap    mirFeatureMap           = null;
		boolean          isFound                 = false;
		
		
		mirClassifierMap = new MIRClassifierMap();	

		//create feature map only if such transformation data feature 
		//exists in second transformation data set
		for ( MIRFeature inputFeature : this.inputDataSet.getFeatures()  ){
			MIRFeature outputFeature = this.outputDataSet.getFeature(inputFeature.getName());
			//feature found
			if (outputFeature != null){
				isFound       = true;
				mirFeatureMap = new MIRFeatureMap();
				String expression = findExpression(inputFeature.getName());
				
				// A formula field gets no source feature, only the expression text, including an
				// empty one.
				if(expression != null)mirFeatureMap.setOperation(expression);
				else mirFeatureMap.addSourceFeature(inputFeature);
				
				//add connection between feature 
				mirFeatureMap.addDestinationFeature(outputFeature);					
				
				mirClassifierMap.addFeatureMap(mirFeatureMap);
			}
		}	
				
		//connect classifiers
		//if there is at least one feature map 
		//connect two data sets 	

		if(isFound){
			mirClassifierMap.addSourceClassifier(this.inputDataSet);
			mirClassifierMap.addDestinationClassifier(this.outputDataSet);
			
			this.transformation.addClassifierMap(mirClassifierMap);
		}
	}
	

	
	public MIRExpressionTransformation getMIRTransformationRepresentation() {
		return this.transformation;
	}
	
	public static boolean isToolElement(Element node){
		return CompareByPlugin(node, TOOL_PLUGIN);
		
	}
}
