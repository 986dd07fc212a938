// Stand-in for the host's metadata model library (not available): a flat text file (a classifier of fields) and its layout.
package MITI.sdk;

public class MIRFlatTextFile extends MIRClassifier {

	public boolean addFlatFileDescriptor(MIRFixedWidthFileDescriptor descriptor) {
		return addOwned("FlatFileDescriptor", descriptor);
	}
}
