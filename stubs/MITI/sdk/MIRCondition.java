// Stand-in for the host's metadata model library (not available): a condition (filter expression) held by a classifier.
package MITI.sdk;

public class MIRCondition extends MIRFeature {
}
