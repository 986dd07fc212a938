// Stand-in for the host's metadata model library (not available): a field of a transformation data set.
package MITI.sdk;

public class MIRTransformationDataAttribute extends MIRFeature {
}
