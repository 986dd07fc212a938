// Stand-in for the host's metadata model library (not available): a package of design elements (queries, data sets, reports).
package MITI.sdk;

public class MIRDesignPackage extends MIRPackage {
}
