// Stand-in for the host's metadata model library (not available): a model of a data store (database, report): packages, connections, types.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRStoreModel extends MIRModel {

	public boolean setStoreType(byte storeType) {
		setValue("StoreType", storeType);
		return true;
	}

	public boolean setSystemType(String systemType) {
		setValue("SystemType", systemType);
		return true;
	}

	public boolean setSystemTypeOld(String systemType) {
		setValue("SystemTypeOld", systemType);
		return true;
	}

	public boolean setSystemMajorVersion(int version) {
		setValue("SystemMajorVersion", version);
		return true;
	}

	public boolean setSystemMinorVersion(int version) {
		setValue("SystemMinorVersion", version);
		return true;
	}

	public boolean setSystemReleaseVersion(int version) {
		setValue("SystemReleaseVersion", version);
		return true;
	}

	public boolean addDataPackage(MIRDataPackage dataPackage) {
		return addOwned("DataPackage", dataPackage);
	}

	public MIRDataPackage getDataPackage(String name) {
		return findOwned("DataPackage", name);
	}

	public SortedSet<MIRDataPackage> getDataPackages() {
		return ownedSet("DataPackage");
	}

	/** Removes the package from the model (and deletes it). */
	public boolean removeDataPackage(MIRDataPackage dataPackage) {
		return dataPackage.owner() == this && dataPackage.delete();
	}

	public boolean addDesignPackage(MIRDesignPackage designPackage) {
		return addOwned("DesignPackage", designPackage);
	}

	public SortedSet<MIRDesignPackage> getDesignPackages() {
		return ownedSet("DesignPackage");
	}

	public boolean addStoreConnection(MIRStoreConnection connection) {
		return addOwned("StoreConnection", connection);
	}

	public boolean addStoreConnectionUniqueName(MIRStoreConnection connection) {
		return addOwnedUniqueName("StoreConnection", connection, "_");
	}

	public MIRStoreConnection getStoreConnection(String name) {
		return findOwned("StoreConnection", name);
	}

	public SortedSet<MIRStoreConnection> getStoreConnections() {
		return ownedSet("StoreConnection");
	}

	public Iterator<MIRStoreConnection> getStoreConnectionIterator() {
		return ownedIterator("StoreConnection");
	}
}
