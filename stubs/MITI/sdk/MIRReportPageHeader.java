// Stand-in for the host's metadata model library (not available): the header of a report page.
package MITI.sdk;

public class MIRReportPageHeader extends MIRReportItem {
}
