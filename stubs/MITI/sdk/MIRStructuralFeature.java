// Stand-in for the host's metadata model library (not available): a feature that holds data (attribute, data attribute).
package MITI.sdk;

public class MIRStructuralFeature extends MIRFeature {

	public boolean setInitialValue(String initialValue) {
		setValue("InitialValue", initialValue);
		return true;
	}

	public boolean setOptional(boolean optional) {
		setValue("Optional", optional);
		return true;
	}
}
