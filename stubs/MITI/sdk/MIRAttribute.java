// Stand-in for the host's metadata model library (not available): an attribute (column) of a class.
package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature {
}
