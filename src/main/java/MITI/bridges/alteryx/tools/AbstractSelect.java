/*
 * Select-style tools read field entries from the tool XML into select and deselect lists, then
 * filter the upstream fields into the first output dataset. extractSelectFields must run before
 * processInputDataSet, because the lists and the unknown flag it fills decide which fields pass.
 */
package MITI.bridges.alteryx.tools;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRTransformationDataSet;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractSelect extends AbstractTool {
	/**
	 * Defaults to false, so without a "*Unknown" entry only explicitly selected fields reach the
	 * output.
	 */
	protected boolean unknownSelected = false;
	protected ArrayList<String> selectFields = new ArrayList<String>();
	protected ArrayList<String> deselectFields = new ArrayList<String>();
	
	/**
	 * A "*Unknown" entry only sets unknownSelected; every other field name is recorded in
	 * selectFields or deselectFields by its selected flag.
	 */
	protected void extractSelectFields(NodeList fields){
		for (int i = 0; i < fields.getLength(); i++) {

			Element node = (Element) fields.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				String fieldName = node.getAttribute("field");
				
				if (fieldName.equals("*Unknown")) {
					unknownSelected =  node.getAttribute("selected").equals("True");
				}
				else if (node.getAttribute("selected").equals("True")) {
					selectFields.add(prepareFieldName(fieldName));
				}
				else {
					deselectFields.add(prepareFieldName(fieldName));
				}
				
			}
		}
	}
	
	/**
	 * Applied to every recorded field name; the base keeps it unchanged and subclasses may
	 * normalise it.
	 */
	protected String prepareFieldName(String fieldName) {
		return fieldName;
	}
	
	@Override
	public void processInputDataSet(MIRTransformationDataSet prev, MIRTransformationDataSet next) {
		copyFields(prev, next);
		
		MIRTransformationDataSet outputDataSet = getMIRTransformationRepresentation().getOutputTransformationDataSets().first();
		
		// If unknownSelected, deselected fields are excluded and all others kept; otherwise only
		// selected fields are kept.
		for (MIRFeature feature : prev.getFeatures()) {
			
			// For example, with prev fields a, b, c and deselectFields holding b, a true flag
			// outputs a and c; with the flag false and selectFields holding a, only a is output.
			if (unknownSelected) {
				if (!deselectFields.contains(feature.getName())) { 
					copyFields(prev, outputDataSet, feature.getName());
				}
			}
			else {
				if (selectFields.contains(feature.getName())) { 
					copyFields(prev, outputDataSet, feature.getName());
				}
			}
		}
		
		
	}

}
