// Stand-in for the host's metadata model library (not available): a connection of a store model to a data store: its packages and classifiers.
package MITI.sdk;

import java.util.Iterator;

public class MIRStoreConnection extends MIRElement {

	public boolean setConnection(String connection) {
		setValue("Connection", connection);
		return true;
	}

	public boolean setStoreType(byte storeType) {
		setValue("StoreType", storeType);
		return true;
	}

	public boolean addConnectionPackage(MIRConnectionPackage connectionPackage) {
		return addOwned("ConnectionPackage", connectionPackage);
	}

	public Iterator<MIRConnectionPackage> getConnectionPackageIterator() {
		return ownedIterator("ConnectionPackage");
	}

	public int getConnectionPackageCount() {
		return ownedCount("ConnectionPackage");
	}

	public boolean addConnectionClassifier(MIRConnectionClassifier classifier) {
		return addOwned("ConnectionClassifier", classifier);
	}

	public MIRConnectionClassifier getConnectionClassifier(String name) {
		return findOwned("ConnectionClassifier", name);
	}

	public int getConnectionClassifierCount() {
		return ownedCount("ConnectionClassifier");
	}

	/** Other connection elements (the bridges add none). */
	public int getConnectionElementCount() {
		return ownedCount("ConnectionElement");
	}
}
