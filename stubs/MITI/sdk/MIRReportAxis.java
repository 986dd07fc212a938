// Stand-in for the host's metadata model library (not available): an axis (rows, columns, series...) of a chart or crosstab.
package MITI.sdk;

public class MIRReportAxis extends MIRReportItem {

	public boolean setRole(byte role) {
		setValue("Role", role);
		return true;
	}
}
