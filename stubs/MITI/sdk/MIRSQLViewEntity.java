// Stand-in for the host's metadata model library (not available): an SQL view.
package MITI.sdk;

public class MIRSQLViewEntity extends MIRClass {

	public boolean setViewType(byte viewType) {
		setValue("ViewType", viewType);
		return true;
	}
}
