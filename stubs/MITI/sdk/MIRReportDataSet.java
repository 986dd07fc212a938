// Stand-in for the host's metadata model library (not available): a data set of a report (the report attributes a query feeds).
package MITI.sdk;

public class MIRReportDataSet extends MIRClassifier {
}
