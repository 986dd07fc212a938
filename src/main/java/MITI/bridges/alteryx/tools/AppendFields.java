/*
 * Converts an append-fields tool into a generic transformation with two inputs, "Targets" and
 * "Source", and one output. Its select entries are read during init with any leading "Target_" or
 * "Source_" prefix stripped, and the inherited select filtering decides which upstream fields
 * reach the output.
 */
package MITI.bridges.alteryx.tools;

import MITI.bridges.alteryx.metadata.processing.Connection;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRGenericTransformation;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class AppendFields extends AbstractSelect {
	private MIRGenericTransformation transformation = new MIRGenericTransformation();
	private MIRTransformationDataSet outputDataSet = new MIRTransformationDataSet();
	private MIRTransformationDataSet inputTargetDataSet = new MIRTransformationDataSet();
	private MIRTransformationDataSet inputSourceDataSet = new MIRTransformationDataSet();
	
	private static final String OUTPUT_NAME = "Output";
	private static final String INPUT_SOURCE_NAME = "Source";
	private static final String INPUT_TARGET_NAME = "Targets";
	
	private static final String TOOL_PLUGIN = "AlteryxBasePluginsGui.AppendFields.AppendFields";
	private static final String TOOL_NAME = "AppendFields";
	
	@Override
	public void init(MIRDiModel model, Element node , ArrayList<Connection> connections) {
		// Names are set before super.init because readDataFromDomElement uses name; the datasets
		// are attached afterwards, and the transformation is added to the model last under a
		// unique name.
		name = TOOL_NAME;
		
		//Name output and input datasets
		outputDataSet.setName(OUTPUT_NAME);
		inputTargetDataSet.setName(INPUT_TARGET_NAME);
		inputSourceDataSet.setName(INPUT_SOURCE_NAME);
		
		super.init(model, node, connections);
		
		//Add datasets to transformation
		transformation.addInputTransformationDataSet(inputTargetDataSet);
		transformation.addInputTransformationDataSet(inputSourceDataSet);
		transformation.addOutputTransformationDataSet(outputDataSet);
		
		model.addTransformationUniqueName(transformation);		
	}
	
	@Override
	public void readDataFromDomElement() {
		super.readDataFromDomElement();
		
		extractSelectFields(node.getElementsByTagName("SelectField"));
	}
	
	@Override
	protected String prepareFieldName(String fieldName) {
		// Only a leading prefix is removed, so "Source_Amount" becomes "Amount" while
		// "MySource_Amount" stays unchanged.
		return fieldName.replaceFirst("^(Target|Source)_", "");
	}
	
	@Override
	public MIRGenericTransformation getMIRTransformationRepresentation() {
		return transformation;
	}
	
	public static boolean isToolElement(Element node) {
		return AbstractTool.CompareByPlugin(node, TOOL_PLUGIN);
	}
}
