// Stand-in for the host's metadata model library (not available): the footer of a report page.
package MITI.sdk;

public class MIRReportPageFooter extends MIRReportItem {
}
