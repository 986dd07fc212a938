// Stand-in for the host's metadata model library (not available): a package (schema) of a store connection.
package MITI.sdk;

public class MIRConnectionPackage extends MIRPackage {
}
