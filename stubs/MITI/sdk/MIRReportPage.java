// Stand-in for the host's metadata model library (not available): a page of a report layout.
package MITI.sdk;

public class MIRReportPage extends MIRReportItem {
}
