/*
 * Reader tools take no fields from an upstream input. Their connector is a classifier map that
 * writes into the reader's output dataset, using the subclass's operation text. Flat-file readers
 * also get a delimited file descriptor.
 */
package MITI.bridges.alteryx.tools;

import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRTransformationDataSet;

public abstract class AbstractReader extends AbstractConnected {

	@Override
	public void processInputDataSet(MIRTransformationDataSet prev, MIRTransformationDataSet next) {
	}

	@Override
	public void buildConnectors() {
		MIRReaderTransformation transformation = (MIRReaderTransformation) getMIRTransformationRepresentation();
		
		if (isFlatFile()) {
			MIRDelimitedFileDescriptor fileDescriptor = new MIRDelimitedFileDescriptor();
			
			// Flat files are described with a fixed semicolon delimiter and an empty null string.
			fileDescriptor.setDelimiter(";");
			fileDescriptor.setNullCharacterString("");
			transformation.addFlatFileDescriptor(fileDescriptor);
		}
		
		MIRClassifierMap classifierMap = new MIRClassifierMap();
			
		classifierMap.setOperation(getConnectionOperation());
		classifierMap.addDestinationClassifier(transformation.getOutputTransformationDataSet());
		transformation.addClassifierMap(classifierMap);
	}

}
