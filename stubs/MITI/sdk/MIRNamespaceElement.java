// Stand-in for the host's metadata model library (not available): an element that a package can hold.
package MITI.sdk;

public class MIRNamespaceElement extends MIRElement {

	/** Sets the name, renamed to name + separator + N when another element of the owner already has it. */
	public boolean setUniqueName(String name, char separator) {
		String candidate = name;
		MIRObject owner = owner();
		for (int n = 1; owner != null; n++) {
			MIRObject other = owner.findOwned(ownerRole(), candidate);
			if (other == null || other == this)
				break;
			candidate = name + separator + n;
		}
		return setName(candidate);
	}
}
