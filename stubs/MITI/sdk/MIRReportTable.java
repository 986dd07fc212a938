// Stand-in for the host's metadata model library (not available): a list (table) of a report layout.
package MITI.sdk;

public class MIRReportTable extends MIRReportRectangle {
}
