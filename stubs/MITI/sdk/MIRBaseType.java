// Stand-in for the host's metadata model library (not available): a base (logical) data type.
package MITI.sdk;

public class MIRBaseType extends MIRType {

	public boolean addModel(MIRModel model) {
		return model.addType(this);
	}
}
