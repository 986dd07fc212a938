// Stand-in for the host's metadata model library (not available): a crosstab (matrix) of a report layout.
package MITI.sdk;

public class MIRReportMatrix extends MIRReportRectangle {
}
