// Stand-in for the host's metadata model library (not available): a transformation that reads from a data store or file.
package MITI.sdk;

import java.util.SortedSet;

public class MIRReaderTransformation extends MIRTransformation {

	/** The reader's (single) output data set, or null. */
	public MIRTransformationDataSet getOutputTransformationDataSet() {
		SortedSet<MIRTransformationDataSet> set = getOutputTransformationDataSets();
		return set.isEmpty() ? null : set.first();
	}

	public boolean addFlatFileDescriptor(MIRDelimitedFileDescriptor descriptor) {
		return addOwned("FlatFileDescriptor", descriptor);
	}

	public boolean setConnectionName(String connectionName) {
		setValue("ConnectionName", connectionName);
		return true;
	}
}
