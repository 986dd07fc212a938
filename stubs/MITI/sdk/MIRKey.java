// Stand-in for the host's metadata model library (not available): a key of a class, possibly linked to an index.
package MITI.sdk;

public class MIRKey extends MIRElement {

	public boolean addIndex(MIRIndex index) {
		return linkOne("Index", index, "Key");
	}

	/** The key's attributes (the bridges create no keys). */
	public int getAttributeCount() {
		return linkedCount("Attribute");
	}
}
