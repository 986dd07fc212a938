// Stand-in for the host's data type library: which data store (type and version) a type conversion reads from.
package MITI.bridges.datatypelib;

public class MIRDataStoreVersion {
	private final String dataStoreType;
	private final int majorVersion;
	private final int minorVersion;
	private final int releaseVersion;

	public MIRDataStoreVersion(String dataStoreType, int majorVersion, int minorVersion, int releaseVersion) {
		this.dataStoreType = dataStoreType == null ? "" : dataStoreType;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.releaseVersion = releaseVersion;
	}

	public String getDataStoreType() {
		return dataStoreType;
	}

	public String toString() {
		return dataStoreType + " " + majorVersion + "." + minorVersion + "." + releaseVersion;
	}
}
