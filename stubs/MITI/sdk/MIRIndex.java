// Stand-in for the host's metadata model library (not available): an index of a class; owns its members, may be linked to a key.
package MITI.sdk;

public class MIRIndex extends MIRElement {

	public boolean setClustered(boolean clustered) {
		setValue("Clustered", clustered);
		return true;
	}

	public boolean setUnique(boolean unique) {
		setValue("Unique", unique);
		return true;
	}

	public int getIndexMemberCount() {
		return ownedCount("IndexMember");
	}

	public MIRKey getKey() {
		return linkedOne("Key");
	}

	public boolean removeKey() {
		MIRKey key = getKey();
		return key != null && unlink("Key", key, "Index");
	}
}
