// Stand-in for the host's metadata model library (not available): a data set (a classifier of data attributes).
package MITI.sdk;

public class MIRDataSet extends MIRClassifier {
}
