// Stand-in for the host's metadata model library (not available): a chart of a report layout.
package MITI.sdk;

public class MIRReportChart extends MIRReportRectangle {
}
