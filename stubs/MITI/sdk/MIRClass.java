// Stand-in for the host's metadata model library (not available): a class (table); owns its indexes and keys.
package MITI.sdk;

public class MIRClass extends MIRClassifier {

	public boolean setCppClassType(byte classType) {
		setValue("CppClassType", classType);
		return true;
	}

	public boolean setCppPersistent(boolean persistent) {
		setValue("CppPersistent", persistent);
		return true;
	}

	/** Operations (the bridges create none). */
	public int getOperationCount() {
		return ownedCount("Operation");
	}

	public boolean addIndex(MIRIndex index) {
		return addOwned("Index", index);
	}

	public MIRIndex getIndex(String name) {
		return findOwned("Index", name);
	}

	public MIRKey getKey(String name) {
		return findOwned("Key", name);
	}
}
