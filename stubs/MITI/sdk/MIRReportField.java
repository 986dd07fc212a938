// Stand-in for the host's metadata model library (not available): a report item that shows the value of a feature.
package MITI.sdk;

public class MIRReportField extends MIRReportItem {

	/** A field shows one feature: adding another replaces it. */
	public boolean addFeature(MIRFeature feature) {
		return linkOne("Feature", feature, "ReportField");
	}

	public MIRFeature getFeature() {
		return linkedOne("Feature");
	}
}
