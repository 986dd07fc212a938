/*
 * Writer tools copy upstream fields into the given dataset. Their connector is a classifier map
 * that reads from the writer's input dataset, using the subclass's operation text. Flat-file
 * writers also get a semicolon-delimited descriptor. generateInsertQuery builds that operation
 * text for database targets.
 */
package MITI.bridges.alteryx.tools;

import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRWriterTransformation;

import java.util.SortedSet;

public abstract class AbstractWriter extends AbstractConnected {

	@Override
	public void processInputDataSet(MIRTransformationDataSet prev, MIRTransformationDataSet next) {
		copyFields(prev, next);
	}
	
	/**
	 * Both the column list and the value list repeat the field names: table t with fields a, b
	 * gives "INSERT INTO t (a, b)  VALUES (a, b)", and null or empty fields give empty
	 * parentheses.
	 */
	protected String generateInsertQuery(SortedSet<MIRFeature> fields, String tableName) {
		StringBuilder selectedFields = new StringBuilder();
		selectedFields.append("INSERT INTO ");
		selectedFields.append(tableName);
		selectedFields.append(" (");
		
		StringBuilder valuesPart = new StringBuilder();
		valuesPart.append(" VALUES (");
		String delim = "";
		
		if (fields != null) {
			for (MIRFeature field : fields) {
				selectedFields.append(delim + field.getName());
				valuesPart.append(delim + field.getName());
				
				delim = ", ";
			}
		}
		
		valuesPart.append(")");
		
		selectedFields.append(") ");
		selectedFields.append(valuesPart);

		return selectedFields.toString();
	}

	@Override
	public void buildConnectors() {
		MIRWriterTransformation transformation = (MIRWriterTransformation) this.getMIRTransformationRepresentation();
		
		if (isFlatFile()) {
			MIRDelimitedFileDescriptor fileDescriptor = new MIRDelimitedFileDescriptor();
			
			fileDescriptor.setDelimiter(";");
			fileDescriptor.setNullCharacterString("");
			transformation.addFlatFileDescriptor(fileDescriptor);
		}
			
			
		MIRClassifierMap classifierMap = new MIRClassifierMap() ;
	     
		classifierMap.setOperation(getConnectionOperation());
		classifierMap.addSourceClassifier(transformation.getInputTransformationDataSet());
		transformation.addClassifierMap(classifierMap);
	}
}
