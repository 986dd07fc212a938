// Stand-in for the host's metadata model library (not available): a static text of a report layout.
package MITI.sdk;

public class MIRReportText extends MIRReportItem {

	public boolean setValue(String value) {
		setValue("Value", value);
		return true;
	}

	public String getValue() {
		return getString("Value");
	}
}
