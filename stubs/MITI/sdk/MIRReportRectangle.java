// Stand-in for the host's metadata model library (not available): an area of a report layout that groups other items.
package MITI.sdk;

public class MIRReportRectangle extends MIRReportItem {
}
