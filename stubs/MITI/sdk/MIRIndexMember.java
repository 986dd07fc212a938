// Stand-in for the host's metadata model library (not available): a member (column) of an index.
package MITI.sdk;

public class MIRIndexMember extends MIRElement {

	public boolean addIndex(MIRIndex index) {
		return index.addOwned("IndexMember", this);
	}

	public boolean addAttribute(MIRAttribute attribute) {
		return linkOne("Attribute", attribute, "IndexMember");
	}

	public boolean setSortOrder(byte sortOrder) {
		setValue("SortOrder", sortOrder);
		return true;
	}

	public boolean setPosition(short position) {
		setValue("Position", position);
		return true;
	}
}
