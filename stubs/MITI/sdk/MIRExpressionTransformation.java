// Stand-in for the host's metadata model library (not available): a transformation that computes fields from expressions.
package MITI.sdk;

public class MIRExpressionTransformation extends MIRTransformation {
}
