// Stand-in for the host's metadata model library (not available): a transformation that writes to a data store or file.
package MITI.sdk;

import java.util.SortedSet;

public class MIRWriterTransformation extends MIRTransformation {

	/** The writer's (single) input data set, or null. */
	public MIRTransformationDataSet getInputTransformationDataSet() {
		SortedSet<MIRTransformationDataSet> set = getInputTransformationDataSets();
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
