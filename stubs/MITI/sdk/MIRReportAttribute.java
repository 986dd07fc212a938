// Stand-in for the host's metadata model library (not available): an attribute of a report data set.
package MITI.sdk;

public class MIRReportAttribute extends MIRStructuralFeature {

	public boolean setUsage(byte usage) {
		setValue("Usage", usage);
		return true;
	}
}
