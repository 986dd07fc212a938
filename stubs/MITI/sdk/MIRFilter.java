// Stand-in for the host's metadata model library (not available): a filter of a report (a classifier of conditions).
package MITI.sdk;

public class MIRFilter extends MIRClassifier {
}
