// Stand-in for the host's metadata model library (not available): a feature (column) of a connection classifier.
package MITI.sdk;

public class MIRConnectionFeature extends MIRFeature {

	public boolean setExternalId(String externalId) {
		setValue("ExternalId", externalId);
		return true;
	}

	public String getExternalId() {
		return getString("ExternalId");
	}
}
