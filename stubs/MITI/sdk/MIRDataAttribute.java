// Stand-in for the host's metadata model library (not available): an attribute of a data set.
package MITI.sdk;

public class MIRDataAttribute extends MIRStructuralFeature {

	public boolean setUsage(byte usage) {
		setValue("Usage", usage);
		return true;
	}
}
