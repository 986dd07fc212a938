// Stand-in for the host's metadata model library (not available): a named model element.
package MITI.sdk;

public class MIRElement extends MIRObject {

	public boolean setNativeType(String nativeType) {
		setValue("NativeType", nativeType);
		return true;
	}

	public String getNativeType() {
		return getString("NativeType");
	}

	public boolean setNativeId(String nativeId) {
		setValue("NativeId", nativeId);
		return true;
	}

	public String getNativeId() {
		return getString("NativeId");
	}

	public boolean setDescription(String description) {
		setValue("Description", description);
		return true;
	}

	public String getDescription() {
		return getString("Description");
	}

	public boolean setComment(String comment) {
		setValue("Comment", comment);
		return true;
	}

	public boolean setPhysicalName(String physicalName) {
		setValue("PhysicalName", physicalName);
		return true;
	}

	public String getPhysicalName() {
		return getString("PhysicalName");
	}
}
