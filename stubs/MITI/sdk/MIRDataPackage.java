// Stand-in for the host's metadata model library (not available): a package of stored data (e.g. a database schema).
package MITI.sdk;

public class MIRDataPackage extends MIRPackage {
}
