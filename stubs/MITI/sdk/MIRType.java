// Stand-in for the host's metadata model library (not available): a data type, linked to the features it types.
package MITI.sdk;

public class MIRType extends MIRElement {
}
