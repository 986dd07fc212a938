// Stand-in for the host's metadata model library (not available): a transformation of any other kind (join, select, ...).
package MITI.sdk;

public class MIRGenericTransformation extends MIRTransformation {
}
