// Stand-in for the host's metadata model library (not available): the body of a report page.
package MITI.sdk;

public class MIRReportPageBody extends MIRReportItem {
}
